/*
 * Renders a works entry's like summary: creation date, a capped like count and a horizontal strip
 * of up to five liker avatars. The binding is built lazily, and the init block forces it to
 * install a horizontal LinearLayoutManager and an ItemList adapter on the nested RecyclerView.
 * onItemBound later finds that adapter by casting and gives it the avatar items. The root
 * background switches on whether the works has comments.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.recyclerview.ItemViewHolder
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.m_works.layout.WorksDiggInfoBinding
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.SimpleDateFormat
import kotlin.math.min

class WorksDiggViewHolder(containerView: View) : ItemViewHolder<WorksDiggItem>(containerView) {
    /**
     * The pattern gives month and day with no year, using the default locale. Each holder keeps
     * its own instance.
     */
    private val dateFormat = SimpleDateFormat("M月d日")

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val binding = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24008)
        if (result.isSupported) {
            return@lazy result.result as WorksDiggInfoBinding
        }
        // Binds the generated binding class reflectively to the holder's item view
        InflateBindMethods.getBindMethod(WorksDiggInfoBinding::class.java).invoke(
                null, itemView
        ) as WorksDiggInfoBinding
    }

    init {
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false)
        getBinding().recyclerView.adapter = ItemList()
    }

    private fun formatCount(count: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(count), this, changeQuickRedirect, false, 24009)
        if (result.isSupported) {
            return result.result as String
        }
        // Counts from 100 upward display as "99+". For example, 42 gives "42" and 150 gives "99+".
        return if (count < 100) count.toString() else "99+"
    }

    private fun getBinding(): WorksDiggInfoBinding {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24010)
        if (result.isSupported) {
            return result.result as WorksDiggInfoBinding
        }
        return binding.value
    }

    override fun onItemBound(item: WorksDiggItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 24011).isSupported) {
            return
        }
        val worksInfo = item.worksInfo

        val commentCount = worksInfo.worksComments?.worksCommentTotalCount ?: 0L
        // A missing comment count is treated as 0. Both branches set the background, so a recycled
        // holder never keeps the previous row's background.
        if (commentCount <= 0) {
            getBinding().root.background = null
        } else {
            getBinding().root.setBackgroundResource(WorksViewTypes.Drawables.COMMENT_BG)
        }

        // The value is multiplied by 1000 because format reads a Long as epoch milliseconds, so
        // createTime is treated as seconds.
        getBinding().secondTextView.text = ResourceUtils.getFormattedString(
                WorksViewTypes.CountTypeIds.DATE_TEXT,
                dateFormat.format(worksInfo.createTime * 1000)
        )

        // Visibility and text both read diggNum, with a missing value treated as 0. With no likes,
        // the line is hidden but its text is still set to the count.
        getBinding().thirdTextView.visibility = if ((worksInfo.worksDiggs?.diggNum ?: 0L) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        getBinding().thirdTextView.text = ResourceUtils.getFormattedString(
                WorksViewTypes.CountTypeIds.DIGG_COUNT_TEXT,
                formatCount(worksInfo.worksDiggs?.diggNum ?: 0L)
        )

        (getBinding().recyclerView.adapter as? ItemList)?.apply {
            // Only the first five likers are kept. An absent or empty list becomes an empty list,
            // and setNewData is still called with it, so a recycled holder does not keep the
            // previous avatars.
            val avatarItems = worksInfo.worksDiggs?.diggList?.takeIf {
                it.isNotEmpty()
            }?.let {
                it.subList(0, min(5, it.size))
            }?.map {
                ImageUrlItem(it.user?.avatar)
            }?.toList() ?: emptyList()
            setNewData(avatarItems)
        }
    }
}
