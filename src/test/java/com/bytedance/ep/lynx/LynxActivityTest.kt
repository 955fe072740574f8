package com.bytedance.ep.lynx

import android.app.Activity
import android.net.Uri
import com.bytedance.ep.i_lynx.ILynxService
import com.bytedance.ep.lynx.bullet.BulletKitHolder
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.tasm.LynxView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Lynx page as a lynxview schema opens it: the bullet kit's router starts it and its container renders the template. */
@RunWith(RobolectricTestRunner::class)
class LynxActivityTest {

    @Test
    fun lynxSchemaOpensPageThatRendersItsTemplate() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val template = "https://cdn.example/obj/ies/ep/resource/knowledge_main_lynx/main/template.js"
        // As LynxRouteInterceptor hands a lynxview url on: the kit first, then its router service.
        BulletKitHolder.getKit()
        val router = ServiceCenter.instance().get(BulletKitHolder.BID, IRouterService::class.java)!!
        val schema = Uri.parse("sslocal://lynxview?channel=knowledge_main_lynx&bundle=main&surl=" + Uri.encode(template))
        assertTrue(router.open(host, schema, RouterOpenConfig()))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(LynxActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(LynxActivity::class.java, intent).setup().get()

        val container = page.getBulletContainerView()!!
        assertTrue(container.isAttachedToWindow)
        assertEquals(BulletKitType.LYNX, container.kitType)
        assertEquals(template, (container.kitView as LynxView).templateUrl)
        // The start registers the Lynx service under the interface the service registry names.
        assertTrue(ServiceManager.getService(ILynxService::class.java) is LynxService)
    }
}
