/*
 * Binder interface for asking a handler, possibly in another process, to run a check that reports
 * back through a ForbiddenCallback binder. asInterface either returns the local ForbiddenHandler
 * registered under the descriptor or wraps the binder in Proxy2. Proxy2 writes the callback's
 * binder as transaction 1 and reads back a boolean. Stub.onTransact turns the received binder into
 * a ForbiddenCallback through ForbiddenCallback.Stub.asInterface before calling checkForbidden.
 * The handler can then call notifyForbidden or isForbidden on that callback across the process
 * boundary.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ForbiddenHandler extends IInterface {

    boolean checkForbidden(ForbiddenCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ForbiddenHandler {

        /**
         * Returns the fallback that Proxy2 uses when a transaction fails. It is static, so every
         * proxy of this interface shares it.
         */
        public static ForbiddenHandler getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
        }

        public static ForbiddenHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ForbiddenHandler)) {
                return new Proxy2(iBinder);
            }
            return (ForbiddenHandler) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements ForbiddenHandler {



            public static ForbiddenHandler sDefaultImpl;
            private IBinder remote;

            public IBinder asBinder() {
                return remote;
            }

            Proxy2(IBinder binder) {
                remote = binder;
            }

            public boolean checkForbidden(ForbiddenCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
                    // A null callback is written as a null binder, so the receiver always finds a
                    // binder slot to read.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    boolean _result = false;
                    // When transact returns false and a default is set, the same callback object
                    // is handed to the default implementation instead of the remote side.
                    if (!remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkForbidden(callback);
                    }
                    reply.readException();
                    // A nonzero int means true, matching the 1 or 0 written by onTransact.
                    if (0 != reply.readInt()) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
            boolean _result;
            // A null binder from the caller becomes a null callback here, because
            // ForbiddenCallback.Stub.asInterface returns null for null.
            _result = checkForbidden(ForbiddenCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }

    }

}
