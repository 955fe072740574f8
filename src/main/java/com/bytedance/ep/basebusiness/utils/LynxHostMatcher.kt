/*
 * Treats a host as Lynx when it contains "lynxview" anywhere.
 */
package com.bytedance.ep.basebusiness.utils

object LynxHostMatcher {
    private val lynxHosts = listOf("lynxview")

    fun isLynxHost(host: String): Boolean {
        return lynxHosts.any { host.contains(it) }
    }
}
