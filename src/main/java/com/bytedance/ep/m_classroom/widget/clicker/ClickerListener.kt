package com.bytedance.ep.m_classroom.widget.clicker

/**
 * Hears a ClickerController's transitions: onInit on a reset (Began), onBegin when answering opens
 * (Initialized), onJudge when the answer is in (Ended), onEnd when the round is over (Judged).
 */
interface ClickerListener {
    fun onInit(holder: ClickerController)
    fun onBegin(holder: ClickerController)
    fun onJudge(holder: ClickerController)
    fun onEnd(holder: ClickerController)
}
