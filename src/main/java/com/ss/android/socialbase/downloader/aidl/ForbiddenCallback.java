/*
 * Binder interface through which a caller can push a list of host strings to a callback and ask it
 * a yes-or-no question. Stub.asInterface returns a same-process object directly or wraps a remote
 * binder in Proxy2. Proxy2 sends notifyForbidden as transaction 1 carrying a string list, and
 * isForbidden as transaction 2 carrying no arguments. Stub.onTransact dispatches on the same
 * codes, runs the local method, and writes a no-exception marker; for isForbidden it also writes
 * the boolean as an int. The codes and descriptor on both sides must stay paired.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ForbiddenCallback extends IInterface {

    void notifyForbidden(List<String> hosts) throws RemoteException;

    boolean isForbidden() throws RemoteException;

    abstract class Stub extends Binder implements ForbiddenCallback {



        private static class Proxy2 implements ForbiddenCallback {



            /**
             * Static fallback shared by every proxy of this interface. It starts as null and is
             * used only when a transact call returns false.
             */
            public static ForbiddenCallback sDefaultImpl;
            private IBinder remote;

            public IBinder asBinder() {
                return remote;
            }



            public boolean isForbidden() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    boolean _result = false;
                    // A failed transaction with a default implementation set is answered locally.
                    // Otherwise readException surfaces any remote exception before the result is
                    // read.
                    if (!remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isForbidden();
                    }
                    reply.readException();
                    // Any nonzero int is treated as true, matching the 1 or 0 written in
                    // onTransact.
                    if (0 != reply.readInt()) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            Proxy2(IBinder binder) {
                remote = binder;
            }

            public void notifyForbidden(List<String> hosts) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                    // A null list is written in a form that createStringArrayList reads back as
                    // null on the receiving side.
                    data.writeStringList(hosts);
                    // The test is written the opposite way from isForbidden: the reply is read
                    // when transact succeeds or no default exists. Only a failed transact with a
                    // default set forwards the hosts to that default.
                    if (remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().notifyForbidden(hosts);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
        }

        public static ForbiddenCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ForbiddenCallback)) {
                return new Proxy2(iBinder);
            }
            return (ForbiddenCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public static ForbiddenCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks send code 2 to isForbidden and one further code to a descriptor
            // reply. Any other code other than 1 goes to Binder, and code 1 falls through to
            // notifyForbidden at the bottom.
            if (code != 1) {
                if (code != 2) {
                    if (code == 1598968902) {
                        reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                        return true;
                    } else {
                        return super.onTransact(code, data, reply, flags);
                    }
                }
                data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
                boolean _result;
                _result = isForbidden();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback");
            // This runs only for calls that arrive through a binder transaction. Same-process
            // callers obtained from asInterface call notifyForbidden directly with their own list.
            notifyForbidden(data.createStringArrayList());
            reply.writeNoException();
            return true;
        }

    }

}
