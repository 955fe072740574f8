/*
 * Configures the JS bridge at startup. When enableBridgeAuth is on, it builds and installs a
 * bridge config and registers the library's auth pieces. Every call then adds UrlAuthChecker and
 * registers BridgeRegistrar.
 */
package com.edu.classroom.base.webview

import com.bytedance.sdk.bridge.js.auth.g
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.webview.bridge.BridgeRegistrar

object WebBridgeSetup {

    fun setUp() {
        val config = ClassroomConfig2.instance
        if (config.settings.enableBridgeAuth().invoke()) {
            val bridgeConfig = com.bytedance.sdk.bridge.b_2.a_2()
                .a(false)
                .a("nativeapp")
                .b(false)
                .a()

            com.bytedance.sdk.bridge.e.a(bridgeConfig)

            com.bytedance.sdk.bridge.js.a.b_2.a(true)
            com.bytedance.sdk.bridge.js.a.b_2.b().add(com.bytedance.sdk.bridge.js.auth.b_2)
            com.bytedance.sdk.bridge.js.auth.a_2.a(null)

            val authInstance = com.bytedance.sdk.bridge.js.auth.c_2.a().a(g.a())
            com.bytedance.sdk.bridge.js.c_2.a(authInstance)
        }
        // Runs whether or not bridge auth is enabled, so the host whitelist checker is added on
        // every call.
        com.bytedance.sdk.bridge.js.auth.c_2.a()
            .a(UrlAuthChecker())
        com.bytedance.sdk.bridge.js.c_2.a(BridgeRegistrar)
    }



}
