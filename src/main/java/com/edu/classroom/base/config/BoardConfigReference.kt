package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the board config field; the signature string must match its getter or
 * reflection lookups fail.
 */
internal class BoardConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_boardConfig", "get_boardConfig\$base_release()Lcom/edu/drariza/base/config/BoardConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._boardConfig
    }

    /**
     * A value that is not a BoardConfig fails the cast here, and the field keeps its old value.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._boardConfig = value as BoardConfig
    }
}
