/*
 * Defines a read-only Binder callback through which another party queries a registered app's
 * identifiers and enable flags. An implementation extends PushAppCallbackStub, whose onTransact
 * maps transaction codes 1 to 7 to the getters and writes each result after a no-exception marker.
 * Remote holders use PushAppCallbackProxy, which sends the matching code with only the interface
 * token and reads the reply in the same order. The codes and reply layouts on both sides must stay
 * in step, because nothing in the parcel names the value it carries.
 */
package com.bytedance.push.self;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushAppCallback extends IInterface {
    long getAppId() throws RemoteException;

    String getClientId() throws RemoteException;

    String getDeviceId() throws RemoteException;

    boolean getEnable() throws RemoteException;

    String getInstallId() throws RemoteException;

    String getPackage() throws RemoteException;

    int getPushEnable() throws RemoteException;

    public static abstract class PushAppCallbackStub extends Binder implements IPushAppCallback {
        /**
         * Every proxy call writes this token, and each stub case checks it with enforceInterface
         * before running a getter; a mismatch makes the stub reject the call with an exception.
         */
        private static final String DESCRIPTOR = "com.bytedance.push.self.IPushAppCallback";

        public PushAppCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushAppCallback getDefaultImpl() {
            return PushAppCallbackProxy.defaultImpl;
        }

        /**
         * Null yields null. A same-process binder that implements the interface is returned
         * directly, and any other binder is wrapped in a proxy so that each getter becomes a
         * transaction.
         */
        public static IPushAppCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPushAppCallback)) {
                return new PushAppCallbackProxy(obj);
            }
            return (IPushAppCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes map as follows: 1 getEnable, 2 getPushEnable, 3 getAppId, 4 getClientId, 5
         * getDeviceId, 6 getInstallId and 7 getPackage. The 1598968902 code answers with the
         * descriptor alone, and unknown codes fall through to Binder.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // Each case checks the token, calls the getter, then writes the
                        // no-exception marker ahead of the value, which is the order the proxy
                        // reads them in.
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean enable = getEnable();
                        parcel2.writeNoException();
                        // The boolean travels as an int, 1 for true and 0 for false, and the proxy
                        // treats any non-zero int as true.
                        parcel2.writeInt(enable ? 1 : 0);
                        return true;
                    case 2:
                        parcel.enforceInterface(DESCRIPTOR);
                        int pushEnable = getPushEnable();
                        parcel2.writeNoException();
                        parcel2.writeInt(pushEnable);
                        return true;
                    case 3:
                        parcel.enforceInterface(DESCRIPTOR);
                        long appId = getAppId();
                        parcel2.writeNoException();
                        parcel2.writeLong(appId);
                        return true;
                    case 4:
                        parcel.enforceInterface(DESCRIPTOR);
                        String clientId = getClientId();
                        parcel2.writeNoException();
                        // writeString accepts null, so a null client id reaches the caller as
                        // null.
                        parcel2.writeString(clientId);
                        return true;
                    case 5:
                        parcel.enforceInterface(DESCRIPTOR);
                        String deviceId = getDeviceId();
                        parcel2.writeNoException();
                        parcel2.writeString(deviceId);
                        return true;
                    case 6:
                        parcel.enforceInterface(DESCRIPTOR);
                        String installId = getInstallId();
                        parcel2.writeNoException();
                        parcel2.writeString(installId);
                        return true;
                    case 7:
                        parcel.enforceInterface(DESCRIPTOR);
                        String packageName = getPackage();
                        parcel2.writeNoException();
                        parcel2.writeString(packageName);
                        return true;
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side view of a remote callback. Every getter obtains two Parcels, sends only the
         * interface token with its code, and recycles both in finally even when the transaction or
         * a read throws.
         */
        private static class PushAppCallbackProxy implements IPushAppCallback {
            /**
             * Optional fallback, used only when transact returns false; while it is null, the
             * proxy always reads the reply instead.
             */
            public static IPushAppCallback defaultImpl;
            private IBinder remote;

            PushAppCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public boolean getEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean enabled = false;
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    // Flag 0 blocks until the remote getter returns. If transact reports the code
                    // as unhandled and defaultImpl is set, the answer comes from defaultImpl;
                    // otherwise readException rethrows any remote exception and the int is read.
                    // For example, a reply int of 1 or 5 gives true, and 0 gives false.
                    if (this.remote.transact(1, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            enabled = true;
                        }
                        return enabled;
                    }
                    return PushAppCallbackStub.getDefaultImpl().getEnable();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public int getPushEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(2, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The raw int written by the stub is returned with no range check.
                        return reply.readInt();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getPushEnable();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public long getAppId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(3, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The stub writes this value with writeLong, so it must be read with
                        // readLong; reading an int here would misalign the reply.
                        return reply.readLong();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getAppId();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public String getClientId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(4, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // This follows the same pattern as the other string getters: readException
                        // first, then the string, which may be null.
                        return reply.readString();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getClientId();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(5, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getDeviceId();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public String getInstallId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(6, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getInstallId();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.IPushAppCallback
            public String getPackage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PushAppCallbackStub.DESCRIPTOR);
                    if (this.remote.transact(7, data, reply, 0) || PushAppCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Returns whatever package string the remote implementation reports; the
                        // proxy does not check it against the calling app.
                        return reply.readString();
                    }
                    return PushAppCallbackStub.getDefaultImpl().getPackage();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
