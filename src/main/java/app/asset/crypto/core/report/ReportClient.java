package app.asset.crypto.core.report;

import app.core.sdk.device.events.EventCore;

/** The event report client is the event core: ReportClient.instance is the core's instance, reportEvent its report. */
public abstract class ReportClient extends EventCore {
}
