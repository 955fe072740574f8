/*
 * Animates a view's size and top-left margins from a start state to a target state over 350 ms. A
 * ValueAnimator runs from 0 to 1, eased by a cubic Bezier curve. On each frame, applyAnimatedFrame
 * turns that eased fraction into linearly interpolated layout values. animateAppear writes the
 * start values when the run starts, and writes the target values when it ends or is cancelled,
 * before calling the optional callback. Margins change only when the view's layout params are
 * MarginLayoutParams; width and height always change.
 */
package com.bytedance.ep.m_classroom.appear

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_classroom.appear.bezier.BezierInterpolator

/**
 * [view] 执行出现动画的 view
 * [sizeData] 海报大小数据
 * [locData] 海报位置数据
 * [callback] 海报动画结束的回调
 */
fun animateAppear(view:View,sizeData : SizeParams,locData : MarginOffset, callback : (()->Unit)?  = null){
    val oriWidth = sizeData.oriWidth
    val oriHeight = sizeData.oriHeight
    val tarWidth = sizeData.tarWidth
    val tarHeight = sizeData.tarHeight
    val oriX = locData.oriX
    val oriY = locData.oriY
    val tarX = locData.tarX
    val tarY = locData.tarY
    // animatedValue is the eased fraction, because the interpolator reshapes time before the 0..1
    // range is evaluated.
    val animator = ValueAnimator.ofFloat(0f,1f).apply {
        duration = 350L
        interpolator = BezierInterpolator(0.32f,0.94f,0.6f,1f);
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }
            override fun onAnimationEnd(animation: Animator?) {
                // Writing the target values here snaps the view to its final geometry even if the
                // run stopped partway.
                view.layoutParams.width = tarWidth
                view.layoutParams.height = tarHeight
                view.layoutParams.apply {
                    if(this is ViewGroup.MarginLayoutParams) {
                        this.leftMargin = tarX
                        this.topMargin = tarY
                    }
                }
                callback?.invoke()
            }
            override fun onAnimationCancel(animation: Animator?) {
                view.layoutParams.width = tarWidth
                view.layoutParams.height = tarHeight
                view.layoutParams.apply {
                    if(this is ViewGroup.MarginLayoutParams) {
                        this.leftMargin = tarX
                        this.topMargin = tarY
                    }
                }
                callback?.invoke()
            }
            override fun onAnimationStart(animation: Animator?) {
                // Start values are applied before the first frame, so the view does not keep its
                // old geometry until the first update.
                view.layoutParams.width = oriWidth
                view.layoutParams.height = oriHeight
                view.layoutParams.apply {
                    if(this is ViewGroup.MarginLayoutParams) {
                        this.leftMargin = oriX
                        this.topMargin = oriY
                    }
                }
            }
        })
        addUpdateListener { applyAnimatedFrame(view,oriWidth,tarWidth,oriHeight,tarHeight,oriX,tarX,oriY,tarY,it) }
    }
    animator.start()
}

/**
 * Runs once per animation frame and mutates the view's existing layout params in place.
 */
private fun applyAnimatedFrame(
    view : View,
    oriWidth : Int,
    tarWidth : Int,
    oriHeight : Int,
    tarHeight : Int,
    oriX : Int,
    tarX : Int,
    oriY : Int,
    tarY : Int,
    animator: ValueAnimator
){
    val ratio = animator.animatedValue as Float
    // For example, oriWidth 100, tarWidth 300 and ratio 0.5 give 100 + 200 * 0.5 = 200; toInt
    // truncates toward zero, so 200.7 becomes 200.
    view.layoutParams.width = (oriWidth + (tarWidth - oriWidth) * ratio).toInt()
    view.layoutParams.height = (oriHeight + (tarHeight - oriHeight) * ratio).toInt()
    view.layoutParams.apply {
        if(this is ViewGroup.MarginLayoutParams) {
            this.leftMargin = (oriX + (tarX - oriX) * ratio).toInt()
            this.topMargin = (oriY + (tarY - oriY) * ratio).toInt()
        }
    }
    // The layout params were changed in place, so requestLayout is needed for the new size and
    // margins to be measured and laid out.
    view.invalidate()
    view.requestLayout()
}
