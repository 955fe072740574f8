/*
 * Holds the candidate observers; the last one added wins.
 */
package com.edu.aperture.texture_manager

import com.edu.classroom.texture_manager.VideoTextureObserver
import java.util.LinkedList

class TextureObserverQueue(private val observers : LinkedList<VideoTextureObserver>) {

    /**
     * LinkedList.last() throws NoSuchElementException when the list is empty.
     */
    fun getLatest() : VideoTextureObserver = observers.last()
}
