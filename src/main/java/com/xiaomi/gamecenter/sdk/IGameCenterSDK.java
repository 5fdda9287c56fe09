/*
 * Defines the binder calls the SDK makes to the platform service, along with the AIDL-style code
 * that carries them. Stub is the service side: onTransact checks the interface token, reads the
 * arguments in the order the caller wrote them, calls the method, and writes the result after a
 * no-exception header. Proxy is the caller side: each method writes the token and arguments, sends
 * a synchronous transaction, and reads the result back. Both sides must agree on the transaction
 * codes, the argument order, and the presence flag that precedes each nullable parcelable.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/** The platform app's bound service (sign-in and billing) as the SDK calls it: an AIDL interface. */
public interface IGameCenterSDK extends IInterface {

    /** Connects the game; 0 = accepted, 2 = denied, else failed. */
    int ConnServiceNew(MiAppInfo appInfo, Bundle args) throws RemoteException;

    /** Hands the service the SDK's callback. */
    void registCallback(IBinder callback, Bundle args) throws RemoteException;

    /** Why the last connection of the app was refused, or null. */
    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    /**
     * Returns null when the service writes no result, as readTyped in the proxy shows.
     */
    LoginResult miLogin(String version, Bundle options, Bundle extra) throws RemoteException;

    /** Bills a purchase; 0 = paid. */
    int miUniPay(MiBuyInfo buyInfo, String version, Bundle options) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        /**
         * Written first in every request and checked by enforceInterface; both processes must use
         * this exact string.
         */
        static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";
        /**
         * The codes run one after another from FIRST_CALL_TRANSACTION in this order, and
         * onTransact's range check and default branch depend on that. A new method needs a new
         * code after the last one and a wider range.
         */
        static final int TRANSACTION_ConnServiceNew = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getLastConnectError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_miLogin = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_miUniPay = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_disableAnti = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_disableHeartBeatReport = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it when a
         * client binds from the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service itself when it lives in this process, else a proxy that calls it through the binder. */
        public static IGameCenterSDK asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameCenterSDK) {
                return (IGameCenterSDK) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered with the descriptor and needs no token
            // check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this block go to Binder's default handling, which returns false for
            // codes it does not know.
            if (code < TRANSACTION_ConnServiceNew || code > TRANSACTION_disableHeartBeatReport) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's token is not this descriptor.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_ConnServiceNew: {
                    // Java evaluates arguments left to right, so the app info is read before the
                    // bundle, in the order the proxy wrote them.
                    int result = ConnServiceNew(readTyped(data, MiAppInfo.CREATOR), readBundle(data));
                    // The header comes before the result so that the proxy's readException finds
                    // it first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registCallback:
                    registCallback(data.readStrongBinder(), readBundle(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getLastConnectError:
                    ErrorInfo error = getLastConnectError(data.readString());
                    reply.writeNoException();
                    writeTyped(reply, error);
                    return true;
                case TRANSACTION_miLogin: {
                    // The two bundles are read in the proxy's order: options, then extra.
                    LoginResult result = miLogin(data.readString(), readBundle(data), readBundle(data));
                    reply.writeNoException();
                    writeTyped(reply, result);
                    return true;
                }
                case TRANSACTION_miUniPay: {
                    int result = miUniPay(readTyped(data, MiBuyInfo.CREATOR), data.readString(), readBundle(data));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_disableAnti:
                    // Booleans travel as ints, and any nonzero value is true.
                    disableAnti(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // After the range check, only the last code can reach this branch.
                default:
                    disableHeartBeatReport(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
            }
        }

        private static Bundle readBundle(Parcel in) {
            // A zero flag means null was written; otherwise the bundle follows.
            return in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : null;
        }

        private static <T> T readTyped(Parcel in, android.os.Parcelable.Creator<T> creator) {
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        /** Writes a presence flag, then the value (AIDL's form for a nullable parcelable). */
        static void writeTyped(Parcel out, android.os.Parcelable value) {
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                value.writeToParcel(out, 0);
            }
        }

        /** Calls a service in another process through its binder. */
        private static class Proxy implements IGameCenterSDK {
            /**
             * The other process's binder; every call goes through its transact.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so callers that compare or
                // pass the binder get the real one.
                return remote;
            }

            /**
             * Flags 0 make the call synchronous, so this blocks until the service replies, and
             * readException rethrows any exception the service reported. The request parcel is
             * always recycled. On failure the reply is recycled too; on success the caller owns
             * the reply and must recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * The interface token goes first, where the stub's enforceInterface reads it.
             */
            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int ConnServiceNew(MiAppInfo appInfo, Bundle args) throws RemoteException {
                Parcel data = request();
                // Both arguments use the flag-then-value form, matching readTyped and readBundle
                // in the stub.
                writeTyped(data, appInfo);
                writeTyped(data, args);
                Parcel reply = call(TRANSACTION_ConnServiceNew, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public void registCallback(IBinder callback, Bundle args) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback);
                writeTyped(data, args);
                // The void calls still wait for the reply and read its exception header before
                // recycling it.
                call(TRANSACTION_registCallback, data).recycle();
            }

            @Override
            public ErrorInfo getLastConnectError(String appId) throws RemoteException {
                Parcel data = request();
                data.writeString(appId);
                Parcel reply = call(TRANSACTION_getLastConnectError, data);
                // A zero flag from the service gives null here.
                ErrorInfo result = readTyped(reply, ErrorInfo.CREATOR);
                reply.recycle();
                return result;
            }

            @Override
            public LoginResult miLogin(String version, Bundle options, Bundle extra) throws RemoteException {
                Parcel data = request();
                data.writeString(version);
                writeTyped(data, options);
                writeTyped(data, extra);
                Parcel reply = call(TRANSACTION_miLogin, data);
                LoginResult result = readTyped(reply, LoginResult.CREATOR);
                reply.recycle();
                return result;
            }

            @Override
            public int miUniPay(MiBuyInfo buyInfo, String version, Bundle options) throws RemoteException {
                Parcel data = request();
                writeTyped(data, buyInfo);
                data.writeString(version);
                writeTyped(data, options);
                Parcel reply = call(TRANSACTION_miUniPay, data);
                // The code is returned exactly as the service wrote it; the proxy does not
                // interpret it.
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public void disableAnti(String packageName, boolean disable) throws RemoteException {
                Parcel data = request();
                data.writeString(packageName);
                // Encoded as 1 or 0, which the stub turns back into a boolean with != 0.
                data.writeInt(disable ? 1 : 0);
                call(TRANSACTION_disableAnti, data).recycle();
            }

            @Override
            public void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException {
                Parcel data = request();
                data.writeString(packageName);
                data.writeInt(disable ? 1 : 0);
                call(TRANSACTION_disableHeartBeatReport, data).recycle();
            }
        }
    }
}
