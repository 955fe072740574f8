/*
 * Tracks whether drawing is enabled and forwards enable and action changes to an optional
 * ActionListener. attachBridge seeds the flag from the bridge's strokes.started, and setEnabled
 * later overrides it.
 */
package com.edu.classroom.doodle.controller

import edu.drariza.board.ActionType
import com.edu.classroom.doodle.callback.ActionListener
import com.edu.classroom.doodle.callback.DoodleMarker
import com.edu.classroom.doodle.callback.state.PageIndexer

/**
 * ActionController为组件提供Action相关能力：画笔启用和禁用，以及状态变化通知
 */
class ActionController : DoodleMarker {
    private var sendBridge: PageIndexer? = null

    private var listening = false

    fun attachBridge(sendBridge: PageIndexer) {
        this.sendBridge = sendBridge
        listening = sendBridge.strokes.started
    }

    fun setEnabled(enable: Boolean) {
        listening = enable
        // Notifies with the new value even when it did not change.
        listener?.onEnabledChanged(listening)
    }

    fun notifyAction(actionType: ActionType, changed: Boolean) {
        listener?.onActionChanged(actionType, changed)
    }

    private var listener: ActionListener? = null
}
