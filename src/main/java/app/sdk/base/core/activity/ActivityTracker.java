package app.sdk.base.core.activity;

import adbridge.core.HostState;

/** The host's state (HostState) under the name the pay bridge uses. */
public class ActivityTracker extends HostState {
}
