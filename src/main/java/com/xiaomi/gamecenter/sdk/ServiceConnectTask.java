/*
 * Performs the connection handshake with a newly bound service on a background thread. It records
 * the service version code and calls ConnServiceNew with the app info and connect args. A status
 * of 0 registers the callback and stores the service on the SDKConnection. Any other status
 * reports the last connect error, or a denial or failure when there is none. Whatever happens, the
 * connect latch, if present, is counted down, and any outcome except a clean status of 0 releases
 * the connection.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class ServiceConnectTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final SDKServiceConnection connection;
	public final IGameCenterSDK sdk;

	public ServiceConnectTask(SDKServiceConnection connection, IGameCenterSDK sdk) {
		super();
		this.connection = connection;
		this.sdk = sdk;
	}

	@Override
	public void run() {
		// Robust hot-patch hook
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Starts at -1 so that an exception before ConnServiceNew returns still counts as a
		// failure in the finally block.
		int status = -1;

		try {
			MiAppInfo.sServiceVerCode = SDKConnection.getServiceVersionCode(SDKConnection.getContext(this.connection.connection), SdkDeviceInfo.gamePackageName);
			status = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(this.connection.connection), SDKConnection.getConnectArgs(this.connection.connection));
			
			if (status == 0) {
				this.sdk.registCallback(SDKConnection.getCallback(this.connection.connection), SDKConnection.getConnectArgs(this.connection.connection));
				SDKConnection.setService(this.connection.connection, this.sdk);
			} else if (status == 2) {
				ErrorInfo errorInfo = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.connection).getAppId());
				// With no error info, status 2 maps to onConnectDenied and any other nonzero
				// status to onConnectFailed; with error info, both go to onConnectError.
				if (errorInfo == null) {
					this.connection.connection.onConnectDenied();
				} else {
					this.connection.connection.onConnectError(errorInfo);
				}
			} else {
				ErrorInfo errorInfo = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.connection).getAppId());
				if (errorInfo == null) {
					this.connection.connection.onConnectFailed();
				} else {
					this.connection.connection.onConnectError(errorInfo);
				}
			}
			Log.i(StringDecoder.decode(new byte[0], 62), StringDecoder.decode(new byte[0], 87) + status);
		} catch (Exception e) {
			Logger.e(StringDecryptor.decode(new byte[0], 6), Logger.getStackTraceString(e));
			// Resetting matters when the exception comes after status was 0, for example if
			// registCallback throws: the connection is then released despite that status.
			status = -1;
		} finally {
			// Counting down in finally releases any thread waiting on the latch whether the
			// handshake succeeded, failed or threw.
			if (SDKConnection.getConnectLatch(this.connection.connection) != null) {
				SDKConnection.getConnectLatch(this.connection.connection).countDown();
			}
			if (status != 0) {
				SDKConnection.releaseConnection(this.connection.connection);
			}
		}
	}
}
