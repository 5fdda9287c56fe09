/*
 * Binder client for a service with one call, transaction code 3, which returns an OAID string.
 * Proxy writes the interface token, transacts synchronously and lets readException raise any error
 * the remote side sent. Any Throwable is printed and becomes null, and both parcels are recycled
 * in finally.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.decode.StringDecoder;

public interface IOaidService extends IInterface {
    String getOaid();

    public static final class Proxy implements IOaidService {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 252));
                // Flags 0 makes this a blocking call that waits for the remote reply.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
