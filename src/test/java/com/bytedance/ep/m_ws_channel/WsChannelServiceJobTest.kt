/*
 * Feeds WsChannelMsg objects straight into WsChannel.get().receive and collects what the app's
 * background listeners see. Each test signs in through BackgroundMsgClient, registers a collecting
 * listener and sends its messages. It then idles the main looper so posted deliveries run. The
 * listener is unregistered in finally so it does not hear later tests.
 */
package com.bytedance.ep.m_ws_channel

import android.os.Looper
import com.bytedance.common.wschannel.WsChannel
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg
import com.bytedance.ep.m_ws_channel.background.BackgroundMsgClient
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The long connection as the start registers and opens it: an order's status change that the
 * channel brings reaches the app's background listeners on the main thread; what is not a
 * background message of the app's service is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class WsChannelServiceJobTest {

    /**
     * The payload is JSON whose "content" field is itself a JSON string, not a nested object. That
     * string carries order 42 of course 9501 with the given status, so status 3 yields an
     * order_status of 3 inside it.
     */
    private fun orderMessage(service: Int, method: Int, status: Int) = WsChannelMsg(
        service, method, 1L, "json",
        JSONObject().put("type", 1).put(
            "content", JSONObject().put("order_no", 42L).put("course_id", 9501L).put("order_status", status).toString()
        ).toString().toByteArray()
    )

    @Test
    fun anOrderStatusChangeOnTheChannelReachesTheBackgroundListeners() {
        val service = ServiceManager.getService(IWsChannelService::class.java)!!
        assertTrue(service.isConnected())
        // The channel's messages are read while a user is signed in (an earlier test may have signed out).
        BackgroundMsgClient.onLoginChange(true)
        val received = mutableListOf<BackgroundMessage>()
        val listener: (BackgroundMessage) -> Unit = { received += it }
        service.registerBackgroundMsgReceiveListener(listener)
        try {
            // Which service id the app listens on depends on AppConfig.isReady(); otherService is
            // simply the id not chosen.
            val appService = if (AppConfig.isReady()) 20183 else 20296
            val otherService = if (AppConfig.isReady()) 20296 else 20183
            // Of the three messages, one is on the other service and one uses method 1. Only the
            // third, on the app's service with method 2, must arrive, which single() checks.
            WsChannel.get().receive(orderMessage(otherService, 2, 3))
            WsChannel.get().receive(orderMessage(appService, 1, 3))
            WsChannel.get().receive(orderMessage(appService, 2, 3))
            shadowOf(Looper.getMainLooper()).idle()

            val change = received.single() as OrderStatusChangeMsg
            assertEquals(9501L, change.getCourseId())
            assertEquals(3, change.getOrderStatus())
        } finally {
            service.unRegisterBackgroundMsgReceiveListener(listener)
        }
    }

    @Test
    fun anOrderMessageWithNoContentIsDroppedAndTheNextOneStillArrives() {
        val service = ServiceManager.getService(IWsChannelService::class.java)!!
        BackgroundMsgClient.onLoginChange(true)
        val received = mutableListOf<BackgroundMessage>()
        val listener: (BackgroundMessage) -> Unit = { received += it }
        service.registerBackgroundMsgReceiveListener(listener)
        try {
            val appService = if (AppConfig.isReady()) 20183 else 20296
            // This message has type 1 but no content. It must be dropped without stopping the
            // status-4 message that follows.
            WsChannel.get().receive(WsChannelMsg(appService, 2, 1L, "json", JSONObject().put("type", 1).toString().toByteArray()))
            WsChannel.get().receive(orderMessage(appService, 2, 4))
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(4, (received.single() as OrderStatusChangeMsg).getOrderStatus())
        } finally {
            service.unRegisterBackgroundMsgReceiveListener(listener)
        }
    }
}
