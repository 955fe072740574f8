/*
 * Notified when doodle data is cleared or replaced. The old value may be null, and the change may
 * come with a ConfirmListener.
 */
package com.edu.classroom.doodle.callback

import com.edu.classroom.doodle.model.DoodleData

interface DoodleChangeListener {

    fun onReset()

    fun onChanged(old : DoodleData?, new : DoodleData, cancelable: ConfirmListener?)

}
