/*
 * Checks TradeService as the registered ITradeService. An order status sent through LessonPlugin's
 * notifyOrderStatus call reaches the service's listeners. A stored Keva flag switches the native
 * goods detail on. A listener may remove itself and another listener while a notification is being
 * delivered. Because the service comes from ServiceManager and is shared by every test, each test
 * removes its listeners or erases its stored key before it ends.
 */
package com.bytedance.ep.m_trade.service

import com.bytedance.ep.ebase.flutter.plugin.LessonPlugin
import com.bytedance.ep.i_trade.ITradeService
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TradeServiceTest {

    /**
     * Replies to the method calls are not checked, so every callback does nothing.
     */
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    @Test
    fun anOrderStatusFromFlutterReachesTheListenersOfTheServiceTheStartRegistered() {
        // The app's start (the manifest's application) registered the trade service.
        val service = ServiceManager.getService(ITradeService::class.java)!!
        assertTrue(service is TradeService)
        val heard = mutableListOf<Triple<Long, Boolean, String>>()
        // The lambda ends in Unit so its type matches the listener's function type rather than
        // returning Boolean from add.
        val listener = { id: Long, ok: Boolean, period: String -> heard.add(Triple(id, ok, period)); Unit }
        service.addOrderStatusListener(listener)
        try {
            LessonPlugin.onMethodCall(MethodCall("notifyOrderStatus",
                mapOf("goods_id" to 42L, "status" to true, "course_popup_lesson_period" to "p1")), result)
            // A goods id that is not a Long ends the call before the service.
            LessonPlugin.onMethodCall(MethodCall("notifyOrderStatus", mapOf("goods_id" to 7, "status" to true)), result)
            assertEquals(listOf(Triple(42L, true, "p1")), heard)
        } finally {
            // Removal in finally keeps this listener off the shared service even when an assertion
            // fails.
            service.removeOrderStatusListener(listener)
        }
        // After removal, a change fired straight on the service no longer reaches the list, so it
        // still holds one entry.
        service.onOrderStatusChange(43L, false, "")
        assertEquals(1, heard.size)
    }

    @Test
    fun theStoredSwitchTurnsTheNativeGoodsDetailOn() {
        // The switch is read from this repo and key; erase in finally keeps the value from leaking
        // into other tests.
        val repo = Keva.getRepo("keva_xuelang_default_repo")
        repo.storeBoolean("native_goods_detail_enable", true)
        try {
            assertTrue(TradeService().enableGoodsDetailNative())
        } finally {
            repo.erase("native_goods_detail_enable")
        }
    }

    @Test
    fun aListenerThatRemovesItselfAndAnotherWhileHearingAnOrderStatusEndsTheNotificationCleanly() {
        val service = ServiceManager.getService(ITradeService::class.java)!!
        val heard = mutableListOf<String>()
        val earlier = { _: Long, _: Boolean, _: String -> heard.add("earlier"); Unit }
        // lateinit lets the lambda refer to itself so it can remove itself.
        lateinit var closing: (Long, Boolean, String) -> Unit
        closing = { _: Long, _: Boolean, _: String ->
            heard.add("closing")
            service.removeOrderStatusListener(closing)
            service.removeOrderStatusListener(earlier)
        }
        service.addOrderStatusListener(earlier)
        service.addOrderStatusListener(closing)

        service.onOrderStatusChange(44L, true, "p2")
        // closing, though added second, is heard first.
        assertEquals("closing", heard.first())
        // The first notification may or may not have reached earlier, so only the count after it
        // is fixed; with both listeners removed, the next change adds nothing.
        val count = heard.size
        service.onOrderStatusChange(45L, true, "p2")
        assertEquals(count, heard.size)
    }
}
