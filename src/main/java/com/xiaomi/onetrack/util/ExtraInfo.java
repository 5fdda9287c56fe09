package com.xiaomi.onetrack.util;

/** Per-event facts added to the common part of an event. */
public class ExtraInfo {

    private final boolean sampleFlag;

    public ExtraInfo(boolean sampleFlag) {
        this.sampleFlag = sampleFlag;
    }

    /** Whether the event falls under a sample rate below 100%. */
    public boolean getSampleFlag() {
        return sampleFlag;
    }
}
