/*
 * Client side of a binder interface with two calls: transaction 1 asks whether the remote side is
 * supported, and transaction 2 fetches an OAID string. Proxy wraps an IBinder and handles each
 * call the same way: write the interface token, transact synchronously, then read the reply. Both
 * methods recycle their parcels in finally and turn any failure into false or null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.decode.StringDecoder;

public interface IOaidExtService extends IInterface {
    String getOaid();

    boolean isSupported();

    public static final class Proxy implements IOaidExtService {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public boolean isSupported() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 163));
                this.remote.transact(1, data, reply, 0);
                // readException rethrows an exception the remote side wrote into the reply, and
                // the catch then turns it into false.
                reply.readException();
                // The boolean travels as an int, and any nonzero value means supported.
                if (reply.readInt() != 0) {
                    result = true;
                }
                return result;
            } catch (Throwable th) {
                return false;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 39));
                this.remote.transact(2, data, reply, 0);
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
