/*
 * Groups the dialog enums with Define, a serializable bundle of priority, strategy and tag.
 * getDefaultDefine returns one shared instance set to IMMEDIATE and CoverFormer.
 */
package com.bytedance.ep.basebusiness.dialog.utils

import java.io.Serializable

class DialogUtils {

    companion object {
        fun getDefaultDefine() = defaultDefine

        private val defaultDefine =
            Define(Priority.IMMEDIATE, Strategy.CoverFormer, "dialog_unspecific")
    }

    enum class Type {
        Unspecific, Proactive, Reactive
    }

    enum class Priority {
        IMMEDIATE, High, Normal, Low
    }

    enum class Strategy {
        JumpQueue,//插队
        QueueUp,//排队
        CloseFormer,//关闭旧的
        CoverFormer,//覆盖旧的
        Continuous//新旧共存
    }

    /**
     * Serializable, so instances can be written with Java serialization.
     */
    class Define(
        val priority: Priority,
        val strategy: Strategy,
        val tag: String
    ) : Serializable
}
