/*
 * Checks how TTVideoEnginePlayer handles engine errors. With play API version 2, the token refusal
 * codes 10408, 50401 and 100002 make it fetch a fresh play auth token and restart playback, at
 * most four times; after that the refusal reaches the listener. The player is built per test with
 * a listener that records each error as "error/internalCode" and a fetcher that counts token
 * requests and records the token each play-info URL is built with. Because that URL points at a
 * local address nothing answers, every playback attempt ends in a no-source error. The idle helper
 * waits for those errors.
 */
package com.bytedance.ep.ttvideoplayer

import android.app.Application
import android.os.Looper
import com.bytedance.ep.i_supplayer.DataSourceFetcher
import com.bytedance.ep.i_supplayer.ISupPlayerListener
import com.bytedance.ep.i_supplayer.PlayAuthTokenCallback
import com.bytedance.ep.i_supplayer.PlayerOption
import com.ss.ttvideoengine.TTVideoEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ss.ttvideoengine.utils.Error as EngineError

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TTVideoEnginePlayerTest {

    /**
     * Token passed to each fetchApi call, in call order; null marks an attempt made before any
     * token was fetched.
     */
    private val tokensAsked = mutableListOf<String?>()
    /**
     * Counts fetchPlayAuthToken calls and also numbers the tokens, so the nth request yields "tn".
     */
    private var tokenRequests = 0
    private val errors = mutableListOf<String>()

    /**
     * JUnit builds a fresh test instance per test, so each test gets a new player and empty
     * counters.
     */
    private val player = TTVideoEnginePlayer(RuntimeEnvironment.getApplication()).apply {
        init(object : PlayerOption {})
        setVideoListener(object : ISupPlayerListener {
            override fun onPlaybackStateChanged(state: Int) {}
            override fun onLoadStateChanged(state: Int) {}
            override fun onPrepared() {}
            override fun onRenderStart() {}
            override fun onVideoSizeChanged(width: Int, height: Int) {}
            override fun onSeekCompletion(success: Boolean) {}
            override fun onBufferUpdate(percent: Int) {}
            override fun onCompletion() {}
            override fun onInfo(infoType: Int) {}
            override fun onError(error: Int, internalCode: Int, description: String) {
                errors.add("$error/$internalCode")
            }
        })
        setDataSourceFetcher(object : DataSourceFetcher {
            override fun fetchApi(videoId: String?, params: MutableMap<String, String>?, apiVersion: Int, playAuthToken: String?): String {
                tokensAsked.add(playAuthToken)
                // Nothing serves this local URL, so the engine's play-info fetch fails and the
                // listener gets ERROR_NO_SOURCE.
                return "http://127.0.0.1/play_info?video_id=$videoId&token=$playAuthToken"
            }

            override fun fetchPlayAuthToken(videoId: String?, callback: PlayAuthTokenCallback) {
                // The count goes up before the token is built, so the first request answers "t1";
                // the callback runs at once, inside the call.
                tokenRequests++
                callback.onResult(JSONObject().put("token", "t$tokenRequests"), 0, null)
            }
        })
        setVideoId("v9")
    }

    /**
     * What the listener records when a play-info fetch fails: error and internal code both
     * ERROR_NO_SOURCE.
     */
    private val cannotFetch = "${TTVideoEngine.ERROR_NO_SOURCE}/${TTVideoEngine.ERROR_NO_SOURCE}"

    @Test
    fun refusedTokensAreRenewedAndPlaybackRestartedAtMostFourTimes() {
        player.setPlayApiVersion(2)
        player.setDirectVid("v9")
        // The first attempt runs before any token exists, which is why tokensAsked starts with
        // null.
        player.prepareToStartAsync()
        idle(errorsAfter = 1)
        assertEquals(listOf<String?>(null), tokensAsked)
        assertEquals(listOf(cannotFetch), errors)

        // 10408 appears twice and is renewed both times, so the limit counts renewals overall, not
        // per code.
        for (code in listOf(10408, 50401, 100002, 10408)) {
            player.onError(EngineError("vod", -9990, code, "token refused"))
            // Each refusal must cause exactly one more error, from the restarted attempt failing
            // its fetch again.
            idle(errorsAfter = errors.size + 1)
        }
        assertEquals(listOf(null, "t1", "t2", "t3", "t4"), tokensAsked)
        assertEquals(List(5) { cannotFetch }, errors)

        // A fifth refusal is over the limit: no token is requested and the refusal itself goes to
        // the listener.
        player.onError(EngineError("vod", -9990, 10408, "token refused"))
        idle()
        assertEquals(4, tokenRequests)
        assertEquals("-9990/10408", errors.last())
    }

    @Test
    fun otherErrorsAndOtherApiVersionsAreReportedAsTheyCome() {
        player.setPlayApiVersion(2)
        // Under version 2 a code outside the refusal set (404) goes straight to the listener.
        player.onError(EngineError("vod", -9990, 404, "not found"))
        player.setPlayApiVersion(0)
        // Under version 0 even a refusal code is passed on without a renewal.
        player.onError(EngineError("vod", -9990, 10408, "token refused"))
        player.setPlayApiVersion(2)
        player.release()
        // After release, a refusal under version 2 is also passed on as it is.
        player.onError(EngineError("vod", -9990, 10408, "token refused"))
        // A null error reaches the listener as -1/-1.
        player.onError(null)
        idle()
        assertEquals(0, tokenRequests)
        assertEquals(listOf("-9990/404", "-9990/10408", "-9990/10408", "-1/-1"), errors)
    }

    /** Runs the main looper until errorsAfter errors came (the engine fetches play info off it). */
    private fun idle(errorsAfter: Int = 0) {
        // The 10-second deadline stops a missing error from hanging the test; the assertions then
        // fail instead.
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (errors.size < errorsAfter) Thread.sleep(10)
        } while (errors.size < errorsAfter && System.currentTimeMillis() < end)
    }
}
