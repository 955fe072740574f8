/*
 * Drives CheckInManager against a LocalServer rule and checks what reaches its listener. The first
 * test starts QualityStat with reporting on. It then checks the listener's result and the cached
 * user. Last, it polls AppLogNewUtils for a user_perceptible_time event with sub scene
 * Account.CheckIn, so the check-in is shown to be timed. The second test calls the map-based entry
 * point. Both wait on the main looper, because results arrive there.
 */
package com.bytedance.ep.basebusiness.checkin

import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.config.ReportOptions
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.ss.android.common.lib.AppLogNewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CheckInManagerTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun aCheckInKeepsTheUserAndIsTimedAsTheAccountsCheckInScene() {
        // Started first, with reporting enabled, so that the timing event looked for below can be
        // recorded.
        QualityStat.start(ReportOptions.Builder().setEnabled(true).build(), RuntimeEnvironment.getApplication())
        var result: Pair<Int, Boolean>? = null
        // The request carries scene 1, which the listener is expected to report back.
        CheckInManager.checkIn(CheckInRequest(1), object : CheckInListener {
            override fun onCheckInResult(scene: Int, success: Boolean, checkInResponse: CheckInResponse?) {
                result = scene to success
            }
        })
        // Spins the main looper until the listener has set the result.
        awaitOnMainLooper { result != null }
        assertEquals(1 to true, result)
        // A successful check-in leaves its response, with the user, in the manager's cache.
        assertNotNull(CheckInManager.cachedResponse?.user)

        var timed: AppLogNewUtils.Event? = null
        // The timing event may come after the listener fires, so this polls again, keeping the
        // latest matching event each time.
        awaitOnMainLooper {
            timed = AppLogNewUtils.getEvents().lastOrNull {
                it.name == "user_perceptible_time" && it.params.optString("sub_scene") == "Account.CheckIn"
            }
            timed != null
        }
        assertEquals("check-in", timed!!.params.getString("category"))
    }

    @Test
    fun aCheckInFromParamsWithANameAndAnAvatarLinkReachesTheListener() {
        var result: Pair<Int, Boolean>? = null
        // The params map gives the scene as an Int, matching the 1 in the reported result.
        CheckInManager.checkInWithParams(
            mapOf("scene" to 1, "oauth_name" to "Ann Lee", "oauth_avatar_url" to "https://a.example/x.png"),
            object : CheckInListener {
                override fun onCheckInResult(scene: Int, success: Boolean, checkInResponse: CheckInResponse?) {
                    result = scene to success
                }
            })
        awaitOnMainLooper { result != null }
        assertEquals(1 to true, result)
    }
}
