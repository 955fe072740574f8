/*
 * Seeds trophy awards into the test server, sets how many trophies the teacher can still give, and
 * mounts the trophy list inside a host fragment that builds the list's RankViewModel. After the
 * load state reaches 256 and the adapter has items, the list is laid out and the names and counts
 * of the first two rows are read. The host takes the room id in a field of its own, which inject
 * passes to the StimulateManager, so both host fields are set before the list is added.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.trophy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragmentInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankViewModelInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.RankViewModel
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankComponent
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.google.gson.JsonObject
import edu.drariza.common.AwardCurrency
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The trophy rank: the room's trophies, summed per student on the server, are shown most first,
 * followed by one empty cell for each trophy the teacher can still give.
 */
@RunWith(RobolectricTestRunner::class)
class TrophyListFragmentJobTest {

    /** The rank screen's host: hands each rank list its view model, as the classroom's component does. */
    class RankHost : Fragment(), LikeRankComponent {
        /**
         * This is the room id handed to the StimulateManager, and it is set together with room
         * before the host is added.
         */
        lateinit var roomId: String
        lateinit var room: InteractTestRoom

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = LIST }

        /**
         * Each list gets its own RankViewModel and StimulateManager, and the factory's Lazy
         * returns that one instance.
         */
        override fun inject(likeRankListFragment: BaseRankListFragment) {
            val viewModel = RankViewModel()
            BaseRankViewModelInjector.setStimulateManager(viewModel,
                com.edu.classroom.stimulate.StimulateManager(room.dispatcher, roomId))
            BaseRankListFragmentInjector.setViewModelFactory(likeRankListFragment, ViewModelFactory<RankViewModel>(dagger.Lazy { viewModel }))
        }
    }

    companion object {
        private val LIST = View.generateViewId()
    }

    /**
     * Inserts one trophy row with its own award time, unlike the like tests, where every row
     * shares one time.
     */
    private fun award(roomId: String, userId: String, name: String, number: Int, time: Long) {
        val row = JsonObject()
        row.addProperty("room_id", roomId)
        row.addProperty("user_id", userId)
        row.addProperty("user_name", name)
        row.addProperty("currency", AwardCurrency.AwardCurrencyTrophy.value)
        row.addProperty("number", number)
        row.addProperty("award_time", time)
        ClassroomTestRoom.server.store().table("classroom_award", "award_id").insert(row)
    }

    @Test
    fun theRoomsTrophiesAreRankedMostFirst() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Trophy rank"), emptyMap())
        // Mia's two rows add up to 1 + 2 = 3 and Leo has 2, so Mia ranks first even though Leo's
        // award time of 100 lies between her two times.
        award(room.roomId, "student-3", "Leo", 2, 100)
        award(room.roomId, "student-2", "Mia", 1, 50)
        award(room.roomId, "student-2", "Mia", 2, 120)
        // The quota is set on the class itself before the list exists. With two trophies left, two
        // empty cells follow the two students, which gives the 4 items asserted below.
        StimulateManager.remainingQuotaLive.value = 2

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = RankHost().apply { roomId = room.roomId; this.room = room }
        // commitNow creates the host's frame, so the list can go into LIST right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "rank").commitNow()
        val trophies = TrophyListFragment()
        host.childFragmentManager.beginTransaction().add(LIST, trophies).commitNow()
        // Load state 256 is the value the rank tests wait for, but the adapter still fills later,
        // which the next wait covers.
        idleUntil { trophies.viewModel.loadStateData.value == 256 }

        val list = trophies.requireView().findViewById<RecyclerView>(R.id.rv_trophy_list)
        // the list adapter diffs a new list on a worker before it shows it
        idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(4, list.adapter!!.itemCount)
        // Layout creates the view holders. Without it, findViewHolderForAdapterPosition returns
        // null and text() throws on the !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun text(row: Int, id: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        // Row 0 is Mia with 3 trophies and row 1 is Leo with 2. The empty cells after them are not
        // read.
        assertEquals(listOf("Mia", "3", "Leo", "2"), listOf(
            text(0, ClassroomResources.Id.awardRankUserName), text(0, ClassroomResources.Id.awardRankCount),
            text(1, ClassroomResources.Id.awardRankUserName), text(1, ClassroomResources.Id.awardRankCount)))
    }
}
