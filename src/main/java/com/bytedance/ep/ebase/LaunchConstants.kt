package com.bytedance.ep.ebase

/** The ids of launch tasks that the app's screens report done to the launcher. */
object LaunchConstants {
    object StringRes {
        /** The deep-link screen opened: a launch task held back until then may run. */
        @JvmField
        val TASK_JUMP_SCHEMA = R.string.launch_task_jump_schema
    }
}
