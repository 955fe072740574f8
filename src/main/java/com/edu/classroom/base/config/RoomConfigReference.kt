package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the builder's room config field; the name and signature strings must match
 * the property, or reflection lookups fail.
 */
internal class RoomConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_roomConfig", "get_roomConfig\$base_release()Lcom/edu/drariza/base/config/RoomConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._roomConfig
    }

    /**
     * Null or a wrong type fails the cast here and leaves the previous room config unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._roomConfig = value as RoomConfig
    }
}
