/*
 * Defines a binder interface for OAID and VAID lookups, plain or for a given package, plus a
 * limited flag, with both the receiving Stub and the sending Proxy. Stub.asInterface returns the
 * in-process implementation when one is registered and otherwise wraps the binder in a Proxy. Both
 * sides share the transaction codes 1 getOaid, 2 getVaid, 3 isLimited, 4 getOaidForPackage and 5
 * getVaidForPackage. The per-package calls send the package name as one string after the interface
 * token, so codes and argument order must change together on both sides.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder;

public interface IOpenIdService extends IInterface {
    String getOaid();

    String getOaidForPackage(String packageName);

    String getVaid();

    String getVaidForPackage(String packageName);

    boolean isLimited();

    public static abstract class Stub extends Binder implements IOpenIdService {
        /**
         * A null binder gives null. A local object that implements IOpenIdService is returned as
         * is, which skips parceling. Anything else, including a null lookup result, is wrapped in
         * a Proxy that transacts across the binder.
         */
        public static IOpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 88));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenIdService)) {
                return new Proxy(iBinder);
            }
            return (IOpenIdService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds isLimited as 1 or 0 for transaction 3, which Proxy.isLimited reads back as
            // nonzero means true.
            int limited;
            String descriptor = StringDecoder.decode(new byte[]{}, 150);
            // Each branch calls enforceInterface on the caller's token before running the abstract
            // method. It then writes writeNoException ahead of the result, so the Proxy's
            // readException sees success before reading the value.
            if (code == 1) {
                data.enforceInterface(descriptor);
                String oaid = getOaid();
                reply.writeNoException();
                reply.writeString(oaid);
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                String vaid = getVaid();
                reply.writeNoException();
                reply.writeString(vaid);
                return true;
            } else if (code == 3) {
                data.enforceInterface(descriptor);
                boolean isLimited = isLimited();
                reply.writeNoException();
                if (isLimited) {
                    limited = 1;
                } else {
                    limited = 0;
                }
                reply.writeInt(limited);
                return true;
            } else if (code == 4) {
                data.enforceInterface(descriptor);
                // Transactions 4 and 5 read one string, the package name, matching the single
                // writeString in the Proxy's per-package methods.
                String oaidForPackage = getOaidForPackage(data.readString());
                reply.writeNoException();
                reply.writeString(oaidForPackage);
                return true;
            } else if (code == 5) {
                data.enforceInterface(descriptor);
                String vaidForPackage = getVaidForPackage(data.readString());
                reply.writeNoException();
                reply.writeString(vaidForPackage);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Interface descriptor query
                reply.writeString(descriptor);
                return true;
            }
        }

        public static class Proxy implements IOpenIdService {
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            /**
             * On success the parcels are recycled inside the try. An Exception is printed, the
             * parcels are recycled and null is returned. Any other Throwable recycles them and
             * propagates.
             */
            @Override
            public String getOaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 7));
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                    data.recycle();
                    reply.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    data.recycle();
                    reply.recycle();
                    throw th;
                }
                return result;
            }

            /**
             * Same handling as getOaidForPackage, using transaction 5 with the package name as its
             * only argument.
             */
            @Override
            public String getVaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 83));
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                    data.recycle();
                    reply.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    data.recycle();
                    reply.recycle();
                    throw th;
                }
                return result;
            }

            /**
             * Parcels are recycled in finally. An Exception is printed and gives null, while an
             * Error still propagates after recycling.
             */
            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 134));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 2 with no argument, using the same recycle-and-null-on-Exception
             * handling as the per-package calls.
             */
            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 51));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                    reply.recycle();
                    data.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
                return result;
            }

            /**
             * Any Throwable, including a remote exception raised by readException, ends as false.
             * A nonzero reply int maps to true, matching the 1 or 0 the Stub writes.
             */
            @Override
            public boolean isLimited() {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 244));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    return false;
                }
            }
        }
    }
}
