/*
 * Receives the bind callbacks for the SDK service and passes them on to the owning SDKConnection.
 * On connect it wraps the binder as IGameCenterSDK and hands the handshake to a ServiceConnectTask
 * on a background executor, so the callback does not wait on remote calls. On disconnect it
 * cancels the connect timeout and drops the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class SDKServiceConnection implements ServiceConnection {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final SDKConnection connection;

	public SDKServiceConnection(SDKConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Robust hot-patch hook
		if (PatchProxy.proxy(new Object[] { name, service }, this, changeQuickRedirect, false, 289, new Class[] { ComponentName.class, IBinder.class }, Void.TYPE).isSupported) {
			return;
		}
		Logger.i(StringDecoder.decode(new byte[0], 200), StringDecryptor.decode(new byte[0], 52));
		OSUtils.ROM rom = OSUtils.getRom();
		// The timeout is cancelled here on every ROM except the one named one; on that ROM it is
		// left running at this point.
		if (!StringDecryptor.decode(new byte[0], 149).equalsIgnoreCase(rom.name())) {
			this.connection.cancelConnectTimeout();
		}
		final IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(service);
		AppExecutors.getInstance().backgroundExecutor().execute(new ServiceConnectTask(this, sdk));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Robust hot-patch hook
		if (PatchProxy.proxy(new Object[] { name }, this, changeQuickRedirect, false, 288, new Class[] { ComponentName.class }, Void.TYPE).isSupported) {
			return;
		}
		this.connection.cancelConnectTimeout();
		// Passing null drops the stored binder; only a later successful handshake in
		// ServiceConnectTask sets it again.
		SDKConnection.setService(this.connection, null);
		Logger.i(StringDecoder.decode(new byte[0], 70), StringDecoder.decode(new byte[0], 82));
	}
}
