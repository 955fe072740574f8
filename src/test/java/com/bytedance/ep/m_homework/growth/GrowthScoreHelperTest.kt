/*
 * Calls the growth helper directly for a submitted preview paper, then pumps the main looper until
 * a GrowthAddDialog is added to the activity's fragment manager. The local ApiServer holds one
 * score rule, scene 11 worth 6. After the dialog shows, the test expects exactly one grow_score
 * row carrying that scene and score.
 */
package com.bytedance.ep.m_homework.growth

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_growth.HomeworkPaperType
import com.bytedance.ep.i_growth.HomeworkType
import com.bytedance.ep.m_growth.widget.GrowthAddDialog
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Submitting a homework paper earns its scene's growth points, shown in the growth dialog. */
@RunWith(RobolectricTestRunner::class)
class GrowthScoreHelperTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // scene 11: a preview paper submitted
        server.store().table("grow_score_rule", "scene").insert(JsonObject().apply {
            addProperty("scene", 11)
            addProperty("score", 6)
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aSubmittedPreviewPaperEarnsItsScenesPointsAndShowsTheGrowthDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the rule for scene 11 is seeded, so the asserted row shows which scene these
        // arguments map to.
        GrowthScoreHelper.addGrowthScoreAndShowDialog(activity.supportFragmentManager, HomeworkType.TYPE_PRE,
            "614", 85, HomeworkPaperType.OBJECTIVE)
        val deadline = System.currentTimeMillis() + 60_000
        while (activity.supportFragmentManager.fragments.none { it is GrowthAddDialog } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() also checks that the dialog is the only fragment added.
        assertTrue(activity.supportFragmentManager.fragments.single() is GrowthAddDialog)
        // where { true } matches every row and single() requires exactly one, so a second write
        // fails the test.
        val score = server.store().table("grow_score", "grow_score_id").where { true }.single()
        assertEquals(11L, Store.lng(score, "scene"))
        assertEquals(6L, Store.lng(score, "score"))
    }
}
