package com.edu.classroom.doodle.callback.state

import com.edu.classroom.doodle.controller.DoodleSendManager
import com.edu.classroom.doodle.model.DoodleSession
import com.edu.classroom.doodle.view.DoodleListener
import com.edu.classroom.doodle.view.DoodleReporter
import com.edu.classroom.doodle.view.DoodleView

/**
 * Common accessors for a doodle session; the board and toolbar are both returned as DoodleView.
 */
interface DoodleViewState {

    val sessionId : String

    fun setEditable(editable: Boolean)

    fun getDoodleName() : String

    fun getStrokes() : DoodleSession

    fun getDoodleController() : DoodleSendManager

    fun getBoardView() : DoodleView

    fun getToolBarView() : DoodleView

    fun getPanelView() : DoodleReporter

    fun getMenuView() : DoodleListener

}
