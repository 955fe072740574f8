/*
 * A text view that runs a countdown and hands each tick and the finish to an optional listener.
 * restartCountDown must run first to create the ticker; startCountDown and cancelCountDown act
 * only on that ticker and do nothing while none exists. The nested ticker gets the timer callbacks
 * and calls the owning view's open onCountDownTick and onCountDownFinish, which subclasses can
 * override and which pass events on to the CountDownListener. Every method first asks PatchProxy
 * and returns without running its body when the call is reported as supported.
 */
package com.bytedance.ep.m_account.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.ep.utils.BaseCountDownTimer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.roundToInt

open class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until restartCountDown runs; each restart puts a new ticker here instead of reusing the
     * old one.
     */
    private var ticker: CountDownTicker? = null
    /**
     * Optional; tick and finish events reach no one while it is null.
     */
    private var listener: CountDownListener? = null

    /**
     * Holds the view it reports to, so the view's callbacks keep running for as long as this timer
     * is active.
     */
    class CountDownTicker(millisInFuture: Long, countDownInterval: Long, private val countDownBtnAbs: CountDownTextView) : BaseCountDownTimer(millisInFuture, countDownInterval) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFinish() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6160).isSupported) {
                return
            }
            this.countDownBtnAbs.onCountDownFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, changeQuickRedirect, false, 6161).isSupported) {
                return
            }
            // Converts remaining milliseconds to whole seconds, rounded to nearest: 59400 ms gives
            // 59, and 59500 ms gives 60 because roundToInt rounds a half upward.
            this.countDownBtnAbs.onCountDownTick((millisUntilFinished.toDouble() / 1000).roundToInt())
        }
    }

    /**
     * Each callback receives the view, so one listener can serve several views.
     */
    interface CountDownListener {
        fun onFinish(view: CountDownTextView)

        fun onTick(tick: Int, view: CountDownTextView)
    }

    // Cancels the current ticker and replaces it with a new one without starting it.
    fun restartCountDown(millisInFuture: Long, countDownInterval: Long) {
        if (PatchProxy.proxy(arrayOf(millisInFuture, countDownInterval), this, changeQuickRedirect, false, 6164).isSupported) {
            return
        }
        val countDownTicker = this.ticker
        if (countDownTicker != null) {
            // The old ticker is cancelled before it is replaced, so it cannot call back into this
            // view after the restart.
            countDownTicker.cancel()
        }
        this.ticker = CountDownTicker(millisInFuture, countDownInterval, this)
    }

    fun setOnCountDownListener(listener: CountDownListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 6163).isSupported) {
            return
        }
        this.listener = listener
    }

    /**
     * tick is the remaining time in whole seconds from CountDownTicker.onTick; an override keeps
     * the listener informed only if it calls super.
     */
    open fun onCountDownTick(tick: Int) {
        if (PatchProxy.proxy(arrayOf(tick), this, changeQuickRedirect, false, 6167).isSupported) {
            return
        }
        val countDownListener = this.listener
        countDownListener?.onTick(tick, this)
    }

    open fun onCountDownFinish() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6165).isSupported) {
            return
        }
        val countDownListener = this.listener
        countDownListener?.onFinish(this)
    }

    /**
     * Stops the ticker but leaves it in the field, so startCountDown can call start on it again
     * later.
     */
    fun cancelCountDown() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6166).isSupported) {
            return
        }
        val countDownTicker = this.ticker
        if (countDownTicker != null) {
            countDownTicker.cancel()
        }
    }

    /**
     * Does nothing until restartCountDown has created a ticker.
     */
    fun startCountDown() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6162).isSupported) {
            return
        }
        val countDownTicker = this.ticker
        if (countDownTicker != null) {
            countDownTicker.start()
        }
    }
}
