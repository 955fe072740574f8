/*
 * Receives a page's alive state; force is false when the caller omits it.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface PageAliveCallback {
    fun updatePageAliveStatus(isAlive: Boolean, force: Boolean = false)
}
