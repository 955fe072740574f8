/*
 * Bound mutable property reference to _roomConfig on one ClassroomConfigBuilder, whose type is
 * SingleFlagConfig. Get and set read and write the field directly on the receiver given at
 * construction.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class RoomConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_roomConfig", "get_roomConfig\$base_release()Lcom/edu/classroom/base/config/SingleFlagConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._roomConfig
    }

    /**
     * A value that is not a SingleFlagConfig fails the cast with ClassCastException, so the field
     * keeps its old value.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._roomConfig = value as SingleFlagConfig
    }
}
