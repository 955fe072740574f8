/*
 * Holds a buzzer enabled flag; the builder's flag is a read-only false, so every built config
 * comes out disabled.
 */
package com.edu.classroom.base.config

class BuzzerConfig private constructor(builder: BuzzerConfigBuilder) {

    val enabled = builder.enabled

    @ClassroomConfigDsl
    class BuzzerConfigBuilder {

        val enabled = false

        fun build() = BuzzerConfig(this)
    }
}
