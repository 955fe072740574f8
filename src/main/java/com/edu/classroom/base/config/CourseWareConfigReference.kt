/*
 * Bound mutable property reference to _courseWareConfig on one ClassroomConfigBuilder. The field's
 * type is PlayerToggleConfig, as both the signature string and the cast in set show. Get and set
 * read and write the field directly.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CourseWareConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_courseWareConfig", "get_courseWareConfig\$base_release()Lcom/edu/classroom/base/config/PlayerToggleConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._courseWareConfig
    }

    /**
     * A value of any other type fails the cast with ClassCastException before the field is
     * written.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._courseWareConfig = value as PlayerToggleConfig
    }
}
