/*
 * Seeds the test server's award table with three trophy rows for two students, then has a new
 * RankListViewModel request the rank and checks the summed list it publishes and the order of that
 * list.
 */
package com.bytedance.ep.m_classroom.stimulate.rank

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.google.gson.JsonObject
import edu.drariza.common.AwardCurrency
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rank sheet's list: the room's trophies summed per student on the server, most first. */
@RunWith(RobolectricTestRunner::class)
class RankListViewModelJobTest {
    @Test
    fun theRoomsTrophyRankComesFromTheServerMostFirst() {
        val roomId = ClassroomTestRoom.start("Rank 1")
        val awards = ClassroomTestRoom.server.store().table("classroom_award", "award_id")
        // Ann has two rows, 2 and 1, and Bo has one row of 5, so the sums are Ann 3 and Bo 5, and
        // Bo comes first.
        for ((user, number) in listOf("Ann" to 2, "Bo" to 5, "Ann" to 1)) {
            awards.insert(JsonObject().apply {
                addProperty("room_id", roomId); addProperty("user_id", user); addProperty("user_name", user)
                addProperty("currency", AwardCurrency.AwardCurrencyTrophy.value); addProperty("number", number)
            })
        }
        val viewModel = RankListViewModel(roomId)
        viewModel.requestRankList()
        // The state is polled until it leaves 0x10, and the next line then requires 0x100, which
        // is the same value the fragment tests wait for as 256.
        idleUntil { viewModel.loadState().value != 0x10 }
        assertEquals(0x100, viewModel.loadState().value)
        assertEquals(listOf("Bo" to 5, "Ann" to 3), viewModel.rankList().value!!.map { it.userName to it.number })
    }
}
