/*
 * A FIFO list of dialogs waiting at one priority. The manager peeks the head, steps through the
 * list with nextDialog, and removes dialogs that were shown or dropped.
 */
package com.bytedance.ep.basebusiness.dialog.outside

import java.util.LinkedList
import java.util.NoSuchElementException

class PriorityDialogQueue {

    private val dialogs = LinkedList<OutsideDialog>()

    fun addDialog(diaLog : OutsideDialog?) {
        if(diaLog != null)
            dialogs.add(diaLog)
    }

    fun removeDialog(dialog : OutsideDialog?) {
        if(dialog != null)
            dialogs.remove(dialog)
    }

    /**
     * Returns the dialog right after current. For [A, B, C], B gives C, while C, an absent dialog
     * or null gives null.
     */
    fun nextDialog(current : OutsideDialog?) : OutsideDialog? {
        return try {
            val index = current?.let { dialogs.indexOf(it)}
            if(index != null && index >= 0 ) {
                dialogs[index + 1]
            } else {
                null
            }
        } catch (e : Exception){
            null
        }
    }

    // 弹出一个弹窗
    fun pollDialog() : OutsideDialog? {
        return dialogs.poll()
    }

    fun discardDialog(dialog: OutsideDialog?){
        if(dialog != null)
            dialogs.remove(dialog)
    }

    fun peekDialog() : OutsideDialog? {
        return try {
           // An empty list throws NoSuchElementException, which becomes null here.
           dialogs.first
        } catch (e: NoSuchElementException){
            null
        }
    }

    fun isEmpty() : Boolean {
        return dialogs.isEmpty()
    }

    fun forEachDialogMessage(action: (String) -> Unit = {}){
        dialogs.takeIf { it.isNotEmpty() }?.forEach { action(it.getDialogMessage()) }
    }

    /**
     * All dialogs are removed before any cutClose, so a reentrant call cannot close one twice.
     */
    fun dismissAll() {
        val all = dialogs.toList()
        dialogs.clear()
        all.forEach { it.cutClose() }
    }
}
