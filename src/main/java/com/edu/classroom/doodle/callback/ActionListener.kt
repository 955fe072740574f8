/*
 * Callback for board tool changes: a typed action switched on or off, and the board being enabled
 * or disabled.
 */
package com.edu.classroom.doodle.callback

import edu.drariza.board.ActionType

interface ActionListener {

    fun onActionChanged(actionType: ActionType, actionValue: Boolean)

    fun onEnabledChanged(enable : Boolean)

}
