/*
 * Lists the ways a game can be rendered; toString gives a lowercase text form, writing NOT_SUPPORT
 * as "not_support".
 */
package com.edu.classroom.classgame.api

enum class GameRenderMode {
    NATIVE,
    WEB,
    NOT_SUPPORT,
    UNKNOWN;

    override fun toString(): String {
        return when (this) {
            NATIVE -> "native"
            WEB -> "web"
            NOT_SUPPORT -> "not_support"
            UNKNOWN -> "unknown"
        }
    }

    companion object {

    }
}
