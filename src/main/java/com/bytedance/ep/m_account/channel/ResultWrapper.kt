/*
 * Turns account SDK responses into replies on a Flutter MethodChannel.Result, and the object
 * itself holds no state. handleSuccess answers with result.success and a map of session key, user
 * id and, depending on the response's runtime type, a ticket or a nested user-info map built by
 * buildUserInfo and buildPlatformInfos. handleAuthError and handleResponse gather fields into a
 * map and pass it to the private handleError. handleError adds domain, retryTime and optional
 * decoded captcha bytes, then calls result.error. Each public call sends one reply, and an
 * exception thrown while replying is printed rather than passed to the caller.
 */
package com.bytedance.ep.m_account.channel

import android.text.TextUtils
import android.util.Base64
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.bundle.BundleJsonUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.sdk.account.api.model.b_2
import com.bytedance.sdk.account.api.model.d
import com.bytedance.sdk.account.api.model.f
import com.bytedance.sdk.account.api.model.g
import com.bytedance.sdk.account.api.d.c_2
import com.bytedance.sdk.account.impl.e
import com.bytedance.sdk.account.j.a_2
import io.flutter.plugin.common.MethodChannel

object ResultWrapper {

    fun handleSuccess(result: MethodChannel.Result, response: b_2?) {
        // A null response is reported as an error, so the Dart caller's future still completes.
        if (response == null) {
            handleError(result, "", "response is null.")
            return
        }
        
        // The session key and user id are read through e.a with the application context at reply
        // time, not taken from the response. The type checks run in order c_2, g, d, f, and the
        // first match wins. Any other type yields a map with only success, sessionKey and userID.
        val args = HashMap<String, Any>().apply {
            this["success"] = true
            this["sessionKey"] = e.a(AppHolder.applicationContext).a()
            this["userID"] = e.a(AppHolder.applicationContext).c()

            if (response is c_2) {
                this["ticket"] = response.l
            } else if (response is g) {
                this["ticket"] = response.c()
            } else if (response is d<*>) {
                val dataResponse = response.l
                // userInfo is added only when the inner data has this exact type and d() is
                // non-null, so Dart must allow the key to be missing.
                if (dataResponse is com.bytedance.sdk.account.g.a.d) {
                    dataResponse.d()?.let {
                        this["userInfo"] = buildUserInfo(it)
                    }
                }
            } else if (response is f) {
                response.l?.let {
                    this["userInfo"] = buildUserInfo(it)
                }
            }
        }
        
        // If replying throws, for example because this Result was already answered, the exception
        // is printed here and not rethrown.
        try {
            LogHelper.debug("ResultWrapper", "handleSuccess ... ${System.currentTimeMillis()}")
            result.success(args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleAuthError(result: MethodChannel.Result, response: com.bytedance.sdk.account.platform.a.b_2?) {
        // As in handleSuccess, a null response is reported as an error.
        if (response == null) {
            handleError(result, "", "response is null.")
            return
        }
        // isAuthError lets the Dart side tell this error from the ones sent by handleResponse,
        // which never set it.
        val args = HashMap<String, Any?>().apply {
            this["extras"] = BundleJsonUtils.bundleToMap(response.f)
            this["isAuthError"] = true
        }

        // A null code becomes "", so the comparison below stays a plain string test: code "-2"
        // gets the fixed message whatever d holds.
        val errorCode = response.c ?: ""
        val errorMessage = response.d ?: ""

        // Error code -2 is reported as a cancellation
        handleError(
            result,
            errorCode,
            if (errorCode == "-2") "取消" else errorMessage ?: "",
            extraMap = args
        )
    }

    /**
     * Every branch replies through handleError, so Dart receives all of these as errors that carry
     * details in their map. extraMap is read only in the f branch.
     */
    fun handleResponse(
        result: MethodChannel.Result,
        response: b_2?,
        extraMap: Map<String, Any?>? = null
    ) {
        val args = HashMap<String, Any?>()
        if (response is d<*>) {
            val dataResponse = response.l
            // Missing numbers default to 0L and missing strings to "", so every key is always
            // present. cancelBlockText is found only under data.cancel_block_text and is "" if
            // either level is absent.
            args["applyTime"] = dataResponse?.p ?: 0L
            args["avatarUrl"] = dataResponse?.s ?: ""
            args["nickName"] = dataResponse?.r ?: ""
            args["time"] = dataResponse?.q ?: 0L
            args["token"] = dataResponse?.o ?: ""
            args["cancelBlockText"] = dataResponse?.n?.takeIf { it.has("data") }?.getJSONObject("data")
                ?.takeIf { it.has("cancel_block_text") }?.getString("cancel_block_text") ?: ""

            // captchaImageData is passed only when response.b() is true, and handleError then
            // decodes it.
            handleError(
                result,
                "${response.e}",
                response.g ?: "",
                extraMap = args,
                domain = response.k,
                captchaImageData = if (response.b()) response.l.l else null,
            )
        } else if (response is f) {
            // This must run before w and x are read below, because it overwrites them from j's
            // data object.
            fillTickets(response)
            // extraMap goes in first, so the fixed keys below replace any entries with the same
            // name.
            if (extraMap != null) {
                args.putAll(extraMap)
            }
            args["authToken"] = response.o ?: ""
            args["sharkTicket"] = response.p ?: ""
            args["profileKey"] = response.c() ?: ""
            args["notLoginTicket"] = response.w ?: ""
            args["verifyTicket"] = response.x ?: ""
            args["description"] = response.m ?: ""
            args["dialogTips"] = response.n ?:""
            args["applyTime"] = response.r
            args["avatarUrl"] = response.u ?: ""
            args["nickName"] = response.t ?: ""
            args["time"] = response.s
            args["token"] = response.q ?: ""
            args["cancelBlockText"] = response.j?.takeIf { it.has("data") }?.getJSONObject("data")
                ?.takeIf { it.has("cancel_block_text") }?.getString("cancel_block_text") ?: ""
            // When v is present, its b replaces the avatarUrl set above from u.
            response.v?.let {
                args["screenName"] = it.a ?: ""
                args["avatarUrl"] = it.b ?: ""
                args["lastLoginTime"] = it.c ?: ""
                args["mobile"] = it.d ?: ""
                args["platformScreenNameCurrent"] = it.e ?: ""
                args["platformScreenNameConflict"] = it.f ?: ""
            }

            handleError(
                result,
                "${response.e}",
                response.g ?: "",
                extraMap = args,
                domain = response.k
            )
        } else if (response != null) {
            // Other non-null responses carry only code, message and domain, with no extra keys.
            handleError(result, "${response.e}", response.g ?: "", extraMap = null, domain = response.k)
        } else {
            handleError(result, "", "response is null.")
        }
    }

    private fun buildUserInfo(accountInfo: a_2): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["countryCode"] = accountInfo.f_3
            this["email"] = accountInfo.j
            this["mobile"] = accountInfo.i
            this["isNewUser"] = accountInfo.g
            this["secUserID"] = accountInfo.k
            this["hasPassword"] = accountInfo.l
            this["sessionKey"] = accountInfo.h
            this["userID"] = accountInfo.a
            this["connects"] = buildPlatformInfos(accountInfo.g())
        }
    }

    /**
     * Returns an empty list for a null or empty map; otherwise it builds one map per entry, in the
     * map's iteration order.
     */
    private fun buildPlatformInfos(map: Map<String, com.ss.android.account.b.a_2>?): List<HashMap<String, Any?>> {
        val list = ArrayList<HashMap<String, Any?>>()
        map?.entries?.let { set ->
            if (map.isEmpty()) {
                return@let
            }
            for (entry in set) {
                val platformAccount = entry.value
                list.add(HashMap<String, Any?>().apply {
                    this["platform"] = platformAccount.b
                    this["profileImageURL"] = platformAccount.e
                    this["expiredTime"] = platformAccount.j
                    this["expiresIn"] = platformAccount.k
                    // An empty d falls back to b: d = "" with b = "x" gives "x".
                    this["platformScreenName"] =
                        if (TextUtils.isEmpty(platformAccount.d)) platformAccount.b else platformAccount.d
                    this["userID"] = platformAccount.l
                    this["platformUID"] = platformAccount.f
                    this["modifyTime"] = platformAccount.i
                })
            }
        }
        return list
    }

    private fun fillTickets(response: f) {
        try {
            // Leaves the response unchanged when j or its data object is absent. Once data exists,
            // optString gives "" for a missing key, so w and x become "" rather than null.
            val data = response.j?.optJSONObject("data") ?: return
            response.w = data.optString("not_login_ticket")
            response.x = data.optString("verify_ticket")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleError(
        result: MethodChannel.Result,
        errorCode: String,
        errorMessage: String,
        extraMap: Map<String, Any?>? = null,
        domain: Int = 0,
        retryTime: Int = 0,
        captchaImageData: String? = null
    ) {
        // Entries from extraMap are copied first, so domain (stored as a string), captchaImageData
        // and retryTime replace any same-named entries. No caller here passes retryTime, so it is
        // 0 in every reply.
        val args = HashMap<String, Any?>().apply {
            if (extraMap != null) {
                putAll(extraMap)
            }
            this["domain"] = domain.toString()
            captchaImageData?.let {
                if (!TextUtils.isEmpty(it)) {
                    // A null or empty string adds no key. Otherwise the Base64 text is decoded
                    // into a byte array, which the standard codec delivers to Dart as a Uint8List.
                    this["captchaImageData"] = Base64.decode(it, Base64.NO_PADDING)
                }
            }
            this["retryTime"] = retryTime
        }
        try {
            LogHelper.debug("ResultWrapper", "handleError ... ${System.currentTimeMillis()}")
            result.error(errorCode, errorMessage, args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
