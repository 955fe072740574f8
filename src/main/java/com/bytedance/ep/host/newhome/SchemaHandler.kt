/*
 * Opens a schema string from an Activity. A URL whose host is dynamic_resolve goes from openSchema
 * through handleSchemaWithLogin, which reads its type, needLogin and data query parameters, to
 * fetchDynamicResolveSchema, which enqueues a request whose ShareSchemaCallback opens the returned
 * schema. Any other schema is handed straight to j.a(activity, schema).a(). Every method first
 * calls PatchProxy.proxy with changeQuickRedirect and, when isSupported, stops or returns the
 * proxy result.
 */
package com.bytedance.ep.host.newhome

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ep.i_account.extensions.ensureLogin2
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiclientshare.GetShareDynamicResolveSchemaResponse
import com.bytedance.ep.rpc_idl.rpc.ClientShareApiService
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import com.bytedance.router.j
import com.bytedance.services.apm.api.EnsureManager

object SchemaHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun isDynamicResolve(
        url: String
    ): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf(url),
                this,
                changeQuickRedirect,
                false,
                3284
            )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val host: String? = Uri.parse(url).host
        return host.equals("dynamic_resolve")
    }

    private fun handleSchemaWithLogin(
        activity: Activity,
        url: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(activity, url),
                this,
                changeQuickRedirect,
                false,
                3283
            ).isSupported
        ) {
            return
        }
        val uri = Uri.parse(url)
        // A missing type becomes 0, and a non-numeric one leaves the schema unopened.
        val type = (uri?.getQueryParameter("type") ?: "0").toIntOrNull() ?: return
        // Only the exact lowercase string true asks for login; True, 1 or a missing parameter skip
        // it.
        val needLogin = uri?.getQueryParameter("needLogin") == "true"
        val data = uri?.getQueryParameter("data") ?: ""
        if (needLogin) {
            // The fetch is passed as the ensureLogin2 block, so ensureLogin2 decides whether and
            // when it runs.
            activity.ensureLogin2 {
                fetchDynamicResolveSchema(activity, type, data)
            }
        } else {
            fetchDynamicResolveSchema(activity, type, data)
        }
    }

    fun openSchema(activity: Activity, schema: String) {
        if (PatchProxy.proxy(
                arrayOf(activity, schema),
                this,
                changeQuickRedirect,
                false,
                3282
            ).isSupported
        ) {
            return
        }
        // An empty schema does nothing.
        if (TextUtils.isEmpty(schema)) {
            return
        }
        if (isDynamicResolve(schema)) {
            AppLogger.debug("SchemaHandler", "openSchema $schema")
            handleSchemaWithLogin(activity, schema)
        } else {
            AppLogger.debug("SchemaHandler", "openSchema $schema")
            j.a(activity, schema).a()
        }
    }

    private fun fetchDynamicResolveSchema(activity: Activity, type: Int, data: String) {
        if (PatchProxy.proxy(
                arrayOf(activity, type, data),
                this,
                changeQuickRedirect,
                false,
                3281
            ).isSupported
        ) {
            return
        }
        // The request is asynchronous: this method returns at once, and the outcome reaches
        // ShareSchemaCallback, which keeps the Activity for opening the result.
        ApiServiceFactory.createService(ClientShareApiService::class.java)
            .getShareDynamicResolveSchema(type, data)
            .enqueue(
                ShareSchemaCallback(
                    activity
                )
            )
    }

    class ShareSchemaCallback(
        private val activity: Activity
    ) : Callback<ApiResponse<GetShareDynamicResolveSchemaResponse>> {

        override fun onFailure(
            call: Call<ApiResponse<GetShareDynamicResolveSchemaResponse>>?,
            e: Throwable?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(call, e),
                    this,
                    changeQuickRedirect,
                    false,
                    3279
                ).isSupported
            ) {
                return
            }
            // A fixed failure toast is shown, then the throwable is reported to
            // EnsureManager.ensureNotReachHere.
            ToastUtils.showToast(activity, "解析失败")
            EnsureManager.ensureNotReachHere(e)
        }

        override fun onResponse(
            call: Call<ApiResponse<GetShareDynamicResolveSchemaResponse>>?,
            response: v<ApiResponse<GetShareDynamicResolveSchemaResponse>>?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(call, response),
                    this,
                    changeQuickRedirect,
                    false,
                    3278
                ).isSupported
            ) {
                return
            }
            // A null at any step (response, e(), data or schema) ends silently with no toast,
            // unlike onFailure. A returned schema is opened directly and is not checked again for
            // dynamic_resolve.
            response?.e()?.data?.schema?.apply {
                j.a(activity, this).a()
            }
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
