/*
 * Feeds JSON config strings to GrowthSystem.configListener and reads the static fields it sets.
 * All steps are in one test because each call builds on the state the previous call left. An entry
 * is matched by scene to a single field, while scene-10 entries collect into a list of score and
 * accuracy pairs in the listed order.
 */
package com.bytedance.ep.m_growth

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GrowthSystemTest {

    @Test
    fun theConfigListenerAppliesEachSceneAndReplacesTheJudgePairs() {
        // The scene-7 entry has no score; only its watch_pct_gte is checked.
        GrowthSystem.configListener(
            """{"grow_score_config_list":[
                {"scene":1,"score":5},
                {"scene":2,"score":3,"vote_status_in":[1,2]},
                {"scene":3,"score":8,"watch_time_gte":600},
                {"scene":10,"score":4,"accuracy_gte":60},
                {"scene":10,"score":9,"accuracy_gte":100},
                {"scene":7,"watch_pct_gte":0.9}]}"""
        )
        assertEquals(5, GrowthSystem.signScore)
        assertEquals(3, GrowthSystem.voteScore)
        assertEquals(listOf(1, 2), GrowthSystem.voteStatusIn)
        assertEquals(600, GrowthSystem.classRoomWatchTimeGte)
        assertEquals(8, GrowthSystem.watchScore)
        // Each scene-10 entry becomes a (score, accuracy_gte) pair, here (4, 60) then (9, 100), in
        // the listed order.
        assertEquals(listOf(4 to 60, 9 to 100), GrowthSystem.scorePairs)
        assertEquals(0.9, GrowthSystem.videoFinishPctGte, 0.0)

        // A second config replaces the judge pairs and keeps scenes it leaves out.
        GrowthSystem.configListener("""{"grow_score_config_list":[{"scene":10,"score":2,"accuracy_gte":50}]}""")
        assertEquals(listOf(2 to 50), GrowthSystem.scorePairs)
        assertEquals(5, GrowthSystem.signScore)

        // Broken JSON clears the pairs only.
        GrowthSystem.configListener("{not json")
        assertEquals(emptyList<Pair<Int, Int>>(), GrowthSystem.scorePairs)
        // voteScore is still 3 from the first config after both the second config and the broken
        // one.
        assertEquals(3, GrowthSystem.voteScore)
    }
}
