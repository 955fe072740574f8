/*
 * Adapts an AudioMaterial for the answer list. The audioAnswerItem layout id serves as its view
 * type, and createHolder builds an AudioAnswerHolder on the given view unless PatchProxy.proxy
 * reports a supported result, which is then cast and returned in its place.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.model.AudioMaterial
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AudioAnswerItem(model:AudioMaterial) : AnswerItem<AudioMaterial>(model){

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the layout resource id directly, with no proxy check.
     */
    override fun getViewType(): Int {
        return HomeworkResources.LayoutRes.audioAnswerItem
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 13107)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as BaseItemViewHolder<out DiffableItem>
        } else AudioAnswerHolder(view)
    }


}
