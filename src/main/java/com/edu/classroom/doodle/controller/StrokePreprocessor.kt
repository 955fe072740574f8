/*
 * Rewrites a batch of sender actions in place before they are sent: down, move and up positions
 * are scaled from view pixels to a 0 to 10000 range of width and height, and each action gets a
 * radius. A move's radius comes from pen speed: distance over the seqNo gap gives a speed, which
 * becomes a clamped angle value, then a target pressure, then a blend with the previous pressure.
 * The last-* fields carry state from one action to the next and across calls, so a stroke's down
 * must come before its moves. Any action that is a SendPointAction then has its radius multiplied
 * by the global DoodleConfig scale.
 */
package com.edu.classroom.doodle.controller

import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.senderaction.SendAction
import com.edu.classroom.doodle.model.senderaction.SendActionType
import com.edu.classroom.doodle.model.senderaction.SendDownAction
import com.edu.classroom.doodle.model.senderaction.SendMoveAction
import com.edu.classroom.doodle.model.senderaction.SendPointAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import kotlin.math.pow
import kotlin.math.sqrt

class StrokePreprocessor {

    /**
     * Pressure of the previous action, reused as the radius of each move and of the up action.
     */
    private var lastPressure = 0.0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastTimestamp = 0L
    /**
     * -1 means there is no previous angle, and computeAngle then takes the first value unlimited;
     * a down resets it to 5, the lowest value computeAngle returns.
     */
    private var lastAngle = -1

    fun preprocess(
        actions: List<SendAction>,
        width: Int,
        height: Int
    ) {
        for (i in actions) {
            if (i.type == SendActionType.SEND_ACTION_DOWN) {
                val action = (i as? SendDownAction) ?: continue
                lastPressure = defaultPressure()
                // The raw pixel position and seqNo are saved before scaling, because the next move
                // measures its distance and time gap in pixels.
                lastX = action.x
                lastY = action.y
                lastTimestamp = action.seqNo
                // Float divided by Int, e.g. x 540 in width 1080 gives 5000; a zero width gives an
                // infinite or NaN coordinate.
                action.x = action.x / width * 10000
                action.y = action.y / height * 10000
                action.radius = lastPressure.toFloat()

                lastAngle = 5
            } else if (i.type == SendActionType.SEND_ACTION_MOVE) {
                val action = (i as? SendMoveAction) ?: continue
                val s = distance(action.x, action.y, lastX, lastY)
                // seqNo serves as the time; an equal seqNo divides by zero, giving Infinity, or
                // NaN when s is also 0.
                val v = s / (action.seqNo - lastTimestamp)

                // Largest step the angle may take this move, e.g. s 3 gives 6.
                val maxChangeV = limitSpeed(s)
                val angle = computeAngle(v, maxChangeV)
                // A higher angle (faster pen) maps to a lower pressure, so fast strokes draw
                // thinner.
                var result = smoothPressure(maxChangeValue(angle))

                lastPressure = result
                lastX = action.x
                lastY = action.y
                lastTimestamp = action.seqNo
                action.x = action.x / width * 10000
                action.y = action.y / height * 10000
                action.radius = lastPressure.toFloat()
                lastAngle = angle
                LogFacade.monitorProperty(
                    "doodle_MagicCalligraphy",
                    "preprocessAction: pressure = ${action.pressure} maxChangeV $maxChangeV tsInterval  " +
                            "${action.seqNo - lastTimestamp} v = $v realV = $angle realS = $s result = $result"
                )
            } else if (i.type == SendActionType.SEND_ACTION_UP) {
                val action = (i as? SendUpAction) ?: continue
                // The up action reuses the last pressure and leaves the stored state as it is.
                action.radius = lastPressure.toFloat()

                action.x = action.x / width * 10000
                action.y = action.y / height * 10000
            }

            // Reached by every action that did not hit continue; actions that are not
            // SendPointAction skip the scaling.
            val action = (i as? SendPointAction) ?: continue
            action.radius = action.radius * DoodleConfig.get().scale
        }
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float) =
        sqrt(((x1 - x2).toDouble().pow(2) + (y1 - y2).toDouble().pow(2))).toFloat()

    private fun defaultPressure() = 1.46f

    /**
     * Twice the distance, capped at 10, e.g. s 7 gives 10.
     */
    private fun limitSpeed(s: Float) = (s * 2).coerceAtMost(10f)

    /**
     * Weighted blend with the previous pressure, e.g. new 2.0 and last 1.46 give (2.0 + 1.241) /
     * 1.85 ≈ 1.75.
     */
    private fun smoothPressure(newPressure: Float): Float {
        return if (lastPressure > 0) {
            (newPressure + lastPressure * 0.85f) / 1.85f
        } else {
            newPressure
        }
    }

    /**
     * Piecewise linear, falling from 3 at angle 0 through 2.78, 2.34, 1.24 and 0.91 at the range
     * edges, floored at 0.8; e.g. angle 45 gives 2.34 - 1.1 * 15 / 30 = 1.79.
     */
    private fun maxChangeValue(angle: Int): Float = when (angle) {
        in Int.MIN_VALUE..9 -> 3f - 0.22000001f * angle / 10
        in 10..29 -> 2.78f - 0.44000003f * (angle - 10) / 20
        in 30..59 -> 2.34f - 1.1f * (angle - 30) / 30
        in 60..89 -> 1.2399999f - 0.33f * (angle - 60) / 30
        else -> 0.90999985f - 0.11000001f * (angle - 90) / 90
    }.coerceAtLeast(0.8f)

    /**
     * Speed times 100 is truncated, capped at 180 and moved toward lastAngle by at most
     * maxChangeV, then clamped to 5..179; e.g. v 0.5, lastAngle 5 and maxChangeV 6 give 50,
     * limited to 11.
     */
    private fun computeAngle(v: Float, maxChangeV: Float): Int {
        val realV = (v * 100).toInt()
        // A negative speed, from a seqNo that went backwards, keeps the previous angle.
        var realS = if (realV < 0) lastAngle else realV
        realS = realS.coerceAtMost(180)
        var result = realS
        if (lastAngle == -1) {
            lastAngle = realS
        } else {
            if (realS > lastAngle) {
                if (realS - lastAngle > maxChangeV) {
                    result = (lastAngle + maxChangeV).toInt()
                }
            } else if (realS < lastAngle) {
                if (lastAngle - realS > maxChangeV) {
                    result = (lastAngle - maxChangeV).toInt()
                }
            }
        }

        return when {
            result >= 180 -> 179
            result < 5 -> 5
            else -> result
        }
    }

    companion object
}
