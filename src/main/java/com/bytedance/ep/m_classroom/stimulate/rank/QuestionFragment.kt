/*
 * Shows the explanation dialog as a 310 dp slide-bar panel. Its group-only title and content are
 * visible only while GroupInfoHolder reports the user is in a group, and a close icon dismisses
 * the dialog. Each override first asks PatchProxy.proxy with its own id, and returns the
 * redirected result in place of running its body when isSupported is true.
 */
package com.bytedance.ep.m_classroom.stimulate.rank

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QuestionFragment : SlideBarDialogFragment(ClassroomResources.Layout2.fragment_question) {

    /**
     * Converts 310 dp to pixels against the current context, so a screen with density 2 gets a 620
     * px panel.
     */
    override fun getLayoutWidth(): Float {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOfNulls(
                    0
                ), this, changeQuickRedirect, false, 10040
            )
        if (patchProxyResult.isSupported)
            return patchProxyResult.result as Float
        return UIUtils.dip2Px(context, 310f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                10041
            )
        if (patchProxyResult.isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // The group flag is read once, when the view is created, so later changes in group state
        // do not show or hide these two views while the dialog stays open.
        val isInGroup = GroupInfoHolder.isInGroup
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_group_question_title).visibility = if (isInGroup) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_group_question_content).visibility = if (isInGroup) View.VISIBLE else View.GONE

        // The click redirect is a static-style call: no receiver, true as the fourth argument, and
        // the listener's outer object and the clicked view as arguments. Without a redirect, the
        // tap only dismisses the dialog.
        requireView().findViewById<ImageView>(ClassroomResources.Id.iv_close).setOnClickListener {
            val clickProxyResult =
                PatchProxy.proxy(arrayOf<Any?>(this, it), null,
                    changeQuickRedirect, true, 10039)
            if (clickProxyResult.isSupported) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
