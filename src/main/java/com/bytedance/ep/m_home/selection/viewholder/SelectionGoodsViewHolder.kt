/*
 * Binds a goods feed entry to a banner pager of cover images and to a goods info block with title,
 * teacher, lesson count, intro and price. The constructor configures the pager once. bind then
 * fills the views for each item and picks a background by whether the entry is the adapter's first
 * data item. Clicks on the root, the banner, the teacher avatar and the teacher name all reach
 * onClick, which opens either the teacher profile or the lesson detail through CourseGoodsHelper
 * with logging parameters.
 */
package com.bytedance.ep.m_home.selection.viewholder

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.basebusiness.recyclerview.BaseItemList
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.banner.ImageBannerAdapter
import com.bytedance.ep.m_home.common.feed.GoodsFeedViewHolder
import com.bytedance.ep.m_home.common.loading.BannerIndicatorView
import com.bytedance.ep.m_home.common.page.CourseGoodsHelper
import com.bytedance.ep.m_home.databinding.VhSelectionImageLayoutBinding
import com.bytedance.ep.m_home.scroll.RecyclerViewCallback
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.zhpan.bannerview.BannerViewPager

class SelectionGoodsViewHolder(containerView: View) : GoodsFeedViewHolder<SelectionGoodsCell>(containerView), View.OnClickListener, RecyclerViewCallback {

    companion object {
        @JvmStatic
        private fun onBannerClick(self: SelectionGoodsViewHolder, bannerPager: BannerViewPager<Image>, view: View, position: Int) {
            // The pager itself is passed, not the tapped page view, so onClick takes the
            // lesson-detail branch only if it is the same view as viewBind.bannerViewPager.
            self.onClick(bannerPager)
        }
    }

    /**
     * Binds the existing itemView through a bind method looked up by class and invoked with a null
     * receiver. The first access happens during init, inside disableNestedScrolling.
     */
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(VhSelectionImageLayoutBinding::class.java)
            .invoke(null, itemView) as VhSelectionImageLayoutBinding
    }
    private val itemContainerView = containerView
    private val viewBind: VhSelectionImageLayoutBinding get() = bindingLazy.value

    private val bannerViewPager: BannerViewPager<Image>

    private var selected = false

    override fun isVideoCell(): Boolean {
        return selected
    }

    override val containerView: View get() {
        return itemContainerView
    }

    override fun getFooterView(): View {
        return bannerViewPager
    }

    // Stops the RecyclerView inside the banner's ViewPager2 from taking part in nested scrolling
    private fun disableNestedScrolling() {
        val epViewPager = viewBind.bannerViewPager
        // Only direct children are searched, and the method returns early when none is a
        // ViewPager2. A missing RecyclerView leaves everything unchanged.
        val pager = epViewPager.children.firstOrNull {
            it is ViewPager2
        } as? ViewPager2 ?: return
        val recyclerView = pager.children.firstOrNull {
            it is RecyclerView
        }
        recyclerView?.isNestedScrollingEnabled = false
    }

    init {
        // Configured inside apply, so `this` is the pager while the adapter, the indicator and the
        // click lambda are handed to it.
        bannerViewPager = itemContainerView.findViewById<BannerViewPager<Image>>(R.id.banner_view_pager).apply {
            a(ImageBannerAdapter())
            a(BannerIndicatorView(this.context).apply {
                setBackgroundResource(R.drawable.bg_banner_indicator)
            })
            a { view, position -> onBannerClick(this@SelectionGoodsViewHolder, this, view, position) }
            a(3500)
            a(0, 0, ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(16))
            e(4)
            disableNestedScrolling()
            a(false)
            c()
        }

        // All three views share this holder as listener, and onClick tells them apart by identity.
        viewBind.root.setOnClickListener(this)
        viewBind.goodsInfoContainer.teacherAvatar.setOnClickListener(this)
        viewBind.goodsInfoContainer.teacherName.setOnClickListener(this)
    }


    override fun attachRecyclerView(recyclerView: RecyclerView?) {
        bannerViewPager.a(true)
        bannerViewPager.a()
    }

    override fun onClick(v: View) {
        // Teacher views are checked first. Clicks from any other view open nothing.
        val isTeacherInfo = v == viewBind.goodsInfoContainer.teacherAvatar || v == viewBind.goodsInfoContainer.teacherName

        if (isTeacherInfo) {
            CourseGoodsHelper.openTeacherProfile(
                context2,
                item?.goodsFeedCell?.goods,
                buildLogParams().apply {
                    // Only the teacher-profile path adds this log key.
                    put("path_start_position", "teacher_profile")
                }
            )
        } else if (v == viewBind.bannerViewPager || v == viewBind.root) {
            CourseGoodsHelper
                .openLessonDetail(context2, item?.goodsFeedCell?.goods, loggerExtraMap = buildLogParams())
            // Reported only after the lesson detail is opened, not after the teacher profile.
            reportEvent(false)
        }
    }

    override fun bind(item: SelectionGoodsCell) {
        super.bind(item)

        // The first entry of the adapter gets its own background
        if ((bindingAdapter as? BaseItemList)?.getDataPosition(bindingAdapterPosition) == 0) {
            itemView.background = ResourceUtils.getDrawable(R.drawable.bg_selection_goods_first)
        } else {
            itemView.background = ResourceUtils.getDrawable(R.drawable.bg_selection_goods)
        }
        // A null goods returns here with only the background updated, so a recycled holder keeps
        // the texts and images of its earlier item.
        val goods = item.goodsFeedCell.goods ?: return

        // A null or empty squareCover leaves the banner as it was.
        if (!goods.squareCover.isNullOrEmpty()) {
            bannerViewPager.b(false)
            bannerViewPager.b(goods.squareCover)
        }

        goods.courseInfo?.let { courseInfo ->
            viewBind.goodsInfoContainer.goodsTitle.text = courseInfo.title ?: ""
            viewBind.goodsInfoContainer.teacherAvatar.setImageURI(courseInfo.mainTeacher?.avatar)
            viewBind.goodsInfoContainer.teacherName.text = courseInfo.mainTeacher?.name
            viewBind.goodsInfoContainer.lessonCount.text =
                "共" + courseInfo.lessonNum + "节"
            // The tag is shown only for an explicit true. Both false and null hide it.
            if (courseInfo.mainTeacher?.teacher?.hasSelected == true) {
                viewBind.goodsInfoContainer.teacherSelectedTag.visibility = View.VISIBLE
            } else {
                viewBind.goodsInfoContainer.teacherSelectedTag.visibility = View.GONE
            }
            val intro = courseInfo.mainTeacher?.intro
            // Blank text such as "  " hides the intro just like null does.
            if (intro.isNullOrBlank()) {
                viewBind.goodsInfoContainer.teacherIntro.visibility = View.GONE
            } else {
                viewBind.goodsInfoContainer.teacherIntro.visibility = View.VISIBLE
                viewBind.goodsInfoContainer.teacherIntro.text = intro
            }
        }

        // Runs even when courseInfo is null, so the price is set for every non-null goods.
        val price = CourseGoodsHelper.getPrice(goods)
        viewBind.goodsInfoContainer.goodsPrice.setPrice(price)
    }

    override fun onVisibilityChanged(recyclerView: RecyclerView?, visible: Boolean) {
        bannerViewPager.a(false)
        bannerViewPager.b()
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }
}
