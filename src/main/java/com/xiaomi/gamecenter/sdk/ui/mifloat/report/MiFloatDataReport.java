/*
 * Records the float ball's show and the menu's show as page views under the page name mifloat,
 * through the SDK's statistics collector, with no event id set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** The float ball's page views, handed to the SDK's statistics. */
public class MiFloatDataReport {

    private static final String PAGE = "mifloat";

    public static void reportShow() {
        report("float_show");
    }

    public static void reportMenuShow() {
        report("menu_show");
    }

    private static void report(String event) {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(PAGE).curpageEventName(event).build());
    }
}
