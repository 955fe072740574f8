package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the courseware config field of one builder; both descriptor strings must
 * follow any rename of the property.
 */
internal class CourseWareConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_courseWareConfig", "get_courseWareConfig\$base_release()Lcom/edu/drariza/base/config/CourseWareConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._courseWareConfig
    }

    /**
     * Setting null or another type throws ClassCastException, so the old courseware config stays.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._courseWareConfig = value as CourseWareConfig
    }
}
