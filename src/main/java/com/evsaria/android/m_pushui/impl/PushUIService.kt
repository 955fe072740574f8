/*
 * Turns push message JSON into displayed notifications and reports each one shown to the
 * PushConfig stored by init. handleMessage parses the fields on the calling thread and posts the
 * display work to a main-looper handler. When an image may be shown, proxyShowWithNotification
 * loads it through Fresco first, retrying once after five seconds if the pipeline is not ready.
 * showWithImage then derives sound and vibration from the ringer mode and builds a
 * MessageDisplayer. The displayer is either shown at once or, when sound is requested, only after
 * the sound download succeeds or fails.
 */
package com.evsaria.android.m_pushui.impl

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.bytedance.common.utility.collection.d_2
import com.bytedance.common.utility.p
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.ss.android.socialbase.downloader.depend.b
import com.ss.android.socialbase.downloader.depend.n
import com.ss.android.socialbase.downloader.downloader.f_2
import com.ss.android.socialbase.downloader.exception.BaseException
import com.evsaria.android.business_utils.log.EventLogger
import com.evsaria.android.business_utils.app.AppInfo2
import com.evsaria.android.i_push.IPushUIService
import com.evsaria.android.i_push.PushConfig
import com.evsaria.android.m_pushui.BitmapSubscriber
import com.evsaria.android.m_pushui.R
import com.evsaria.android.m_pushui.displayer.MessageDisplayer
import com.evsaria.android.m_pushui.displayer.MessageDisplayerFactory
import com.evsaria.android.utils.FileUtils2
import com.evsaria.android.utils.data.sp.SpUtils
import f.e.f.f.c_2
import java.io.File
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton: the private constructor means getInst always returns the single instance created when
 * the companion object is initialized.
 */
class PushUIService private constructor() : IPushUIService {
    companion object {
        private val INSTANCE: PushUIService = PushUIService()

        @JvmStatic
        fun getInst(): PushUIService {
            return INSTANCE
        }
    }

    private val TAG = PushUIService::class.java.simpleName

    /**
     * Codes read from "image_type". Only TYPE_IMAGE_NONE is compared in this file, so any other
     * value lets an image be fetched.
     */
    private val TYPE_IMAGE_NONE = 0
    private val TYPE_IMAGE_LARGE = 1
    private val TYPE_IMAGE_SMALL_11 = 2
    private val TYPE_IMAGE_SMALL_43 = 3

    /**
     * Fixed name inside the external cache dir, so every sound download targets the same file
     * path.
     */
    private val SOUND_CACHE_FILE_NAME = "push_sound"
    private val SP_PUSH = "push"

    /**
     * Bound to the main looper and used only for posting runnables; any Message it receives is
     * dropped by NoOpMessageHandler.
     */
    private val sHandler = d_2(Looper.getMainLooper(), NoOpMessageHandler)

    /**
     * Read by notifyAppSettings and logPushShow; both do nothing while init has not yet been
     * called.
     */
    var depend: PushConfig? = null
        private set

    override fun init(context: Context, depend: PushConfig) {
        this.depend = depend
        if (depend.isOppoWindowEnabled) {
            com.ss.android.push.window.oppo.c_2.a(context.applicationContext, PushWindowCallback())
        }
    }

    /**
     * The pushId argument is not passed on; the id shown later comes from the JSON "id" field.
     */
    override fun handle3rdMessage(context: Context, pushId: Int, obj: String, type: Int, extra: String, viber: Boolean) {
        handleMessage(context, pushId, obj, type, extra, viber);
    }

    fun handleMessage(context: Context, pushId: Int, obj: String, type: Int, extra: String?, viber: Boolean) {
        handleMessage(context, obj, type, extra, viber)
    }

    /**
     * Malformed JSON in obj is swallowed, so the click then starts no activity. The activity is
     * started from the application context.
     */
    override fun onClickNotPassThroughNotification(context: Context, pushId: Int, obj: String, type: Int, extra: String) {
        try {
            val msgObj = JSONObject(obj)
            val intent = makeJumpIntent(context, msgObj, type, extra)
            context.applicationContext.startActivity(intent)
        } catch (e: JSONException) {
        }
    }

    /**
     * Self-sent messages always use type 1, no extra and no vibration flag.
     */
    override fun handleSelfMessage(context: Context, msg: String) {
        handleMessage(context, msg, 1, null, false)
    }

    @SuppressLint("ApplySharedPref")
    override fun notifyAppSettings(context: Context, appSettings: JSONObject) {
        // Copied into a local val so the null check holds for the rest of the method.
        val depend = this.depend
        if (depend != null) {
            if (depend.isOppoWindowEnabled) {
                var windowHelper: com.ss.android.push.window.oppo.c_2?
                try {
                    // If obtaining the helper throws, the exception is reported and the method
                    // returns without touching preferences.
                    windowHelper = com.ss.android.push.window.oppo.c_2.a(context)
                } catch (e: Exception) {
                    windowHelper = null
                    com.bytedance.article.common.monitor.h.a.a(e)
                }

                if (windowHelper == null) {
                    return
                }

                // Order matters: the settings go to the helper first, then the helper is given the
                // editor, the edits are applied, and finally the preferences object is passed in.
                // apply updates the in-memory preferences immediately, so sp already holds the
                // edits at that last step.
                windowHelper.a(appSettings)

                val sp = SpUtils.getPreferences(SP_PUSH)
                val editor = sp.edit()
                windowHelper.a(editor)
                editor.apply()

                windowHelper.a(sp)
            }
        }
    }

    /**
     * True only when the type is not NONE and the device brand is not the listed one. If reading
     * the brand throws, the earlier type-based result is kept.
     */
    private fun canShowImage(imageType: Int): Boolean {
        var canShowImage = imageType != TYPE_IMAGE_NONE
        try {
            if ("Hisense".equals(Build.BRAND, true)) {
                canShowImage = false
            }
        } catch (e: Throwable) {
        }

        return canShowImage
    }

    /**
     * Each path calls showWithImage exactly once: with the decoded bitmap on success, or with null
     * on failure or a synchronous exception. Callbacks run through MainThreadExecutor, so the
     * display work happens on the main thread.
     */
    private fun fetchDecodedImage(imgRequest: ImageRequest, msgObj: JSONObject, text: String, title: String, pushId: Int, context: Context, passThrough: Int, imageUrl: String, imageType: Int, alertType: Int, type: Int, extra: String?, viber: Boolean) {
        try {
            val imagePipeline = Fresco.b()
            val dataSource = imagePipeline.a(imgRequest, null)
            dataSource.a(object : BitmapSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    showWithImage(msgObj, text, title, pushId, context, bitmap, imageType, alertType, type, extra, viber)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<c_2>>) {
                    showWithImage(msgObj, text, title, pushId, context, null, imageType, alertType, type, extra, viber)
                }
            }, MainThreadExecutor)
        } catch (exception: Exception) {
            showWithImage(msgObj, text, title, pushId, context, null, imageType, alertType, type, extra, viber)
        }
    }

    /**
     * A blank message or invalid JSON is dropped silently. Defaults when fields are missing:
     * pass_through 1, image_type NONE, id 0, alert_type 0, and an empty string for text, title and
     * image_url.
     */
    private fun handleMessage(context: Context, msg: String, type: Int, extra: String?, viber: Boolean) {
        if (p.b(msg)) {
            return
        }

        try {
            val msgObj = JSONObject(msg)
            val passThrough = msgObj.optInt("pass_through", 1)
            val text = msgObj.optString("text")
            val title = msgObj.optString("title")
            val imageUrl = msgObj.optString("image_url")
            val imageType = msgObj.optInt("image_type", TYPE_IMAGE_NONE)
            val pushId = msgObj.optInt("id", 0)

            val alertType = msgObj.optInt("alert_type", 0)

            sHandler.post(object : Runnable {
                override fun run() {
                    proxyShowWithNotification(msgObj, text, title, pushId, context, passThrough, imageUrl, imageType, alertType, type, extra, viber)
                }
            })
        } catch (e: JSONException) {
        }
    }

    /**
     * An image is requested only when image_url is non-empty and canShowImage agrees. For example,
     * a URL with image_type 0 is shown as text only.
     */
    private fun proxyShowWithNotification(msgObj: JSONObject, text: String, title: String, pushId: Int, context: Context, passThrough: Int, imageUrl: String, imageType: Int, alertType: Int, type: Int, extra: String?, viber: Boolean) {
        if (!p.b(imageUrl) && canShowImage(imageType)) {
            val uri = Uri.parse(imageUrl)
            val imgRequest = ImageRequestBuilder.b(uri).a()
            if (Fresco.d() && Fresco.a() != null) {
                fetchDecodedImage(imgRequest, msgObj, text, title, pushId, context, passThrough, imageUrl, imageType, alertType, type, extra, viber)
            } else {
                // Image pipeline not ready yet, try again later
                sHandler.postDelayed(object : Runnable {
                    override fun run() {
                        fetchDecodedImage(imgRequest, msgObj, text, title, pushId, context, passThrough, imageUrl, imageType, alertType, type, extra, viber)
                    }
                }, 5000L)
            }

        } else {
            showWithImage(msgObj, text, title, pushId, context, null, imageType, alertType, type, extra, viber)
        }
    }

    /**
     * Ringer mode decides sound and vibration. Silent gives neither. Vibrate gives no sound and
     * vibration only if use_vibrator is set. Normal keeps both flags as sent. Any other mode turns
     * off sound. If the audio service throws, sound stays as requested and vibration follows
     * use_vibrator.
     */
    private fun showWithImage(msgObj: JSONObject, text: String, title: String, pushId: Int, context: Context, bitmap: Bitmap?, imageType: Int, alertType: Int, type: Int, extra: String?, viber: Boolean) {
        val intent = makeJumpIntent(context, msgObj, type, extra)
        val deleteIntent = makeDeleteIntent(context, pushId)
        val useLed = this.optBoolean(msgObj, "use_led", false)
        val useVibrator = this.optBoolean(msgObj, "use_vibrator", false)
        var useSound = this.optBoolean(msgObj, "sound", false)
        val openUrl = msgObj.optString("open_url")

        var vibrate: LongArray? = null

        try {
            val amgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val ringerMode = amgr.getRingerMode()
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                useSound = false
                vibrate = null
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                useSound = false
                if (useVibrator) {
                    vibrate = longArrayOf(100L, 500L, 100L, 500L)
                }
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                if (useVibrator) {

                    vibrate = longArrayOf(100L, 500L, 100L, 500L)

                }
            } else {
                useSound = false
            }
        } catch (e: Throwable) {
            if (useVibrator) {

                vibrate = longArrayOf(100L, 500L, 100L, 500L)

            }
        }

        // The check comes after the intents are built, but an empty text still means nothing is
        // shown or logged.
        if (TextUtils.isEmpty(text)) {
            return
        }

        // vibrate may still be null here, meaning no vibration pattern is passed to the displayer.
        val messageDisplayer = MessageDisplayerFactory.create(context, msgObj, type, extra, viber)
                .setId(pushId).setContent(title, text, bitmap)
                .setIntent(intent).setDeleteIntent(deleteIntent)
                .viber(vibrate)

        if (useLed) {
            messageDisplayer.setLed(Color.GREEN, 1000, 2500)
        }

        // With sound, showing and logging move into the download callbacks. In every path, logging
        // happens only when show() returns true.
        if (useSound) {
            showWithSoundWithDownloader(context, msgObj, messageDisplayer)
        } else if (messageDisplayer.show()) {
            logPushShow(context, msgObj)
        }

    }

    /**
     * Falls back at once to the bundled raw sound when there is no external cache dir or no
     * sound_url.
     */
    private fun showWithSoundWithDownloader(context: Context, msgObj: JSONObject, builder: MessageDisplayer) {
        val soundUrl = msgObj.optString("sound_url")
        val cacheDir = context.externalCacheDir
        val defaultUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.raw.push_default_sound)
        if (cacheDir == null || TextUtils.isEmpty(soundUrl)) {
            if (builder.setSound(defaultUri).show()) {
                logPushShow(context, msgObj)
            }

            return
        }

        // The notification is not shown until the download finishes or fails. Success uses a URI
        // to the cached file; failure uses the bundled default.
        val listener = object : b() {
            override fun onSuccessed(downloadInfo: com.ss.android.socialbase.downloader.model.DownloadInfo) {
                super.onSuccessed(downloadInfo)

                if (builder.setSound(FileUtils2.getFileUri(context, File(cacheDir, SOUND_CACHE_FILE_NAME))).show()) {
                    logPushShow(context, msgObj)
                }
            }

            override fun onFailed(downloadInfo: com.ss.android.socialbase.downloader.model.DownloadInfo, baseException: BaseException) {
                super.onFailed(downloadInfo, baseException)

                if (builder.setSound(defaultUri).show()) {
                    logPushShow(context, msgObj)
                }
            }
        }
        // The sound URL, the cache dir path, the fixed file name and both listeners are handed to
        // the downloader object before c() is called.
        val downloadInfo = f_2.b(context)
        downloadInfo.i(soundUrl)
        downloadInfo.g(cacheDir.absolutePath)
        downloadInfo.d(SOUND_CACHE_FILE_NAME)
        downloadInfo.a(listener)
        downloadInfo.a(SoundDownloadListener())
        downloadInfo.c()
    }

    /**
     * Shows are not reported anywhere while depend is null.
     */
    private fun logPushShow(context: Context, msgObj: JSONObject) {
        val depend = this.depend
        depend?.onPushShown(context, msgObj)
    }

    /**
     * Tags its events with the page "push" and logs each JSON it receives as a "download_sound"
     * event.
     */
    class SoundDownloadListener : n {
        override fun getEventPage(): String {
            return "push"
        }

        override fun a(jsonObject: JSONObject) {
            EventLogger.logEvent("download_sound", jsonObject)
        }
    }

    private fun makeJumpIntent(context: Context, msgObj: JSONObject, type: Int, extra: String?): Intent {
        val id = msgObj.optInt("id", 0)
        val intent = Intent(context.packageName + ".launch")
        intent.putExtra("id", id)
        intent.setFlags(268435456)
        intent.setData(Uri.parse(AppInfo2.getScheme() + "://main/launch"))

        try {
            val openUrl = msgObj.optString("open_url")
            if (!TextUtils.isEmpty(openUrl)) {
                intent.setData(Uri.parse(openUrl))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return intent
    }

    private fun makeDeleteIntent(context: Context, id: Int): Intent? {
        return null
    }

    /**
     * Numeric values win: 1 or more gives true and 0 gives false. A missing or null key gives the
     * default. Non-numeric values go to optBoolean, so "true" gives true, while -2 or "yes" fall
     * back to the default.
     */
    private fun optBoolean(jsonObject: JSONObject?, key: String, default: Boolean): Boolean {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return default
        }

        val value = jsonObject.optInt(key, -1)
        return if (value < 1) {
            if (value == 0) {
                false
            } else {
                jsonObject.optBoolean(key, default)
            }
        } else {
            true
        }
    }

    private object NoOpMessageHandler : d_2.a {
        override fun handleMsg(msg: Message) {
        }
    }

    /**
     * A new Handler is created for each command, and the command is always posted asynchronously,
     * even when the caller is already on the main thread.
     */
    private object MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            val mainThreadHandler = Handler(Looper.getMainLooper())
            mainThreadHandler.post(command)
        }
    }
}
