package com.drariza.scene.chat.view.chatList

import android.animation.ValueAnimator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AlphaAnimator {
    private var animator: ValueAnimator? = null
    /**
     * Starts at 1, so a new row is opaque before any fade runs, and fadeIn can read a non-null
     * value.
     */
    private val _alpha = MutableLiveData<Float>(1f)

    private var previousAnimator: ValueAnimator? = null

    fun getAlpha(): LiveData<Float> {
        return _alpha
    }

    fun fadeIn(delay: Long = 0L) {
        // The earlier fade, kept in previousAnimator, is cancelled so that only one fade
        // writes alpha at a time.
        previousAnimator?.cancel()
        animator = ValueAnimator.ofFloat(_alpha.value!!, 1f).apply {
            // 200 ms fade; from alpha 0.5 the value climbs 0.5 to 1 over that span. The delay
            // argument postpones the start.
            duration = 200
            startDelay = delay
            addUpdateListener {
                _alpha.value = it.animatedValue as Float
            }
        }
        animator?.start()
        previousAnimator = animator
    }

    companion object {
        var instance: AlphaAnimator? = null
    }
}
