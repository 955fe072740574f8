/*
 * Bound mutable property reference to _quizConfig on one ClassroomConfigBuilder, whose type is
 * FeatureFlagConfig. Get and set read and write the field directly on the receiver given at
 * construction.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class QuizConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_quizConfig", "get_quizConfig\$base_release()Lcom/edu/classroom/base/config/FeatureFlagConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._quizConfig
    }

    /**
     * A value that is not a FeatureFlagConfig fails the cast with ClassCastException, so the field
     * keeps its old value.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._quizConfig = value as FeatureFlagConfig
    }
}
