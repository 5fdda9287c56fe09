package game.ads.util;

import android.app.Activity;
import android.app.Application;

/** The game's ad delegate, which game.ads.Placeholder hands its loads, shows and refreshes to (the game sets it). */
public interface StringDecoder {
    void init(Application app);

    void load(AdType type);

    void show(AdType type);

    boolean canShow(AdType type);

    void refresh();

    void showAt(Activity activity, int place, boolean immediate);
}
