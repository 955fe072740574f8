/*
 * Stage settings; enableStage tests only flag, leaving limit, auto-up and tick values to callers.
 */
package com.edu.classroom.base.config2.interactive

data class StageConfig(
    val flag: Int,
    val on_stage_limit: Int,
    val forbid_auto_up: Boolean,
    val tick_time: Long
)
