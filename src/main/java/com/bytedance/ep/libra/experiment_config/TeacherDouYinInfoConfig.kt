/*
 * Serializable data class of two Boolean flags with value equality; both default to false.
 */
package com.bytedance.ep.libra.experiment_config

import java.io.Serializable

data class TeacherDouYinInfoConfig(
    val new_teacher_intro_enabled: Boolean = false,
    val teacher_douyin_fans_enabled: Boolean = false
): Serializable
