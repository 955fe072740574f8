/*
 * Feeds a ClickerController a fixed sequence of stages and records which listener callbacks fire.
 * The test then checks the state after each group of events and the full callback order.
 */
package com.bytedance.ep.m_classroom.widget.clicker

import org.junit.Assert.assertEquals
import org.junit.Test

/** A clicker's rounds as the vote screen drives them: open, answer in, over, and back to a reset. */
class ClickerControllerTest {
    private val heard = ArrayList<String>()
    private val listener = object : ClickerListener {
        override fun onInit(holder: ClickerController) { heard.add("init") }
        override fun onBegin(holder: ClickerController) { heard.add("begin") }
        override fun onJudge(holder: ClickerController) { heard.add("judge") }
        override fun onEnd(holder: ClickerController) { heard.add("end") }
    }

    @Test
    fun aRoundGoesFromOpenToOverAndOnlyAResetLeavesTheEnd() {
        val clicker = ClickerController(listener)
        clicker.sendEvent(ClickerStage.Initialized)
        // Ended and Judged are sent out of order on purpose, and the state is expected to stay
        // Free.
        clicker.sendEvent(ClickerStage.Ended)
        clicker.sendEvent(ClickerStage.Judged)
        assertEquals(ClickerMode.Free, clicker.getState())
        clicker.sendEvent(ClickerStage.Initialized)
        clicker.sendEvent(ClickerStage.Ended)
        assertEquals(ClickerMode.Free, clicker.getState())
        // Only Began moves the state off Free, here to Single2.
        clicker.sendEvent(ClickerStage.Began)
        assertEquals(ClickerMode.Single2, clicker.getState())
        // Six events produce four callbacks, in exactly this order.
        assertEquals(listOf("begin", "judge", "end", "init"), heard)
    }
}
