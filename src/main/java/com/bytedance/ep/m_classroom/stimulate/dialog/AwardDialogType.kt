package com.bytedance.ep.m_classroom.stimulate.dialog

/**
 * Names four award dialog kinds as plain constants with no data.
 */
enum class AwardDialogType {
    AMAZING,

    GREAT,

    GOLD_HAND,

    CHEER_UP
}
