/*
 * Binder interface for asking whether a download has enough disk space, passing along a callback
 * object that can cross process boundaries. Callers get an implementation from Stub.asInterface. A
 * binder from the same process is returned as it is. Any other binder is wrapped in Proxy2, which
 * writes the two longs and the callback's binder into a Parcel and sends them as transaction code
 * 1. On the receiving side, Stub.onTransact reads the fields in the same order, calls
 * hasEnoughDiskSpace, and writes a no-exception marker followed by the boolean as an int. Proxy2
 * and onTransact must agree on descriptor, code and field order, so changing one side alone breaks
 * the exchange.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DiskSpaceAidlHandler extends IInterface  {

    boolean hasEnoughDiskSpace(long downloadId, long requiredBytes, DiskSpaceAidlCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements DiskSpaceAidlHandler {

        private static class Proxy2 implements DiskSpaceAidlHandler {

            /**
             * Fallback that Proxy2 calls when transact returns false. It is read through
             * Stub.getDefaultImpl and starts as null.
             */
            public static DiskSpaceAidlHandler sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public boolean hasEnoughDiskSpace(long downloadId, long requiredBytes, DiskSpaceAidlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This descriptor must match the one that onTransact checks with
                    // enforceInterface, or the receiving side rejects the call.
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
                    data.writeLong(downloadId);
                    data.writeLong(requiredBytes);
                    // A null callback is still written, as a null binder, so the parcel layout
                    // stays the same for every call.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    boolean _result = false;
                    // When transact reports failure and a default implementation is set, that
                    // implementation answers the call. Otherwise the reply is read, and
                    // readException rethrows any exception the remote side reported.
                    if (!remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().hasEnoughDiskSpace(downloadId, requiredBytes, callback);
                    }
                    reply.readException();
                    // Any nonzero int counts as true, which matches the 1 or 0 that onTransact
                    // writes.
                    if (0 != reply.readInt()) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Both parcels come from the pool and are returned here, including on the
                    // early return through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
        }

        public static DiskSpaceAidlHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
            // A local object registered under this descriptor but of another type fails the
            // instanceof check and is proxied like a remote binder.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DiskSpaceAidlHandler)) {
                return new Proxy2(iBinder);
            }
            return (DiskSpaceAidlHandler) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public static DiskSpaceAidlHandler getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // For this one extra code the stub replies with its descriptor string. Every other
                // unknown code goes to Binder's default handling.
                if (code == 1598968902) {
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceAidlHandler");
            boolean _result;
            // Arguments are read in the order Proxy2 wrote them: downloadId, then requiredBytes,
            // then the callback binder.
            _result = hasEnoughDiskSpace(data.readLong(), data.readLong(), DiskSpaceAidlCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }

    }

}
