/*
 * Tests PSExecutorFactory on the main looper under Robolectric. ConditionCmd runs its block once
 * its condition holds, or its timeout after its tries are used up. A command queued under an id
 * and tag is replaced by a newer one with the same id, or kept if the newer one says
 * METHOD_ABANDON_NEW. runFor moves the looper clock forward so the delayed checks and commands
 * run.
 */
package com.alvabex.feature.projectscreen.api.cmd

import android.app.Application
import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommandConditionTest {
    /**
     * Runs every main-looper task due within the next ms milliseconds of the looper's clock.
     */
    private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Test
    fun blockRunsOnceTheConditionHolds() {
        var checks = 0
        var runs = 0
        var timeouts = 0
        // The condition is false on its first two checks and true on the third, so with 100 ms
        // between checks and 5 tries the block runs once before the tries run out.
        PSExecutorFactory.executeUtil(ConditionCmd("wait", { runs++ }, { ++checks >= 3 }, 100, 5, { timeouts++ }))
        // Nothing runs during executeUtil itself; all checks wait for the looper.
        assertEquals(0, runs)
        runFor(1000)
        assertEquals(3, checks)
        assertEquals(1, runs)
        assertEquals(0, timeouts)
    }

    @Test
    fun timesOutAfterItsTries() {
        var checks = 0
        var runs = 0
        var timeouts = 0
        PSExecutorFactory.executeUtil(ConditionCmd("never", { runs++ }, { checks++; false }, 100, 2, { timeouts++ }))
        runFor(1000)
        // With 2 tries the condition is checked 3 times, and then the timeout runs once.
        assertEquals(3, checks)
        assertEquals(0, runs)
        assertEquals(1, timeouts)
    }

    @Test
    fun aQueuedCommandIsReplacedOrKeptAsItsOverrideSays() {
        val seen = mutableListOf<Any?>()
        // Handler 777 under tag "test" records the first argument of each command it receives.
        PSExecutorFactory.register(777, { seen.add(it.args[0]) }, "test")
        PSExecutorFactory.execute(PSCmd(777, "old", 100), "test")
        // The second command with the same id, queued within the first one's 100 ms delay,
        // replaces it, so only "new" runs.
        PSExecutorFactory.execute(PSCmd(777, "new", 100), "test")
        runFor(200)
        assertEquals(listOf<Any?>("new"), seen)
        PSExecutorFactory.execute(PSCmd(777, "first", 100), "test")
        // METHOD_ABANDON_NEW keeps the queued "first" and drops "second".
        PSExecutorFactory.execute(PSCmd(777, "second", 100, PSCmd.METHOD_ABANDON_NEW), "test")
        runFor(200)
        assertEquals(listOf<Any?>("new", "first"), seen)
        // Releasing the tag unregisters the handler.
        PSExecutorFactory.release("test")
    }
}
