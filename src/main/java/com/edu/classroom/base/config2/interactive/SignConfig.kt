/*
 * Sign settings; InteractiveConfig.enableSign reads flag, not this enable field.
 */
package com.edu.classroom.base.config2.interactive

data class SignConfig(
    val flag: Int,
    val enable: Boolean
)
