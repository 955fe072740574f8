package com.bytedance.ep.m_study.new_tab

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_study.new_tab.listener.FeedListener
import com.bytedance.ep.m_study.new_tab.listener.MyCourseListener
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.m_study.tab.viewholder.DeviceCheckerItem
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.keva.Keva

/**
 * The home's study tab: NewStudyViewModel's learn data (welcome line, learning strip, last lesson,
 * my courses) as a paged list. The rows reach it as their StudyPageCallback, PageInfoProvider,
 * MyCourseListener (the my-courses title's switch between recently studied and recently bought) and
 * FeedListener (the discover entry, which opens the home's feed tab).
 */
class NewStudyFragment : PageListFragment<NewStudyViewModel>(), StudyPageCallback, PageInfoProvider, MyCourseListener,
    FeedListener {

    private val studyViewModel: NewStudyViewModel
        get() = viewModel as NewStudyViewModel

    override fun createViewModel() = NewStudyViewModel()

    override val isPageVisible: Boolean
        get() = isResumed && !isHidden

    override val pageName: String = "study"

    override fun onCreateDependency(): DependencyContainer = DependencyContainer().apply {
        register(StudyPageCallback::class.java, this@NewStudyFragment)
        register(PageInfoProvider::class.java, this@NewStudyFragment)
        register(MyCourseListener::class.java, this@NewStudyFragment)
        register(FeedListener::class.java, this@NewStudyFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reload after the page comes back merges the new learn data into the rows shown.
        studyViewModel.getLearnDataLiveData().observe(viewLifecycleOwner) { data ->
            data?.let { studyViewModel.bindLearnData(it, adapter) }
        }
        // The recently bought courses replace the course rows.
        studyViewModel.getItemsLiveData().observe(viewLifecycleOwner) { items ->
            items?.let { studyViewModel.replaceCachedItems(it, adapter) }
        }
    }

    override fun onResume() {
        super.onResume()
        studyViewModel.onForeground()
        (requireActivity() as? TabPageListener)?.onTabChanged("study")
    }

    override fun onPause() {
        super.onPause()
        studyViewModel.onBackground()
    }

    override fun clickMyCourseLatelyBuy() {
        studyViewModel.setNewTab(true)
        studyViewModel.loadNewTabData()
    }

    override fun clickMyCourseLatelyStudy() {
        studyViewModel.setNewTab(false)
        studyViewModel.swapCachedItems(adapter)
    }

    override fun jumpToFeed() {
        RouterUtils.openHomeTarget(requireContext())
    }

    override fun onStudyPageJumped(params: HashMap<String, Any>) {
        AppLogger.debug("NewStudyFragment", "study page jumped: $params")
    }

    /** The device checker card goes for good: the view model shows it only while not clicked. */
    override fun onDeviceCheckerCloseClick() {
        Keva.getRepo("repo_study").storeBoolean("device_checker_guide_clicked", true)
        val index = adapter.items.indexOfFirst { it is DeviceCheckerItem }
        if (adapter.isValidIndex(index)) {
            adapter.removeAt(index)
        }
    }
}
