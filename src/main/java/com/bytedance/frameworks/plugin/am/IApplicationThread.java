/*
 * Defines a Binder interface that has no calls of its own, and its Stub/Proxy plumbing. The Stub
 * constructor registers the descriptor string. asInterface then returns the local object when the
 * binder lives in the same process, or wraps a remote binder in a Proxy. onTransact only answers
 * the descriptor query.
 */
package com.bytedance.frameworks.plugin.am;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApplicationThread extends IInterface {

    public abstract class Stub extends Binder implements IApplicationThread {

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object in its own process.
            this.attachInterface(this, "com.bytedance.frameworks.plugin.am.IApplicationThread");
        }

        public static IApplicationThread asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the object is in-process, so calls go straight to it without
            // marshalling.
            IInterface iin = obj.queryLocalInterface("com.bytedance.frameworks.plugin.am.IApplicationThread");
            if (iin != null && (iin instanceof IApplicationThread)) {
                return (IApplicationThread) iin;
            }

            // A remote or foreign binder gets a fresh Proxy, whose asBinder returns that same
            // binder.
            return new IApplicationThread.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework sends this code to ask for the interface descriptor; it must match
                // the string used in attachInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.bytedance.frameworks.plugin.am.IApplicationThread");
                    return true;
                }
            }
            // Every other code falls through to Binder's default handling, because the interface
            // declares no transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IApplicationThread {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

        }
    }
}
