/*
 * Player error whose message holds what, extra and msg. error starts out equal to what.
 */
package com.edu.classroom.base.player

class PlayerException constructor(
    val what: Int, val extra: Int, val msg: String = ""
) : Exception("player exception what = $what  extra = $extra msg = $msg") {
    var error = what
}
