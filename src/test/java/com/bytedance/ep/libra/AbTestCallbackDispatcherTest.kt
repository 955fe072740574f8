/*
 * Feeds raw JSON text to the singleton AbTestCallbackDispatcher and records what listeners receive
 * in one list. The data object is passed on only when code is 0 and data is present. Text that
 * does not parse reaches listeners as null. A listener may remove itself while it is being
 * notified without disturbing the rest of that dispatch.
 */
package com.bytedance.ep.libra

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AbTestCallbackDispatcherTest {

    private val received = ArrayList<Any?>()
    private val listener = object : ConfigCallback {
        override fun onConfigReceived(config: JSONObject?) {
            // A null config is stored as the string "null", so the malformed-text case can be told
            // apart from no call at all.
            received.add(config?.toString() ?: "null")
        }
    }

    @After
    fun tearDown() {
        // The dispatcher outlives each test, so the shared listener is removed here; otherwise it
        // would record the next test's dispatches.
        AbTestCallbackDispatcher.removeListener(listener)
    }

    @Test
    fun configWithCodeZeroReachesListenersWhichMayRemoveThemselves() {
        val selfRemoving = object : ConfigCallback {
            override fun onConfigReceived(config: JSONObject?) {
                received.add("once")
                AbTestCallbackDispatcher.removeListener(this)
            }
        }
        AbTestCallbackDispatcher.addListener(listener)
        AbTestCallbackDispatcher.addListener(selfRemoving)

        AbTestCallbackDispatcher.dispatch("""{"code":0,"data":{"exp":1}}""")
        AbTestCallbackDispatcher.dispatch("""{"code":0,"data":{"exp":2}}""")

        // Newest listener first; the self-removing one only hears the first config.
        assertEquals(listOf("once", """{"exp":1}""", """{"exp":2}"""), received)
    }

    @Test
    fun failedOrIncompleteConfigIsNotDispatchedButMalformedTextIs() {
        AbTestCallbackDispatcher.addListener(listener)

        AbTestCallbackDispatcher.dispatch("""{"code":1,"data":{"exp":1}}""")
        AbTestCallbackDispatcher.dispatch("""{"code":0}""")
        assertEquals(emptyList<Any?>(), received)

        AbTestCallbackDispatcher.dispatch("not json")
        assertEquals(listOf("null"), received)
    }
}
