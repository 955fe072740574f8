/*
 * Receives stroke packets to save, with or without a flag, together with a SelectionListener
 * proxy.
 */
package com.edu.classroom.doodle.callback

import com.edu.classroom.doodle.model.DoodleSendPacketList

interface DoodleSaveCallback {

    fun saveStrokesWithFlag(data : DoodleSendPacketList, flag : Boolean, proxy: SelectionListener)

    fun saveStrokes(data : DoodleSendPacketList, proxy: SelectionListener)

}
