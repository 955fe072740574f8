/*
 * Declares the homework service. init takes a FlutterStateListener. Paper status listeners are
 * added and removed in pairs. A list fragment is built per group, and notifyStateToFlutter pushes
 * a homework's state.
 */
package com.bytedance.ep.i_homework

import android.app.Application
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.IService

interface IHomeworkService : IService {
    fun addOnPaperStatusChangeListener(listener: PaperStatusListener)
    fun removeOnPaperStatusChangeListener(listener: PaperStatusListener)
    fun init(application: Application, callback: FlutterStateListener)
    /**
     * Nullable result, so callers must handle the case where no fragment is created.
     */
    fun newHomeworkListFragment(groupId: Long, fromId: String?, title: String?): Fragment?
    fun notifyStateToFlutter(
        homeworkId: Long,
        result: Int? = 0,
        isopen: String? = "",
        sku: String? = "",
        isSubjective: Boolean? = false
    )
}
