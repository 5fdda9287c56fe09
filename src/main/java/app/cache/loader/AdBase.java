package app.cache.loader;

/** A pay event for the spending cap: its type (0 = a purchase) and amount. */
public class AdBase {

    private final int type;
    private final int count;

    public AdBase(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
