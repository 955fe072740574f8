/*
 * A bottom dialog that lists course service entries. newInstance stores the given list in the
 * fragment. initContentView later anchors the content to the bottom, fills an ItemList adapter
 * with one TypeInfoItem for each non-null entry, and caps the list container at 460dp when more
 * than seven entries were added. The close icon dismisses through dismissAllowingStateLoss,
 * closeOnTouchOutside is turned on, and a SlideMaskAnimator drives the animation. Each overridden
 * method first asks PatchProxy with the shared changeQuickRedirect.
 */
package com.bytedance.ep.m_trade.detail.introduction

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.introduction.courseType.CourseTypeService
import com.bytedance.ep.m_trade.detail.introduction.viewholder.TypeInfoItem
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseServicesBottomDialogFragment : ImmersionDialogFragment() {

    private lateinit var recyclerView: RecyclerView

    /**
     * Empty unless newInstance replaces it. Null slots are allowed and are skipped when items are
     * built.
     */
    private var list = ArrayList<CourseTypeService?>()

    /**
     * Created together with the fragment and attached to the RecyclerView in initContentView.
     */
    private val adapter = ItemList()

    override fun getLayoutResId(): Int = TradeResources.LayoutIds.dialog_course_services

    override var closeOnTouchOutside: Boolean = true

    companion object {
        const val TAG = "CourseServicesBottomDialogFragment"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(typeServiceListBase: ArrayList<CourseTypeService?>): CourseServicesBottomDialogFragment {
            val result = PatchProxy.proxy(
                arrayOf<Any>(typeServiceListBase),
                this,
                changeQuickRedirect,
                false,
                16159
            )
            if (result.isSupported) {
                return result.result as CourseServicesBottomDialogFragment
            }
            return CourseServicesBottomDialogFragment().apply {
                // The caller's list object itself is kept, not a copy, so changes made to it
                // before initContentView runs show up in the dialog.
                list = typeServiceListBase
            }
        }
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parent),
                this,
                changeQuickRedirect,
                false,
                16161
            ).isSupported
        ) {
            return
        }
        parent.apply {
            val contentParams =
                (layoutParams as FrameLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            // Full width, wrapped height and bottom gravity together make the content sit along
            // the bottom edge.
            contentParams.gravity = Gravity.BOTTOM
            layoutParams = contentParams
            // recyclerView is lateinit and first assigned here, so nothing may read it before this
            // method runs.
            recyclerView = parent.findViewById(TradeResources.Ids.rv_recycleView)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this@CourseServicesBottomDialogFragment.context)

            parent.findViewById<ImageView>(TradeResources.Ids.iv_close).setOnClickListener {
                // The click lambda proxies with the fragment and the clicked view before it
                // dismisses.
                if (PatchProxy.proxy(
                        arrayOf<Any>(this@CourseServicesBottomDialogFragment, it),
                        null,
                        changeQuickRedirect,
                        true,
                        16162
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
            }

            // num counts only the items actually appended, so null slots do not count toward the
            // height cap.
            var num = 0
            list.forEach {
                // Skips the empty slots of the fixed positions the card fills.
                if (it == null) return@forEach
                adapter.append(TypeInfoItem(it.courseImage, it.courseTitle, it.courseContent))
                num++
            }
            // For example, nine entries with one null give num 8, which fixes the container at
            // 460dp. Seven or fewer added items keep the layout's own height.
            if (num > 7) {
                val linearLayout = parent.findViewById<LinearLayout>(TradeResources.Ids.ll_recycleView)
                // The container's params are cast to ConstraintLayout.LayoutParams, so it must sit
                // inside a ConstraintLayout.
                linearLayout.layoutParams = (linearLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // toInt drops any fraction of the converted pixel value.
                    height = dpToPx(460).toInt()
                }
            }
        }
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        val result = PatchProxy.proxy(
            arrayOf<Any>(parent, mask),
            this,
            changeQuickRedirect,
            false,
            16160
        )
        if (result.isSupported) {
            return result.result as DialogAnimator
        }
        // The animator receives the parent, the mask and dpToPx(460), the same dp value used for
        // the height cap.
        return SlideMaskAnimator(parent, mask, dpToPx(460))
    }
}
