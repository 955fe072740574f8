/*
 * Base for in-app push views. The constructor inflates the given layout into a FrameLayout
 * container, bind sets the container foreground by eye-protection mode, and subclasses add their
 * own content and a view type. getTotalHeight adds the top margin from the lazily built layout
 * params to a measured content height; both values are computed once and cached.
 */
package com.bytedance.ep.m_push.in_app_push

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.i_push.in_app_push.model.BaseInAppPushModel
import com.bytedance.ep.m_push.PushResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils

/**
 * <pre>
 * 实现给不同的应用内push定制不同样式的布局
 *
 * 使用时，需要实现 InAppPushView.bind(data) 方法
 *
 * 每个定制的view都有一个单独的ViewType
 * </pre>
 */
abstract class InAppPushView(context: Context, layoutId: Int) {

    val container: FrameLayout = FrameLayout(context)
    /**
     * Each drawable is loaded on first use and reused on every later bind.
     */
    private val eyeProtectionDrawableLazy: Drawable? by lazy {
        AppCompatResources.getDrawable(
            context,
            PushResourceIds.PushIdGroupOne.secondId
        )
    }
    private val defaultDrawableLazy: Drawable? by lazy {
        AppCompatResources.getDrawable(
            context,
            PushResourceIds.PushIdGroupOne.firstId
        )
    }

    init {
        LayoutInflater.from(context).inflate(layoutId, container, true)
    }

    /**
     * 护眼模式下覆盖在容器上的前景
     * */
    private fun getEyeProtectionDrawable(): Drawable? {
        return eyeProtectionDrawableLazy
    }

    /**
     * 默认覆盖在容器上的前景
     * */
    private fun getDefaultDrawable(): Drawable? {
        return defaultDrawableLazy
    }

    abstract fun getViewType(): Int

    open fun bind(data: BaseInAppPushModel) {
        // Checked on each bind, so a change in eye-protection mode shows at the next bind.
        if (EyeProtectionManager.isEyeProtectionActivated()) {
            container.foreground = getEyeProtectionDrawable()
        } else {
            container.foreground = getDefaultDrawable()
        }
    }

    fun getTotalHeight(): Int {
        return getLayoutParams().topMargin + measureContentHeight()
    }

    private var cachedHeight = 0

    /**
     * Measures at exactly the screen width, with height at most the screen height. On a
     * 2340px-tall screen, content needing 300px gives 300, and taller content is capped at 2340.
     * The first positive result is kept, so a later rebind with longer text does not change the
     * height; a zero result is measured again on the next call.
     */
    private fun measureContentHeight(): Int {
        if (cachedHeight <= 0) {
            val container = container
            val context = container.context
            val screenWidth = DeviceUtils.getScreenWidth(context)
            val screenHeight = DeviceUtils.getScreenHeight(context)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
            container.measure(widthSpec, heightSpec)
            cachedHeight = container.measuredHeight
        }
        return cachedHeight
    }

    internal lateinit var layoutParams: ViewGroup.MarginLayoutParams

    /**
     * Built on the first call: full width, wrap-content height, a top margin of status bar height
     * plus 8dp, and 8dp side margins. If the internal field is set before then, that value is
     * returned unchanged.
     */
    fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        if (!this::layoutParams.isInitialized) {
            val statusBarHeight = UIUtils.getStatusBarHeight(container.context)

            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutParams.topMargin = statusBarHeight + ResourceUtils.dpToPxInt(8)
            layoutParams.leftMargin = ResourceUtils.dpToPxInt(8)
            layoutParams.rightMargin = ResourceUtils.dpToPxInt(8)
            this.layoutParams = layoutParams
        }
        return layoutParams
    }
}
