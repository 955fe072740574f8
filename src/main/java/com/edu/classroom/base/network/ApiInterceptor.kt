/*
 * Rewrites each request whose path starts with /classroom, adding common query parameters, a
 * Classroom-Token header and an optional JWT header. It then passes the request on through the
 * chain and inspects the value from e(). A BaseResponse with a nonzero errNo, or any object with
 * public err_no and err_tips fields that signal failure, becomes a thrown ApiServerException.
 * Before throwing on the reflective path, it may refresh the token and reports the error to
 * SdkMonitorLogger.
 */
package com.edu.classroom.base.network

import com.bytedance.frameworks.baselib.network.http.util.j
import com.bytedance.frameworks.baselib.network.http.util.k
import com.bytedance.retrofit2.b.b_2
import com.bytedance.retrofit2.b.c_2
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.v
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import edu.drariza.common.ErrNo
import org.json.JSONObject

class ApiInterceptor : a_2 {

    /**
     * Returns b() of the first entry from c() whose a() equals x-tt-logid, ignoring case. A null
     * response, or no such entry, gives "".
     */
    fun getLogId(response: v<*>?): String {
        if (response == null) {
            return ""
        }
        response.c()?.forEach {
            if (it.a().equals("x-tt-logid", true)) {
                return it.b()
            }
        }
        return ""
    }

    /**
     * The params map is first passed to k.b. The four common keys are then assigned, replacing any
     * entry with the same key. Every entry is added back onto a builder seeded with pair.first
     * plus the path.
     */
    private fun addCommonParams(request: c_2): c_2 {

        val params = LinkedHashMap<String, List<String>>()
        val pair = k.b(request.b(), params)
        val path = pair.second
        // Requests outside /classroom go through unchanged, with no extra parameters or headers.
        if (!path.startsWith("/classroom")) {
            return request
        }
        val appProperty = ClassroomConfig2.instance.appProperty
        params["aid"] = listOf(appProperty.aid.toString())
        params["host_version"] = listOf(appProperty.sdkVersion.toString())
        params["classroom_version"] = listOf("6.9.0.1")
        params["client_type"] = listOf(appProperty.clientType.value.toString())
        val newUrl = "${pair.first}$path"
        val urlBuilder = j(newUrl)
        // A key with several values adds one parameter per value, in LinkedHashMap insertion
        // order.
        params.entries.forEach { entry ->
            entry.value.forEach {
                urlBuilder.a(entry.key, it)
            }
        }
        val url = urlBuilder.a()

        val headers = ArrayList<b_2>()
        request.c().forEach { headers.add(it) }
        // With userId 42, appId 7 and appVersion 1, this yields "user_id=42;room_id=7;token=1".
        val tokenHeaderValue = "user_id=${ClassroomConfig2.instance.accountInfo.userId()};" +
            "room_id=${ClassroomConfig2.instance.appId};token=${ClassroomConfig2.instance.appVersion}"
        headers.add(b_2("Classroom-Token", tokenHeaderValue))

        // When tokens are enabled and no token is held, the header is still sent, with an empty
        // value.
        if (AuthorizationManager.inst().isTokenEnable()) {
            val value = AuthorizationManager.inst().token()?.token.orEmpty()
            headers.add(b_2("Classroom-Jwt-Token", value))
        }
        return request.k().a(url).a(headers).a()
    }

    /**
     * The interceptor throws only if d() is true and e() is non-null. Otherwise the response is
     * returned as is.
     */
    override fun a(chain: a_2.a_3?): v<*> {
        val request = chain!!.a()

        val newRequest = addCommonParams(request)

        val response = chain.a(newRequest)

        val data = response.e()
        if (response.d() && data != null) {
            // This throw skips the monitor report and the token refresh below.
            if (data is BaseResponse) {
                if (data.errNo != 0) {
                    throw ApiServerException(data.errNo, data.errTips, data)
                }
            }
            var exception: ApiServerException? = null

            // other responses are checked through their public err_no / err_tips fields
            try {
                // getField finds only public fields, inherited ones included. A missing field, or
                // a failed cast, lands in the catch and leaves exception null, so the response
                // passes through.
                val errNoField = data.javaClass.getField("err_no")
                errNoField.isAccessible = true
                if (errNoField.type.isAssignableFrom(ErrNo::class.java)) {
                    val errNo = errNoField.get(data) as ErrNo
                    val errTipsField = data.javaClass.getField("err_tips")
                    errTipsField.isAccessible = true
                    val errTips = errTipsField.get(data) as? String ?: ""
                    // An ErrNo counts as success only if it is SUCCESS and the tips are "SUCCESS"
                    // in any case or empty. SUCCESS with tips "ok" still throws.
                    if (!(errNo == ErrNo.SUCCESS &&
                            ("SUCCESS" == errTips.uppercase() || errTips.isEmpty()))) {
                        exception = ApiServerException(errNo.value, errTips, data)
                    }
                }
                // This branch matches a field declared as the boxed java.lang.Integer type. Any
                // nonzero value is treated as an error.
                if (errNoField.type.isAssignableFrom(Integer::class.java)) {
                    val errNo = errNoField.get(data) as Int
                    val errTipsField = data.javaClass.getField("err_tips")
                    errTipsField.isAccessible = true
                    val errTips = errTipsField.get(data) as? String ?: ""
                    if (errNo != 0) {
                        exception = ApiServerException(errNo, errTips, data)
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
            if (exception != null) {
                // A token-invalid error asks AuthorizationManager to update the token before the
                // exception reaches the caller.
                if (AuthorizationManager.inst().isTokenEnable() &&
                    exception.errNo == ErrNo.CLASSROOM_TOKEN_INVALID.value) {
                    AuthorizationManager.inst().updateToken(false)
                }

                // The report carries the error number as its category, plus the rewritten
                // request's m() value and the log id, so the server log entry can be matched.
                val category = JSONObject().put("api_err_no", exception.errNo)
                val extra = JSONObject().put("url", newRequest.m())
                extra.put("net_log_id", getLogId(response))
                SdkMonitorLogger.report("classroom_network_service",
                        category, null, extra)
                throw exception
            }
        }
        return response
    }

}
