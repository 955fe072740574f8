package com.bytedance.ep.host.newhome

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bytedance.ep.basebusiness.e.TabNameProvider
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.basebusiness.page.IPageHost
import com.bytedance.ep.host.R
import com.bytedance.ep.host.newhome.tab.CustomTabLayout
import com.bytedance.ep.host.newhome.tab.TabInfo
import com.bytedance.ep.host.newhome.tab.TabInfoFactory
import com.bytedance.ep.i_detail.IDetailService
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.viewmodel.SelectedIndexViewModel
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The app's native home (route //native_home): the tab bar of TabInfoFactory's tabs over the page
 * of the selected tab. Extras: "target" picks the tab ("feed", "find_course", "study", "mine"),
 * "pop_until_home_page" closes the pages above it, "schema" with "jumpFromMainActivity" opens a
 * link through SchemaHandler, "interest_bundle" carries the interest pages' toast. The shown tab's
 * page names the tab (onTabChanged, setCurrentPage) for the surveys and the review prompt; a feed's
 * video card opens the detail page over its list.
 */
class HomeActivity : BaseActivity(), TabPageListener, CustomTabLayout.OnTabClickListener,
    IDetailPageController, TabNameProvider, IPageHost {

    companion object {
        private const val TAG = "HomeActivity"

        /**
         * Each tab's page, named by class as CommonActivity names its page: the home (channels),
         * find-course (the feed tab), study and mine pages.
         */
        private val TAB_PAGES = mapOf(
            TabInfo.FRAGMENT_COURSES to "com.bytedance.ep.m_home.HomePageFragment",
            TabInfo.FRAGMENT_FIND_COURSE to "com.bytedance.ep.m_feed.tab.FeedTabFragment",
            TabInfo.FRAGMENT_STUDY to "com.bytedance.ep.m_study.new_tab.NewStudyFragment",
            TabInfo.FRAGMENT_USER to "com.bytedance.ep.m_mine.MineFragment"
        )
    }

    private val tabs: SparseArray<TabInfo> = TabInfoFactory().createTabs()
    private val tabSelectedViewModel: SelectedIndexViewModel by viewModels()
    private lateinit var tabLayout: CustomTabLayout
    private var currentTabId = TabInfo.FRAGMENT_NONE
    private var currentTabName = ""

    /** The list under the shown detail page, resumed again when the page goes (DetailFragment.popCurrent). */
    @Transient
    override var srcFragment: Fragment? = null

    override fun getContentLayoutId(): Int = R.layout.newhome_activity_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabLayout = requireViewById(R.id.home_tab_layout)
        tabLayout.setTabs(tabs)
        tabLayout.setOnTabClickListener(this)
        for (i in 0 until tabs.size()) {
            val tabId = tabs.keyAt(i)
            if (supportFragmentManager.findFragmentByTag(tagOf(tabId))?.isHidden == false) {
                currentTabId = tabId
                tabLayout.selectTab(i, false)
                tabSelectedViewModel.setSelectedIndex(tabId)
            }
        }
        handleIntent(intent)
        if (currentTabId == TabInfo.FRAGMENT_NONE) {
            showTab(tabs.keyAt(0))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val bundle = intent?.extras ?: return
        if (bundle.getBoolean("pop_until_home_page", false)) {
            ActivityUtils.getActivityStack().forEach { activity ->
                if (activity !== this && !activity.isFinishing) {
                    activity.finish()
                }
            }
        }
        tabIdOf(bundle.getString("target"))?.let { showTab(it) }
        val toast = bundle.getBundle("interest_bundle")?.getString("interest_show_toast")
        if (!toast.isNullOrEmpty()) {
            ToastUtils.showToast(this, toast)
        }
        if (bundle.getBoolean("jumpFromMainActivity", false)) {
            val schema = bundle.getString("schema", "")
            if (!TextUtils.isEmpty(schema)) {
                SchemaHandler.openSchema(this, schema)
            }
        }
    }

    /** The tab a "target" names, when that tab is in the bar. */
    private fun tabIdOf(target: String?): Int? {
        val id = when (target) {
            "feed" -> TabInfo.FRAGMENT_COURSES
            "find_course" -> TabInfo.FRAGMENT_FIND_COURSE
            "study" -> TabInfo.FRAGMENT_STUDY
            "mine" -> TabInfo.FRAGMENT_USER
            else -> return null
        }
        return if (tabs.indexOfKey(id) >= 0) id else null
    }

    override fun onTabClick(index: Int, tabInfo: TabInfo?) {
        tabInfo?.let { showTab(it.id, fromTabBar = true) }
    }

    /**
     * Shows the page of tab [tabId] (created once, then kept hidden while another tab shows) and
     * marks it in the bar.
     */
    private fun showTab(tabId: Int, fromTabBar: Boolean = false) {
        if (tabId == currentTabId) {
            return
        }
        if (!fromTabBar) {
            tabLayout.selectTab(tabs.indexOfKey(tabId), false)
        }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        manager.findFragmentByTag(tagOf(currentTabId))?.let {
            transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        val page = manager.findFragmentByTag(tagOf(tabId))
        // The page names its tab when it resumes; one that names none leaves no name.
        currentTabName = ""
        if (page != null) {
            transaction.show(page).setMaxLifecycle(page, Lifecycle.State.RESUMED)
        } else {
            newTabPage(tabId)?.let { transaction.add(R.id.home_tab_content, it, tagOf(tabId)) }
        }
        transaction.commitNowAllowingStateLoss()
        currentTabId = tabId
        tabSelectedViewModel.setSelectedIndex(tabId)
    }

    private fun tagOf(tabId: Int) = "home_tab_$tabId"

    /**
     * The tab's page with the home's extras as its arguments; a page that cannot be made leaves
     * the tab empty.
     */
    private fun newTabPage(tabId: Int): Fragment? {
        val page = try {
            Class.forName(TAB_PAGES[tabId] ?: return null).newInstance() as? Fragment
        } catch (e: Exception) {
            AppLogger.error(TAG, "no page for tab $tabId: $e")
            null
        }
        return page?.apply { arguments = Bundle().apply { intent.extras?.let { putAll(it) } } }
    }

    override fun onTabChanged(tabName: String) {
        AppLogger.debug(TAG, "tab changed: $tabName")
        currentTabName = tabName
    }

    override fun setCurrentPage(page: String) {
        currentTabName = page
    }

    override fun getTabName(): String = currentTabName

    /**
     * Shows the detail page of [data] over the whole home; [dialog], the list it was opened from,
     * waits below it started but not resumed.
     */
    override fun openDetailPage(data: DetailCardData, dialog: Fragment): Boolean {
        val detailPage = ServiceManager.getService(IDetailService::class.java)?.getDetailFragment(data) ?: return false
        srcFragment = dialog
        dialog.parentFragmentManager.beginTransaction()
            .setMaxLifecycle(dialog, Lifecycle.State.STARTED)
            .commitNowAllowingStateLoss()
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, detailPage)
            .commitNowAllowingStateLoss()
        return true
    }
}
