/*
 * Keeps one process-wide engine proxy. The first getOrCreateProxy call loads the first non-null
 * IOnerSDKProxy from ServiceLoader, sets its device id and creates its engine. Later calls return
 * that same proxy until reset destroys it.
 */
package com.edu.classroom.compat

import android.content.Context
import com.edu.classroom.compat.bytertc.ClassroomGlobalApiState
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import java.util.ServiceLoader

object OnerSdkProxyHolder {
    private var proxy: IOnerSDKProxy? = null
    fun reset() {
        proxy?.destroy()
        proxy = null
    }

    fun getOrCreateProxy(
        context: Context, appId: String?,
        engineHandler: IClassroomOnerEngineHandler?, env: ClassroomOnerDefines.EnvironmentMode,
        did: String, apiState: ClassroomGlobalApiState
    ): IOnerSDKProxy {
        // The arguments matter only for this first creation; later calls ignore them.
        if (proxy == null) {
            val list: ServiceLoader<IOnerSDKProxy> =
                ServiceLoader.load(IOnerSDKProxy::class.java)
            for (proxyImpl in list) {
                if (proxyImpl != null) {
                    proxy = proxyImpl
                    proxy?.setDeviceId(did)
                    proxy?.createEngine(
                        context,
                        appId,
                        engineHandler,
                        env,
                        did,
                        apiState
                    )
                    break
                }
            }
        }
        // Throws NullPointerException when no implementation is registered.
        return proxy!!
    }
}
