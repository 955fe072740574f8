/*
 * Defers reads of the Android ID setting behind Function0 objects. The two ID readers take the
 * context's ContentResolver on invoke and pass the key "android_id" through two layers. The hooked
 * method notifies ApiHookDispatcher before and after the call and returns a hook-supplied value
 * when one is given. Otherwise the inner method lets PatchProxy answer first, then masks the ID in
 * tourist mode, and finally queries Settings.Secure or Settings.System. The third reader looks up
 * the "pps_oaid" key in Settings.Global directly, with neither layer.
 */
package com.bytedance.bpea.entry.api.device.info

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderH
import com.bytedance.helios.statichook.api.ApiHookDispatcher
import com.bytedance.helios.statichook.api.CallInfo
import com.bytedance.helios.statichook.api.HookResult
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class SettingsEntry {
    companion object {

        /**
         * Reads the ID from the Secure table. It differs from AndroidIdLambda only in the table,
         * the hook id and the patch id.
         */
        private class SecureAndroidIdLambda(
            private val context: Context
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                val resolver = context.getContentResolver()
                // Only this key is ever passed down, so the name check in getSecureString reduces
                // to the tourist-mode test.
                return getSecureStringHooked(resolver, "android_id")
            }

            // Reports the call to the API hook dispatcher, which may supply the result itself.
            private fun getSecureStringHooked(resolver: ContentResolver, name: kotlin.String): kotlin.String? {
                val dispatcher = ApiHookDispatcher()
                // The arguments are the real resolver and key, and the receiver is the
                // Settings.Secure class because getString is static there.
                val args = arrayOf<Any?>(resolver, name)
                val callInfo = CallInfo(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;")
                val hookResult: HookResult = dispatcher.dispatchBefore(102004, "android/provider/Settings\$Secure", "getString",
                        Settings.Secure::class.java, args, "java.lang.String", callInfo)
                if (hookResult.isHandled) {
                    // A handled call reports null and false to dispatchAfter and returns the
                    // hook's value cast to String?, which throws ClassCastException if the hook
                    // supplied something that is not a String.
                    dispatcher.dispatchAfter(102004, "android/provider/Settings\$Secure", "getString", Settings.Secure::class.java, args, null, callInfo, false)
                    return hookResult.getResult() as kotlin.String?
                }
                val value = getSecureString(resolver, name)
                dispatcher.dispatchAfter(102004, "android/provider/Settings\$Secure", "getString", Settings.Secure::class.java, args, value, callInfo, true)
                return value
            }

            // A patch may take over the call; otherwise the Android ID is masked in tourist mode.
            private fun getSecureString(resolver: ContentResolver, name: kotlin.String): kotlin.String? {
                // Passes a null receiver with the true flag, which matches a static target, and
                // sends the resolver and key as the argument array.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resolver, name), null, RedirectHolderH.patchRedirect, true, 29186)
                if (result.isSupported) {
                    return result.result as kotlin.String?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                if ("android_id" == name && touristMode) {
                    // Returns the literal "unknown" rather than null. For example, with tourist
                    // mode on and name "android_id", the result is "unknown" and the resolver is
                    // never queried.
                    return "unknown"
                }
                return android.provider.Settings.Secure.getString(resolver, name)
            }
        }

        /**
         * Follows the same flow as SecureAndroidIdLambda, but reads from Settings.System and uses
         * its own hook id and patch id.
         */
        private class AndroidIdLambda(
            private val context: Context
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                val resolver = context.getContentResolver()
                return getSystemStringHooked(resolver, "android_id")
            }

            // Reports the call to the API hook dispatcher, which may supply the result itself.
            private fun getSystemStringHooked(resolver: ContentResolver, name: kotlin.String): kotlin.String? {
                val dispatcher = ApiHookDispatcher()
                val args = arrayOf<Any?>(resolver, name)
                val callInfo = CallInfo(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;")
                val hookResult: HookResult = dispatcher.dispatchBefore(102003, "android/provider/Settings\$System", "getString",
                        Settings.System::class.java, args, "java.lang.String", callInfo)
                if (hookResult.isHandled) {
                    dispatcher.dispatchAfter(102003, "android/provider/Settings\$System", "getString", Settings.System::class.java, args, null, callInfo, false)
                    return hookResult.getResult() as kotlin.String?
                }
                val value = getSystemString(resolver, name)
                // The real value, which is null when the System table has no such key, is reported
                // with true.
                dispatcher.dispatchAfter(102003, "android/provider/Settings\$System", "getString", Settings.System::class.java, args, value, callInfo, true)
                return value
            }

            // A patch may take over the call; otherwise the Android ID is masked in tourist mode.
            private fun getSystemString(resolver: ContentResolver, name: kotlin.String): kotlin.String? {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(resolver, name), null, RedirectHolderH.patchRedirect, true, 29185)
                if (result.isSupported) {
                    return result.result as kotlin.String?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                if ("android_id" == name && touristMode) {
                    return "unknown"
                }
                return android.provider.Settings.System.getString(resolver, name)
            }
        }

        private class OaidLambda(
            private val context: Context
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                val resolver = context.getContentResolver()
                // This reader has no hook or tourist-mode layer. It returns whatever
                // Settings.Global holds for this key, or null when the key is absent.
                return android.provider.Settings.Global.getString(resolver, "pps_oaid")
            }
        }
    }
}
