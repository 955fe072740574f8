package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class GameConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_gameConfig", "get_gameConfig\$base_release()Lcom/edu/drariza/base/config/GameConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._gameConfig
    }

    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._gameConfig = value as GameConfig
    }
}
