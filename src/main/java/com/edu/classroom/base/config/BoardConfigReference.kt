/*
 * Bound mutable property reference to _boardConfig on the ClassroomConfigBuilder given at
 * construction. Get and set read and write that field directly, and the name and signature strings
 * describe its internal getter.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoardConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_boardConfig", "get_boardConfig\$base_release()Lcom/edu/classroom/base/config/BoardConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._boardConfig
    }

    /**
     * A value that is not a BoardConfig fails the cast with ClassCastException, so the field is
     * left unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._boardConfig = value as BoardConfig
    }
}
