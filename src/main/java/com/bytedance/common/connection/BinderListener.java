/*
 * Callback interface whose single method hands an IBinder to the implementer.
 */
package com.bytedance.common.connection;

import android.os.IBinder;

public interface BinderListener {

    void onBinderReady(IBinder iBinder);
}
