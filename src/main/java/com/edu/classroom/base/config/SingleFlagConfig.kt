/*
 * Wraps one Boolean switch, settable on the Builder before build() and false if left untouched.
 */
package com.edu.classroom.base.config

/**
 * 行为控制
 */
public class SingleFlagConfig private constructor(builder: Builder) {
    public val enabled = builder.enabled

    @ClassroomConfigDsl
    public class Builder{
        public var enabled = false
        public fun build(): SingleFlagConfig {
            return SingleFlagConfig(this)
        }
    }
}
