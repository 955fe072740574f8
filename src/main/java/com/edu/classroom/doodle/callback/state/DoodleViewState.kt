package com.edu.classroom.doodle.callback.state

import com.edu.classroom.doodle.controller.DoodleSendManager
import com.edu.classroom.doodle.model.DoodleSession
import com.edu.classroom.doodle.view.DoodleListener
import com.edu.classroom.doodle.view.DoodleReporter
import com.edu.classroom.doodle.view.DoodleView

/**
 * Common accessors for a doodle session: the board view and the picture (toolbar) view are both
 * DoodleViews; the picture view, panel and menu exist only in some setups.
 */
interface DoodleViewState {

    val sessionId : String

    fun setEditable(editable: Boolean)

    fun getDoodleName() : String

    /**
     * The local user (the doodle's owner); strokes of this user report the drawer's identity.
     */
    val currentUserId : String

    val strokes : DoodleSession

    fun getController() : DoodleSendManager

    val boardView : DoodleView

    fun getToolbarView() : DoodleView?

    fun getPanel() : DoodleReporter?

    fun getMenu() : DoodleListener?

}
