/*
 * Runs GrowthService against a local ApiServer. The server's address is published through a system
 * property before each test and removed after it. The scoring test seeds a score rule, then calls
 * addGrowthScoreByScene through a helper that polls the main looper and turns the callback into a
 * return value. The dialog test shows the growth dialog in a FragmentActivity and drives it
 * through its views.
 */
package com.bytedance.ep.m_growth

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_growth.ResultCallback
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GrowthServiceTest {

    /**
     * A new server is started for every test, so one test's table rows never reach another.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port; url() reports the one it got.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aSceneScoreIsAddedOnceAnObjectAndARequestWithoutSceneIsDropped() {
        // The rule table is keyed by scene. Scene 6 is worth 8 points, which the first answer's
        // score must echo.
        server.store().table("grow_score_rule", "scene").insert(JsonObject().apply {
            addProperty("scene", 6)
            addProperty("score", 8)
        })

        val first = add(AddUserGrowScoreRequest(scene = 6, studentPaperId = 42L))!!
        assertEquals(0, first.status)
        assertEquals(8L, first.info!!.score)

        // The same paper again earns nothing new.
        assertEquals(2, add(AddUserGrowScoreRequest(scene = 6, studentPaperId = 42L))!!.status)

        // No scene: the service sends nothing and answers nothing.
        assertEquals(null, add(AddUserGrowScoreRequest(studentPaperId = 43L), waitMillis = 300))
        // where { true } matches every row, so exactly one grow_score row means that neither the
        // repeat nor the scene-less request stored anything.
        assertEquals(1, server.store().table("grow_score", "grow_score_id").where { true }.size)
    }

    @Test
    fun theGrowthDialogShowsItsTextsAndItsConfirmRunsTheActionAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = false
        val dialog = GrowthService.showGrowAddDialog(activity.supportFragmentManager, scene = 1, score = 5,
            title = "Signed in", onDismiss = { confirmed = true })
        // idle runs the fragment transaction that shows the dialog before its views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog's views are in its own window's decor view, not in the activity's.
        val root = dialog.dialog!!.window!!.decorView
        assertEquals("Signed in", root.findViewById<TextView>(R.id.tv_title).text.toString())
        // No hint and no button text given: the dialog's own words.
        assertEquals(activity.getString(R.string.growth_def_hint), root.findViewById<TextView>(R.id.tv_hint).text.toString())
        val ok = root.findViewById<TextView>(R.id.tv_ok_wrap)
        assertEquals(activity.getString(R.string.growth_confirm_text), ok.text.toString())

        ok.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm button ran the onDismiss action, and isAdded being false shows the dialog
        // fragment was removed.
        assertTrue(confirmed)
        assertFalse(dialog.isAdded)
    }

    /**
     * Blocks until the callback answers or waitMillis passes, idling the main looper every 10 ms
     * in case the answer is posted there. It returns null when no answer comes in time, which is
     * how the scene-less request is checked. It fails the test only if onError ran.
     */
    private fun add(request: AddUserGrowScoreRequest, waitMillis: Long = 5000): AddUserGrowScoreResponse? {
        var answer: AddUserGrowScoreResponse? = null
        var failure: Throwable? = null
        GrowthService.addGrowthScoreByScene(request, object : ResultCallback<AddUserGrowScoreResponse> {
            override fun onSuccess(response: AddUserGrowScoreResponse?, status: Int?, errorCode: Int?, message: String?, detailErrorMessage: String?) {
                answer = response
            }

            override fun onError(throwable: Throwable) {
                failure = throwable
            }
        })
        // The deadline uses wall-clock time because the server answers in real time, not on the
        // looper's virtual clock.
        val deadline = System.currentTimeMillis() + waitMillis
        while (answer == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A timeout by itself does not fail the test; only an error passed to onError does.
        assertTrue("failed: $failure", failure == null)
        return answer
    }
}
