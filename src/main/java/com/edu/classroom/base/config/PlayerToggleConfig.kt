/*
 * Holds an enabled flag and a Boolean predicate copied from its Builder, which fixes them to false
 * and a lambda returning false.
 */
package com.edu.classroom.base.config

public class PlayerToggleConfig private constructor(builder: Builder) {
    public val enabled = builder.enabled
    public val predicate = builder.predicate

    @ClassroomConfigDsl
    public class Builder {
        public val enabled = false
        public val predicate: () -> Boolean = { false }

        public fun build(): PlayerToggleConfig {
            return PlayerToggleConfig(this)
        }
    }
}
