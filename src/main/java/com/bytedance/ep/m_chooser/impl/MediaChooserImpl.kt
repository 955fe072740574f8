/*
 * Toggles a media item in the shared MediaManager selection and returns whether the selection
 * limit has been reached. A hotfix proxy may answer the call first. Otherwise an item that is
 * already selected is removed. If the selection is full, a toast is shown whose text depends on
 * ChooserConfig.assetsType. If ChooserConfig allows the item, it is added.
 */
package com.bytedance.ep.m_chooser.impl

import android.content.Context
import com.bytedance.ep.MediaManager
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.ChooserConfig
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MediaChooserImpl {
    companion object {
        @JvmField var redirect: ChangeQuickRedirect?=null
        /**
         * 选中或取消选中一个媒体
         *
         * @return 是否已达到选择上限
         */
        @JvmStatic
        fun selectMedia(context: Context, model: MediaModel, max: Int): Boolean {
            // When the redirect supports this call, its result replaces the whole method body.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, model, max), this, redirect, false, 6269)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val mediaManager = MediaManager.getInstance()
            val selected: Boolean = mediaManager.selectedMedia.contains(model)
            if (selected) {
                mediaManager.deselectMedia(model)
                // Deselecting returns false even if the count was at the limit.
                return false
            }
            val currentCount: Int = mediaManager.selectedCount
            // Example: with max 9 and 9 already selected, the toast is shown and true is returned
            // without adding the item.
            if (currentCount >= max) {
                val msg: String
                when (ChooserConfig.assetsType) {
                    0 -> {
                        msg = context.getString(R.string.ask_question_submit_homework_error, max)
                    }
                    1 -> {
                        msg = context.getString(R.string.ask_question_watermark_error, max)
                    }
                    else -> {
                        msg = context.getString(R.string.ask_question_error, max)
                    }
                }
                MediaUtils.showToast(context, msg)
                return true
            }
            if (ChooserConfig.isMediaAllowed(context, model)) {
                // 选中前判断这次选择是否会占满最后一个名额
                val reachedMax = mediaManager.selectedCount >= max - 1
                mediaManager.selectMedia(model)
                return reachedMax
            }
            // A model rejected by ChooserConfig leaves the selection unchanged.
            return false
        }
    }
}
