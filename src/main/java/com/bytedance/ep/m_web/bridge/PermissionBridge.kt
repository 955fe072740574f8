/*
 * Lets a web page request or check Android runtime permissions by naming permission groups. Both
 * bridge calls first resolve the caller's activity, and if there is none they stop after an error
 * reply. They then expand the page's JSONArray of group names into concrete permission strings:
 * toPermissionArray walks the array and hands each entry to getPermissionsForGroup. The request
 * call answers later through a PermissionCallback, while the check call answers at once with a
 * hasPermission flag. Each method first offers the call to the patch redirect and returns that
 * result instead when it is supported.
 */
package com.bytedance.ep.m_web.bridge

import android.app.Activity
import com.bytedance.ep.utils.AppUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.ss.android.socialbase.permission.PermissionUtils
import org.json.JSONArray
import org.json.JSONObject

class PermissionBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Sends the error reply itself when the context has no activity, so callers only need to
     * return on null and must not reply again.
     */
    private fun getActivityFromContext(bridgeContext: BridgeCallContext): Activity? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(bridgeContext), this, changeQuickRedirect, false, 23674)
        return if (proxyResult.isSupported) (proxyResult.result as Activity?) else {
            val activity = bridgeContext.activity
            if (activity != null) activity else {
                bridgeContext.callback(BridgeResult.createErrorResult("jsb environment error"))
                null
            }
        }
    }

    /**
     * Returns a flat array of permission strings and never null. A null or empty array, non-string
     * entries and unknown group names all add nothing. For example, ["camera","storage"] below
     * Android R yields CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
     */
    private fun toPermissionArray(array: JSONArray?): Array<String> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(array), this, changeQuickRedirect, false, 23670)
        return if (proxyResult.isSupported) (proxyResult.result as Array<String>) else {
            val list = ArrayList<String>()
            if (array != null) {
                val length = array.length()
                if (length > 0) {
                    // Builds the index range 0 to length-1 for the loop below. The length > 0
                    // guard keeps this range from being built for an empty array.
                    val indices = Integer.valueOf(0).rangeTo(length - 1)
                    for (i in indices.start..indices.endInclusive) {
                        var optString: Any? = null
                        try {
                            // An exception from opt leaves the entry null, and that entry is
                            // skipped.
                            optString = array.opt(i)
                        } catch (e: Exception) {
                        }
                        if (optString != null) {
                            // A safe cast turns non-string entries into null, which maps to an
                            // empty list. Groups are not deduplicated, so "location" together with
                            // "locationWhenInUse" repeats both location permissions.
                            list.addAll(
                                getPermissionsForGroup(
                                    (optString as? String)
                                )
                            )
                        }
                    }
                }
            }
            list.toTypedArray()
        }
    }

    /**
     * Maps one group name to its Android permission strings. An empty list is returned for a null
     * or unrecognised name, and matching is case-sensitive.
     */
    private fun getPermissionsForGroup(group: String?): List<String> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(group), this, changeQuickRedirect, false, 23673)
        return if (proxyResult.isSupported) (proxyResult.result as List<String>) else {
            val list = ArrayList<String>()
            if (group != null) {
                when (group) {
                    "calendar" -> {
                        list.add("android.permission.READ_CALENDAR")
                        list.add("android.permission.WRITE_CALENDAR")
                    }
                    "camera" -> list.add("android.permission.CAMERA")
                    "contacts" -> {
                        list.add("android.permission.READ_CONTACTS")
                        list.add("android.permission.WRITE_CONTACTS")
                        list.add("android.permission.GET_ACCOUNTS")
                    }
                    "location" -> {
                        list.add("android.permission.ACCESS_COARSE_LOCATION")
                        list.add("android.permission.ACCESS_FINE_LOCATION")
                    }
                    "locationAlways" -> list.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                    "locationWhenInUse" -> {
                        list.add("android.permission.ACCESS_COARSE_LOCATION")
                        list.add("android.permission.ACCESS_FINE_LOCATION")
                    }
                    "microphone", "speech" -> list.add("android.permission.RECORD_AUDIO")
                    "phone" -> {
                        list.add("android.permission.READ_PHONE_STATE")
                        list.add("android.permission.CALL_PHONE")
                        list.add("android.permission.READ_CALL_LOG")
                        list.add("android.permission.WRITE_CALL_LOG")
                        list.add("com.android.voicemail.permission.ADD_VOICEMAIL")
                        list.add("android.permission.USE_SIP")
                        list.add("android.permission.PROCESS_OUTGOING_CALLS")
                    }
                    "sensors" -> list.add("android.permission.BODY_SENSORS")
                    "sms" -> {
                        list.add("android.permission.SEND_SMS")
                        list.add("android.permission.RECEIVE_SMS")
                        list.add("android.permission.READ_SMS")
                        list.add("android.permission.RECEIVE_WAP_PUSH")
                        list.add("android.permission.RECEIVE_MMS")
                    }
                    "storage" -> {
                        list.add("android.permission.READ_EXTERNAL_STORAGE")
                        // On Android R and later only the read permission is requested for
                        // storage.
                        if (!AppUtils.isAndroidROrLater()) list.add("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                    "ignoreBatteryOptimizations" -> list.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                }
            }
            list
        }
    }

    @BridgeMethod(value = "permission.requestPermissions")
    fun requestPermissions(@BridgeContext context: BridgeCallContext, @BridgeParam(value = "permissions") array: JSONArray?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, array), this, changeQuickRedirect, false, 23672).isSupported) return
        // If this is null, the error reply has already been sent.
        val activityFromContext = getActivityFromContext(context)
        if (activityFromContext == null) return else {
            val requester = PermissionManager.create(activityFromContext)
            // Exactly one of these two methods turns the manager's result into the single reply to
            // the page, and denial carries no detail about which permissions failed.
            val callback = object : PermissionCallback {
                // Permissions granted
                override fun onGranted(vararg permissions: String) {
                    if (PatchProxy.proxy(arrayOf<Any>(permissions), this, changeQuickRedirect, false, 23668).isSupported) return
                    context.callback(BridgeResult.createSuccessResult())
                }
                // Permissions denied
                override fun onDenied(vararg permissions: String) {
                    if (PatchProxy.proxy(arrayOf<Any>(permissions), this, changeQuickRedirect, false, 23669).isSupported) return
                    context.callback(BridgeResult.createErrorResult())
                }
            }
            // Group names are expanded only after the activity check passes. The request itself is
            // started with the expanded permission strings.
            val permissionArray = toPermissionArray(array)
            requester.requestPermissions(callback, *permissionArray)
        }
    }

    @BridgeMethod(value = "permission.checkPermissions")
    fun checkPermissions(@BridgeContext context: BridgeCallContext, @BridgeParam(value = "permissions") array: JSONArray?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, array), this, changeQuickRedirect, false, 23671).isSupported) return
        val activityFromContext = getActivityFromContext(context)
        if (activityFromContext == null) return else {
            // An empty permission array reaches this check unchanged.
            val isGranted = PermissionUtils.isGranted(activityFromContext, *toPermissionArray(array))
            // The reply is always a success result, and whether access is held is reported through
            // the boolean hasPermission field, for example {"hasPermission":false}.
            context.callback(BridgeResult.createSuccessResult(JSONObject().put("hasPermission", isGranted)))
        }
    }

}
