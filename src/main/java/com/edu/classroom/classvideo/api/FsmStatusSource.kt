/*
 * Supplies observable VideoPlayInfo updates for the player and media status.
 */
package com.edu.classroom.classvideo.api

import androidx.lifecycle.LiveData

interface FsmStatusSource {
    fun getStatusLiveData(): LiveData<VideoPlayInfo>
}
