/*
 * Bound mutable property reference to _gameConfig on one ClassroomConfigBuilder, whose type is
 * ApiHookConfig2. Get and set read and write the field directly on the receiver given at
 * construction.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class GameConfigReference(builder: ClassroomConfig.ClassroomConfigBuilder) : MutablePropertyReference0Impl(builder, ClassroomConfig.ClassroomConfigBuilder::class.java, "_gameConfig", "get_gameConfig\$base_release()Lcom/edu/classroom/base/config/ApiHookConfig2;", 0) {
    override fun get(): Any? {
        return (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._gameConfig
    }

    /**
     * A value that is not an ApiHookConfig2 fails the cast with ClassCastException, so the field
     * keeps its old value.
     */
    override fun set(value: Any?) {
        (this.receiver as ClassroomConfig.ClassroomConfigBuilder)._gameConfig = value as ApiHookConfig2
    }
}
