/*
 * Defers PackageManager's installed-application and installed-package queries behind Function0
 * objects. Each one captures the manager and the flags word given at construction and passes them
 * unchanged when invoke runs.
 */
package com.bytedance.bpea.entry.api.device.info

import android.content.pm.PackageManager

class PackageManagerEntry {
    companion object {

        private class InstalledApplicationsLambda(
            private val manager: PackageManager,
            private val flags: kotlin.Int
        ) : kotlin.jvm.functions.Function0<kotlin.collections.MutableList<android.content.pm.ApplicationInfo>> {
            override fun invoke(): kotlin.collections.MutableList<android.content.pm.ApplicationInfo> {
                // The flags are forwarded as they are, so what the returned list contains depends
                // entirely on the caller's flags.
                return manager.getInstalledApplications(flags)
            }
        }

        private class InstalledPackagesLambda(
            private val manager: PackageManager,
            private val flags: kotlin.Int
        ) : kotlin.jvm.functions.Function0<kotlin.collections.MutableList<android.content.pm.PackageInfo>> {
            override fun invoke(): kotlin.collections.MutableList<android.content.pm.PackageInfo> {
                return manager.getInstalledPackages(flags)
            }
        }
    }
}
