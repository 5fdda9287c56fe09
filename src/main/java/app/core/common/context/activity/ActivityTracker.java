package app.core.common.context.activity;

import adbridge.core.AdManager2;

/** The host's state (AdManager2) under the name the fee-pay plugin uses. */
public class ActivityTracker extends AdManager2 {
}
