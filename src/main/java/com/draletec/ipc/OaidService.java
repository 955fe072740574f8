/*
 * Defines a Binder service interface and its stub and proxy pair; through it, clients report a
 * result and register or unregister an OaidCallback. The proxy marshals each call into a Parcel
 * and transacts with codes 1 to 3. The stub's onTransact unpacks the same fields in the same order
 * and dispatches them to the implementation. Callbacks travel as strong binders and are turned
 * back into OaidCallback objects by OaidCallbackStub.asInterface. The service side therefore
 * receives either the caller's local object or a proxy that calls back across processes.
 */
package com.draletec.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {

    void onResult(int code, long longCode, boolean limitTrack, float validTime, double version, String oaid) throws RemoteException;

    void registerCallback(OaidCallback callback) throws RemoteException;

    void unregisterCallback(OaidCallback callback) throws RemoteException;

    /**
     * No constructor here calls attachInterface, so asInterface returns a proxy for this stub
     * unless a subclass attaches itself under the descriptor.
     */
    abstract class OaidServiceStub extends Binder implements OaidService {

        public static OaidService getDefaultImpl() {
            return OaidServiceProxy.sDefaultImpl;
        }

        /**
         * A null binder gives null. A binder whose local interface is an OaidService is returned
         * cast, and any other binder is wrapped in a new proxy.
         */
        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
                return new OaidServiceStub.OaidServiceProxy(binder);
            }
            return (OaidService)queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 3:
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A null callback binder read here becomes a null OaidCallback, because
                    // asInterface returns null for null.
                    this.unregisterCallback(OaidCallback.OaidCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // Register and unregister each read one strong binder, the counterpart of
                    // writeStrongBinder in the proxy.
                    this.registerCallback(OaidCallback.OaidCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                    // Fields are read in the proxy's write order: int, long, boolean as int,
                    // float, double, then string.
                    this.onResult(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor string alone, with no interface token check.
                case 1598968902:
                    reply.writeString("com.hihonor.cloudservice.oaid.IOAIDService");
                    return true;
            }
        }

        private static class OaidServiceProxy implements OaidService {

            private IBinder mRemote;
            public static OaidService sDefaultImpl;
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            OaidServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onResult(int i, long code, boolean limitTrack, float validTime, double version, String oaid) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeInt(i);
                    data.writeLong(code);
                    data.writeInt(limitTrack ? 1 : 0);
                    data.writeFloat(validTime);
                    data.writeDouble(version);
                    data.writeString(oaid);
                    // Falls back to the default implementation only when transact returns false
                    // and a default is set; in that case the reply parcel is never read.
                    if (!this.mRemote.transact(1, data, reply, 0) && OaidServiceStub.getDefaultImpl() != null) {
                        OaidServiceStub.getDefaultImpl().onResult(i, code, limitTrack, validTime, version, oaid);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(OaidCallback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");

                    // A null callback is sent as a null binder, so the service side receives null
                    // rather than a proxy.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (!this.mRemote.transact(2, data, reply, 0) && OaidServiceStub.getDefaultImpl() != null) {
                        OaidServiceStub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(OaidCallback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Code 3 must match the unregister case in onTransact, just as code 2 above
                    // matches register.
                    if (!this.mRemote.transact(3, data, reply, 0) && OaidServiceStub.getDefaultImpl() != null) {
                        OaidServiceStub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including when readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
