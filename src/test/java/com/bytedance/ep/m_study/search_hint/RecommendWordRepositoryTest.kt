/*
 * Runs RecommendWordRepository.fetchStrategy against a local ApiServer, with the
 * repo_recommend_word store cleared before each test. A fetched strategy is cached, and each later
 * fetch spends one of its shows and returns the same request id; once its count reaches 0, the
 * next fetch goes to the server. Math with show_count 2 comes back as 1, then as 0 from the cache,
 * and then the server's Physics with 3 comes back as 2. A strategy with no shows gives nulls and
 * leaves the cache key empty.
 */
package com.bytedance.ep.m_study.search_hint

import android.os.Looper
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchRecommendStrategyConf
import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecommendWordRepositoryTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // The store is cleared first so a strategy cached by an earlier test cannot answer the
        // first fetch.
        getRepo("repo_recommend_word").clear()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aStrategyIsFetchedThenServedFromTheCacheUntilItsShowsAreSpent() {
        val strategies = server.store().table("search_recommend_strategy", "id")
        strategies.insert(strategy(1, "Math", 2))
        val repository = RecommendWordRepository()

        val first = fetch(repository)
        assertEquals("Math", first.first!!.thirdCategoryName)
        // The server row says 2; one show is spent by this fetch.
        assertEquals(1, first.first!!.showCount)
        assertNotNull(first.second)

        // The server now offers another strategy, but one show of the cached one is left.
        strategies.remove { true }
        strategies.insert(strategy(2, "Physics", 3))
        val second = fetch(repository)
        assertEquals("Math", second.first!!.thirdCategoryName)
        assertEquals(0, second.first!!.showCount)
        // This is the same request id as the first answer, as cached.
        assertEquals(first.second, second.second)

        val third = fetch(repository)
        assertEquals("Physics", third.first!!.thirdCategoryName)
        assertEquals(2, third.first!!.showCount)
    }

    @Test
    fun aStrategyWithNoShowsYieldsNothingAndIsNotCached() {
        server.store().table("search_recommend_strategy", "id").insert(strategy(1, "Math", 0))
        val result = fetch(RecommendWordRepository())
        assertNull(result.first)
        assertNull(result.second)
        // The "" default comes back, so nothing was stored under the key.
        assertEquals("", getRepo("repo_recommend_word").getString("key_recommend_strategy_conf", ""))
    }

    private fun strategy(id: Long, category: String, shows: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("third_category_id", 7)
        addProperty("third_category_name", category)
        addProperty("show_count", shows)
    }

    private fun fetch(repository: RecommendWordRepository): Pair<SearchRecommendStrategyConf?, String?> {
        var result: Pair<SearchRecommendStrategyConf?, String?>? = null
        // The answer arrives by callback, and the loop idles the main looper so callbacks posted
        // there run, for up to 60 s. If none arrives, the assertTrue below reports a missing
        // answer.
        repository.fetchStrategy { conf, requestId -> result = conf to requestId }
        val deadline = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer", result != null)
        return result!!
    }
}
