/*
 * Holds two flags that say whether audio and video are pulled.
 */
package com.edu.classroom

data class StageUserStreamState(val pullAudio: Boolean, val pullVideo: Boolean)
