/*
 * Wraps an IBinder as a client-side interface that makes one remote call returning a string.
 * getIdentifier writes an interface token, sends transaction code 3, rethrows any remote exception
 * through readException and reads a string reply.
 */
package app.apk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class IdentityServiceProxy implements IInterface {

    private final IBinder binder;

    public String getIdentifier() {
        String readString = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            readString = reply.readString();
        } catch (final Throwable t) {
        }
        // Any failure leaves the result null. Both parcels are recycled either way.
        data.recycle();
        reply.recycle();
        return readString;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public IdentityServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }
}
