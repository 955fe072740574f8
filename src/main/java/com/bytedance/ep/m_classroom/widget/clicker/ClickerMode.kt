package com.bytedance.ep.m_classroom.widget.clicker

/**
 * The states of a clicker's ClickerController; Single2 is the start state.
 */
sealed class ClickerMode {
    object Single2 : ClickerMode()
    object Multi : ClickerMode()
    object Timed : ClickerMode()
    object Free : ClickerMode()
}
