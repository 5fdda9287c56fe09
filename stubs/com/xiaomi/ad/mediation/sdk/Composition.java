/* Stand-in for the ad SDK's animation composition (the SDK is not rebuilt): its layers, frame rate and frames. */
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

public class Composition {
    public final List<Object> layers = new ArrayList<>();
    public float frameRate = 60;
    public float startFrame;
    public float durationFrames;

    public List<Object> getLayers() {
        return layers;
    }

    public float b() {
        return durationFrames;
    }

    public float i() {
        return frameRate;
    }

    public float j() {
        return startFrame;
    }
}
