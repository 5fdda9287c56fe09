package app.sdk.base.core.activity;

import adbridge.core.AdManager2;

/** The host's state (AdManager2) under the name the pay bridge uses. */
public class ActivityTracker extends AdManager2 {
}
