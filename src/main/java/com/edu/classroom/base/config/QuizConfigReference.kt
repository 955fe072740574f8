package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the quiz config field; the name and signature strings must name the same
 * getter the property exposes.
 */
internal class QuizConfigReference(builder: BusinessConfig.Builder) : MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java, "_quizConfig", "get_quizConfig\$base_release()Lcom/edu/drariza/base/config/QuizConfig;", 0) {
    override fun get(): Any? {
        return (this.receiver as BusinessConfig.Builder)._quizConfig
    }

    /**
     * A cast failure on a wrong type or null leaves the stored quiz config as it was.
     */
    override fun set(value: Any?) {
        (this.receiver as BusinessConfig.Builder)._quizConfig = value as QuizConfig
    }
}
