/*
 * Declares a Retrofit-style POST endpoint that sends an equipment update and returns its response
 * as an RxJava Single.
 */
package com.edu.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.user.UpdateEquipmentRequest
import edu.drariza.user.UpdateEquipmentResponse

import io.reactivex.Single

interface ISettingsApi {
    @POST("/classroom/media/equipment/v1/update_equipment/")
    @Retry(2)
    fun updateEquipment(@Body request: UpdateEquipmentRequest): Single<UpdateEquipmentResponse>

    companion object SettingsApiHolder {

    }
}
