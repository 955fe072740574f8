/*
 * Shows one course's excellent-paper entries as a paged two-column staggered grid, with
 * pull-to-refresh turned off. newInstance stores the course, teacher and goods ids in the
 * arguments bundle. The getters read them back to serve the CourseTeacherIds and GoodsIdProvider
 * interfaces, and the view model is created with the course id. Each member first calls
 * PatchProxy.proxy with its own number; if the result isSupported, the member returns that result
 * instead of running its own body.
 */
package com.bytedance.ep.m_trade.detail.excellentPaper

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_trade.detail.introduction.CourseTeacherIds
import com.bytedance.ep.m_trade.detail.introduction.GoodsIdProvider
import com.bytedance.ep.m_trade.detail.viewmodel.ExcellentPaperSecondPageViewModel
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt
import com.bytedance.ep.uikit.widget.compat.StaggeredGridLayoutManagerCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ExcellentPaperSecondPageFragment : PageListFragment<ExcellentPaperSecondPageViewModel>(),
    CourseTeacherIds, GoodsIdProvider {
    /**
     * Reports to PageListFragment that refreshing is not enabled for this list.
     */
    override fun enableRefresh(): Boolean {
        return false
    }

    override fun onLoadEmpty(isEmpty: Boolean, emptyString: String, position: Int) {
        // The boolean is handed to the patch proxy as a byte
        if (PatchProxy.proxy(
                arrayOf<Any>(if (isEmpty) 1.toByte() else 0.toByte(), emptyString, position),
                this,
                changeQuickRedirect,
                false,
                16132
            ).isSupported
        ) {
            return
        }
        super.onLoadEmpty(isEmpty, emptyString, position)
    }

    /**
     * The fragment registers itself under both interface keys, so list code that looks up
     * GoodsIdProvider or CourseTeacherIds gets the ids read from this fragment's arguments.
     */
    override fun onCreateDependency(): DependencyContainer {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16128)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as DependencyContainer
        }
        return DependencyContainer().apply {
            register(GoodsIdProvider::class.java, this@ExcellentPaperSecondPageFragment)
            register(CourseTeacherIds::class.java, this@ExcellentPaperSecondPageFragment)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                16131
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and decoration are set after super.onViewCreated and replace any
        // layout manager already set. GridSpacingDecoration reads
        // StaggeredGridLayoutManager.LayoutParams, so it depends on this layout manager.
        recyclerView.layoutManager =
            StaggeredGridLayoutManagerCompat(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun createViewModel(): ExcellentPaperSecondPageViewModel {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16129)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ExcellentPaperSecondPageViewModel
        }
        // courseId comes from the arguments; it is -1 when no arguments were set.
        return ExcellentPaperSecondPageViewModel(courseId = courseId)
    }

    override val courseId: Long get() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16130)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // Bundle.getLong returns 0 for a missing key, so -1 appears only when arguments is null,
        // not when the key is absent.
        return arguments?.getLong("second_page_course_id") ?: -1
    }

    override val teacherId: Long get() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16125)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // The same rule holds here: 0 if the key is missing, -1 only with no arguments.
        return arguments?.getLong("second_page_teacher_id") ?: -1
    }

    override val goodsId: String get() {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16126)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // getString gives null for a missing key or null arguments, and both cases fall back to
        // the empty string.
        return arguments?.getString("second_page_goods_id") ?: ""
    }

    private val itemDecoration: RecyclerView.ItemDecoration
        get() {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16127)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as RecyclerView.ItemDecoration
            }
            // Each read builds a new decoration; onViewCreated reads it once per view creation.
            return GridSpacingDecoration()
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Use this factory so the three getters find their values; a bare constructor leaves
         * arguments null and the getters return their fallbacks.
         */
        fun newInstance(
            courseId: Long,
            teacherId: Long,
            goodsId: String
        ): ExcellentPaperSecondPageFragment {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(courseId, teacherId, goodsId),
                this,
                changeQuickRedirect,
                false,
                16121
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as ExcellentPaperSecondPageFragment
            }
            val fragment = ExcellentPaperSecondPageFragment()
            val bundle = Bundle()
            bundle.putLong("second_page_course_id", courseId)
            bundle.putLong("second_page_teacher_id", teacherId)
            bundle.putString("second_page_goods_id", goodsId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Spacing for the two-column grid: wider margins on the first row and the outer edges
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            if (PatchProxy.proxy(
                    arrayOf(outRect, view, parent, state),
                    this,
                    changeQuickRedirect,
                    false,
                    16123
                ).isSupported
            ) {
                return
            }
            super.getItemOffsets(outRect, view, parent, state)

            // Every item gets 4.5 dp above and below, so the gap between two rows adds up to 9 dp.
            // The first two adapter positions instead get 16 dp on top as the leading row.
            outRect.top = 4.5f.dpToPx().toInt()
            // getChildAdapterPosition can return -1 for a view with no adapter position; such a
            // view keeps the 4.5 dp top.
            if (parent.getItemPosition(view) == 0 || parent.getItemPosition(view) == 1) {
                outRect.top = 16.dpToPxInt()
            }
            outRect.bottom = 4.5f.dpToPx().toInt()
            // Span 0 is the left column: it gets 16 dp on the left and 4.5 dp on the right. The
            // right column mirrors this, so the gap between columns is also 9 dp and both outer
            // edges get 16 dp.
            if (view.isFirstSpan()) {
                outRect.left = 16.dpToPxInt()
                outRect.right = 4.5f.dpToPx().toInt()
            } else {
                outRect.right = 16.dpToPxInt()
                outRect.left = 4.5f.dpToPx().toInt()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * This helper is static, so it passes a null receiver and the flag true to the proxy.
             */
            private fun RecyclerView.getItemPosition(itemView: View): Int {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(this, itemView),
                    null,
                    changeQuickRedirect,
                    true,
                    16122
                )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Int
                }
                return getChildAdapterPosition(itemView)
            }

            private fun View.isFirstSpan(): Boolean {
                val patchProxyResult =
                    PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 16124)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Boolean
                }
                // The cast succeeds only under StaggeredGridLayoutManager; spanIndex 0 marks the
                // first column.
                val layoutParams = this.layoutParams as StaggeredGridLayoutManager.LayoutParams
                return layoutParams.spanIndex == 0
            }
        }
    }
}
