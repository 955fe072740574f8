/*
 * Shows a short text toast as a window overlay over an activity: it scales and fades in, stays
 * about two seconds, then fades out and is removed. The companion's showing flag is shared by all
 * instances, so only one toast runs at a time and new requests are dropped while it is set. The
 * constructor inflates the view and builds window params. showForDuration then runs enter
 * animation, delay and dismissal in a coroutine tied to the activity's lifecycle.
 */
package com.drariza.scene.base.toast

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.lifecycleScope
import com.drariza.scene.base.R
import com.drariza.scene.base.extension.findLifecycleOwner
import com.drariza.scene.base.widget.animate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToastManager private constructor(
    private val activity: Activity, text: String
) {

    init {
        // Each new toast starts with the shared flag cleared
        showing = false
    }

    private val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val view = LayoutInflater.from(activity).inflate(R.layout.common_toast_view, null)

    private var layoutParams: WindowManager.LayoutParams? = null

    init {
        val textView = view.findViewById<TextView>(R.id.toast_text)
        textView.text = text

        initLayoutParams()
    }

    private fun initLayoutParams() {
        layoutParams = WindowManager.LayoutParams().apply {
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.width = WindowManager.LayoutParams.WRAP_CONTENT
            // The overlay takes neither focus nor touches, so input still reaches the activity
            // underneath, and the screen stays on while it is shown.
            this.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            this.gravity = Gravity.CENTER
            // A translucent format lets the alpha fade blend with the content below.
            this.format = PixelFormat.TRANSLUCENT
        }
    }

    fun showForDuration() {
        if (showing) return

        // Without a lifecycle owner nothing is shown, and the flag stays clear.
        val scope = activity.findLifecycleOwner()?.lifecycleScope ?: return
        showing = true
        // Main.immediate starts the body at once when already on the main thread; start() returns
        // without waiting, so the two-second delay counts from the start of the enter animation.
        scope.launch(Dispatchers.Main.immediate) {
            showEnterAnimation()
            delay(2000)
            dismissWithAnimation()
        }.invokeOnCompletion {
            showing = false
        }
    }

    fun showEnterAnimation() {
        animate {
            addTogether {
                addAnimation {
                    targets = listOf(view)
                    animateScale(0.8F, 1.0F)
                    // A control-point y of 1.3 makes the scale overshoot past 1.0 before it
                    // settles.
                    interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
                    duration = 300
                }
                addAnimation {
                    targets = listOf(view)
                    animateAlpha(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 100
                }
                // The view is attached and set to its start values only when the animation begins,
                // so it never appears at full size first.
                onStart = onStart@{
                    if (isActivityInvalid()) return@onStart

                    windowManager.addView(this@ToastManager.view, layoutParams)
                    this@ToastManager.view.visibility = View.VISIBLE
                    this@ToastManager.view.scaleX = 0.8F
                    this@ToastManager.view.scaleY = 0.8F
                    this@ToastManager.view.alpha = 0f
                }
            }
        }.start()
    }

    fun dismissWithAnimation() {
        animate {
            addAnimation {
                targets = listOf(view)
                animateAlpha(1f, 0f)
                interpolator = LinearInterpolator()
                duration = 200
            }
            // The view is hidden first, and removed from the window only if the activity is still
            // alive.
            onEnd = onStop@{
                view.visibility = View.GONE
                if (isActivityInvalid()) return@onStop

                windowManager.removeView(view)
            }
        }.start()
    }

    private fun isActivityInvalid(): Boolean = activity.isDestroyed || activity.isFinishing

    companion object {
        private var showing = false
        private var enabled = true

        /**
         * This check plus the one in showForDuration drops any call made while a toast is on
         * screen.
         */
        fun show(context: Activity, text: String) {
            if (!showing) {
                ToastManager(context, text).showForDuration()
            }
        }
    }
}
