/*
 * Lets a lego page be toggled active or inactive, and released.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface LegoPageListener {
    fun setPageActive(active: Boolean)

    fun release()
}
