/*
 * Shows a whole number as a horizontal row of digit images, one ImageView per decimal digit.
 * setNum clears the old stack and views, pushDigits splits the number onto a stack, and
 * addDigitViews pops it into views so that the leading digit comes first.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.important

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.ResourceUtils
import java.util.LinkedList

class ImageCountView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Position in this list equals the digit, so imageResIds[d] is the image for digit d.
     */
    private val imageResIds = arrayListOf(
        R.drawable.ic_important_mark_num_0,
        R.drawable.ic_important_mark_num_1,
        R.drawable.ic_important_mark_num_2,
        R.drawable.ic_important_mark_num_3,
        R.drawable.ic_important_mark_num_4,
        R.drawable.ic_important_mark_num_5,
        R.drawable.ic_important_mark_num_6,
        R.drawable.ic_important_mark_num_7,
        R.drawable.ic_important_mark_num_8,
        R.drawable.ic_important_mark_num_9,
    )

    private val digitStack: LinkedList<Int> = LinkedList()

    init {
        orientation = HORIZONTAL
    }

    private fun addDigitViews() {
        while (digitStack.isNotEmpty()) {
            val digit = digitStack.pop()
            // A negative number gives negative remainders, which this check drops, so a negative
            // number shows no digits.
            if (digit !in 0..9) {
                continue
            }
            val imageView = ImageView(context)
            imageView.setImageResource(imageResIds[digit])
            addView(imageView, LinearLayout.LayoutParams(ResourceUtils.dpToPxInt(26), ResourceUtils.dpToPxInt(58)))
        }
    }

    private fun pushDigits(num: Int) {
        var target = num
        // Pushing the least significant digit first leaves the leading digit on top. For example,
        // 305 pushes 5, 0, 3, and the pops add 3, 0, 5 from left to right. Zero pushes nothing, so
        // the view ends up empty.
        while (target != 0) {
            digitStack.push(target % 10)
            target /= 10
        }
    }

    fun setNum(num: Int) {
        digitStack.clear()
        removeAllViews()

        pushDigits(num)
        addDigitViews()
    }

}
