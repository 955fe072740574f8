/*
 * Creates the PreloadApi from the shared network service lazily, on first access.
 */
package com.edu.classroom.core.preload

import com.edu.classroom.base.config.ClassroomConfig2

internal class PreloadApiHolder {
    private val api: PreloadApi by lazy {
        ClassroomConfig2.instance.networkService.create(PreloadApi::class.java)
    }
}
