package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** The notice dialogs' helpers. */
public class DialogUtils {

    private DialogUtils() {
    }

    /** The notice's kind (0, 1 or 2), or -1 for a kind the dialogs do not know. */
    public static int getNoticeType(NoticeConfig notice) {
        int type = notice == null ? -1 : notice.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
