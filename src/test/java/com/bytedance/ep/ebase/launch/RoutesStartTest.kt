package com.bytedance.ep.ebase.launch

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.keva.Keva
import com.bytedance.router.IMappingInitializer
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.facebook.drawee.backends.pipeline.Fresco
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The program as a user meets it: the start as the manifest's Application runs it, then every
 * route of the route table whose screen is in the build and in the manifest opened through the
 * app's router and shown.
 */
@RunWith(RobolectricTestRunner::class)
class RoutesStartTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // The native goods page's switch: while off, the router's lesson detail interceptor opens the Flutter page.
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        server.close()
    }

    @Test
    fun everyRouteInTheProgramOpensItsScreen() {
        assertTrue(app is EPApplication)
        // the start set up the image pipeline that the screens' image views need
        assertTrue(Fresco.hasBeenInitialized())

        val routes = HashMap<String, String>()
        (Class.forName("com.bytedance.router.mapping.SmartRouter\$\$Mapping").getDeclaredConstructor()
            .newInstance() as IMappingInitializer).init(routes)
        val failures = ArrayList<String>()
        var opened = 0
        for ((route, target) in routes.toSortedMap()) {
            val screen = try {
                Class.forName(target).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                continue // its part is not in the build yet
            }
            if (!declared(screen)) continue
            // a lynxview link goes to the bullet kit through the router's Lynx interceptor, with its template (FlutterBootstrapTest)
            if (route == "//lynxview") continue
            try {
                assertTrue(route, SmartRouter.buildRoute(app, route).open())
                val intent = shadowOf(app).nextStartedActivity
                assertEquals(route, target, intent.component!!.className)
                val controller = Robolectric.buildActivity(screen, intent).setup()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                controller.pause().stop().destroy()
                opened++
            } catch (t: Throwable) {
                var cause = t
                while (cause.cause != null) cause = cause.cause!!
                failures.add("$route: $t, at the root: $cause")
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        assertTrue(opened > 0)
    }

    private fun declared(screen: Class<*>): Boolean = try {
        app.packageManager.getActivityInfo(ComponentName(app, screen), 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
