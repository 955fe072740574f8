/*
 * Shows a permission guidance card pinned near the top of a given root view and fades it in and
 * out. createTip wraps the card in a new full-width FrameLayout with 8 dp side margins, fills in
 * the title and content, and keeps it invisible. After 100 ms it makes the card visible and fades
 * it in. dismiss waits 100 ms, fades the card out, then removes it from its parent once the fade
 * ends. The member handler is cleared when the view detaches and when fade-out starts.
 */
package com.bytedance.bd.permission.wapper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.bd.permission.R
import com.bytedance.bd.permission.wapper.view.SpringInterpolator
import com.bytedance.bd.permission.wapper.view.animate

class PermissionTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        @JvmStatic
        //展示权限引导卡片
        fun createTip(root: ViewGroup, title: String, content: String,topMargin: Int): PermissionTipView {
            val tipContainer = FrameLayout(root.context)
            root.addView(tipContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
            ).apply {
                this.topMargin = topMargin
                this.leftMargin = 8.dpToPx()
                this.rightMargin = 8.dpToPx()
            })
            val tip = PermissionTipView(root.context)

            tip.setInstructionTitle(title)
            tip.setInstructionContent(content)

            // INVISIBLE still lays the card out, so it already takes its space before the fade-in
            // starts.
            tip.visibility = View.INVISIBLE
            tipContainer.addView(tip, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
            ))
            TipHandler().postDelayed({
                tip.visibility = View.VISIBLE
                tip.animateVisibility(true)
            }, 100)
            return tip
        }
    }

    private val handler = TipHandler()

    init {
        // Inflating into this view makes the layout's children its own, which the title and
        // content getters below depend on.
        LayoutInflater.from(context).inflate(R.layout.permission_tip_view, this)
    }

    /**
     * Looked up on every access, so the layout must contain this id or the cast fails.
     */
    private val instructionTitle: TextView
        get() = findViewById(R.id.instruction_title)

    private val instructionContent: TextView
        get() = findViewById(R.id.instruction_content)

    private fun detachFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun dismiss() {
        TipHandler().postDelayed({
            animateVisibility(false)
        }, 100)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    public fun setInstructionContent(content: String) {
        instructionContent.text = content
    }

    public fun setInstructionTitle(title: String) {
        instructionTitle.text = title
    }

    // Fades the card in, or fades it out and then removes it from its parent
    private fun animateVisibility(visible: Boolean) {
        // Going hidden clears anything queued on the member handler before the fade-out begins.
        if (!visible)
            handler.removeCallbacksAndMessages(null)
        if (visible) {
            animate {
                animator {
                    targets(listOf(this@PermissionTipView))
                    fadeIn()
                    // Fade-in uses the spring easing over 452 ms, while fade-out below is a quick
                    // 100 ms linear fade.
                    interpolator(SpringInterpolator(1.837f))
                    duration(452L)
                }
            }.start()
        } else {
            animate {
                animator {
                    targets(listOf(this@PermissionTipView))
                    fadeOut()
                    interpolator(LinearInterpolator())
                    duration(100L)
                }

                // Removal waits for the fade to end; detaching earlier would cut the animation
                // off.
                onEnd {
                    detachFromParent()
                }
            }.start()
        }
    }
}
