package com.bytedance.ep.m_push.in_app_push.frontier

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.bytedance.common.wschannel.WsChannel
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_push.PushResourceIds
import com.bytedance.ep.m_push.in_app_push.InAppPushManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An in-app push as the start joins it: the push service puts its receiver on the long connection,
 * and an IM push that comes there shows on the screen on top; a push that is not for the app's
 * screens (push_show_type other than 1) shows nothing there.
 */
@RunWith(RobolectricTestRunner::class)
class InAppPushOverWsChannelJobTest {

    class PushHostActivity : ComponentActivity(), InAppPushContext {
        lateinit var root: FrameLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            root = FrameLayout(this)
            setContentView(root)
        }

        override fun getContainerView(): ViewGroup = root

        override fun canShow() = true
    }

    @After
    fun tearDown() {
        InAppPushManager.clear()
    }

    private fun push(showType: Int, title: String) = WsChannelMsg(
        1, 1, 1L, "json",
        JSONObject().put("push_show_type", showType).put("badge", 2).put("title", title)
            .put("text", "new message").put("open_url", "")
            .put("extra_str", JSONObject().put("push_type", "im").toString()).toString().toByteArray()
    )

    @Test
    fun anImPushOnTheChannelShowsOnTheTopScreen() {
        val activity = Robolectric.buildActivity(PushHostActivity::class.java).setup().get()

        WsChannel.get().receive(push(0, "Other"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.root.childCount)

        WsChannel.get().receive(push(1, "Ann"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.root.childCount)
        val title = activity.root.findViewById<TextView>(PushResourceIds.PushIdGroupTwo.thirdId)
        assertEquals("Ann", title.text.toString())
    }
}
