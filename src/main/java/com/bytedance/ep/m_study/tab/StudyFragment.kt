package com.bytedance.ep.m_study.tab

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_study.tab.viewholder.DeviceCheckerItem
import com.bytedance.ep.m_study.tab.viewmodel.StudyViewModel
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.keva.Keva

/**
 * The home's study tab: the learn data of StudyViewModel (live lesson, recent study, my courses)
 * as a paged list; the list's items reach it as their StudyPageCallback and PageInfoProvider.
 */
class StudyFragment : PageListFragment<StudyViewModel>(), StudyPageCallback, PageInfoProvider {

    private val studyViewModel: StudyViewModel
        get() = viewModel as StudyViewModel

    override fun createViewModel() = StudyViewModel()

    override val isPageVisible: Boolean
        get() = isResumed && !isHidden

    override val pageName: String = "study"

    override fun onCreateDependency(): DependencyContainer = DependencyContainer().apply {
        register(StudyPageCallback::class.java, this@StudyFragment)
        register(PageInfoProvider::class.java, this@StudyFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reload after the page comes back merges the new learn data into the rows shown.
        studyViewModel.learnDataLiveData.observe(viewLifecycleOwner) { data ->
            data?.let { studyViewModel.applyResponseToAdapter(it, adapter) }
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? TabPageListener)?.onTabChanged("study")
    }

    override fun onStudyPageJumped(params: HashMap<String, Any>) {
        AppLogger.debug("StudyFragment", "study page jumped: $params")
    }

    /** The device checker card goes for good: StudyViewModel shows it only while not clicked. */
    override fun onDeviceCheckerCloseClick() {
        Keva.getRepo("repo_study").storeBoolean("device_checker_guide_clicked", true)
        val index = adapter.items.indexOfFirst { it is DeviceCheckerItem }
        if (adapter.isValidIndex(index)) {
            adapter.removeAt(index)
        }
    }
}
