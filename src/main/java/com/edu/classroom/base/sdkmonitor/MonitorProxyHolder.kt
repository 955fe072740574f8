/*
 * Keeps at most one exception callback in a module-wide singleton; each set replaces the previous
 * one.
 */
package com.edu.classroom.base.sdkmonitor

internal object MonitorProxyHolder {
    private var monitorProxy: ((Throwable, String, Map<String, String>) -> Unit)? = null
    fun setMonitorProxy(proxy: (Throwable, String, Map<String, String>) -> Unit) {
        monitorProxy = proxy
    }
}
