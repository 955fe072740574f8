/*
 * Defines a Binder callback interface with two calls, plus the stub and proxy pair that carries
 * them across processes. A caller holding an IBinder uses asInterface to get either the local
 * object or a proxy. The proxy writes the arguments into a Parcel in a fixed order and transacts.
 * The stub's onTransact reads them back in that same order and calls onResult or onBundleResult on
 * the implementation. Both sides check the same descriptor string.
 */
package com.draletec.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidCallback extends IInterface {

    void onResult(int i, long j, boolean limitTrack, float b, double v, String s) throws RemoteException;

    void onBundleResult(int i, Bundle bundle) throws RemoteException;

    /**
     * Subclasses implement the two callback methods. The constructor registers this object under
     * the descriptor, so asInterface in the same process returns it directly rather than a proxy.
     */
    abstract class OaidCallbackStub extends Binder implements OaidCallback {

        public static OaidCallback getDefaultImpl() {
            return OaidCallbackProxy.sDefaultImpl;
        }

        public OaidCallbackStub() {
            this.attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        }
        /**
         * Returns null for a null binder and returns the local object when queryLocalInterface
         * finds one of this type. Otherwise it wraps the binder in a new proxy, so in-process
         * calls skip Parcel marshalling.
         */
        public static OaidCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidCallback)) {
                return new OaidCallbackStub.OaidCallbackProxy(binder);
            }
            return (OaidCallback)queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 must match the numbers the proxy passes to transact; any other code
            // goes to Binder's default handling.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 2:
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    // The int before the Bundle is a presence flag: 0 means the proxy sent null,
                    // and any other value means a Bundle follows.
                    this.onBundleResult(data.readInt(), (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    // Arguments are read in the exact order the proxy writes them, and the boolean
                    // travels as an int where any nonzero value means true.
                    this.onResult(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                // Replies with the descriptor string only, without reading data or checking the
                // interface token.
                case 1598968902:
                    reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class OaidCallbackProxy implements OaidCallback {

            private IBinder mRemote;
            public static OaidCallback sDefaultImpl;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            OaidCallbackProxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public void onResult(int code, long transCode, boolean limitTrack,
                                 float oaidValidTime, double version, String message) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(code);
                    data.writeLong(transCode);
                    data.writeInt(limitTrack ? 1 : 0);
                    data.writeFloat(oaidValidTime);
                    data.writeDouble(version);
                    data.writeString(message);
                    // If transact returns false and a default implementation is set, the call runs
                    // locally on that default and the reply is not read. Otherwise readException
                    // rethrows any exception the remote side wrote.
                    if (!this.mRemote.transact(1, data, reply, 0) && OaidCallbackStub.getDefaultImpl() != null) {
                        OaidCallbackStub.getDefaultImpl().onResult(code, transCode, limitTrack, oaidValidTime, version, message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBundleResult(int code, Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    data.writeInt(code);
                    // Writes 1 and then the Bundle, or only 0 for null, matching the flag the stub
                    // reads in case 2.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, data, reply, 0) && OaidCallbackStub.getDefaultImpl() != null) {
                        OaidCallbackStub.getDefaultImpl().onBundleResult(code, bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
