package app.asset.crypto;

/** The screen's size in pixels; its callers read the two sides under several names. */
public class AdSettings {

    private final int width;
    private final int height;

    public AdSettings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDeviceId() {
        return width;
    }

    public int getAppId() {
        return height;
    }

    public int getAdLimit() {
        return width;
    }

    public int getMaxLimit() {
        return height;
    }

    public int getCount() {
        return width;
    }

    public int getLimit() {
        return height;
    }
}
