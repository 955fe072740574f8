/*
 * Seeds like awards into the test server's award table and mounts either the like list or the
 * group rank list inside a host fragment, then lays out the list and reads the texts of its rows.
 * When a list asks to be injected, the host builds its RankViewModel, so the list reads the seeded
 * room through a StimulateManager on the room's dispatcher. Each test waits for the view model's
 * load state, drains the main looper so the list binds the result, and measures the RecyclerView
 * before reading rows. like() needs the started room's id, so rooms are started before any rows
 * are inserted.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.like

import android.os.Bundle
import android.os.Looper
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
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragmentInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankViewModelInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.RankViewModel
import com.bytedance.ep.m_classroom.stimulate.rank.group.GroupRankListFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The like ranks: the room's likes, summed per student on the server, listed most first with a
 * footer and the student's own place in the row below the list; the group tab sums them per group.
 */
@RunWith(RobolectricTestRunner::class)
class LikeRankListsJobTest {

    /** The rank screen's host: hands each rank list its view model, as the classroom's component does. */
    class RankHost : Fragment(), LikeRankComponent {
        /**
         * This is set before the host is added, and inject reads the dispatcher and room id from
         * it.
         */
        lateinit var room: InteractTestRoom

        /**
         * The host's only view is an empty frame carrying the LIST id, which is the container the
         * tests add the rank lists into.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = LIST }

        /**
         * Each list gets a new RankViewModel with its own StimulateManager, and the factory's Lazy
         * returns that one instance.
         */
        override fun inject(likeRankListFragment: BaseRankListFragment) {
            val viewModel = RankViewModel()
            BaseRankViewModelInjector.setStimulateManager(viewModel,
                com.edu.classroom.stimulate.StimulateManager(room.dispatcher, room.roomId))
            BaseRankListFragmentInjector.setViewModelFactory(likeRankListFragment, ViewModelFactory<RankViewModel>(dagger.Lazy { viewModel }))
        }
    }

    companion object {
        /**
         * The id is generated once per class load, so the host's frame and the later add calls use
         * the same id.
         */
        private val LIST = View.generateViewId()
    }

    /**
     * Inserts one like row. Passing a group name adds both group fields, with the id built as "g-"
     * plus the name, so rows with the same name fall into one group.
     */
    private fun like(roomId: String, userId: String, name: String, number: Int, group: String? = null) {
        val row = JsonObject()
        group?.let {
            row.addProperty("group_id", "g-$it")
            row.addProperty("group_name", it)
        }
        row.addProperty("room_id", roomId)
        row.addProperty("user_id", userId)
        row.addProperty("user_name", name)
        row.addProperty("currency", AwardCurrency.AwardCurrencyLike.value)
        row.addProperty("number", number)
        // All like rows share one award time, so only their numbers and users tell them apart.
        row.addProperty("award_time", 100)
        ClassroomTestRoom.server.store().table("classroom_award", "award_id").insert(row)
    }

    private fun fresco() = RuntimeEnvironment.getApplication().also {
    }

    @Test
    fun theRoomsLikesAreRankedWithTheStudentsOwnPlaceBelow() {
        fresco()
        val room = InteractTestRoom(ClassroomTestRoom.start("Like rank"), emptyMap())
        // The sums are Mia 3, the test user 2 and Leo 1, so the expected places are Mia first, the
        // test user second and Leo third.
        like(room.roomId, "student-3", "Leo", 1)
        like(room.roomId, "student-2", "Mia", 3)
        like(room.roomId, ClassroomTestRoom.USER_ID, "Me", 2)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = RankHost().apply { this.room = room }
        // commitNow attaches the host and creates its frame, so the list can be added into LIST on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "rank").commitNow()
        val likes = LikeListFragment()
        host.childFragmentManager.beginTransaction().add(LIST, likes).commitNow()
        idleUntil { likes.viewModel.loadStateData.value == 256 }
        // Draining the main looper lets the posted list update reach the adapter before the item
        // count is read.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = likes.requireView()
        val list = screen.findViewById<RecyclerView>(R.id.rv_like_list)
        // three students and the footer
        assertEquals(4, list.adapter!!.itemCount)
        // A RecyclerView creates view holders only when laid out. Without measure and layout,
        // findViewHolderForAdapterPosition returns null and the !! in text() throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun text(row: Int, id: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        // Row 0 is the top student, with rank 1 and 3 likes, and row 2 is the third, with rank 3
        // and 1 like. Row 1, the test user, is checked below through the separate row.
        assertEquals(listOf("1", "Mia", "3", "3", "Leo", "1"), listOf(
            text(0, R.id.tv_like_rank), text(0, R.id.tv_name), text(0, R.id.tv_like_num),
            text(2, R.id.tv_like_rank), text(2, R.id.tv_name), text(2, R.id.tv_like_num)))
        // The row under the list repeats the test user's own place, which is rank 2 with 2 likes.
        val self = screen.findViewById<View>(R.id.cl_like_current_user)
        assertEquals(View.VISIBLE, self.visibility)
        assertEquals(listOf("2", "2"), listOf(self.findViewById<TextView>(R.id.tv_like_rank).text.toString(),
            self.findViewById<TextView>(R.id.tv_like_count).text.toString()))
    }

    @Test
    fun theGroupTabRanksTheGroupsByTheirMembersLikes() {
        val app = fresco()
        val room = InteractTestRoom(ClassroomTestRoom.start("Group like rank"), emptyMap())
        // Group A gets Leo's 1 and Mia's 3, which makes 4. Group B gets only the test user's 2, so
        // A ranks first and B second.
        like(room.roomId, "student-3", "Leo", 1, "A")
        like(room.roomId, ClassroomTestRoom.USER_ID, "Me", 2, "B")
        like(room.roomId, "student-2", "Mia", 3, "A")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = RankHost().apply { this.room = room }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "rank").commitNow()
        val groups = GroupRankListFragment()
        host.childFragmentManager.beginTransaction().add(LIST, groups).commitNow()
        idleUntil { groups.viewModel.loadStateData.value == 256 }
        shadowOf(Looper.getMainLooper()).idle()

        val list = groups.requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank)
        assertEquals(View.VISIBLE, list.visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun text(row: Int, id: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        // Group names are shown through the rankName format string, so the expected texts are
        // built from the same resource.
        assertEquals(listOf("1", app.getString(ClassroomResources.StringRes.rankName, "A"), "4", "2", app.getString(ClassroomResources.StringRes.rankName, "B"), "2"),
            listOf(text(0, ClassroomResources.Id.tv_group_rank), text(0, ClassroomResources.Id.tv_group_name), text(0, ClassroomResources.Id.tv_award_count),
                text(1, ClassroomResources.Id.tv_group_rank), text(1, ClassroomResources.Id.tv_group_name), text(1, ClassroomResources.Id.tv_award_count)))
    }

    @Test
    fun theGroupTabKeepsTheOwnRowHiddenWithoutAContribution() {
        fresco()
        val room = InteractTestRoom(ClassroomTestRoom.start("Group own row"), emptyMap())
        // The only award goes to another student in group A, and the test user has no award at
        // all.
        like(room.roomId, "student-2", "Mia", 3, "A")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = RankHost().apply { this.room = room }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "rank").commitNow()
        val groups = GroupRankListFragment()
        host.childFragmentManager.beginTransaction().add(LIST, groups).commitNow()
        idleUntil { groups.viewModel.loadStateData.value == 256 }
        shadowOf(Looper.getMainLooper()).idle()

        // the group list shows, but the server sent no contribution of this student: no own row
        assertEquals(View.VISIBLE, groups.requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility)
        assertEquals(View.GONE, groups.requireView().findViewById<View>(ClassroomResources.Id.cl_self_rank).visibility)
    }
}
