/*
 * Implements a pull-up "load more" footer for the SmartRefresh layout: a Lottie loading animation
 * above one tips text line, both styled from XML attributes in init. The refresh layout drives it
 * through onInitialized, onMoving, onReleased/onStartAnimator, onStateChanged and onFinish.
 * onFinish records whether the load succeeded, and onStateChanged uses that to pick the tips text.
 * The noMoreData flag, switched by setNoMoreData, overrides all of this: while it is set, the text
 * stays on noMoreText, the animation stays hidden and the click-to-retry is ignored.
 */
package com.bytedance.ep.uikit.widget.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.uikit.ResourceIds
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.util.SmartUtil

class EPRefreshFooter constructor(
        context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), RefreshFooter {

    /**
     * While true, onFinish and onStateChanged leave the tips text alone, and the click listener
     * will not restart loading.
     */
    private var noMoreData = false
    /**
     * Result of the last onFinish. It starts true, so the retry click and the failText branch of
     * onStateChanged apply only after a load fails.
     */
    private var loadSuccess = true
    /**
     * Stored by onInitialized; until then the retry click does nothing.
     */
    private var refreshKernel: RefreshKernel? = null
    /**
     * Milliseconds returned from onFinish for the finish text to stay visible; the finishDuration
     * attribute overrides the 500 default.
     */
    private var finishDelay = 500
    /**
     * Nullable because TypedArray.getString can return null even when hasValue is true; each text
     * falls back to a built-in default only when its attribute is absent.
     */
    private var pullUpText: String?
    private var releaseText: String?
    private var loadingText: String?
    private var refreshingText: String?
    private var finishText: String?
    private var failText: String?
    private var noMoreText: String?

    private val footerLoadingView: LottieAnimationView
        get() = findViewById(ResourceIds.ViewIds.footerLoadingView)

    /**
     * Looked up with findViewById on every access, so it is only usable after the layout is
     * inflated in init.
     */
    private val footerTipsView: TextView
        get() = findViewById(ResourceIds.ViewIds.footerTipsView)

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * The new text is shown at once only in the no-more-data state; otherwise it is stored for the
     * next setNoMoreData(true).
     */
    fun setNoMoreText(noMoreText: String) {
        this.noMoreText = noMoreText
        if (noMoreData) {
            footerTipsView.text = this.noMoreText
        }
    }

    init {
        // inflate
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_ep_refresh_footer, this, true)

        // Every attribute read must happen before ta.recycle() further down.
        val ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.EPRefreshFooter)
        val indicatorMarginEnd = ta.getDimensionPixelSize(ResourceIds.StyleableIds.EPRefreshFooter_loadingMarginRight, 0)
        // Width and height both read loadingSize, so the indicator is always square, 24dp by
        // default.
        val indicatorWidth = ta.getLayoutDimension(ResourceIds.StyleableIds.EPRefreshFooter_loadingSize, SmartUtil.dp2px(24f))
        val indicatorHeight = ta.getLayoutDimension(ResourceIds.StyleableIds.EPRefreshFooter_loadingSize, SmartUtil.dp2px(24f))
        val indicatorTopMargin = ta.getLayoutDimension(ResourceIds.StyleableIds.EPRefreshFooter_topMargin, SmartUtil.dp2px(36f))
        val indicator = findViewById<LottieAnimationView>(ResourceIds.ViewIds.footerLoadingView)
        // The cast requires the inflated layout to give the indicator margin-capable layout
        // params, since this is a FrameLayout.
        indicator.layoutParams = (indicator.layoutParams as MarginLayoutParams).apply {
            rightMargin = indicatorMarginEnd
            topMargin = indicatorTopMargin
            width = indicatorWidth
            height = indicatorHeight
        }
        val textColor = ta.getColor(ResourceIds.StyleableIds.EPRefreshFooter_textColor, ContextCompat.getColor(context, ResourceIds.ColorIds.footer_tips_text_color))
        // getLayoutDimension returns pixels, so the size is applied in pixels; the default is 12sp. A
        // tipsTextSize attribute replaces this further down because it is applied later.
        val textSize = ta.getLayoutDimension(ResourceIds.StyleableIds.EPRefreshFooter_textSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt())
        footerTipsView.setTextColor(textColor)
        footerTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        footerTipsView.layoutParams = (footerTipsView.layoutParams as MarginLayoutParams).apply {
            topMargin = indicatorTopMargin
        }
        // Read with getInt, so this is a plain millisecond count, not a dimension.
        finishDelay = ta.getInt(ResourceIds.StyleableIds.EPRefreshFooter_finishDuration, finishDelay)
        if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_tipsTextSize)) {
            footerTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(
                ResourceIds.StyleableIds.EPRefreshFooter_tipsTextSize,
                SmartUtil.dp2px(12f)
            ).toFloat())
        }
        pullUpText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textPulling)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textPulling)
        else "上拉加载更多"
        loadingText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textLoading)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textLoading)
        else "努力加载中"
        releaseText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textRelease)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textRelease)
        else "释放立即加载"
        refreshingText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textRefreshing)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textRefreshing)
        else "正在刷新..."
        finishText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textFinish)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textFinish)
        else "加载完成"
        failText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textFailed)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textFailed)
        else "网络异常，点击重试"
        noMoreText = if (ta.hasValue(ResourceIds.StyleableIds.EPRefreshFooter_textNothing)) ta.getString(ResourceIds.StyleableIds.EPRefreshFooter_textNothing)
        else "暂无更多内容"
        ta.recycle()

        // The layout editor gets the loading text so the preview shows the footer in its busy
        // look.
        if (isInEditMode) {
            footerTipsView.text = loadingText
        } else {
            footerTipsView.text = pullUpText
        }
        // Tapping the footer after a failed load, when more data may still exist, asks the kernel
        // to enter Loading again, which acts as a retry.
        setOnClickListener(OnClickListener {
            if (!loadSuccess && !noMoreData && refreshKernel != null) {
                refreshKernel?.setState(RefreshState.Loading)
            }
        })
    }

    /**
     * Acts only when the flag actually changes, so repeated calls do not reset the text; it always
     * returns true.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            if (noMoreData) {
                footerTipsView.text = noMoreText
                footerLoadingView.visibility = View.GONE
            } else {
                footerTipsView.text = pullUpText
                footerLoadingView.visibility = View.VISIBLE
            }
        }
        return true
    }

    override fun onInitialized(kernel: RefreshKernel, extendHeight: Int, maxDragHeight: Int) {
        refreshKernel = kernel
    }

    /**
     * Release reuses the start logic, so the animation begins whichever of the two callbacks comes
     * first.
     */
    override fun onReleased(refreshLayout: RefreshLayout, offset: Int, height: Int) {
        onStartAnimator(refreshLayout, offset, height)
    }

    /**
     * 显示加载动画
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, offset: Int, extendHeight: Int) {
        // The visibility guard keeps a running animation from restarting; it only starts after
        // onFinish or setNoMoreData(false) has hidden the view.
        if (footerLoadingView.visibility != View.VISIBLE) {
            footerLoadingView.visibility = View.VISIBLE
            footerLoadingView.playAnimation()
        }
    }

    /**
     * Example: with noMoreData false and the default delay, a success shows finishText and returns
     * 500, and a failure shows failText and returns 500. With noMoreData true, the view is
     * untouched and it returns 0.
     */
    override fun onFinish(refreshLayout: RefreshLayout, isSuccess: Boolean): Int {
        loadSuccess = isSuccess
        if (!noMoreData) {
            footerLoadingView.cancelAnimation()
            footerLoadingView.visibility = View.GONE
            footerTipsView.text = if (isSuccess) finishText else failText
            return finishDelay
        }
        return 0
    }

    /**
     * 不使用主题颜色
     */
    override fun setPrimaryColors(vararg colors: Int) {

    }

    /**
     * 加载状态改变时
     */
    override fun onStateChanged(
            refreshLayout: RefreshLayout,
            oldState: RefreshState,
            newState: RefreshState) {
        // In the no-more-data state every transition is ignored, so noMoreText stays put.
        if (!noMoreData) {
            when (newState) {
                // After a failed load the idle text remains failText, which keeps the retry hint
                // visible until a later onFinish reports success.
                RefreshState.None, RefreshState.PullUpToLoad -> if (loadSuccess) {
                    footerTipsView.text = pullUpText
                } else {
                    footerTipsView.text = failText
                }
                RefreshState.Loading, RefreshState.LoadReleased -> footerTipsView.text = loadingText
                RefreshState.ReleaseToLoad -> footerTipsView.text = releaseText
                RefreshState.Refreshing -> footerTipsView.text = refreshingText
                else -> footerTipsView.text = pullUpText
            }
        }
    }

    /**
     * 刷新过程中的下拉或上拉事件
     *
     * @param isDragging      是否处于拖动中
     */
    override fun onMoving(
            isDragging: Boolean,
            percent: Float,
            offset: Int,
            extendHeight: Int,
            maxDragHeight: Int) {
        // Once the finger lifts, the animation is started again if it is not already playing.
        if (!isDragging && !footerLoadingView.isAnimating) {
            footerLoadingView.playAnimation()
        }
    }

    /**
     * 水平拖动，不处理
     */
    override fun onHorizontalDrag(percent: Float, offset: Int, extendHeight: Int) {

    }

    /**
     * Reporting false matches the empty onHorizontalDrag.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    companion object

}
