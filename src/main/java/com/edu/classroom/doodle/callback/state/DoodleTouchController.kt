/*
 * Touch-driven control of the board. It takes the viewport size, raw touch events and tool
 * changes, replaces the stroke list, toggles drawing and pending-touch state, and exposes a seq id
 * cache.
 */
package com.edu.classroom.doodle.callback.state

import android.view.MotionEvent
import edu.drariza.board.ActionType
import com.edu.classroom.doodle.model.action.BaseAction
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 涂鸦开启的状态下, 整个涂鸦的状态管理
 */
interface DoodleTouchController : DoodleViewState {

    fun onViewportChanged(width : Int, height : Int)

    fun handleTouch(touch : MotionEvent)

    fun onActionChanged(actionType: ActionType, actionValue: Boolean)

    fun setStrokes(list: List<BaseAction>)

    /**
     * Calling this without an argument turns drawing off.
     */
    fun setDrawingEnabled(drawable: Boolean = false)

    /**
     * Whether a local gesture is still being drawn on the board view.
     */
    fun setPendingTouch(pending: Boolean)

    /**
     * Two levels of string keys lead to ordered int lists; the concurrent maps can be read and
     * written from several threads.
     */
    fun getSeqIdCache(): ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>

}
