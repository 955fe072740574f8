/*
 * Bound mutable property reference to the monitor callback of one EExceptionMonitor. Get returns
 * the three-argument function without invoking it, and set swaps it for another function of the
 * same shape.
 */
package com.edu.classroom.base.sdkmonitor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MonitorReference(exceptionMonitor: EExceptionMonitor) : MutablePropertyReference0Impl(exceptionMonitor, EExceptionMonitor::class.java, "monitor", "getMonitor()Lkotlin/jvm/functions/Function3;", 0) {
    override fun get(): Any? {
        return (this.receiver as EExceptionMonitor).monitor
    }

    override fun set(value: Any?) {
        (this.receiver as EExceptionMonitor).monitor = value as (Throwable, String, Map<String, String>?) -> Unit
    }
}
