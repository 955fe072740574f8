/*
 * Service interface that creates a FloatAdView per Context and scene id, exposes a Boolean
 * LiveData, and may show a dialog.
 */
package com.bytedance.ep.i_operation

import android.content.Context

import androidx.lifecycle.LiveData

import com.bytedance.news.common.service.manager.IService

interface IOperationService : IService {
    fun tryShowOperationDialog()

    fun newFloatAdController(context: Context, sceneId: String): FloatAdView

    fun getLottieDialogLiveData(): LiveData<Boolean>
}
