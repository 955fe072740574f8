/*
 * Checks ImCustomerServiceManager.getUrl against a LocalServer whose link_chat_channel table holds
 * the chat link. The first call fetches the link and appends a uid query to it. Later calls answer
 * from the kept value. A forced reload that finds no row reports failure without dropping the kept
 * link.
 */
package com.bytedance.ep.basebusiness.im_customer_service

import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImCustomerServiceManagerTest {

    @get:Rule
    val server = LocalServer()

    /**
     * Inserts channel 1 with the given url into the table keyed by channel_id.
     */
    private fun channel(url: String) = server.store.table("link_chat_channel", "channel_id")
        .insert(JsonObject().apply { addProperty("channel_id", 1); addProperty("url", url) })

    @Test
    fun theCustomerServiceLinkIsFetchedOnceAndKept() {
        channel("https://help.example/chat")
        var result: Pair<Boolean, String?>? = null
        ImCustomerServiceManager.getUrl({ ok, url -> result = ok to url })
        awaitOnMainLooper { result != null }
        assertTrue(result!!.first)
        assertTrue(result!!.second!!.startsWith("https://help.example/chat?uid="))

        // The kept link answers at once; a reload asks the server again.
        server.store.table("link_chat_channel", "channel_id").remove { true }
        var cached: String? = null
        // There is no wait here, because the kept link must reach the callback before getUrl
        // returns.
        ImCustomerServiceManager.getUrl({ _, url -> cached = url })
        assertEquals(result!!.second, cached)
        var reloaded: Pair<Boolean, String?>? = null
        ImCustomerServiceManager.getUrl({ ok, url -> reloaded = ok to url }, needReload = true)
        awaitOnMainLooper { reloaded != null }
        assertEquals(false to null, reloaded)
        ImCustomerServiceManager.getUrl({ _, url -> cached = url })
        // After the failed reload, a plain call is still answered with the first link.
        assertEquals(result!!.second, cached)
    }
}
