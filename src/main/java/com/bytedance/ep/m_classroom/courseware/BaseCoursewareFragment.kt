/*
 * Base fragment that shows courseware pages in a keynote view that subclasses supply. After the
 * view is created, it shows loading and attaches a listener: errors lead to an error page and a
 * failed load event, and progress hides loading and posts a successful one. Once the activity
 * exists, it observes the view model's keynote page and passes each page to the view. When the
 * view is destroyed, the listener is detached and the view is cleared.
 */
package com.bytedance.ep.m_classroom.courseware

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.article.common.monitor.stack.StackMonitor
import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.event.KeynoteLoadEvent
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.user.api.StudentListController
import javax.inject.Inject

abstract class BaseCoursewareFragment(layoutId: Int) : Fragment(layoutId) {

    /**
     * Every use is null-safe, so a null view simply skips showing pages and wiring the listener.
     */
    abstract val keynoteView: KeynoteView?

    @Inject
    lateinit var userInfoManager: StudentListController

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CoursewareViewModel>

    /**
     * Built on first access, so viewModelFactory must be injected before onActivityCreated reads
     * this.
     */
    val viewModel: CoursewareViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(CoursewareViewModel::class.java)
    }

    private var firstShowPage: Boolean = true

    /**
     * Starts empty, so the first observed page turns loading on.
     */
    private var coursewareId: String? = ""

    open fun showErrorPage(errorCode: Int) {

    }

    open fun showLoading(loading: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is dropped so that later keynote callbacks no longer reach this fragment
        // once its view is gone.
        keynoteView?.keynoteViewListener = null
        keynoteView?.clearKeynote()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.keynotePage.observe(viewLifecycleOwner, Observer {
            // Loading is shown again only while no page with an id has arrived, for example on the
            // first page or after a null page.
            if (coursewareId.isNullOrEmpty()) {
                showLoading(true)
            }
            coursewareId = it?.coursewareId
            keynoteView?.showKeynote(it)
            firstShowPage = false
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(true)
        keynoteView?.keynoteViewListener = object : KeynoteView.KeynoteViewListener {
            override fun onError(message: String?, errorCode: Int, t: Throwable?) {
                showErrorPage(errorCode)
                EventBus.post(KeynoteLoadEvent(false, message))
                StackMonitor.reportException(t)
            }

            // Every progress callback, not only the last one, hides loading, posts a load event
            // and refreshes the student list.
            override fun onProgress(url: String?, current: Long, total: Long) {
                showLoading(false)
                EventBus.post(KeynoteLoadEvent(true, url))
                userInfoManager.refreshStudentList()
            }
        }
    }


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
