/*
 * Wraps two Boolean switches copied from its Builder at build time; only enabled can be set on the
 * builder, while extraEnabled stays false.
 */
package com.edu.classroom.base.config

/**
 * 特性开关
 */
public class FeatureFlagConfig private constructor(builder: Builder) {
    public val enabled = builder.enabled

    public val extraEnabled = builder.extraEnabled

    @ClassroomConfigDsl
    public class Builder {
        public var enabled = false

        public val extraEnabled = false

        public fun build(): FeatureFlagConfig {
            return FeatureFlagConfig(this)
        }
    }
}
