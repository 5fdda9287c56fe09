/*
 * Receives the result of the regular notice request that FaultNoticeTask starts when no fault
 * notice is shown, and only writes debug log lines: one when the request completes, and one with
 * the returned notice id added to the end.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class FaultNoticeRequestListener extends RequestListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final FaultNoticeTask task;

	public FaultNoticeRequestListener(FaultNoticeTask task) {
		this.task = task;
	}

	@Override
	public void onComplete() {
		// If the patch proxy reports the call as handled, its result stands and the default
		// logging is skipped.
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).a) {
			return;
		}
		Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 103));
	}

	@Override
	public void onResult(String noticeId) {
		if (PatchProxy.a(new Object[]{noticeId}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).a) {
			return;
		}
		// The notice id is joined to the message as is, so a null id is logged as the text null.
		Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 154) + noticeId);
	}
}
