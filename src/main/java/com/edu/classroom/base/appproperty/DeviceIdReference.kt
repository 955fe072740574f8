/*
 * Bound mutable reference to the _deviceId field of one ClientConfig.Builder. Get returns the
 * stored () -> String supplier itself without calling it, and set replaces that supplier on the
 * same builder.
 */
package com.edu.classroom.base.appproperty

import com.edu.classroom.base.clientconfig.ClientConfig
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DeviceIdReference(builder: ClientConfig.Builder) :
    MutablePropertyReference0Impl(
        builder,
        ClientConfig.Builder::class.java,
        "_deviceId",
        "get_deviceId\$base_release()Lkotlin/jvm/functions/Function0;",
        0
    ) {
    override fun get(): Any? {
        return (this.receiver as ClientConfig.Builder)._deviceId
    }

    override fun set(value: Any?) {
        (this.receiver as ClientConfig.Builder)._deviceId = value as () -> String
    }
}
