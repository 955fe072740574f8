/*
 * Names three playback states, playing, paused and stopped, with no data attached.
 */
package com.evsaria.android.uikit.widget;

enum GifPlayController$PlayState {
    PLAYING,
    PAUSED,
    STOPPED
}
