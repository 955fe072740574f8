/*
 * Shows the current time in parentheses, refreshed about once per second while the view is
 * attached. Attaching starts a GlobalScope coroutine that waits a second and then posts the text
 * update, and detaching cancels it.
 */
package com.edu.classroom.debug

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TimeView: AppCompatTextView {
    /**
     * The running refresh loop. It is null until the first attach.
     */
    var mJob: Job? = null
    val sdf = SimpleDateFormat("")

    private fun getCurrentTime(): String = sdf.format(Date())

    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * The two-argument form used for XML inflation. It delegates with a default style attribute of
     * 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mJob?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels any earlier loop so a repeated attach never leaves two loops writing the text.
        mJob?.cancel()
        // Refresh the displayed time once per second while attached
        mJob = GlobalScope.launch {
            while (this.isActive) {
                // The first update comes one second after attach. Cancelling interrupts this delay
                // as well as ending the isActive check.
                delay(1000L)
                // The coroutine runs off the main thread, so the text change is posted to the
                // view's UI thread.
                post {
                    text = "(${getCurrentTime()})"
                }
            }
        }
    }
}
