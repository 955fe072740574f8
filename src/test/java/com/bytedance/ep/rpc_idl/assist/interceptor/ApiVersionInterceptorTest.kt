/*
 * Registers ApiVersionInterceptor between two recording interceptors on RetrofitUtils, sends calls
 * to the LocalServer, and reads the shared log of what each recorder saw. The log shows where in
 * the chain the URL gains its api_version parameter. The later recorder's stored body shows that
 * the answer is already an ApiResponse when it passes there. The companion's init runs once, so
 * the three are added once, while @Before empties the log before each test.
 */
package com.bytedance.ep.rpc_idl.assist.interceptor

import android.app.Application
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.ep.rpc_idl.rpc.DanmakuApiService
import com.bytedance.ep.rpc_idl.rpc.MyCourseService
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.v
import com.bytedance.ttnet.utils.RetrofitUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiVersionInterceptorTest {
    @get:Rule
    val server = LocalServer()

    /** Notes its name and the URL each call carries when it passes, and the body it gets back. */
    class Recorder(private val name: String, private val seen: MutableList<String>) : a_2 {
        var body: Any? = null

        override fun a(chain: a_2.a_3): v<*> {
            seen += "$name ${chain.a().b()}"
            val response = chain.a(chain.a())
            body = response.e()
            return response
        }
    }

    companion object {
        /**
         * Shared by both recorders, so its order is the order in which calls pass them.
         */
        private val seen = mutableListOf<String>()
        private val before = Recorder("before", seen)
        private val after = Recorder("after", seen)

        init {
            // as the program's start registers ApiVersionInterceptor, between two recorders
            RetrofitUtils.addInterceptor(before)
            RetrofitUtils.addInterceptor(ApiVersionInterceptor())
            RetrofitUtils.addInterceptor(after)
        }
    }

    @Before
    fun clear() {
        seen.clear()
    }

    @Test
    fun interceptorsRunInTheOrderAddedAroundTheConvertedAnswer() {
        ApiServiceFactory.createService(MyCourseService::class.java).learnDataV2(0L, 10L, null, null, null, null).execute()

        // One call gives two lines. "before" sees the URL without api_version, and "after" sees it
        // with the parameter appended by the interceptor between them.
        assertEquals(2, seen.size)
        assertTrue(seen[0].startsWith("before ") && !seen[0].contains("api_version"))
        assertTrue(seen[1].startsWith("after ") && seen[1].endsWith("/ep/student/learn_data_v2/?course_cursor=0&course_count=10&api_version=2.1"))
        assertTrue(after.body is ApiResponse<*>)
    }

    @Test
    fun onlyGetsOfTheListedPathsGetAnApiVersion() {
        // Three calls give two lines each. Indexes 1, 3 and 5 are the "after" lines of the lessons
        // GET, the danmaku GET and the danmaku POST.
        ApiServiceFactory.createService(CourseService::class.java)
            .getCourseLessons(1L, null, null, null, null, null, null, null, null, null, null, null).execute()
        val danmaku = ApiServiceFactory.createService(DanmakuApiService::class.java)
        danmaku.getDanmakus(1L, 0L, 8L, null).execute()
        danmaku.postDanmaku(1L, "x", 0L, 0).execute()

        assertTrue(seen[1].endsWith("/ep/course/lessons/?course_id=1&api_version=2.0"))
        // The danmaku list is fetched with a GET yet gets no version, so the rule depends on the
        // path as well as the method.
        assertFalse(seen[3].contains("api_version"))
        assertFalse(seen[5].contains("api_version"))
    }
}
