/*
 * Defers reading a NetworkInfo's extra info behind a Function0. invoke calls getExtraInfo, which
 * first offers the call to PatchProxy and reaches the platform getter only when no patch handles
 * it and tourist mode is off. The tourist-mode flag is logged whenever the patch step does not
 * answer.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.NetworkInfo
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderD
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class NetworkInfoEntry {
    companion object {

        private class ExtraInfoLambda(
            private val info: NetworkInfo
        ) : kotlin.jvm.functions.Function0<kotlin.String?> {
            override fun invoke(): kotlin.String? {
                return getExtraInfo(info)
            }

            // A patch may take over the call; otherwise the extra info is hidden in tourist mode.
            private fun getExtraInfo(networkInfo: NetworkInfo): kotlin.String? {
                // The NetworkInfo is passed as the receiver with an empty argument array and
                // false, unlike the static Settings lookups, which pass null as the receiver and
                // true.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), networkInfo, RedirectHolderD.patchRedirect, false, 29179)
                if (result.isSupported) {
                    return result.result as kotlin.String?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                LogHelper.info("NetworkInfoProxy", "tourist mode: $touristMode")
                if (touristMode) {
                    // A caller cannot tell this null apart from a network that simply has no extra
                    // info.
                    return null
                }
                return networkInfo.getExtraInfo()
            }
        }
    }
}
