package com.drariza.scene.base.viewmodel

// Maps a scene type code to its scene name.
fun Int.sceneName(): String {
    return when (this) {
        // Any other code maps to "unknown".
        5319 -> "ep_live_teacher"
        2989 -> "ep_live_student"
        else -> "unknown"
    }
}
