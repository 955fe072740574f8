/*
 * Checks the network method channel from a fake Dart side built by FlutterTestChannels, on which
 * NetworkPlugin is registered. First it clears the static NetworkPlugin.callback to see the
 * fallback answers. Then it fakes a connected Wi-Fi network on Robolectric's ConnectivityManager
 * shadow and calls NetworkPluginPresenter.register() before asking again. The callback is shared
 * static state, so the test saves it and restores it.
 */
package com.bytedance.ep.ebase.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.bytedance.ep.ebase.FlutterTestChannels
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkPluginTest {

    private val channel = "ep_network_method_channel"

    @Test
    fun flutterReadsTheNetworkStateOnceThePresenterIsInstalled() {
        val app = RuntimeEnvironment.getApplication()
        val dart = FlutterTestChannels(StandardMethodCodec.INSTANCE)
        NetworkPlugin.registerWith(dart.registrar)
        // With no callback installed the answers are the fallbacks (the app's start or an opened
        // Flutter page may have installed the presenter already: it is put back after).
        val installed = NetworkPlugin.callback
        NetworkPlugin.callback = null
        assertEquals(false, dart.call(channel, "isNetworkAvailable", null))
        assertEquals(0, dart.call(channel, "getNetworkType", null))
        NetworkPlugin.callback = installed

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow network is set before the presenter is registered, so every call below meets
        // a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        NetworkPluginPresenter.register()
        assertEquals(true, dart.call(channel, "isNetworkAvailable", null))
        assertEquals(true, dart.call(channel, "isWifi", null))
        assertEquals(false, dart.call(channel, "isMobile", null))
        // With this Wi-Fi network the type comes back as 4, where the fallback above gave 0.
        assertEquals(4, dart.call(channel, "getNetworkType", null))
    }
}
