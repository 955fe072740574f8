/*
 * Wraps the speech engine SDK for streaming recognition inside one classroom scope. init and start
 * are queued on one background thread, so engine setup and teardown run in submission order and
 * never overlap. Engine messages arrive through EngineCallback, which switches on the message type
 * and parses the UTF-8 payload as JSON or a float. Each event is then reposted to the main thread
 * for the AsrListener list. init does nothing when core settings do not enable ASR, or when an
 * earlier init already succeeded.
 */
package com.edu.classroom.asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.a_2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.thread.NamedThreadFactory
import java.util.concurrent.Executors
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

@ClassroomScope
class AsrSession @Inject constructor() : AsrEventHandler {

    /**
     * Iterated only inside postToMainThread actions, so listener callbacks always run on the main
     * thread.
     */
    private val listeners = mutableListOf<AsrListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker keeps work in order: a start submitted after init always runs after that
     * init finishes.
     */
    private val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("ClassroomASRManager"))

    private val engineCallback = EngineCallback()
    internal var engine: SpeechEngine? = null
        private set
    /**
     * True only when initEngine returned 0, so after a failed init a later init repeats the whole
     * setup.
     */
    private var engineInitialized = false
    /**
     * Handle from createEngine, passed to every engine call; it stays 0 until init creates an
     * engine.
     */
    internal var engineId: Long = 0
        private set
    private val settingsUrl = "https://metrics.example/monitor/appmonitor/v2/settings"
    private val collectUrl = "https://metrics.example/monitor/collect/"

    override fun init(context: Context) {
        submitToExecutor {
            // A null anywhere in the settings chain counts as disabled, because only an explicit
            // true gets past this check.
            if (CoreSettingsManager.getClassroomCoreSettings().classImSettings()?.enableAsr != true) return@submitToExecutor
            if (engineInitialized) return@submitToExecutor
            val provider = ClassroomConfig2.instance.appProperty
            a_2.a(
                context,
                provider.deviceId(),
                provider.aid.toString(),
                provider.appVersionCode.toString(),
                provider.appVersionCode.toString(),
                settingsUrl,
                collectUrl
            )
            engine = a_2.a()
            engineId = engine!!.createEngine()
            // Every option is keyed by engineId, so options are set after createEngine and before
            // initEngine.
            applyEngineOptions()
            val initResult = engine!!.initEngine(engineId)
            engine?.setListener(engineCallback)
            engineInitialized = initResult == 0
        }
    }

    override fun start() {
        // finish recognition, then release the engine
        submitToExecutor {
            engine?.sendDirective(engineId, 2001, "")
            // Queued behind any pending init, so this acts on the engine that init created; if
            // none was created, the null-safe calls do nothing.
            engine?.destroyEngine(engineId)
        }
    }

    /**
     * Like the other dispatch helpers, this posts to the main looper before iterating listeners,
     * whatever thread the engine callback uses.
     */
    private fun dispatchStart(error: String) {
        postToMainThread {
            listeners.forEach { it.onStart() }
        }
    }

    private fun dispatchResult(result: String, isFinal: Boolean) {
        postToMainThread {
            // Parsing runs on the main thread once per listener. A payload that yields no text
            // still reaches listeners as an empty string.
            listeners.forEach { it.onResult(parseResultText(result), isFinal) }
        }
    }

    private fun dispatchStop(error: String) {
        postToMainThread {
            listeners.forEach { it.onStop() }
        }
    }

    private fun dispatchError(errorCode: Int, error: String) {
        postToMainThread {
            listeners.forEach { it.onError(errorCode, error) }
        }
    }

    private fun dispatchVolume(volume: Float) {
        postToMainThread {
            listeners.forEach { it.onVolumeChanged(volume) }
        }
    }

    /**
     * Does nothing while engine is null; otherwise sets a fixed option set covering identity,
     * server endpoint, a mono recorder, punctuation, auto stop, volume reporting and timeouts.
     */
    private fun applyEngineOptions() {
        val mEngine = engine ?: return
        val provider = ClassroomConfig2.instance.appProperty
        mEngine.setOptionString(engineId, "appid", provider.aid.toString())
        mEngine.setOptionString(engineId, "uid", ClassroomConfig2.instance.accountInfo.userId())
        mEngine.setOptionString(engineId, "asr_address", "wss://asr.example")
        mEngine.setOptionString(engineId, "asr_uri", "/api/v1/asr/ws")
        mEngine.setOptionString(engineId, "asr_cluster", "edu_streaming_ev")
        mEngine.setOptionString(engineId, "engine_name", "asr")
        mEngine.setOptionBoolean(engineId, "enable_get_volume", true)
        mEngine.setOptionString(engineId, "recorder_data_source_type", "Recorder")
        mEngine.setOptionInt(engineId, "channel", 1)
        mEngine.setOptionBoolean(engineId, "asr_show_punctuation", true)
        mEngine.setOptionBoolean(engineId, "asr_auto_stop", true)
        mEngine.setOptionInt(engineId, "asr_conn_timeout", 3000)
        mEngine.setOptionInt(engineId, "asr_recv_timeout", 5000)
        mEngine.setOptionString(engineId, "asr_rec_path", "")
        mEngine.setOptionString(engineId, "log_level", "FATAL")
        mEngine.setOptionInt(engineId, "recorder_preset", 4)
    }

    private fun submitToExecutor(action: () -> Unit) {
        // Exceptions thrown by action are held in the returned Future, which is discarded, so they
        // never reach the caller.
        executor.submit(Runnable { action() })
    }

    private fun postToMainThread(action: () -> Unit) {
        mainHandler.post { action() }
    }

    /**
     * For example, {"result":[{"text":" hi "}]} gives "hi". A missing "result" key, non-JSON text
     * or an empty array gives "", because getJSONObject(0) throws JSONException on an empty array.
     */
    private fun parseResultText(result: String): String {
        try {
            val jsonObject = JSONObject(result)
            return if (jsonObject.has("result")) {
                jsonObject.getJSONArray("result").getJSONObject(0).optString("text", "").trim { it <= ' ' }
            } else ""
        } catch (e: JSONException) {
            return ""
        }
    }

    /**
     * Both keys must be present. For example, {"err_code":42,"err_msg":"x"} gives 42 to "x", while
     * a missing err_msg or unparsable text gives -1 to "".
     */
    private fun parseResultError(result: String): Pair<Int, String> {
        try {
            val jsonObject = JSONObject(result)
            return if (jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                jsonObject.optInt("err_code", -1) to jsonObject.optString("err_msg", "")
            } else -1 to ""
        } catch (e: Exception) {
            return -1 to ""
        }
    }

    /**
     * For example, "0.5" gives 0.5f, while a payload that is not a number, such as an empty
     * string, gives 0.0f.
     */
    private fun parseVolume(volume: String) = try {
        volume.toFloat()
    } catch (e: Exception) {
        0.0f
    }

    /**
     * Receives each engine message as a type code plus a byte payload; type codes not listed in
     * the when below are dropped silently.
     */
    private inner class EngineCallback : SpeechEngine.a_2 {
        override fun a(type: Int, data: ByteArray?, length: Int) {
            if(listeners == null) return
            // A null payload becomes an empty string, which each parser then maps to its default
            // value.
            val msg = data?.toString(Charsets.UTF_8) ?: ""
            when (type) {
                1001 -> {
                    AsrLogger.i("MESSAGE_TYPE_ENGINE_START is in main thread: ")
                    dispatchStart(msg)
                }
                1002 -> {
                    AsrLogger.i("MESSAGE_TYPE_ENGINE_STOP is in main thread: ")
                    dispatchStop(msg)
                }
                1003 -> {
                    AsrLogger.e("MESSAGE_TYPE_ENGINE_ERROR is in main thread: ")
                    // The error JSON is parsed before posting, so listeners get a code and message
                    // instead of raw text.
                    parseResultError(msg).run {
                        dispatchError(first, second)
                    }
                }
                // partial recognition result
                1201 -> {
                    dispatchResult(msg, false)
                }
                // final recognition result
                1204 -> {
                    dispatchResult(msg, true)
                }
                // Only logged; no listener callback is made for this type.
                1202 -> {
                    AsrLogger.i("MESSAGE_TYPE_LOCAL_VAD_END: $msg")
                }
                // volume level
                1600 -> {
                    dispatchVolume(parseVolume(msg))
                }
                2000 -> {
                    // Engine log messages go to AsrLogger at info level.
                    AsrLogger.i("engine log: $msg")
                }
                else -> {
                }
            }
        }
    }
}
