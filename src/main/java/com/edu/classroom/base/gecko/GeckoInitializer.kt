/*
 * Passes the Application context and a GeckoDebugConfig to the gecko library. The config is built
 * from the app id, timeout, device id, secret, the "normal" and "high" values, the access key
 * marked LOCAL_TEST and the shared offline dir.
 */
package com.edu.classroom.base.gecko

import android.app.Application
import android.content.Context
import android.util.Pair
import com.bytedance.geckox.b.a_2
import com.bytedance.geckox.debug.GeckoDebugConfig
import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File

object GeckoInitializer {
    fun init(classroomConfig: ClassroomConfig2) {
        // Non-Application contexts skip setup.
        val context = classroomConfig.context as? Application ?: return
        val geckoConfig = classroomConfig.geckoConfig
        a_2.a(
            context,
            GeckoDebugConfig.a_2(context)
                .c(geckoConfig.appId)
                .a(geckoConfig.timeout)
                .a(classroomConfig.appProperty.deviceId())
                .b(geckoConfig.secret)
                .a("normal", "high")
                .a(Pair(geckoConfig.accessKey, GeckoDebugConfig.AccessKeyType.LOCAL_TEST))
                .a(File(GeckoWebCache.getOfflineDir()))
                .a()
        )
    }
}
