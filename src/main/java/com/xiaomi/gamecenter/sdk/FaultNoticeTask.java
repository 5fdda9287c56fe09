/*
 * Runs one fault-notice check for the game. It wraps the app info in an entry, asks the server for
 * fault info, and then either opens the fault notice screen or falls back to the regular notice
 * request. A result leads to the fault screen only when it is non-null and its code is 0. Any
 * other result passes control to NoticeManager, with a FaultNoticeRequestListener to receive the
 * outcome. Any exception thrown along the way is caught and logged instead of being passed to the
 * caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import app.text.decode.StringDecoder;

/**
 * Fetches the fault notice and shows it; otherwise falls back to requesting the regular notices.
 */
public class FaultNoticeTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiAppInfo appInfo;
	public final MiCommplatform platform;

	public FaultNoticeTask(MiCommplatform platform, MiAppInfo appInfo) {
		this.platform = platform;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).a) {
			return;
		}
		try {
			MiAppEntry appEntry = new MiAppEntry(appInfo);
			MessageRequest_GetFaultNotice request = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), appEntry);
			FaultInfo faultInfo = request.requestFaultInfo();
			Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 162) + faultInfo);
			// For example, a null result and a result with code 1 both take the fallback, and the
			// method returns before any activity starts.
			if (faultInfo == null || faultInfo.getCode() != 0) {
				NoticeManager.getInstance().requestNotices(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
				return;
			}

			// The same appEntry that was used for the request travels to the fault screen as an
			// extra, next to the fault info.
			Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 79), faultInfo);
			intent.putExtra(StringDecoder.decode(new byte[]{}, 239), appEntry);
			MiAntiSDK.getContext().startActivity(intent);
		} catch (Exception e) {
			Logger.e(MiCommplatform.TAG, e.getMessage());
		}
	}
}
