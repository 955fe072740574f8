/*
 * A countdown text view that is disabled and shows a disabled color while it ticks, then is
 * enabled again in the normal color when it finishes. Both colors are read once from resources in
 * init. The overrides call super first, so the listener gets each tick and the finish before the
 * enabled state and color change.
 */
package com.bytedance.ep.m_account.widget

import android.content.Context
import android.util.AttributeSet
import com.bytedance.ep.m_account.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SendCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CountDownTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both colors are read in init and are not reloaded afterwards.
     */
    private var disabledColor: Int = 0
    private var normalColor: Int = 0

    init {
        this.normalColor = ResourceUtils.getViewColor(this, R.color.account_count_down_enabled)
        this.disabledColor = ResourceUtils.getViewColor(this, R.color.account_count_down_disabled)
    }

    override fun onCountDownFinish() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6203).isSupported) {
            return
        }
        super.onCountDownFinish()
        setEnabled(true)
        applyNormalColor()
    }

    override fun onCountDownTick(tick: Int) {
        if (PatchProxy.proxy(arrayOf(tick), this, changeQuickRedirect, false, 6204).isSupported) {
            return
        }
        super.onCountDownTick(tick)
        // Disabling on every tick keeps the view from taking clicks during the countdown, so
        // resend clicks are dropped until onCountDownFinish enables it again.
        setEnabled(false)
        applyDisabledColor()
    }

    private fun applyDisabledColor() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6202).isSupported) {
            return
        }
        setTextColor(this.disabledColor)
    }

    private fun applyNormalColor() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6201).isSupported) {
            return
        }
        setTextColor(this.normalColor)
    }
}
