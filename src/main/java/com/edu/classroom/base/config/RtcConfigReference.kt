/*
 * Bound mutable property reference to _RtcConfig on one ClassroomConfigBuilder, whose type is
 * ClassroomOptions. Get and set read and write the field directly on the receiver given at
 * construction.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class RtcConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_RtcConfig", "get_RtcConfig\$base_release()Lcom/edu/classroom/base/config/ClassroomOptions;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._RtcConfig
    }

    /**
     * A value that is not a ClassroomOptions fails the cast with ClassCastException, so the field
     * keeps its old value.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._RtcConfig = value as ClassroomOptions
    }
}
