/*
 * Opens the rank side sheet inside a test classroom fragment and drives it through its pager. It
 * checks the start page for a given currency, waits for each page's list to load from the test
 * server, switches pages by clicking the tab titles and opens the rules from the help icon. The
 * host fragment serves as both the LikeRankComponent and the CommonParamsProvider the sheet's
 * lists need, and it builds each list's view model over the room's dispatcher. A test calls open()
 * first, because open() creates the activity, the room and the sheet.
 */
package com.bytedance.ep.m_classroom.stimulate.rank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragmentInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankViewModelInjector
import com.bytedance.ep.m_classroom.stimulate.rank.base.RankViewModel
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeListFragment
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankComponent
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankFragment
import com.bytedance.ep.m_classroom.stimulate.rank.trophy.TrophyListFragment
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import edu.drariza.common.AwardCurrency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The rank screens' host: the side sheet opens on the tab its currency names, its tabs switch the
 * pages (the like page's own list loads), its help icon opens the rules.
 */
@RunWith(RobolectricTestRunner::class)
class StimulateRankFragmentJobTest {

    /** The classroom screen that opens the sheet: hands the rank lists their view models and the log params. */
    class ClassroomHost : Fragment(), LikeRankComponent, CommonParamsProvider {
        lateinit var room: InteractTestRoom

        /**
         * The log params carry only the room id, and room must be set before any list asks for
         * them, or the lateinit read throws.
         */
        override fun getCommonParams(): Map<String, Any> = mapOf("room_id" to room.roomId)

        /**
         * This runs once per rank list. Each list gets a new RankViewModel with its own
         * StimulateManager on the room's dispatcher and room id, and the factory's Lazy returns
         * that same instance.
         */
        override fun inject(likeRankListFragment: BaseRankListFragment) {
            val viewModel = RankViewModel()
            BaseRankViewModelInjector.setStimulateManager(viewModel,
                com.edu.classroom.stimulate.StimulateManager(room.dispatcher, room.roomId))
            BaseRankListFragmentInjector.setViewModelFactory(likeRankListFragment, ViewModelFactory<RankViewModel>(dagger.Lazy { viewModel }))
        }
    }

    private fun open(currency: AwardCurrency): StimulateRankFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ClassroomHost().apply { room = InteractTestRoom(ClassroomTestRoom.start("Rank sheet"), emptyMap()) }
        // commitNow attaches the host right away, so its child fragment manager can take the sheet
        // a few lines below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "classroom").commitNow()
        val sheet = StimulateRankFragment().apply {
            // The currency travels as a serializable argument, and the sheet picks its first page
            // from it, as the test checks with the trophy currency.
            arguments = Bundle().apply { putSerializable(StimulateRankFragment.INITIAL_CURRENCY, currency) }
        }
        // The sheet is shown through the host's child manager, which makes the host the sheet's
        // parent fragment.
        sheet.show(host.childFragmentManager, "rank")
        return sheet
    }

    /** Waits until the pager has made the list and the list has its rank from the server. */
    private inline fun <reified T : BaseRankListFragment> loaded(parent: Fragment) {
        // singleOrNull gives null for no list of type T and also for more than one, so this waits
        // for exactly one added list before the next line calls single().
        idleUntil { parent.childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.isAdded == true }
        val list = parent.childFragmentManager.fragments.filterIsInstance<T>().single()
        // The second wait needs the list found above, and 256 is the load-state value every rank
        // test here waits for.
        idleUntil { list.viewModel.loadStateData.value == 256 }
    }

    @Test
    fun theSheetOpensOnItsCurrencysTabAndTheTabsSwitchPages() {
        val sheet = open(AwardCurrency.AwardCurrencyTrophy)
        val screen = sheet.requireView()
        val pager = screen.findViewById<ViewPager>(ClassroomResources.Id.view_pager)
        assertEquals(StimulateRankFragment.PAGE_INDEX_TROPHY, pager.currentItem)
        loaded<TrophyListFragment>(sheet)

        // The indicator's navigator is cast to TabNavigator so the title views can be reached by
        // page index.
        val tabs = screen.findViewById<PagerTabIndicator>(ClassroomResources.Id.tab_indicator).navigator as TabNavigator
        val likes = tabs.getPagerTitleView(StimulateRankFragment.PAGE_INDEX_LIKE) as TextView
        // The title at the like index must read Likes and the one at the trophy index Trophies,
        // compared as English text.
        assertEquals(listOf("Likes", "Trophies"), listOf(likes.text.toString(),
            (tabs.getPagerTitleView(StimulateRankFragment.PAGE_INDEX_TROPHY) as TextView).text.toString()))
        // The pager index is asserted right after the click, with no idling in between.
        likes.performClick()
        assertEquals(StimulateRankFragment.PAGE_INDEX_LIKE, pager.currentItem)
        // The like list sits one level deeper, in the child manager of the LikeRankFragment page,
        // so that page is passed as the parent instead of the sheet.
        loaded<LikeListFragment>(sheet.childFragmentManager.fragments.filterIsInstance<LikeRankFragment>().single())

        screen.findViewById<View>(ClassroomResources.Id.iv_question).performClick()
        // This is checked right after the click with no idling, in the sheet's own child manager
        // under the sheet's rules tag.
        assertTrue(sheet.childFragmentManager.findFragmentByTag(StimulateRankFragment.QUESTION_FRAGMENT_TAG) is QuestionFragment)
    }
}
