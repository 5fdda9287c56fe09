package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what the user does with a notice dialog. */
public interface NoticeListener {

    void onNoticeClicked(NoticeConfig notice);

    /** The "don't show again" switch was turned (enable: the notice is not shown again). */
    void onNoticeSwitchChanged(NoticeConfig notice, boolean enable);

    void onNoticeShown(NoticeConfig notice);

    void onNoticeSwitchShown(NoticeConfig notice, boolean enable);

    void onNoticeDetailClicked(NoticeConfig notice);

    void onNoticeDismissed(NoticeConfig notice);

    void onNoticeConfirmed(NoticeConfig notice);
}
