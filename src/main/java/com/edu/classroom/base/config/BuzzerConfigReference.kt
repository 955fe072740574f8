package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the buzzer config field of one builder; the signature string must stay in
 * step with its getter.
 */
internal class BuzzerConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_buzzerConfig", "get_buzzerConfig\$base_release()Lcom/edu/drariza/base/config/BuzzerConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._buzzerConfig
    }

    /**
     * A value that is not a BuzzerConfig throws ClassCastException before the field is touched.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._buzzerConfig = value as BuzzerConfig
    }
}
