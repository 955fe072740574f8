/*
 * Decides whether to nudge the user to turn on push notifications, and shows the matching guide.
 * Both show entry points first pass through onNotificationDisabled. It checks the system
 * notification switch first, then a locally cached flag, and asks UserApiService only when nothing
 * is cached. A guide is either an inline view or, after a 400 ms delay, a dialog picked by the
 * type of the top activity. requestPushPermission opens the system app settings and asks the
 * server to enable push, caching the flag once a response arrives. Popup show and click events are
 * logged with their page name.
 */
package com.bytedance.ep.basebusiness.push_guide

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apiuser.GetPushSettingsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ModifyPushSettingsResponse
import com.bytedance.ep.rpc_idl.rpc.UserApiService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import io.flutter.embedding.android.FlutterActivity

object PushGuideManager {
    fun showGuideIfNeeded(isPortraitScreen: Boolean, eventPage: String,
                          callback: (() -> Unit)? = null) {
        onNotificationDisabled {
            showGuideDialogDelayed(isPortraitScreen, eventPage)
            callback?.invoke()
        }
    }

    fun showInlineGuide(root: ViewGroup, marginBottom: Int, eventPage: String) {
        onNotificationDisabled {
            PushGuideView.show(root, marginBottom, eventPage)
        }
    }

    fun requestPushPermission() {
        // Both checks run one after the other. Opening the settings screen does not stop the
        // server update below.
        if (!areSystemNotificationsEnabled()) {
            openNotificationSettings()
        }
        if (!isLocalSettingEnabled()) {
            updatePushSettings(true)
        }
    }

    fun reportPopupShow(eventPage: String) {
        LogEvent.EventBuilder.obtain("allow_push_popup_show")
            .addString("event_page", eventPage)
            .log()
            .flush()
    }

    fun reportPopupClick(eventPage: String) {
        LogEvent.EventBuilder.obtain("allow_push_popup_click")
            .addString("event_page", eventPage)
            .log()
            .flush()
    }

    fun saveNotificationSetting(enabled: Boolean) {
        // The safe call makes this a no-op when SettingsFacade has no instance.
        SettingsFacade.getInstance()?.setValue("app_notification_enabled",
                enabled, "local_settings")
    }

    private fun updatePushSettings(enable: Boolean) {
        // The first argument is 0 to enable and 1 to disable; the remaining arguments are passed
        // as null.
        ApiServiceFactory.createService(UserApiService::class.java)
                .modifyPushSettings(if (enable) 0 else 1, null, null, null)
                .a(object : e<ApiResponse<ModifyPushSettingsResponse>> {
                    override fun onResponse(
                            call: b_2<ApiResponse<ModifyPushSettingsResponse>>?,
                            response: v<ApiResponse<ModifyPushSettingsResponse>>?,
                    ) {
                        // The response body is not inspected here, so any delivered response
                        // stores the requested value locally.
                        saveNotificationSetting(enable)
                        // The success hint is shown only when the system switch is also on. If the
                        // user has not yet enabled it in settings, no toast appears.
                        if (areSystemNotificationsEnabled()) {
                            ToastUtils.showToastResourceDefault(ContextSupplier.getTopActivity(),
                                    AppResources.ResourceStrings.SETTING_SUCCESS_HINT)
                        }
                    }

                    override fun onFailure(call: b_2<ApiResponse<ModifyPushSettingsResponse>>?,
                                           throwable: Throwable?) {
                    }
                })
    }

    private fun isLocalSettingEnabled(): Boolean {
        // Comparing with true maps both a missing facade and an unset value to false, so
        // requestPushPermission sends the update in either case.
        return SettingsFacade.getInstance()?.getSettingOrDefault(
                "app_notification_enabled", null, "local_settings") == true
    }

    /**
     * Null means nothing is cached yet, and onNotificationDisabled treats that as the cue to fetch
     * from the server.
     */
    private fun getLocalSetting(): Boolean? {
        return SettingsFacade.getInstance()?.getSettingOrDefault(
                "app_notification_enabled", null, "local_settings")
    }

    /**
     * The callback runs when the system switch is off, or when the switch is on and the flag is
     * false. The flag comes from the cache, or from a fetch when the cache is empty. A cached true
     * suppresses the guide without any network call.
     */
    private fun onNotificationDisabled(callback: () -> Unit) {
        if (areSystemNotificationsEnabled()) {
            val localSetting = getLocalSetting()
            if (localSetting == null) {
                // The fetch is asynchronous, so the guide appears only after the response or
                // failure arrives.
                fetchPushSettings { disabled ->
                    if (!disabled) {
                        callback()
                    }
                }
            } else if (!localSetting) {
                callback()
            }
        } else {
            callback()
        }
    }

    private fun fetchPushSettings(callback: (disabled: Boolean) -> Unit) {
        ApiServiceFactory.createService(UserApiService::class.java)
                .getPushSettings()
                .a(object : e<ApiResponse<GetPushSettingsResponse>> {
                    override fun onResponse(
                            call: b_2<ApiResponse<GetPushSettingsResponse>>,
                            response: v<ApiResponse<GetPushSettingsResponse>>?,
                    ) {
                        // An "official" value of 0 is stored as the local notification setting
                        val disabled = response?.e()
                                ?.takeIf { it.data != null }?.data?.official == 0
                        // A null response, body or data yields false, since null == 0 is false.
                        // For example, official 0 gives true: no guide, and true is cached so
                        // later calls skip the fetch.
                        callback(disabled)
                        saveNotificationSetting(disabled)
                    }

                    override fun onFailure(
                            call: b_2<ApiResponse<GetPushSettingsResponse>>,
                            throwable: Throwable,
                    ) {
                        // On failure the guide still shows and nothing is cached, so the next call
                        // fetches again.
                        callback(false)
                    }
                })
    }

    private fun openNotificationSettings() {
        // With no top activity nothing opens. The intent targets this package's app details page.
        ContextSupplier.getTopActivity()?.let { context ->
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        }
    }

    private fun areSystemNotificationsEnabled(): Boolean {
        // The application context lets this check work even with no foreground activity.
        return NotificationManagerCompat.from(ContextSupplier.applicationContext).areNotificationsEnabled()
    }

    private fun showGuideDialogDelayed(isPortraitScreen: Boolean, eventPage: String) {
        val topActivity = ContextSupplier.getTopActivity()
        if (topActivity != null) {
            // The Flutter branch passes the activity captured now to the delayed call, while the
            // other branch passes none. Activities of any other type get no dialog.
            if (topActivity is FlutterActivity) {
                WeakHandler(null).postDelayed({
                    showFlutterGuide(topActivity, isPortraitScreen, eventPage)
                }, 400L)
            } else if (topActivity is FragmentActivity) {
                WeakHandler(null).postDelayed({
                    showGuideDialogNow(isPortraitScreen, eventPage)
                }, 400L)
            }
        }
    }

    private fun showGuideDialogNow(isPortraitScreen: Boolean, eventPage: String) {
        PushGuideDialog.show(isPortraitScreen, eventPage)
    }

    private fun showFlutterGuide(activity: Activity, isPortraitScreen: Boolean, eventPage: String) {
        SecondPushGuideDialog.show(activity, isPortraitScreen, eventPage)
    }
}
