/*
 * Shows a title and a teacher's remark from a CorrectionResult in a vertical layout inflated into
 * the view itself. setTitle fills the title text. bindCorrectionResult hides the whole view when
 * there is no remark and otherwise shows it with the remark text.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources.IdRes
import com.bytedance.ep.m_homework.HomeworkResources.LayoutRes
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.CorrectionResult
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TeacherRemarkView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, LayoutRes.teacherRemarkLayout, this)
    }

    fun getContainerView(): View = this

    fun setTitle(titleStr: String) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(titleStr), this, changeQuickRedirect, false,13969)
        if (!patchRet.isSupported) {} else {
            return
        }
        findViewById<TextView>(
            IdRes.titleText
        ).text = titleStr
    }

    fun bindCorrectionResult(result: CorrectionResult?) {
        val patchRet = PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false,13970)
        if (!patchRet.isSupported) {} else {
            return
        }
        // A null result and a null or empty remark both hide the view. The previous remark text
        // stays in the text view while it is hidden.
        if (result?.remark.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            findViewById<TextView>(
                IdRes.remarkText
            ).text = result?.remark
        }
    }
}
