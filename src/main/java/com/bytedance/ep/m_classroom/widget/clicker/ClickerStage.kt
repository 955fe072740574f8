package com.bytedance.ep.m_classroom.widget.clicker

/**
 * The events sent to a clicker's ClickerController.
 */
sealed class ClickerStage {
    object Initialized : ClickerStage()
    object Began : ClickerStage()
    object Ended : ClickerStage()
    object Judged : ClickerStage()
}
