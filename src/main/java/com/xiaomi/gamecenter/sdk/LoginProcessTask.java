/*
 * Makes one login attempt against the bound game-center service and reports the result through the
 * listener's finishLoginProcess, or hands off to a retry. It first clears the global logged-in
 * flag and, on most ROMs, starts a component of the game package. Then, when the connection state
 * is zero, it calls miLogin under MiCommplatform.serviceLock and stores the returned account on
 * the shared app info. The result decides tracking, float-window success or failure and, when an
 * account came back, the submission of an AccountPostLoginTask. Exceptions either fail with -102
 * or, when the service is absent, wait for window focus and call SDKAccountUtil.retryLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiAddictionHelper;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageHelper;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class LoginProcessTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Used to start the intent, to check for the service and for window focus, and by
	 * AccountPostLoginTask after login.
	 */
	public final Activity activity;

	public final OnLoginProcessListener listener;

	public final LoginType loginType;

	/**
	 * Added to the login bundle only when it is non-empty, and passed unchanged to retryLogin.
	 */
	public final String extraData;

	public LoginProcessTask(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraData) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.loginType = loginType;
		this.extraData = extraData;
	}

	@Override
	public void run() {
		// Robust hot-patch hook
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[] { 58, 78, 47, 93, 41, 9, 101, 10, 109, 4, 106, 74, 40, 81, 113, 2, 103, 21, 99, 10, 105, 12 }, 73));
			// Cleared before anything else, so a failed or thrown attempt leaves it false; only
			// the path that gets an account back sets it to true.
			MiCommplatform.IS_LOGGED_IN = false;
			OSUtils.ROM rom = OSUtils.getRom();
			// The ROM name is compared, ignoring case, with two fixed names, and the explicit
			// intent is started only when it matches neither.
			if (!StringDecoder.decode(new byte[0], 230).equalsIgnoreCase(rom.name())) {
				if (!StringDecryptor.decode(new byte[0], 194).equalsIgnoreCase(rom.name())) {
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(SdkDeviceInfo.gamePackageName, StringDecryptor.decode(new byte[0], 231));
					try {
						intent.setComponent(cn);
						intent.setAction(StringDecoder.decode(new byte[0], 164));
						this.activity.startActivity(intent);
						// Any failure to start the component is printed and ignored, so login goes
						// on either way.
						Thread.sleep(500L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			MiCommplatform mpm = MiCommplatform.getInstance();
			// A nonzero connect state ends the attempt at once with -102, without calling miLogin.
			if (SDKConnection.getConnectState() != 0) {
				MiCommplatform.getInstance().setTouch(false);
				
				OneTrackNumBean bean1 = new OneTrackNumBean.Builder().num(4010).build();
				DataCollectFactory.getInstance().trackNum(bean1);
				
				this.listener.finishLoginProcess(-102, null);
				MiFloatManager.getInstance().onLoginFailure();
			} else {
				OneTrackNumBean bean11 = new OneTrackNumBean.Builder().num(2011).build();
				DataCollectFactory.getInstance().trackNum(bean11);
				MiAccountInfo accountInfo = null;
				Bundle extra = new Bundle();
				// The bundle carries the login type string, the extra data when present, and one
				// fixed key and value.
				extra.putString(StringDecoder.decode(new byte[0], 158), this.loginType.toString());
				if (!TextUtils.isEmpty(this.extraData)) {
					extra.putString(StringDecryptor.decode(new byte[0], 235), this.extraData);
				}
				extra.putString(StringDecryptor.decode(new byte[0], 192), StringDecryptor.decode(new byte[0], 115));
				LoginResult lr = null;
				// Holding serviceLock serializes this miLogin call and the account update with
				// other code that takes the same lock.
				synchronized (MiCommplatform.serviceLock) {
					Logger.e(MiCommplatform.TAG, StringDecryptor.decode(new byte[0], 37));
					lr = SDKConnection.getService().miLogin(mpm.getVersion(), null, extra);
					Logger.e(MiCommplatform.TAG, StringDecryptor.decode(new byte[0], 9));
					// accountInfo is set only when a result came back, its code is not -116 and it
					// holds an account, so it stays null for -116.
					if (lr != null && lr.getErrcode() != -116) {
						accountInfo = lr.getAccount();
						if (accountInfo != null) {
							mpm.getMiAppInfo().setAccount(accountInfo);
						}
					}
				}
				Logger.d(StringDecoder.decode(new byte[0], 90) + lr);
				FloatMessageHelper.getInstance().setLoginResult(lr);
				OneTrackNumBean bean2_1 = new OneTrackNumBean.Builder().num(2012).build();
				DataCollectFactory.getInstance().trackNum(bean2_1);
				mpm.setTouch(false);
				// A null result and code -18008 both stop here with -102; -18008 shows a toast
				// first.
				if (lr == null) {
					OneTrackNumBean bean2_2 = new OneTrackNumBean.Builder().num(4012).build();
					DataCollectFactory.getInstance().trackNum(bean2_2);
					this.listener.finishLoginProcess(-102, null);
					MiFloatManager.getInstance().onLoginFailure();
					return;
				}else if (lr.getErrcode() == -18008) {
					mpm.sendToastMsg();
					OneTrackNumBean bean2_2 = new OneTrackNumBean.Builder().num(4011).build();
					DataCollectFactory.getInstance().trackNum(bean2_2);
					this.listener.finishLoginProcess(-102, null);
					MiFloatManager.getInstance().onLoginFailure();
					return;
				}
				
				// For code 0 the uid is tracked and the fuid is fetched; a fuid that parses as a
				// long, such as "42", is stored, while an empty fuid or one like "abc" stores 0.
				if (lr.getErrcode() == 0) {
					OneTrackNumBean bean3_1 = new OneTrackNumBean.Builder().num(20).step(lr.getAccount().getUid()).build();
					DataCollectFactory.getInstance().trackNum(bean3_1);
					OneTrackNumBean bean3_2 = new OneTrackNumBean.Builder().num(2100).step(lr.getAccount().getUid()).build();
					DataCollectFactory.getInstance().trackNum(bean3_2);
					String fuid = mpm.getFuidFromService();
					AntiAddictionHelper.getInstance().onAccountLogin();
					DataCollectFactory.getInstance().updateFuid(fuid);
					if (!TextUtils.isEmpty(fuid)) {
						try {
							GeneralStatInfo.setFuid(Long.parseLong(fuid));
						} catch (Exception e) {
							GeneralStatInfo.setFuid(0L);
						}
					} else {
						GeneralStatInfo.setFuid(0L);
					}
				}else{
					OneTrackNumBean bean3_1 = new OneTrackNumBean.Builder().num(4012).build();
					DataCollectFactory.getInstance().trackNum(bean3_1);
					MiFloatManager.getInstance().onLoginFailure();
				}
				// The success steps depend only on accountInfo being set, so a nonzero code that
				// came with an account runs them too, after onLoginFailure above.
				if (lr.getErrcode() != -116) {
					if (accountInfo != null) {
						FloatMessageHelper.getInstance().setUserLevelAndVipInfo(null);
						MilinkAccountProps milinkProps = mpm.getMilinkAccountProps();
						if (milinkProps != null) {
							FloatMessageHelper.getInstance().setMilinkAccountProps(milinkProps);
						}
						// The refresh and save run on the executor, so this thread goes on to
						// afterLogin and sets IS_LOGGED_IN without waiting for them.
						HyUtils.getExecutor().submit(new AccountPostLoginTask(this, accountInfo));
						SDKConnection.getInstance().afterLogin();
						SDKAccountUtil.onLoggedIn();
						MiCommplatform.IS_LOGGED_IN = true;
						MiFloatManager.getInstance().onLoginSuccess();
					}
					Logger.e(StringDecoder.decode(new byte[0], 90), new StringBuilder().append(StringDecoder.decode(new byte[0], 38)).append(lr.getErrcode()).append(StringDecoder.decode(new byte[0], 124)).append(lr.getAccount() == null).toString());
					this.listener.finishLoginProcess(lr.getErrcode(), lr.getAccount());
					return;
				}
				Logger.e(StringDecryptor.decode(new byte[0], 25), new StringBuilder().append(StringDecryptor.decode(new byte[0], 219)).append(lr.getErrcode()).append(StringDecoder.decode(new byte[0], 52)).append(mpm.getMiAccountInfo() == null).toString());
				// -116: report the account already held by the platform
				this.listener.finishLoginProcess(lr.getErrcode(), mpm.getMiAccountInfo());
			}
		} catch (Exception e) {
			// Any exception in the flow above lands here; when the service exists the attempt
			// fails with -102 and the stack trace is tracked.
			Logger.e(Logger.getStackTraceString(e));
			MiCommplatform.getInstance().setTouch(false);
			if (MiCommplatform.isSdkServiceExist(this.activity)) {
				
				OneTrackNumBean bean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
				DataCollectFactory.getInstance().trackNum(bean);
				
				this.listener.finishLoginProcess(-102, null);
				MiFloatManager.getInstance().onLoginFailure();
				return;
			} else {
				// Once the wait ends, the service is checked again: if present, retryLogin takes
				// over and this task does not call the listener; if absent, it fails with -102.
				try {
					// wait until the activity has focus again before retrying, unless it is gone or the wait is interrupted
					while (!this.activity.hasWindowFocus() && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							// Restoring the interrupt flag keeps the interruption visible to later
							// code on this thread after the loop is left.
							Thread.currentThread().interrupt();
							break;
						}
					}
					if (MiCommplatform.isSdkServiceExist(this.activity)) {
						
						OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2010).build();
						DataCollectFactory.getInstance().trackNum(bean);
						
						SDKAccountUtil.retryLogin(this.activity, this.listener, this.loginType, this.extraData);
					} else {
						
						OneTrackNumBean bean = new OneTrackNumBean.Builder().num(4014).build();
						DataCollectFactory.getInstance().trackNum(bean);
						
						this.listener.finishLoginProcess(-102, null);
						MiFloatManager.getInstance().onLoginFailure();
					}
				} catch (Exception se) {
					this.listener.finishLoginProcess(-102, null);
					MiFloatManager.getInstance().onLoginFailure();
					se.printStackTrace();
				}
			}
		} finally {
			// Runs on every path, including the early returns, so touch is always false when run
			// finishes.
			MiCommplatform.getInstance().setTouch(false);
		}
	}
}
