package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The property name keeps its capital letter, "_RtcConfig"; the name string and signature must
 * match it exactly.
 */
internal class RtcConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_RtcConfig", "get_RtcConfig\$base_release()Lcom/edu/drariza/base/config/RtcConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._RtcConfig
    }

    /**
     * Null or another type throws ClassCastException here, so the stored RTC config is not
     * replaced.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._RtcConfig = value as RtcConfig
    }
}
