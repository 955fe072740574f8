/*
 * Bound mutable property reference to _buzzerConfig on the ClassroomConfigBuilder given at
 * construction. Get and set read and write that field directly, and the name and signature strings
 * describe its internal getter.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BuzzerConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_buzzerConfig", "get_buzzerConfig\$base_release()Lcom/edu/classroom/base/config/BuzzerConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._buzzerConfig
    }

    /**
     * A value that is not a BuzzerConfig fails the cast with ClassCastException, so the field is
     * left unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._buzzerConfig = value as BuzzerConfig
    }
}
