/*
 * Shows a paged list of homework papers filtered by course id and status, with HomeworkListVM
 * loading the data and PageListFragment handling paging and the empty state. The fragment
 * registers itself as the PaperItemCallback, so list items come back to it for the DIN typeface,
 * date text and clicks. A click is logged, blocked when adminStatus is 2, then passes a version
 * check against the app's own version before routing on studentPaperStatus to the answering page
 * or the result page. While its view exists, it listens to IHomeworkService and updates or removes
 * the matching row in place.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.i_homework.PaperStatusListener
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PaperVersionInfo
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dialog.AlertDialogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class HomeworkListFragment : PageListFragment<HomeworkListVM>(), PaperStatusListener,
    PaperItemCallback {

    companion object {

        private const val COURSE_ID = "course_id"
        private const val HOMEWORK_STATUS = "homework_status"

        private const val OUT_ENTER_FROM = "out_enter_from"
        private const val IN_ENTER_FROM = "in_enter_from"
        private const val CLICK_SOURCE = "click_source"

        /**
         * Values are stored in the argument Bundle and read back later by the getters and
         * createViewModel; the defaults are course 0 and status "0".
         */
        fun newInstance(
            courseId: Long = 0,
            homeworkStatus: String = "0",
            outEnterFrom: String? = null,
            inEnterFrom: String? = null,
            clickSource: String? = null,
        ): HomeworkListFragment {
            val fragment = HomeworkListFragment()
            val bundle = Bundle()
            bundle.putLong(COURSE_ID, courseId)
            bundle.putString(HOMEWORK_STATUS, homeworkStatus)
            bundle.putString(OUT_ENTER_FROM, outEnterFrom)
            bundle.putString(IN_ENTER_FROM, inEnterFrom)
            bundle.putString(CLICK_SOURCE, clickSource)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on first use and reused for every timestamp that items pass to onFormatDate.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy年MM月dd日  HH:mm")
    }

    /**
     * Loaded from the app assets on first request; it needs resources, so it can only be read
     * while the fragment is attached.
     */
    private val dinTypeface by lazy {
        Typeface.createFromAsset(resources.assets, "fonts/din_alternate_bold.ttf")
    }

    /**
     * Read from the arguments on every access, so values written into the Bundle after creation
     * are seen here too.
     */
    private val inEnterFrom: String?
        get() = arguments?.getString(IN_ENTER_FROM)

    private val outEnterFrom: String?
        get() = arguments?.getString(OUT_ENTER_FROM)

    private val clickSource: String?
        get() = arguments?.getString(CLICK_SOURCE)

    /**
     * This registration is how item views reach onItemClicked, onFormatDate and onGetDinTypeface
     * on this fragment.
     */
    override fun onCreateDependency(): DependencyContainer {
        val container = DependencyContainer()
        container.register(PaperItemCallback::class.java, this)
        return container
    }

    /**
     * When there are no arguments, both filters reach the view model as null. When the Bundle
     * lacks the key, getLong gives 0.
     */
    override fun createViewModel(): HomeworkListVM {
        return HomeworkListVM(arguments?.getLong(COURSE_ID), arguments?.getString(HOMEWORK_STATUS))
    }

    /**
     * Ignores the text and icon it is given and always shows the no-homework string with the
     * empty-course drawable.
     */
    override fun onLoadEmpty(showEmpty: Boolean, emptyString: String, emptyIconRes: Int) {
        val noHomeworkTip = getString(R.string.no_homework)
        super.onLoadEmpty(showEmpty, noHomeworkTip, R.drawable.ic_videoclass_empty_course)
    }

    override fun onGetDinTypeface(): Typeface {
        return dinTypeface
    }

    override fun onFormatDate(timestamp: Long): String {
        return dateFormat.format(Date(timestamp))
    }

    /**
     * The click is logged before any check, so blocked papers are logged as well.
     */
    override fun onItemClicked(studentPaper: StudentPaper) {
        HomeworkLogUtils.logHomeworkCellClick(studentPaper, outEnterFrom)
        val paperInfo = studentPaper.paper
        if (paperInfo?.adminStatus == 2) {
            ToastUtils.showToastResourceDefault(activity, R.string.paper_admin_invalid)
            return
        }
        // Navigation happens only when the check reports true. If the dialog sends the user to the
        // store instead, nothing opens here.
        checkPaperVersion(paperInfo?.paperVersionInfo) {
            if (it) gotoDetailHomeworkPage(studentPaper)
        }
    }

    /**
     * The new id is also written into the arguments, so a later createViewModel starts from it.
     * The lambda given to the view model clears the adapter's current rows.
     */
    fun setCourseId(courseId: Long) {
        // The arguments are null when the fragment was not built through newInstance, so a Bundle
        // is created before writing to it.
        arguments = arguments ?: Bundle()
        arguments?.putLong(COURSE_ID, courseId)
        (viewModel as HomeworkListVM).setFilterId(courseId) {
            adapter.clear2()
        }
    }

    fun setHomeworkStatus(homeworkStatus: String) {
        arguments = arguments ?: Bundle()
        arguments?.putString(HOMEWORK_STATUS, homeworkStatus)
        (viewModel as HomeworkListVM).setHomeworkStatus(homeworkStatus) {
            adapter.clear2()
        }
    }

    fun isLoading(): Boolean {
        return viewModel.loading
    }

    /**
     * Status 1 shows a data-error toast, 2 and 6 open the answering page, and 3, 4 and 5 open the
     * result page. Any other status does nothing.
     */
    private fun gotoDetailHomeworkPage(paper: StudentPaper) {
        val context = this.context ?: return
        when (paper.studentPaperStatus) {
            1 -> {
                ToastUtils.showToastResourceDefault(context, R.string.error_homework_data)
            }
            2, 6 -> {
                Router.buildRoute(context, "//homework")
                    .withParam("enter_from", inEnterFrom)
                    .withParam("click_source", clickSource)
                    .withParam("student_paper_id", paper.studentPaperId)
                    .withParam("course_info", paper.paper?.relation?.courseInfo?.getCourseTypeName())
                    .withParam("page_type", paper.paper?.relation?.relationType as Serializable?)
                    .open()
            }
            3, 4, 5 -> {
                Router.buildRoute(context, "//homework_result")
                    .withParam("enter_from", inEnterFrom)
                    .withParam("click_source", clickSource)
                    .withParam("student_paper_id", paper.studentPaperId)
                    .withParam("course_info", paper.paper?.relation?.courseInfo?.getCourseTypeName())
                    .withParam("page_type", paper.paper?.relation?.relationType as Serializable?)
                    .open()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adding the listener here and removing it in onDestroyView means status callbacks touch
        // the adapter only while the view exists.
        ServiceManager.getService(IHomeworkService::class.java)?.addOnPaperStatusChangeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceManager.getService(IHomeworkService::class.java)?.removeOnPaperStatusChangeListener(this)
    }

    /**
     * Opens the store page for the app. Failures, such as no app being able to handle the URI, are
     * caught and printed.
     */
    private fun openMarket() {
        try {
            startActivity(Intent.parseUri("market://details?id=com.bytedance.ep.android", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // "1.2.3" -> 10203; only the first three parts count, any parse failure yields 0
    private fun intValueOfVersion(versionName: String?): Int {
        var version = 0
        try {
            // The weights go 10^4, 10^2, 10^0, and then the value drops below 0 and later parts
            // are skipped unparsed, so "2.10.5.x" gives 21005. A null name returns 0, and an empty
            // or non-numeric part among the first three throws and also gives 0.
            var value = 4.0
            var sum = 0
            for (number: String in versionName?.split(".") ?: return 0) {
                if (value < 0) continue
                sum += Math.pow(10.0, value).toInt() * number.toInt()
                value -= 2
            }
            // Set only after every counted part has parsed, so a failure partway through never
            // leaves a partial sum.
            version = sum
        } catch (e: Exception) {

        }
        return version
    }


    private fun checkPaperVersion(paperVersionInfo: PaperVersionInfo?, callback: ((isInstall: Boolean) -> Unit)?) {
        // Null version info means there is no requirement, and the callback gets true. The Elvis
        // chain is needed because the callback itself may be null.
        paperVersionInfo ?: return callback?.invoke(true) ?: Unit
        val version = intValueOfVersion(AppConfig.getSsVersionName())
        // Passes when the required version is at or below the app's. For example, required "1.5.0"
        // is 10500 and app "1.4.9" is 10409, so the dialog is shown. A required version that fails
        // to parse becomes 0 and always passes.
        val match = intValueOfVersion(paperVersionInfo.androidVersion) <= version
        if (match) {
            callback?.invoke(true)
            return
        }
        // Without a context it returns without calling back, so nothing opens.
        val context = this.context ?: return
        AlertDialogHelper.createDialog(context, paperVersionInfo.title, paperVersionInfo.message, paperVersionInfo.cancelMessage
            , paperVersionInfo.confirmMessage,
            onConfirm = {
                if (paperVersionInfo.rule == 1) {
                    callback?.invoke(true)
                } else {
                    openMarket()
                }
                return@createDialog true
            })
            .show()
    }

    override fun onPaperStatusChanged(
        studentPaperId: Long,
        studentPaperStatus: Int?,
        accuracy: String?,
        extra: String?,
        removed: Boolean?
    ) {
        // Only StudentPaperItem rows are compared by studentPaperId. An id that is not in the list
        // leaves everything unchanged.
        val itemIndex = adapter.items.indexOfFirst {
            (it as? StudentPaperItem)?.studentPaper?.studentPaperId == studentPaperId
        }
        if (itemIndex == -1) return
        if (removed == true) {
            adapter.removeAt(itemIndex)
            return
        }
        val paper = (adapter.items[itemIndex] as StudentPaperItem).studentPaper
        // The row changes only when the status differs, so a new accuracy with an unchanged status
        // is dropped. A null status with a non-null stored status still triggers the update, keeps
        // the old status and may apply the accuracy.
        val needRefreshUI = paper.studentPaperStatus != studentPaperStatus
        if (needRefreshUI) {
            if (studentPaperStatus != null) paper.studentPaperStatus = studentPaperStatus
            if (accuracy != null) paper.accuracy = accuracy
            adapter.notifyItemChanged(itemIndex)
        }
    }
}
