/*
 * Vertical container that inflates a three-text binding into itself and exposes two setters that
 * write question and answer strings into two of its text fields.
 */
package com.bytedance.ep.m_trade.detail.introduction.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bytedance.ep.m_trade.binding.TextTripleBinding
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QuestionAnswerView : LinearLayout {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : super(context, attributeSet, defStyleAttr) {
        // Set before inflation so the inflated children are stacked vertically.
        orientation = VERTICAL
        binding = TextTripleBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The null initializer runs before the secondary constructor's body, so the binding assigned
     * in the constructor is the value that remains.
     */
    private var binding: TextTripleBinding? = null

    /**
     * When PatchProxy reports the call as supported, the method returns without touching the view;
     * otherwise the question goes into secondText.
     */
    fun setQuestion(question: String) {
        if (PatchProxy.proxy(arrayOf<Any>(question), this, changeQuickRedirect, false, 16292).isSupported) {
            return
        }
        binding?.secondText?.text = question
    }

    /**
     * The answer goes into firstText, so on screen it sits in the first field of the binding and
     * the question sits in the second.
     */
    fun setAnswer(answer: String) {
        if (PatchProxy.proxy(arrayOf<Any>(answer), this, changeQuickRedirect, false, 16293).isSupported) {
            return
        }
        binding?.firstText?.text = answer
    }
}
