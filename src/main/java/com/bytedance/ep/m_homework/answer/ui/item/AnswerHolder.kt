/*
 * Abstract view holder for answer items that acts only on partial-update payloads. It sends each
 * UploadState payload to onUploadStateChanged and each Material payload to onMaterialChanged. It
 * logs every payload, matched or not, and then a separator line. Subclasses supply both handlers.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class AnswerHolder<M : Material>(private val itemContainer: View) : BaseItemViewHolder<AnswerItem<M>>(itemContainer) {

    companion object {
        @JvmStatic
        var quickRedirect: ChangeQuickRedirect? = null

        private const val TAG: String = "AnswerPanelViewHolder"
    }

    override val containerView: View
        get() = itemContainer

    override fun bindWithPayloads(item: AnswerItem<M>, payloads: List<Any>) {
        // An empty payload list returns at once, so nothing is dispatched or logged, not even the
        // separator.
        if (payloads.isEmpty()) {
            return
        }
        for (payload in payloads) {
            // A payload of any other type skips both handlers and is only logged.
            when (payload) {
                is UploadState -> onUploadStateChanged(payload)
                is Material -> onMaterialChanged(payload)
            }
            AppLogger.debug(TAG, payload.toString())
        }
        AppLogger.debug(TAG, "----------------------")
    }

    abstract fun onUploadStateChanged(state: UploadState)
    abstract fun onMaterialChanged(material: Material)
}
