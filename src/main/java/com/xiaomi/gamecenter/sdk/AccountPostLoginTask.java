/*
 * Runs after a successful login on the executor it is submitted to, refreshing the account state
 * and then saving the logged-in account.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AccountPostLoginTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final LoginProcessTask loginTask;
	public final MiAccountInfo account;

	public AccountPostLoginTask(LoginProcessTask loginProcessTask, MiAccountInfo account) {
		super();
		this.loginTask = loginProcessTask;
		this.account = account;
	}

	@Override
	public void run() {
		// Robust hot-patch hook
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Uses the activity of the owning LoginProcessTask, so that task must still hold a usable
		// activity when this runs.
		SDKAccountUtil.refreshAccountState(this.loginTask.activity);
		SDKAccountUtil.saveAccountInfo(this.loginTask.activity, this.account);
	}
}
