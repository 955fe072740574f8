/*
 * Sends one device check report. reportDeviceStatus turns three page flags from the map into
 * Normal or Abnormal statuses. It passes their values, together with the CPU hardware and total
 * memory from DeviceUtils2, to StudyReportApiService.reportDeviceInfo. The resulting call is
 * handed a new ReportCallback, whose onFailure forwards the throwable to
 * EnsureManager.ensureNotReachHere.
 */
package com.bytedance.ep.m_classroom.device_check

import androidx.lifecycle.ViewModel
import com.bytedance.ep.m_classroom.network.ApiStatistic
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.studyreport.ReportDeviceInfoResponse
import com.bytedance.ep.rpc_idl.rpc.StudyReportApiService
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager

class DeviceReportViewModel : ViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A fresh instance is created for each report, so it keeps no state between calls.
     */
    class ReportCallback : e<ApiResponse<ReportDeviceInfoResponse>> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onResponse(
            call: b_2<ApiResponse<ReportDeviceInfoResponse>>,
            response: v<ApiResponse<ReportDeviceInfoResponse>>
        ) {
        }

        override fun onFailure(
            call: b_2<ApiResponse<ReportDeviceInfoResponse>>,
            throwable: Throwable
        ) {
            if (PatchProxy.proxy(arrayOf(call, throwable), this, changeQuickRedirect, false, 7848).isSupported) {
                return
            }
            EnsureManager.ensureNotReachHere(throwable)
        }

    }

    fun reportDeviceStatus(map: HashMap<String, Boolean>) {
        if (PatchProxy.proxy(arrayOf(map), this, changeQuickRedirect, false, 7849).isSupported) {
            return
        }

        // A missing key and false give the same result. Example: a map holding only
        // "camera_page_status" to true yields camera Normal, sound Abnormal and mic Abnormal.
        val cameraPage = if (map["camera_page_status"] == true) ApiStatistic.DeviceStatus.Normal else ApiStatistic.DeviceStatus.Abnormal
        val soundPage = if (map["sound_page_status"] == true) ApiStatistic.DeviceStatus.Normal else ApiStatistic.DeviceStatus.Abnormal
        val microPage = if (map["mic_page_status"] == true) ApiStatistic.DeviceStatus.Normal else ApiStatistic.DeviceStatus.Abnormal

        // A new service instance is created on each report.
        ApiServiceFactory.createService(StudyReportApiService::class.java).reportDeviceInfo(
            cameraPage.value,
            null,
            soundPage.value,
            null,
            microPage.value,
            null,
            DeviceUtils2.cpuHardware,
            DeviceUtils2.totalMemoryMb
        ).a(ReportCallback())
    }
}
