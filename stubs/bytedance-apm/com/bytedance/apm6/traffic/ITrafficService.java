package com.bytedance.apm6.traffic;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the maker's APM SDK (not served): the traffic process's service. Only an
 * in-process service is reached (no AIDL proxy for another process).
 */
public interface ITrafficService extends IInterface {
    String DESCRIPTOR = "com.bytedance.apm6.traffic.ITrafficService";

    void sendMessage(String data) throws RemoteException;

    void sendMessageFlag(String data, boolean flag) throws RemoteException;

    abstract class Stub {
        public static ITrafficService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITrafficService ? (ITrafficService) local : null;
        }
    }
}
