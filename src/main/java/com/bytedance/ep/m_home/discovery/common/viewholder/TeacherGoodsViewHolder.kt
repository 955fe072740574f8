/*
 * Binds a GoodsCellItem into the selection-block image-goods layout and handles clicks on it. The
 * binding is created lazily from itemView and reached only through getBinding. The init block
 * restyles the title, teacher name, price and info background and registers this holder as click
 * listener. bind then fills the views from the goods available after super.bind, and onClick opens
 * the lesson or teacher page for that goods. Each method first lets PatchProxy supply a result and
 * runs its own body only when none is supported.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.utils.ext.loadImage
import com.bytedance.ep.basebusiness.utils.ext.loadImageGallery
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.databinding.HomeVhSelectionBlockImageGoodsBinding
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy

class TeacherGoodsViewHolder(containerView: View) : GoodsFeedViewHolder<GoodsCellItem>(containerView), View.OnClickListener{

    companion object {
        @JvmStatic
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    override val source: String? get() {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12732).let {
            if (it.isSupported) {
                it.result
            } else sourceTab
        } as String?
    }

    /**
     * Looks up the binding class's bind method through InflateBindMethods and invokes it with a
     * null receiver on itemView, so it runs as a static call.
     */
    private val lazyBinding: HomeVhSelectionBlockImageGoodsBinding by lazy {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12730).let {
            if (it.isSupported) {
                it.result
            } else InflateBindMethods.getBindMethod(HomeVhSelectionBlockImageGoodsBinding::class.java).invoke(null, itemView)
        } as HomeVhSelectionBlockImageGoodsBinding
    }

    /**
     * This value is never reassigned, so isVideoCell always returns false.
     */
    private val selected: Boolean = false

    override fun isVideoCell(): Boolean { return selected }

    init {
        getBinding().goodsInfoContainer.tvTitle.apply {
            val ls = paddingLeft
            val ts = paddingTop
            val be = paddingBottom
            // The existing left, top and bottom padding are kept, and only the right padding
            // becomes 13dp.
            setPadding(ls, ts, ResourceUtils.dpToPxInt(13), be)
            setTextColor(ContextCompat.getColor(context, HomeResource.DrawableResource.titleText))
        }
        getBinding().goodsInfoContainer.tvTeacherName.setTextColor(ContextCompat.getColor(context2, HomeResource.DrawableResource.teacherNameText))
        getBinding().goodsInfoContainer.goodsPrice.originTextColor = ContextCompat.getColor(context2, HomeResource.DrawableResource.titleText)
        getBinding().goodsInfoContainer.root.setBackgroundResource(HomeResource.HomeDisplayConfig.goodsInfoBackground)
        getBinding().goodsInfoContainer.ivVip.setImageResource(HomeResource.HomeDisplayConfig.vipBadge)
        // The root, the avatar and the teacher name share this listener, and onClick tells them
        // apart by comparing the clicked view.
        getBinding().root.setOnClickListener(this)
        getBinding().goodsInfoContainer.ivTeacherAvatar.setOnClickListener(this)
        getBinding().goodsInfoContainer.tvTeacherName.setOnClickListener(this)
    }

    private fun getBinding(): HomeVhSelectionBlockImageGoodsBinding {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12734).let {
            if (it.isSupported) {
                it.result
            } else lazyBinding
        } as HomeVhSelectionBlockImageGoodsBinding
    }

    override fun bind(item: GoodsCellItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 12733).isSupported) {
            return
        }
        super.bind(item)
        // super.bind runs first. If goods is still null afterwards, no view is updated and content
        // from any earlier item stays on screen.
        val goods = goods ?: return
        getBinding().ivColoredRibbon.loadImage(goods.goodsExtra?.cellStyle?.streamerImg)
        getBinding().ivGoodsCover.loadImageGallery(goods.squareCover)
        getBinding().goodsInfoContainer.tvTitle.text = goods.courseInfo?.title
        getBinding().goodsInfoContainer.ivTeacherAvatar.setImageURI(goods.courseInfo?.mainTeacher?.avatar)
        getBinding().goodsInfoContainer.tvTeacherName.text = goods.courseInfo?.mainTeacher?.name
        // The VIP badge shows only when hasSelected is exactly true, and a null anywhere in the
        // chain hides it.
        getBinding().goodsInfoContainer.ivVip.visibility = if (goods.courseInfo?.mainTeacher?.teacher?.hasSelected == true) {
            View.VISIBLE
        } else View.GONE
        getBinding().goodsInfoContainer.goodsPrice.setPrice(CourseGoodsHelper.getPrice(goods))
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views that share the background resource. A null parsed color falls back to the fixed
        // default, and a missing background skips tinting.
        getBinding().goodsInfoContainer.root.background?.mutate()?.setTint(
            ResourceUtils.parseColor(goods.goodsExtra?.cellStyle?.backgroundColor) ?: 0xFFFBF4EF.toInt()
        )
    }

    /**
     * A click does nothing while goods is null or when it lands on a view other than
     * containerView, the avatar or the teacher name.
     */
    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 12731).isSupported) {
            return
        }
        val goods = goods ?: return
        when (v) {
            // Opens the lesson detail with the built log params, then reports the event with
            // false.
            containerView -> {
                CourseGoodsHelper.openLessonDetail(context2, goods, loggerExtraMap = buildLogParams())
                reportEvent(false)
            }
            // Avatar and name clicks add path_start_position set to teacher_profile to the built
            // log params, and they do not call reportEvent.
            getBinding().goodsInfoContainer.ivTeacherAvatar, getBinding().goodsInfoContainer.tvTeacherName -> {
                CourseGoodsHelper.openTeacherProfile(context2, goods, buildLogParams().apply {
                    put("path_start_position", "teacher_profile")
                })
            }
        }
    }
}
