/*
 * Shows a drop-down panel of price tags under an anchor view, slides it in and out with one shared
 * ValueAnimator, and reports the chosen ranges to a listener. onCallback inflates and shows the
 * PopupWindow on first use and reuses it afterwards, restoring tag states from selectedRanges each
 * time. Tag views are matched to ranges by their child index in CategoryFragment.priceRangeMap.
 * Hiding animates toward minus the content height, and the animator's end handler then dismisses
 * the window and calls dismissCallback.onRetry.
 */
package com.bytedance.ep.m_feed.classify.screencondition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.children

import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.classify.CategoryFragment
import com.bytedance.ep.m_feed.classify.callback.ConditionSelectListener
import com.bytedance.ep.m_feed.classify.callback.LoadingStateListener
import com.bytedance.ep.m_feed.classify.callback.VoidCallback
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.widget.WrapLayout

import kotlin.math.abs

class ScreenConditionPopup(
    private val context: Context?,
    private val locationView: View,
    private val popupHeight: Int,
    private val listener: ConditionSelectListener?,
    private val dismissCallback: LoadingStateListener?,
) : VoidCallback {

    private var rootView: ViewGroup? = null
    private var contentLayout: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Target translation of the current animation: 0 when showing, minus the content height when
     * hiding. The end listener reads it to tell the two cases apart.
     */
    private var slideOffset = 0f
    private var footerView: View? = null
    /**
     * Resolved on first access, so it must not be read before onCallback has inflated
     * contentLayout, or a null result would be kept.
     */
    private val flowLayout by lazy { contentLayout?.findViewById<WrapLayout>(R.id.flow_layout) }

    // 选中项
    private val selectedRanges = mutableListOf<Range>()

    // 弹出动画
    private val interpolator = OvershootInterpolator(4f)
    private val animator by lazy {
        ValueAnimator.ofFloat().apply {
            addUpdateListener { animation ->
                val maxOffset = contentLayout?.height ?: 0
                val translationY = animation.animatedValue as Float
                // Dimming falls as the panel moves up: with height 400 and translationY -100,
                // cover is 0.75, which gives alpha 112 on the 0x040404 backdrop.
                val cover = if (maxOffset == 0) {
                    0f
                } else {
                    (1 - abs(translationY) / maxOffset).coerceIn(0f, 1f)
                }

                // 更新位移与背景色
                contentLayout?.translationY = translationY
                rootView?.setBackgroundColor((cover * 150).toInt() shl 24 or 0x040404)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // 显示时不回调
                    if (slideOffset == 0f) return
                    popupWindow?.dismiss()
                    dismissCallback?.onRetry()
                }
            })
        }
    }

    override fun onCallback() {
        // A context that is not an Activity passes this check.
        if ((context as? Activity)?.isFinishing == true) return
        if (contentLayout == null || popupWindow == null) {
            // 首次初始化弹窗
            rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_screen_condition_popup, null) as? ViewGroup
            footerView = rootView?.findViewById(R.id.footer_view)
            contentLayout = rootView?.findViewById(R.id.ll_content)

            // The window is not focusable and ignores outside touches, so it closes only through
            // animateHide.
            popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, false)
                .apply {
                    isOutsideTouchable = false
                }
            setupClickListeners()
            // The window animation is off because the animator draws the slide.
            popupWindow?.animationStyle = 0
            popupWindow?.showAsDropDown(locationView)
            // Posted so that contentLayout has been laid out and its height is known before it is
            // moved above the anchor.
            rootView?.post {
                prepareAndShow()
            }
        } else {
            // 重新设置选中项
            updateSelection()
            // On reuse the panel starts fully above the anchor, so animateShow slides it down from
            // minus the height.
            contentLayout?.translationY = -(contentLayout?.height?.toFloat() ?: 0f)
            popupWindow?.showAsDropDown(locationView)
            animateShow()
        }
        // Checked on every call, so the footer follows the current eye-protection state.
        footerView?.visibility = if (EyeProtectionManager.isEyeProtectionActivated()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun hide() {
        animateHide()
    }

    private fun animateShow() {
        // The animator is shared with animateHide. Because setFloatValues starts from the current
        // translation, a reversal mid-slide continues from where the panel is.
        animator.pause()
        animator.duration = 496
        animator.interpolator = interpolator
        slideOffset = 0f
        animator.setFloatValues(contentLayout?.translationY ?: 0f, slideOffset)
        animator.start()
    }

    fun isShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    private fun setupClickListeners() {
        rootView?.setOnClickListener { v ->
            onConfirmClick(v)
        }
        // 标签选中事件
        flowLayout?.children?.forEach { childView ->
            childView.setOnClickListener { v ->
                toggleSelected(v)
            }
        }
        contentLayout?.findViewById<TextView>(R.id.tv_reset)?.setOnClickListener { v ->
            onResetClick(v)
        }
        contentLayout?.findViewById<LinearLayout>(R.id.ll_apply)?.setOnClickListener { v ->
            onApplyClick(v)
        }
        // 拦截点击
        contentLayout?.isClickable = true
    }

    private fun animateHide() {
        animator.pause()
        animator.duration = 407
        animator.interpolator = interpolator
        slideOffset = -(contentLayout?.height?.toFloat() ?: 0f)
        animator.setFloatValues(contentLayout?.translationY ?: 0f, slideOffset)
        animator.start()
    }

    private fun updateSelection() {
        (flowLayout as? ViewGroup)?.children?.forEachIndexed { index, child ->
            child.isSelected = selectedRanges.indexOfFirst {
                it.left == CategoryFragment.priceRangeMap[index]?.left
            } >= 0
        }
    }

    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun prepareAndShow() {
        updateSelection()
        contentLayout?.translationY = -(contentLayout?.height?.toFloat() ?: 0f)
        contentLayout?.visibility = View.VISIBLE
        animateShow()
    }

    // 点击背景区域：回传当前选中项并收起
    private fun onConfirmClick(view: View) {
        // Reports the stored selectedRanges with false as the second argument. Tag toggles made
        // since the last commit are not read.
        listener?.finishConditionSelect(selectedRanges, false)
        animateHide()
    }

    // 收起并按当前标签状态提交选中项
    private fun onResetClick(view: View) {
        animateHide()
        selectedRanges.clear()
        // Index i maps to priceRangeMap[i]; an index with no entry adds Range(0, 0).
        flowLayout?.children?.forEachIndexed { index, child ->
            if (child.isSelected) {
                selectedRanges.add(CategoryFragment.priceRangeMap[index] ?: Range(0, 0))
            }
        }
        listener?.finishConditionSelect(selectedRanges)
    }

    // 提交选中项后清空标签选中状态
    private fun onApplyClick(view: View) {
        // Built apart from selectedRanges, so the stored selection and the next reopening are
        // unaffected. The panel also stays open.
        val step2Ranges = mutableListOf<Range>()
        flowLayout?.children?.forEachIndexed { index, child ->
            if (child.isSelected) {
                step2Ranges.add(CategoryFragment.priceRangeMap[index] ?: Range(0, 0))
            }
        }
        listener?.applyConditionSelect(step2Ranges)

        flowLayout?.children?.forEach {
            it.isSelected = false
        }
    }
}
