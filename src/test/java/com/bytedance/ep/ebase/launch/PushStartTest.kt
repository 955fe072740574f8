package com.bytedance.ep.ebase.launch

import android.app.Activity
import android.app.Application
import com.bytedance.ep.applog.LogServer
import com.bytedance.ep.applog.TestAppLogConfig
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.ebase.activity.ActivityTracker
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.m_push.PushService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.push.PushBody
import com.bytedance.push.PushClient
import com.bytedance.push.self.impl.SelfPushManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's push module as the program's start joins it. */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {
    @get:Rule
    val server = LogServer()

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        SelfPushManager.getInstance().stop(app)
        SettingsFacade.getInstance().setValue("is_tourist_mode", true, "local_settings")
    }

    @Test
    fun thePushServiceStartsOnceTheIdsAreKnownAndAClickWaitsForThePrivacyTerms() {
        assertTrue(app is EPApplication)
        assertTrue(ServiceManager.getService(IPushService::class.java) is PushService)
        // out of tourist mode, the privacy terms not yet taken
        SettingsFacade.getInstance().setValue("is_tourist_mode", false, "local_settings")
        putValue(false, "flutter.privacy_dialog_has_confirmed")
        SelfPushManager.getInstance().stop(app)

        // the app log registers the device with the server: the start's config listener starts the
        // push service, which hands the ids to the push SDK and its self channel starts
        val appLog = ServiceManager.getService(IAppLogService::class.java)!!
        appLog.init(true, TestAppLogConfig(app))
        val deadline = System.currentTimeMillis() + 30_000
        while (!(SelfPushManager.getInstance().isStarted && appLog.deviceId == PushClient.a().c("device_id"))) {
            assertTrue("the push service started with the device's ids", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }

        // a click goes to the app's handler, which first asks for the privacy terms with the push's page
        val click = JSONObject().put("id", 7301).put("open_url", "ep://common?title=Lessons")
        PushClient.a().b()!!.a(app, 0, PushBody(click))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.bytedance.ep.ebase.privacy.PrivacyDialogActivity", opened.component!!.className)
        assertEquals("ep://common?title=Lessons", opened.getStringExtra("intent_confirm_schema"))
    }

    @Test
    fun theActivityTrackerFollowsTheResumedActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), ActivityTracker.currentActivity)
        controller.pause()
        assertNull(ActivityTracker.currentActivity)
    }
}
