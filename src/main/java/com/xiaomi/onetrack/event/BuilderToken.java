package com.xiaomi.onetrack.event;

/** Marks Event's constructor that EventBuilder.build() uses; it carries nothing. */
public final class BuilderToken {

    private BuilderToken() {
    }
}
