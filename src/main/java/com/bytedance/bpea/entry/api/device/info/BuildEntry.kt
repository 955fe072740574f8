/*
 * Returns the device serial number and picks the read path by platform level. On API 26 and above
 * the read first goes through a patch hook and then a tourist-mode check before the real value is
 * read.
 */
package com.bytedance.bpea.entry.api.device.info

import android.os.Build
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderA
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class BuildEntry {

    companion object {

        /**
         * 取设备序列号
         */
        private object GetSerialUnsafe : () -> String? {
            /**
             * SDK_INT 26 (O) or higher takes the getSerial path; for example, level 25 reads the
             * Build.SERIAL field directly with no hook or mode check.
             */
            override fun invoke(): String? {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getSerial()
                } else {
                    Build.SERIAL
                }
            }

            // 游客模式下不读取真实序列号
            private fun getSerial(): String? {
                // With an empty argument array and no receiver, the hook may take over: when
                // isSupported is true, its result is cast and returned and the lines below are
                // skipped.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null,
                        RedirectHolderA.patchRedirect, true, 29176)
                if (result.isSupported) {
                    return result.result as String?
                }
                // Logs the mode on every call; in tourist mode the fixed string "unknown" is
                // returned in place of the real serial.
                val touristMode = TouristModeChecker.isTouristMode()
                AppLogger.info("AndroidOsBuildProxy", "tourist mode: $touristMode")
                if (touristMode) {
                    return "unknown"
                }
                return Build.getSerial()
            }
        }
    }
}
