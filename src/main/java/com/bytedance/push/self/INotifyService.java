/*
 * Defines a two-method Binder interface through which a caller registers or unregisters an
 * IPushAppCallback with a notify service. The service side extends NotifyServiceStub and
 * implements both methods. Callers wrap the service's IBinder with asInterface and get either the
 * local object or a NotifyServiceProxy. The proxy marshals each call into a Parcel and sends it
 * with a transaction code, and the stub's onTransact decodes that code back into the same method.
 */
package com.bytedance.push.self;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INotifyService extends IInterface {
    void registerPushApp(IPushAppCallback iPushAppCallback) throws RemoteException;

    void unregisterPushApp(IPushAppCallback iPushAppCallback) throws RemoteException;

    public static abstract class NotifyServiceStub extends Binder implements INotifyService {
        /**
         * The proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same value.
         */
        private static final String DESCRIPTOR = "com.bytedance.push.self.INotifyService";

        public NotifyServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotifyService getDefaultImpl() {
            return NotifyServiceProxy.defaultImpl;
        }

        /**
         * Returns null for a null binder. When the binder lives in this process and implements the
         * interface, the object itself is returned so calls skip marshalling; otherwise a proxy is
         * created.
         */
        public static INotifyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof INotifyService)) {
                return new NotifyServiceProxy(obj);
            }
            return (INotifyService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 is registerPushApp and code 2 is unregisterPushApp, matching the codes the proxy
         * sends. The 1598968902 branch only writes the descriptor into the reply, and any other
         * code goes to Binder's default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i == 2) {
                    parcel.enforceInterface(DESCRIPTOR);
                    // A null binder read from the parcel becomes a null callback through
                    // asInterface, so the implementation can receive null.
                    unregisterPushApp(IPushAppCallback.PushAppCallbackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                } else if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                registerPushApp(IPushAppCallback.PushAppCallbackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            }
        }

        private static class NotifyServiceProxy implements INotifyService {
            public static INotifyService defaultImpl;
            private IBinder remote;

            NotifyServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.bytedance.push.self.INotifyService
            public void registerPushApp(IPushAppCallback iPushAppCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(NotifyServiceStub.DESCRIPTOR);
                    data.writeStrongBinder(iPushAppCallback != null ? iPushAppCallback.asBinder() : null);
                    // Flag 0 makes the call wait for the reply. If transact reports the code as
                    // unhandled and a defaultImpl has been set, the call is handed to it;
                    // otherwise readException rethrows any exception the remote side wrote.
                    if (this.remote.transact(1, data, reply, 0) || NotifyServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        NotifyServiceStub.getDefaultImpl().registerPushApp(iPushAppCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.push.self.INotifyService
            public void unregisterPushApp(IPushAppCallback iPushAppCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(NotifyServiceStub.DESCRIPTOR);
                    data.writeStrongBinder(iPushAppCallback != null ? iPushAppCallback.asBinder() : null);
                    if (this.remote.transact(2, data, reply, 0) || NotifyServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        NotifyServiceStub.getDefaultImpl().unregisterPushApp(iPushAppCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
