/*
 * Callbacks a camera preview uses to report confirm, cancel and permission results, and to open or
 * close the phone and camera streams it observes.
 */
package com.bytedance.ep.m_classroom.compete_mic.apply.preview

import android.view.TextureView

import androidx.lifecycle.LiveData

interface PreviewCameraCallback {
    fun onConfirm(init: Boolean)

    fun onCameraPermission(granted: Boolean)

    fun initCameraSwitch(): Boolean

    fun onCancel()

    fun openPhone(): LiveData<Int>?

    fun closePhone()

    fun openCamera(): LiveData<TextureView>?

    fun closeCamera()
}
