/*
 * Callback given an audio card's play address and name when tapped.
 */
package com.edu.ev.latex.android.span.audio

interface AudioTapListener {
    fun onAudioClick(playUrl: String?, name: String?)
}
