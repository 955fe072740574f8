/*
 * Caps a RelativeLayout's height at its width divided by 16/9 when the offered space is narrower
 * than 16:9, and passes an EXACTLY spec with that height to the parent class. Otherwise the
 * incoming height spec passes through unchanged.
 */
package com.bytedance.ep.supvideoview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy

/**
 * 宽高比小于 16:9 时，按宽度把高度限制为 16:9 的 RelativeLayout
 */
class RatioRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val ratio = 16F / 9F

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec),
                this,
                changeQuickRedirect, false, 7938).isSupported) return
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        //得到当前宽比高
        val currentRatio = width.toFloat() / height
        val newHeight: Int
        // Example: 1080 wide by 1000 high gives 1.08, under about 1.78, so the height becomes 1080
        // / 1.78 = 607 after truncation. 1920 by 800 gives 2.4 and keeps its spec. A height of 0
        // yields Infinity or NaN, neither of which is below ratio, so the original spec is kept.
        if (currentRatio < ratio) {
            Log.d("Danmaku", "currentRatio = $currentRatio")
            //如果当前的宽高比小于想要的16:9的比值
            //则按宽度重新计算高度
            newHeight = MeasureSpec.makeMeasureSpec((width.toFloat() / ratio).toInt(),
                MeasureSpec.EXACTLY)
        } else {
            // newHeight holds a measure spec, not a pixel size, in both branches.
            newHeight = heightMeasureSpec
        }
        Log.d("Danmaku",
            "width = " + width + " height = " + heightMeasureSpec + " new heigth = " + newHeight)

        //用新的高度调用父类的onMeasure方法
        super.onMeasure(widthMeasureSpec, newHeight)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
