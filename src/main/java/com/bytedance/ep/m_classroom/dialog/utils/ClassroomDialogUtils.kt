/*
 * Gathers the classroom dialog kinds and a fixed table of DialogUtils.Define values, each pairing
 * a priority, a strategy and a unique string key. The defines fall into three tiers, with every
 * value inside a tier sharing its priority and strategy. The Exist kinds and the defines are
 * separate lists, so a kind has no define linked to it by this code.
 */
package com.bytedance.ep.m_classroom.dialog.utils

import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils

object ClassroomDialogUtils {
    /**
     * Kinds of classroom dialog, with UNSPECIFIC for a dialog that fits no listed kind.
     */
    enum class Exist {
        UNSPECIFIC,
        CLOSE,
        QUIT,
        REPORT,
        BUZZER,
        VOTE,
        STIMULATE,
        INPUT,
        MIC_PREVIEW,
        RECORD,
        RATE,
        NETWORK_FEEDBACK,
        QA,
        DEFINITION,
        GOODS,
        MORE_ACTION,
        RANK,
        SETTING,
        STUDENT_LIST,
    }

    /**
     * Each define is built once when this object is first used, and its key string differs from
     * every other key in the table.
     */
    object DialogDefines {
        /**
         * Tier with IMMEDIATE priority and the CoverFormer strategy, covering the close, quit,
         * report, mic preview, buzzer and cqc dialogs.
         */
        val unspecificDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_unspecific")
        val closeDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_close")
        val quitDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_quit")
        val reportDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_report")
        val micPreviewDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_mic_preview")
        private val buzzerDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_buzzer")
        val cqcWarnDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_cqc_warn")
        val cqcInterruptDialog = DialogUtils.Define(DialogUtils.Priority.IMMEDIATE, DialogUtils.Strategy.CoverFormer, "dialog_cqc_interrupt")

        /**
         * Tier with Normal priority and the QueueUp strategy.
         */
        val recordDialog = DialogUtils.Define(DialogUtils.Priority.Normal, DialogUtils.Strategy.QueueUp, "dialog_record")
        val voteDialog = DialogUtils.Define(DialogUtils.Priority.Normal, DialogUtils.Strategy.QueueUp, "dialog_vote")
        val rateDialog = DialogUtils.Define(DialogUtils.Priority.Normal, DialogUtils.Strategy.QueueUp, "dialog_rate")
        val networkFeedbackDialog = DialogUtils.Define(DialogUtils.Priority.Normal, DialogUtils.Strategy.QueueUp, "dialog_network_feedback")

        /**
         * The stimulate dialog is alone in the Low priority, Continuous strategy tier.
         */
        val stimulateDialog = DialogUtils.Define(DialogUtils.Priority.Low, DialogUtils.Strategy.Continuous, "dialog_stimulate")
    }
}
