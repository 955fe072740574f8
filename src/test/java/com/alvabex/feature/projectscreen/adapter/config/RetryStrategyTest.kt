/*
 * Checks that PriorityRetryStrategy and the selector from ImplConfigChain hand out implementation
 * configs once each, highest priority first, until reset, and that only the init-error and
 * scan-timeout codes count as retryable.
 */
package com.alvabex.feature.projectscreen.adapter.config

import com.alvabex.feature.projectscreen.api.entity.ProjectScreenConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RetryStrategyTest {

    @Test
    fun configsComeHighestPriorityFirstOnceEachUntilReset() {
        val strategy = PriorityRetryStrategy()
        strategy.setConfigs(listOf(ClingConfig(), ImplConfig("other", "x", 7), LeboConfig()))
        // The order lebo, other, cling puts the priority-7 config between the two defaults.
        assertEquals(listOf("lebo", "other", "cling"), List(3) { strategy.nextConfig()!!.name })
        // Once every config has been handed out, nextConfig answers null until reset.
        assertNull(strategy.nextConfig())
        strategy.reset()
        assertEquals("lebo", strategy.nextConfig()!!.name)
        // A new list with cling at priority 20 puts it ahead of lebo, and the strategy starts over
        // on that list.
        strategy.setConfigs(listOf(ClingConfig(priority = 20), LeboConfig()))
        assertEquals("cling", strategy.nextConfig()!!.name)
    }

    @Test
    fun selectorKeepsItsConfigUntilToldToMoveOn() {
        // Even with an empty config list the selector offers lebo and then cling.
        val selector = ImplConfigChain(emptyList(), PriorityRetryStrategy()).selector()
        // current() returns the same config until next() moves on.
        assertEquals("lebo", selector.current()!!.name)
        assertEquals("lebo", selector.current()!!.name)
        assertEquals("cling", selector.next()!!.name)
        assertEquals("cling", selector.current()!!.name)
        // Past the last config both next() and current() give null, until reset() starts again at
        // lebo.
        assertNull(selector.next())
        assertNull(selector.current())
        selector.reset()
        assertEquals("lebo", selector.current()!!.name)
    }

    @Test
    fun onlyInitAndScanErrorsAreRetried() {
        assertTrue(ProjectScreenConsts.isErrorCanRetry(ProjectScreenConsts.ERROR_INIT_ERROR))
        assertTrue(ProjectScreenConsts.isErrorCanRetry(ProjectScreenConsts.ERROR_SCAN_TIMEOUT))
        assertFalse(ProjectScreenConsts.isErrorCanRetry(ProjectScreenConsts.ERROR_ILLEGAL_DATA_SOURCE))
        assertFalse(ProjectScreenConsts.isErrorCanRetry(ProjectScreenConsts.ERROR_UNKNOWN))
        // A code with no named constant is not retried.
        assertFalse(ProjectScreenConsts.isErrorCanRetry(212010))
    }
}
