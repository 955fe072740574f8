/*
 * Builds one seek bar split into stages of 25, 25 and 50 percent of a 0 to 100 range, laid out 400
 * px wide, and records each listener callback as a line of text so a test can compare the whole
 * sequence. Touches go through dispatchTouchEvent at chosen x positions, and progress is also set
 * from code, to check the order of progress, stage and tracking events and the argument checks.
 */
package com.bytedance.multistageseekbar.widget

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiStageSeekBarTest {

    private val calls = mutableListOf<String>()

    private val bar = MultiStageSeekBar(RuntimeEnvironment.getApplication(), null).apply {
        FrameLayout(context).addView(this)
        setStage(0.25f, 0.25f, 0.5f)
        setMax(100)
        setSeekBarChangeListener(object : MultiStageSeekBar.EventSender {
            // The third argument carries the index of the stage the progress falls in, and the
            // last one is true only for drags, printed as user or code.
            override fun onProgressChanged(seekBar: MultiStageSeekBar, progress: Int, fromUser: Int, dragging: Boolean) {
                calls.add("progress $progress stage $fromUser ${if (dragging) "user" else "code"}")
            }

            override fun onStageChanged(from: Int, to: Int, dragging: Boolean) {
                calls.add("stage $from->$to")
            }

            override fun onStartTracking(seekBar: MultiStageSeekBar) {
                calls.add("start")
            }

            override fun onStopTracking(seekBar: MultiStageSeekBar) {
                calls.add("stop")
            }
        })
        // With 400 px across and max 100, the expected values below equal x / 4 rounded: 150 gives
        // 37.5 and so 38, in the stage from 25 to 50; 160 gives 40 in the same stage, so no stage
        // event; 300 gives 75 in the last stage.
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 40)
    }

    @Test
    fun draggingSeeksAcrossStagesAndReportsEachNewStageOnce() {
        touch(MotionEvent.ACTION_DOWN, 150f)
        touch(MotionEvent.ACTION_MOVE, 160f)
        touch(MotionEvent.ACTION_MOVE, 300f)
        // Lifting at the same x adds no progress report, only stop.
        touch(MotionEvent.ACTION_UP, 300f)
        assertEquals(
            listOf(
                "start", "progress 38 stage 1 user", "stage 0->1",
                "progress 40 stage 1 user",
                "progress 75 stage 2 user", "stage 1->2",
                "stop"
            ),
            calls
        )
        assertEquals(75, bar.getProgressRounded())

        calls.clear()
        bar.setProgress(10f)
        // Progress set from code jumps straight from stage 2 to 0 and back, with no report for
        // stage 1 in between; 100, the maximum, lies in the last stage.
        bar.setProgress(100f)
        assertEquals(listOf("progress 10 stage 0 code", "stage 2->0", "progress 100 stage 2 code", "stage 0->2"), calls)

        // Dragging past either end clamps to the range.
        calls.clear()
        touch(MotionEvent.ACTION_DOWN, -20f)
        touch(MotionEvent.ACTION_UP, -20f)
        assertEquals(listOf("start", "progress 0 stage 0 user", "stage 2->0", "stop"), calls)
    }

    @Test
    fun stagesMustCoverTheWholeBarAndProgressMustStayInRange() {
        // The fractions must add up to 1: 0.5 and 0.25 leave a quarter of the bar uncovered.
        assertThrows(IllegalArgumentException::class.java) { bar.setStage(0.5f, 0.25f) }
        assertThrows(IllegalArgumentException::class.java) { bar.setProgress(101f) }
        assertThrows(IllegalArgumentException::class.java) { bar.setMax(0) }
    }

    private fun touch(action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and y 20 is the middle of the 40 px height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20f, 0))
    }
}
