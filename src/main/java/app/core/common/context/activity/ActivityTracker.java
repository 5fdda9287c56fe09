package app.core.common.context.activity;

import adbridge.core.HostState;

/** The host's state (HostState) under the name the fee-pay plugin uses. */
public class ActivityTracker extends HostState {
}
