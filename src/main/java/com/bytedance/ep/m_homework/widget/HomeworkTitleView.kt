/*
 * A top bar inflates homework_title_view and attaches debounced click listeners once, for the
 * back, answer-result and more views. Those listeners call whatever lambdas are stored at click
 * time, and callers swap the lambdas through setCallbacks, setOnMoreClick and clearMoreButton.
 * setQuestionCount renders "current/total" with three text appearances. showType decides whether
 * that counter sits beside the title or replaces it. Each method except setShowType first calls
 * PatchProxy.proxy and skips its body when the result isSupported.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_homework.HomeworkResources.IdRes
import com.bytedance.ep.m_homework.HomeworkResources.LayoutRes
import com.bytedance.ep.m_homework.HomeworkResources.StyleRes
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var onBackClick: (() -> Unit)? = null
    private var onAnswerResult: (() -> Unit)? = null
    private var onMoreClick: (() -> Unit)? = null
    /**
     * Only setQuestionCount reads this, so setShowType must come before that call to take effect;
     * 1 is the default layout.
     */
    private var showType = 1

    init {
        inflate(context, LayoutRes.homework_title_view, this)
        // The listeners read the lambda fields on every click, so callbacks set later still apply,
        // and a click before any callback is set does nothing.
        bindClickListeners()
    }

    /**
     * Hides the more icon and drops its callback; setOnMoreClick restores both.
     */
    fun clearMoreButton() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13834).isSupported) {
            return
        }
        findViewById<ImageView>(IdRes.iv_more).visibility = View.GONE
        onMoreClick = null
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13833).isSupported) {
            return
        }
        findViewById<ImageView>(IdRes.iv_back).setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13830).isSupported) {
                    return
                }
                onBackClick?.invoke()
            }
        })
        findViewById<TextView>(IdRes.tv_answer_result).setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13831).isSupported) {
                    return
                }
                onAnswerResult?.invoke()
            }
        })
        findViewById<ImageView>(IdRes.iv_more).setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13832).isSupported) {
                    return
                }
                onMoreClick?.invoke()
            }
        })
    }

    fun setShowType(showType: Int) {
        this.showType = showType
    }

    fun setOnMoreClick(moreBtnClick: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(moreBtnClick), this, changeQuickRedirect, false, 13837).isSupported) {
            return
        }
        onMoreClick = moreBtnClick
        findViewById<ImageView>(IdRes.iv_more).visibility = View.VISIBLE
    }

    /**
     * A null backClick leaves back clicks without effect.
     */
    fun setCallbacks(backClick: (() -> Unit)?, answerResult: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(backClick, answerResult), this, changeQuickRedirect, false, 13836).isSupported) {
            return
        }
        onBackClick = backClick
        onAnswerResult = answerResult
    }

    fun setQuestionCount(totalCount: Int, currentIndex: Int, title: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(totalCount, currentIndex, title), this, changeQuickRedirect, false, 13835).isSupported) {
            return
        }
        // For currentIndex 3 and totalCount 12 the text is "3/12". nowSp starts at 1, so the index
        // span covers [0,1), the slash covers [1,2) after the pre-increment, and the total covers
        // [2,4).
        val spannableString = SpannableString("$currentIndex/$totalCount")
        var nowSp = currentIndex.toString().length
        var originSp = spannableString.length
        // Current index, the slash and the total count each get their own text appearance
        spannableString.setSpan(TextAppearanceSpan(context, StyleRes.question_index_current), 0, nowSp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TextAppearanceSpan(context, StyleRes.question_index_separator), nowSp, ++nowSp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TextAppearanceSpan(context, StyleRes.question_index_total), nowSp, originSp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Type 1 shows the title and puts the counter in tv_answer_result, and it hides the more
        // icon even if setOnMoreClick showed it. Any other type puts the counter in tv_title,
        // hides tv_answer_result and removes its click listener, so onAnswerResult no longer fires
        // from it.
        if (showType == 1) {
            findViewById<TextView>(IdRes.tv_title).text = title
            findViewById<TextView>(IdRes.tv_answer_result).text = spannableString
            findViewById<TextView>(IdRes.tv_answer_result).visibility = View.VISIBLE
            findViewById<ImageView>(IdRes.iv_more).visibility = View.GONE
        } else {
            findViewById<TextView>(IdRes.tv_title).text = spannableString
            findViewById<TextView>(IdRes.tv_answer_result).visibility = View.GONE
            findViewById<TextView>(IdRes.tv_answer_result).setOnClickListener(null)
        }
    }
}
