package com.bytedance.ep.m_video_lesson.videomark

import android.app.Application
import android.os.Looper
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A mark set on a lesson's video is kept by the server and shown again when the lesson is opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoMarkViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        AppHolder.applicationContext = RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        if (ServiceManager.getService(IAccountService::class.java) == null) {
            // nobody signed in: the account service answers no and null
            ServiceManager.registerInstance(IAccountService::class.java, Proxy.newProxyInstance(
                IAccountService::class.java.classLoader, arrayOf(IAccountService::class.java)
            ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) false else null } as IAccountService)
        }
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aMarkIsSavedAndLoadedBackWithTheLesson() {
        val model = VideoMarkViewModel()
        var markId: Long? = null
        model.addComment(3L, 42L, 600L, 0L, VideoMarkFactory.createComment(30, 1, "why?")) { markId = it }
        await { markId != null }

        val saved = server.store().table("comment", "comment_id").where { Store.lng(it, "lesson_id") == 42L }.single()
        assertEquals(Store.lng(saved, "comment_id"), markId)
        assertEquals("why?", Store.str(saved, "content"))
        assertEquals(listOf(30), model.markLiveData.value?.map { it.markTime })

        val reopened = VideoMarkViewModel()
        reopened.loadVideoMarks(42L, 600L, 0L, false)
        await { reopened.markLiveData.value != null }
        val mark = reopened.markLiveData.value!!.single()
        assertEquals(30, mark.markTime)
        assertEquals(1, mark.markType)
        assertTrue("the user's own mark", mark.baseUserMark)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
