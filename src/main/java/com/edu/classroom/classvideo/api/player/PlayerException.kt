/*
 * Carries a player error code; extra survives only in the message.
 */
package com.edu.classroom.classvideo.api.player

class PlayerException(var error: Int, extra: Int) :
    Exception("player exception what = $error  extra = $extra") {
}
