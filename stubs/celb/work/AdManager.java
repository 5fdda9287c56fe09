/*
 * Stand-in for the game engine's ad manager (the engine and its ad networks are not rebuilt): it keeps
 * the placements the game asks to show, in order, with their source tags; a banner placement shows the
 * banner of its default set-up. With no ad network, no video is ever loaded.
 */
package celb.work;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static AdManager instance;

    /** "placement source" of each show asked for. */
    public final List<String> shows = new ArrayList<>();
    private final Adpos defaultSKU = new Adpos();

    public static synchronized AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showPosAds(String pos, String source) {
        shows.add(pos + " " + source);
        if ("banner".equals(pos)) {
            defaultSKU.getAdTypeImpl(ADType.Banner).show();
        }
    }

    public boolean isVideoReady(String pos) {
        return false;
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }
}
