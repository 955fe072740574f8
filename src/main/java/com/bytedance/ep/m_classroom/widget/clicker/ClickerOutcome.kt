package com.bytedance.ep.m_classroom.widget.clicker

/**
 * The side effect of a ClickerController transition; it picks the ClickerListener callback.
 */
enum class ClickerOutcome {
    Pending, Correct, Wrong, Skipped
}
