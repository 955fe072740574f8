/*
 * Fetches the merge request details for the MR id baked into the build and, chained from that
 * reply, the MR's package list, then queues a DebugUpdateDialog over the top activity.
 * showDebugUpdate reads the MR id and commit from BuildProperties and starts the first request.
 * MrInfoCallback sends the second request, and MrPackageCallback builds the dialog, comparing the
 * build's commit with the first package response to decide whether the build is already the
 * latest. A failure in either request is ignored, and no dialog appears.
 */
package com.bytedance.ep.m_update.debugupdate

import android.content.Context
import android.os.Handler
import com.bytedance.ep.m_update.debugupdate.service.IDebugUpdateApi
import com.bytedance.ep.m_update.debugupdate.service.MrInfoResponse
import com.bytedance.ep.m_update.debugupdate.service.MrPackageResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.BuildProperties
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import org.jetbrains.anko.runOnUiThread

object DebugUpdateManager {

    private class MrInfoCallback(private val commitId: String) : Callback<ApiResponse<MrInfoResponse?>> {

        override fun onResponse(call: Call<ApiResponse<MrInfoResponse?>>, response: SsResponse<ApiResponse<MrInfoResponse?>>?) {
            val data = response?.body()?.data
            data?.let {
                // A missing iid is sent as -1 and a missing projectId as an empty string; a null
                // data payload ends the chain with no dialog.
                val iid = (it.iid ?: -1)
                ApiServiceFactory.createService(IDebugUpdateApi::class.java)
                    .getMrPackage(projectId = it.projectId?.toString() ?: "", iid = iid)
                    .enqueue(MrPackageCallback(commitId, data))
            }
        }

        override fun onFailure(call: Call<ApiResponse<MrInfoResponse?>>, t: Throwable?) {

        }

        /**
         * Carries the build's commitId and the MR info from the first call through to the dialog.
         */
        private class MrPackageCallback(private val commitId: String, val mrInfo: MrInfoResponse) : Callback<ApiResponse<List<MrPackageResponse>?>> {

            override fun onResponse(call: Call<ApiResponse<List<MrPackageResponse>?>>, response: SsResponse<ApiResponse<List<MrPackageResponse>?>>?) {

                val responses = response?.body()?.data

                // commitId相等，说明当前就是最新的mr包
                var latest = false
                // Only the first response is compared, e.g. a build commit equal to
                // responses[0].commitId sets latest even if later entries differ; a null or empty
                // list leaves latest false.
                responses?.let {
                    it.firstOrNull()?.let {
                        if (it.commitId == commitId) {
                            latest = true
                        }
                    }
                }

                // Uses the current top activity rather than the context given to showDebugUpdate,
                // and the dialog is only queued here.
                DebugUpdateDialog(ActivityUtils.getValidTopActivity(), responses, mrInfo, latest).run {
                    showDialog()
                }
            }

            override fun onFailure(call: Call<ApiResponse<List<MrPackageResponse>?>>, t: Throwable?) {

            }
        }
    }

    fun showDebugUpdate(context: Context) {
        // The defaults "0" and "" mean the build carries no MR data, and if either value is
        // missing the method stops before any request.
        var customCiMrId = BuildProperties.getInstance(context).getString("custom_ci_mr_id", "0")?.toInt() ?: 0
        var commitId = BuildProperties.getInstance(context).getString("workflow_repo_commit", "")
        if (customCiMrId == 0 || commitId.isNullOrEmpty()) {
            // The values read are shown in a toast after a 3000 ms delay on the main thread, and
            // no request is made.
            context.runOnUiThread {
                Handler().postDelayed({
                    ToastUtils.showToastWithDuration(context, "customCiMrId: $customCiMrId commitId: $commitId", 1000)
                }, 3000)
            }
            return
        }

        ApiServiceFactory.createService(IDebugUpdateApi::class.java)
            .getMrInfo(projectId = customCiMrId)
            .enqueue(MrInfoCallback(commitId))
    }
}
