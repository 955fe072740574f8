package com.bytedance.ies.bullet

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.router.config.PageStack
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.ies.bullet.service.page.PageService
import com.bytedance.ies.bullet.service.router.PageRouteService
import com.bytedance.ies.bullet.service.schema.SchemaService
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType
import com.bytedance.ies.bullet.ui.common.BulletContainerActivity
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.lynx.tasm.LynxView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BulletContainerTest {
    private lateinit var host: Activity
    private lateinit var router: IRouterService

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        router = PageRouteService(app)
        ServiceCenter.instance()
            .bind("ep", IRouterService::class.java, router)
            .bind("ep", ISchemaService::class.java, SchemaService())
            .bind("ep", IPageService::class.java, PageService())
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ServiceCenter.instance().unbind("ep")
        PageStack.getInstance().getInstances().forEach { PageStack.getInstance().remove(it) }
    }

    /** Opens the schema through the router and starts the container page it asks for. */
    private fun open(schema: String): BulletContainerActivity? {
        if (!router.open(host, Uri.parse(schema), RouterOpenConfig())) {
            return null
        }
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(BulletContainerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BulletContainerActivity::class.java, intent).setup().get()
    }

    @Test
    fun aSchemaOpensTheContainerWithTheKitItNames() {
        val lynx = open("bullet://lynxview_page?url=https%3A%2F%2Fcdn.example.com%2Flesson%2Ftemplate.js")!!
        val lynxView = lynx.getBulletContainerView()!!
        assertEquals(BulletKitType.LYNX, lynxView.kitType)
        assertEquals("https://cdn.example.com/lesson/template.js", (lynxView.kitView as LynxView).templateUrl)

        // the web container loads the page's URL in a WebView that is on the JS bridge
        val web = open("bullet://webview_page?url=https%3A%2F%2Fm.example.com%2Fcourse%3Fid%3D3")!!
        val webView = web.getBulletContainerView()!!.kitView as WebView
        assertEquals(BulletKitType.WEB, web.getBulletContainerView()!!.kitType)
        assertEquals("https://m.example.com/course?id=3", shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME))

        val direct = open("https://m.example.com/home")!!
        assertEquals(BulletKitType.WEB, direct.getBulletContainerView()!!.kitType)
        assertEquals(listOf(lynx, web, direct), PageStack.getInstance().getInstances())
    }

    @Test
    fun badSchemasAndMissingServicesOpenNothing() {
        assertNull(open("mailto:someone"))
        assertNull(open("bullet:///no-host"))
        // a schema without a kit or url opens the page, which shows nothing
        val empty = open("bullet://lynxview_page?channel=c")!!
        assertNull(empty.getBulletContainerView()!!.kitView)

        ServiceCenter.instance().unbind("ep")
        ServiceCenter.instance().bind("ep", IRouterService::class.java, router)
        assertFalse(router.open(host, Uri.parse("bullet://webview_page?url=https%3A%2F%2Fa.example.com"), RouterOpenConfig()))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun launchModeOneClosesTheOpenPageOfTheSameChannelAndBundle() {
        val first = open("bullet://lynxview_page?url=https%3A%2F%2Fcdn.example.com%2Fa.js&channel=lesson&bundle=main")!!
        val other = open("bullet://lynxview_page?url=https%3A%2F%2Fcdn.example.com%2Fb.js&channel=lesson&bundle=other")!!
        open("bullet://lynxview_page?url=https%3A%2F%2Fcdn.example.com%2Fc.js&channel=lesson&bundle=main&launch_mode=1")!!
        assertTrue(first.isFinishing)
        assertFalse(other.isFinishing)
    }
}
