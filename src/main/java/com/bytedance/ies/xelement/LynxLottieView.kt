/*
 * Hosts a Lottie animation view as a Lynx UI element. Property setters configure frame range,
 * looping, speed and the animation source, and UI methods let script code drive and query
 * playback. A source arrives by one of several routes: an optional ResourceLoader, loadSource for
 * redirected file, asset or http(s) URLs, inline JSON, or a src-format template whose placeholders
 * are filled from src-polyfill before parsing. Listeners attached when the view is created turn
 * animator callbacks into named events, sent only for names registered by setEvents. fetchBitmap
 * serves the animation's images against the assetBaseUrl chosen while loading, and onPropsUpdated
 * decides after each prop batch whether to call a().
 */
package com.bytedance.ies.xelement

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import android.util.Log
import android.widget.ImageView.ScaleType
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.bytedance.ies.xelement.api.LoadedResource
import com.bytedance.ies.xelement.api.ResourceConfig
import com.bytedance.ies.xelement.api.ResourceLoader
import com.bytedance.ies.xelement.api.XResourceType
import com.bytedance.ies.xelement.lottie.network.NetworkFetcher
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.base.LLog
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.LynxUIMethod
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.behavior.ui.image.ImageUrlRedirectUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.StringReader
import java.net.URLDecoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * The optional resourceConfig is passed to every NetworkFetcher.fetch call. The class is its own
 * ImageAssetDelegate, but installs itself on the view only once setImageAssetBaseUrl has found a
 * folder for the images.
 */
class LynxLottieView @JvmOverloads constructor(
    context: LynxContext,
    private val resourceConfig: ResourceConfig? = null
) : LynxUI<LottieAnimationView>(context), ImageAssetDelegate {

    /**
     * Receives the outcome of requestBitmap; fetchBitmap uses it to take the decoded bitmap out of
     * the pipeline callback.
     */
    interface BitmapCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onFailure()
    }

    /**
     * Chooses where onAnimationEnd parks the view: on maxFrame when true, on minFrame when false.
     */
    private var keepLastFrame = true
    /**
     * Read by onPropsUpdated and setJson; setJson resets it to true after using it.
     */
    private var autoPlay = true
    /**
     * Set by playstatus 'pause' and cleared by 'play' or setJson; while it is set, onPropsUpdated
     * does not call a().
     */
    private var paused = false
    /**
     * Set when playstatus 'play' has already called a() in the current prop batch, so
     * onPropsUpdated skips its own call once and then clears the flag.
     */
    private var pendingPlay = false
    /**
     * Limits progress-driven update events: the minimum gap between two of them is 1000 /
     * updateRate ms, so 6 gives 166 ms.
     */
    private var updateRate: Int = 6
    /**
     * Keys of the event map from setEvents; while it is null, or a name is missing from it,
     * emitEvent sends nothing.
     */
    private var eventNames: MutableSet<String>? = null
    private var totalFrames: Int = -1
    private var currentFrame: Int = 0
    /**
     * Last whole percent that produced an update event; -1 makes the first computed percent count
     * as a change.
     */
    private var lastProgressPercent: Int = -1
    /**
     * uptimeMillis of the last update event; -1 makes the time check pass on the first tick.
     */
    private var lastUpdateTime: Long = -1L
    /**
     * Reset to 0 on start and incremented on each repeat; it is sent with every event.
     */
    private var loopIndex = 0
    /**
     * When non-null, setSrc sends the uri through it first and uses loadSource only as a timeout
     * fallback.
     */
    private var loader: ResourceLoader<LoadedResource>? = null
    /**
     * Folder prefix ending in '/' that fetchBitmap puts in front of image file names; while it is
     * null or empty, fetchBitmap returns null.
     */
    private var assetBaseUrl: String? = null
    private var resourceType: XResourceType? = null
    /**
     * True after a loader success in setSrc and false after loadSource; while true, fetchBitmap
     * picks the image source by resourceType instead of by the scheme of assetBaseUrl.
     */
    private var useResourceType: Boolean = false
    /**
     * Switched by listenAnimationUpdate; when false, the update listener emits nothing, while
     * lifecycle events are still sent.
     */
    private var isEnableAnimationUpdater = true

    /**
     * Last src-polyfill string accepted; passing the same string again does not re-parse it.
     */
    private var mPlaceholder: String? = null

    /**
     * Set to 'file' or 'https' by setSrcFormat; setSrcPolyfill fills the template right away only
     * when it holds one of these.
     */
    private var mPlaceholderSchema: String = ""

    /**
     * A fresh UUID is made whenever a new animation is set and on play and resume; it is sent with
     * every event so listeners can tell runs apart.
     */
    private var mAnimationId: String = ""

    /**
     * Passed as the cache key to setAnimation when the filled template is parsed.
     */
    private var mSrcPolyfillUrl: String = ""

    /**
     * Template text holding format specifiers, filled by String.format with the values in
     * mPlaceholderList.
     */
    private var mJSONWithPlaceholder: String = ""

    /**
     * True once the src-format download delivered a file into mPlaceholderFile; every setSrcFormat
     * call resets it.
     */
    private var mIsAsyncGetJSONSucceeded: Boolean = false

    /**
     * True once a file-scheme template has been read into mJSONWithPlaceholder.
     */
    private var mIsGetFileSuccess: Boolean = false

    /**
     * Set when src-polyfill supplies a new non-empty value; both fill paths in
     * polyfillJSONAndStartAnimation require it.
     */
    private var mIsPlaceholderExisted: Boolean = false

    /**
     * Assigned in the download success callback, so it is only read once mIsAsyncGetJSONSucceeded
     * is true.
     */
    private lateinit var mPlaceholderFile: File

    /**
     * Values substituted into the template in order, as the arguments to String.format.
     */
    private val mPlaceholderList: MutableList<String> = ArrayList()
    override fun createView(context: Context): LynxLottieAnimationView {
        val view = createAnimationView(context)
        return view
    }

    /**
     * Builds the view and attaches the listeners that turn playback into events. The listeners
     * read mView rather than the local view, so they see whatever view the UI currently holds.
     */
    protected fun createAnimationView(context: Context): LynxLottieAnimationView {
        val view = LynxLottieAnimationView(context)
        // The accelerated setup is applied only above KitKat (API 19).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            view.useHardwareAcceleration(true)
            view.a(true)
        }
        view.a(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // A new run resets the loop count, then 'ready' and 'start' are sent one after the
                // other with the same frame data.
                loopIndex = 0
                emitEvent("ready", mView?.frame ?: 0, (mView.composition?.m() ?: 0f).toInt(), loopIndex, mAnimationId)
                emitEvent("start", mView?.frame ?: 0, (mView.composition?.m() ?: 0f).toInt(), loopIndex, mAnimationId)
            }

            override fun onAnimationEnd(animation: Animator) {
                // The view is snapped to an end frame before 'completion' is emitted, so the event
                // reports the frame the view rests on.
                mView?.setFrame(if (keepLastFrame) mView.maxFrame.toInt() else mView.minFrame.toInt())
                emitEvent("completion", mView?.frame ?: 0, (mView.composition?.m() ?: 0f).toInt(), loopIndex, mAnimationId)
            }

            override fun onAnimationCancel(animation: Animator) {
                emitEvent("cancel", mView?.frame ?: 0, (mView.composition?.m() ?: 0f).toInt(), loopIndex, mAnimationId)
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Incremented before emitting, so the first repeat reports loopIndex 1.
                loopIndex++;
                emitEvent("repeat", mView?.frame ?: 0, (mView.composition?.m() ?: 0f).toInt(), loopIndex, mAnimationId)
            }
        })
        view.a(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (mView.composition == null || animation.animatedValue == null) {
                    return
                }
                if (isEnableAnimationUpdater) {
                    try {
                        // The animated value is cast to Float and multiplied by the composition's
                        // m(), then truncated; e.g. 0.5 × 120 gives frame 60 of 120, and
                        // progressPercent 50.
                        currentFrame = (animation.animatedValue as Float * mView.composition!!.m()).toInt()
                        totalFrames = mView.composition!!.m().toInt()
                        // When totalFrames is 0, currentFrame is also 0, and 0f / 0 is NaN, which
                        // toInt turns into 0.
                        val progressPercent = ((currentFrame.toFloat() / totalFrames) * 100).toInt()
                        // The first and the last frame always emit. Any other frame emits only
                        // when the whole percent changed and at least 1000 / updateRate ms have
                        // passed; with rate 6, a tick at 30% coming 100 ms after the last event is
                        // dropped.
                        if (currentFrame == 0 || currentFrame == totalFrames ||
                            (lastProgressPercent != progressPercent && SystemClock.uptimeMillis() - lastUpdateTime >= 1000 / updateRate)
                        ) {
                            emitEvent("update", currentFrame, totalFrames, loopIndex, mAnimationId)
                            lastProgressPercent = progressPercent
                            lastUpdateTime = SystemClock.uptimeMillis()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LLog.e("x-lottie", "$e")
                    }
                }
            }
        })
        return view
    }

    /**
     * Sends the event only when its name was registered through setEvents, with a map of current,
     * total, loopIndex and animationID tagged with this UI's sign. If lynxContext.j() returns
     * null, nothing is sent.
     */
    private fun emitEvent(name: String, current: Int, total: Int, loopIndex: Int, animationId: String) {
        if (eventNames?.contains(name) == true) {
            lynxContext?.j()?.a(object : com.lynx.tasm.a.b_2(sign, name) {
                override fun a(): MutableMap<String, Any> {
                    return mutableMapOf<String, Any>().apply {
                        put("current", current)
                        put("total", total)
                        put("loopIndex", loopIndex)
                        put("animationID", animationId)
                    }
                }
            })
        }
    }

    @LynxProp(name = "keeplastframe", defaultBoolean = true)
    fun setKeepLastFrame(value: Boolean) {
        keepLastFrame = value
    }

    @LynxProp(name = "autoplay", defaultBoolean = true)
    fun setAutoPlay(value: Boolean) {
        // The value is also copied into the view's mAutoPlay field.
        autoPlay = value
        (mView as LynxLottieAnimationView).mAutoPlay = value
    }

    @LynxProp(name = "objectfit")
    fun setObjectFit(objectFit: String) {
        // Only 'cover' and 'contain' are mapped; any other string falls back to CENTER, which
        // centres without scaling.
        val scaleType = when (objectFit) {
            "cover" -> ScaleType.CENTER_CROP
            "contain" -> ScaleType.FIT_CENTER
            else -> ScaleType.CENTER
        }
        mView.setScaleType(scaleType)
    }

    @LynxProp(name = "loop", defaultBoolean = false)
    fun setLoop(value: Boolean) {
        if (value) {
            // INFINITE repeats without end; 0 plays the range once.
            mView.setRepeatCount(LottieDrawable.INFINITE)
        } else {
            mView.setRepeatCount(0)
        }
    }

    /**
     * Hyphenated alias. Start and end frames, repeat counts and rates each have two prop spellings
     * that lead to the same setter, but 'repeat-count' defaults to 0 while 'repetcount' defaults
     * to -1.
     */
    @LynxProp(name = "start-frame", defaultInt = 0)
    fun setStartFrame2(startFrame: Int) {
        setStartFrame(startFrame);
    }

    @LynxProp(name = "end-frame", defaultInt = -1)
    fun setEndFrame2(endFrame: Int) {
        setEndFrame(endFrame)
    }

    @LynxProp(name = "startframe", defaultInt = 0)
    fun setStartFrame(startFrame: Int) {
        mView.setMinFrame(startFrame)
    }

    @LynxProp(name = "endframe", defaultInt = -1)
    fun setEndFrame(endFrame: Int) {
        // A negative end, including the default -1, becomes Int.MAX_VALUE so the range has no
        // upper limit; e.g. -1 gives Int.MAX_VALUE, while 90 stays 90.
        val end = if (endFrame < 0) Int.MAX_VALUE else endFrame
        mView.setMaxFrame(end);
    }

    @LynxProp(name = "repetcount", defaultInt = -1)
    fun setRepeat(repeatCount: Int) {
        // Any negative count means infinite; e.g. -1 gives INFINITE, and 2 gives two repeats after
        // the first play.
        val count = if (repeatCount < 0) LottieDrawable.INFINITE else repeatCount
        mView.setRepeatCount(count)
    }

    @LynxProp(name = "repeat-count", defaultInt = 0)
    fun setRepeatCount(repeatCount: Int) {
        setRepeat(repeatCount)
    }

    @LynxProp(name = "speed")
    fun setSpeed(speed: Float) {
        mView.setSpeed(speed)
    }


    @LynxProp(name = "progress")
    fun setProgress(progress: Float) {
        mView.setProgress(progress)
    }

    @LynxProp(name = "auto-reverse")
    fun setReverseMode(autoReverse: Boolean) {
        if (autoReverse) {
            // REVERSE makes repeats alternate direction; RESTART starts every repeat from the
            // beginning.
            mView.setRepeatMode(LottieDrawable.REVERSE)
        } else {
            mView.setRepeatMode(LottieDrawable.RESTART)
        }
    }

    @LynxProp(name = "rate", defaultInt = 6)
    fun setUpdateRate(updateRate: Int) {
        // Zero or negative values are ignored and the previous rate is kept, which keeps the
        // divisor in 1000 / updateRate positive.
        if (updateRate <= 0) {
            return
        }
        this.updateRate = updateRate
    }

    @LynxProp(name = "update-rate", defaultInt = 6)
    fun setUpdateRate2(updateRate: Int) {
        setUpdateRate(updateRate)
    }

    override fun setEvents(events: MutableMap<String, Any>?) {
        super.setEvents(events)
        // Only the key set is kept; emitEvent checks names against it.
        eventNames = events?.keys
    }

    @LynxProp(name = "playstatus")
    fun setPlayStatus(status: String) {
        // 'play' calls a() and sets pendingPlay so onPropsUpdated does not call a() again in the
        // same batch; 'pause' calls f() and sets paused. Other strings are ignored.
        if ("play" == status) {
            mView.a()
            pendingPlay = true
            paused = false
        } else if ("pause" == status) {
            mView.f()
            paused = true
        }
    }

    @LynxProp(name = "src")
    fun setSrc(uri: String?) {
        // The previous image base and delegate are cleared first, so an empty uri returns with no
        // image source left over from the last animation.
        assetBaseUrl = null
        mView.setImageAssetDelegate(null)
        if (TextUtils.isEmpty(uri)) {
            return
        }
        val loader = loader
        // With a loader, only a timeout falls back to loadSource; other loader failures are just
        // logged and leave the view unchanged.
        if (loader != null && uri != null) {
            resourceType = null
            loader.load(uri, { loadedResource ->
                setImageAssetBaseUrl(uri)
                useResourceType = true
                resourceType = loadedResource.type
                Log.i("lynx-lottie", "load resource success: " + loadedResource.path + ", " + loadedResource.type)
                when (loadedResource.type) {
                    XResourceType.ASSET -> {
                        loadedResource.path?.let {
                            setImageAssetBaseUrl(it);
                            try {
                                mView.setAnimation(it)
                            } catch (e: Exception) {
                                LLog.e("x-lottie", "error: ${e.message}");
                                e.printStackTrace()
                            }
                        }
                    }
                    XResourceType.DISK -> {
                        loadedResource.path?.let {
                            setImageAssetBaseUrl(it)
                            try {
                                // Disk files are parsed with the original uri as the cache key
                                // rather than the loaded path.
                                mView.setAnimation(JsonReader(FileReader(it)), uri)
                            } catch (e: Exception) {
                                LLog.e("x-lottie", "error: ${e.message}");
                                e.printStackTrace()
                            }
                        }
                    }
                    else -> {
                    }
                }
            }, { e, isTimeout ->
                Log.i("lynx-lottie", "load failed with e:" + e.message)
                if (isTimeout) {
                    loadSource(uri)
                }
            })
            return
        }
        loadSource(uri)
    }

    // Images of the animation are resolved relative to the folder of the given uri.
    private fun setImageAssetBaseUrl(uri: String) {
        // Everything up to and including the last '/' is kept; e.g. 'dir/anim/data.json' gives
        // 'dir/anim/'. An index of 0 or -1 changes neither assetBaseUrl nor the delegate.
        val index = uri.lastIndexOf('/')
        if (index > 0) {
            assetBaseUrl = uri.substring(0, index + 1)
            mView.setImageAssetDelegate(this)
        } else {
            LLog.e("x-lottie", "uri is error:$uri")
        }
    }

    @LynxProp(name = "json")
    fun setJson(json: String?) {
        if (json.isNullOrEmpty()) {
            return;
        }
        try {
            // A parse error is logged, and the play or hold step below still runs.
            mView.a(json, null)
        } catch (e: Exception) {
            LLog.e("x-lottie", "error");
            e.printStackTrace()
        }
        // Calls f() when a pause is pending or autoplay is off, otherwise a(). Both flags are then
        // reset to their defaults, so a later json value calls a() unless pause or autoplay is set
        // again.
        if (paused || !autoPlay) {
            mView.f()
        } else {
            mView.a()
        }
        paused = false
        autoPlay = true
    }

    @LynxProp(name = "src-format")
    fun setSrcFormat(srcFormat: String?) {
        // Resets the base URL, the template text and the download flag. The polyfill values and
        // mIsPlaceholderExisted are kept, so a src-polyfill given before src-format is applied
        // once the new template is read.
        assetBaseUrl = null
        mJSONWithPlaceholder = ""
        mIsAsyncGetJSONSucceeded = false
        mView.setImageAssetDelegate(null)
        if (TextUtils.isEmpty(srcFormat)) {
            return
        }
        try {
            // The redirected URL is decoded as UTF-8 before its scheme is parsed.
            val directURI = URLDecoder.decode(ImageUrlRedirectUtils.redirectUrl(lynxContext, srcFormat), "UTF-8")
            Log.d("lynx-lottie", "setSrcFormat, directUrl is $directURI")
            if (directURI == null) {
                mView.setAnimationFromUrl(srcFormat)
            } else {
                val uri = Uri.parse(directURI)
                val scheme = uri.scheme
                if (scheme == null) {
                    LLog.e("x-lottie", "asset for src-format must be in one of 'http','https' 'file'")
                    return
                }
                when (scheme) {
                    "file" -> {
                        // A file template is read whole, each line followed by '\n', then filled
                        // at once if src-polyfill values are already present.
                        mPlaceholderSchema = "file"
                        mSrcPolyfillUrl = directURI
                        setImageAssetBaseUrl(directURI)
                        val json = StringBuilder()
                        BufferedReader(FileReader(uri.path)).use { br ->
                            var line = br.readLine()
                            while (line != null) {
                                json.append(line)
                                json.append("\n")
                                line = br.readLine()
                            }
                        }
                        Log.d(
                            "lynx-lottie",
                            "setSrcFormat, start to get mJSONWithPlaceholder success"
                        )
                        mJSONWithPlaceholder = json.toString()
                        mIsGetFileSuccess = true
                        polyfillJSONAndStartAnimation()
                    }
                    "http", "https" -> {
                        if (directURI.endsWith(".json")) {
                            setImageAssetBaseUrl(directURI)
                        }
                        // http and https are both recorded as 'https', which setSrcPolyfill
                        // handles the same way as 'http'.
                        mPlaceholderSchema = "https"
                        mSrcPolyfillUrl = directURI
                        setImageAssetBaseUrl(directURI)
                        Log.d("lynx-lottie", "start to fetch json from NetworkFetcher")
                        // The download is asynchronous, and its success callback stores the file
                        // and tries the fill. Whichever runs last, this callback or
                        // setSrcPolyfill, therefore performs the fill.
                        NetworkFetcher.fetch(lynxContext, directURI, resourceConfig)
                            .a(LottieListener<File> {
                                mIsAsyncGetJSONSucceeded = true
                                mPlaceholderFile = it
                                Log.d("lynx-lottie", "setSrcFormat, start to polyfillJSONAndStartAnimation after NetworkFetcher.fetch")
                                polyfillJSONAndStartAnimation()
                            })
                            .b(LottieListener<Throwable> {
                                Log.d("lynx-lottie", "setSrcFormat Failed: ${it.message}")
                                // The failure message goes to lynxContext.a together with the URL
                                // and a 'lottie' tag.
                                lynxContext.a(directURI, "lottie", "x-lottie setSrcFormat Failed: ${it.message}")
                            })
                    }
                    else -> {
                        LLog.e("x-lottie", "asset for src-format must be in one of 'http','https' 'file'")
                        return;
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            LLog.e("x-lottie", e.message)
        }
    }

    /**
     * Fills the template and sets the result on the view, by one of two paths. A downloaded
     * template is re-read from mPlaceholderFile on every call, while a file template uses the text
     * already in mJSONWithPlaceholder. Neither path runs until src-polyfill has supplied values.
     */
    private fun polyfillJSONAndStartAnimation() {
        Log.d(
            "lynx-lottie",
            "mIsAsyncGetJSONSucceess is $mIsAsyncGetJSONSucceeded" +
                    ", mIsPlaceholderExisted is $mIsPlaceholderExisted, mIsGetFileSuccess is $mIsGetFileSuccess"
        )
        if (mIsAsyncGetJSONSucceeded && mIsPlaceholderExisted) {
            val json = StringBuilder()
            BufferedReader(FileReader(mPlaceholderFile)).use { br ->
                var line = br.readLine()
                while (line != null) {
                    json.append(line)
                    json.append("\n")
                    line = br.readLine()
                }
            }
            mJSONWithPlaceholder = json.toString()
            if (mPlaceholderList.isNotEmpty()) {
                // Each format specifier in the template takes the next value in order; e.g. a
                // template with two %s and polyfill 'a,b' becomes one with a and b in their
                // places. Locale.ENGLISH keeps numeric formatting independent of the device
                // locale.
                val jsonAfterPolyfill = String.format(
                    Locale.ENGLISH, mJSONWithPlaceholder,
                    *mPlaceholderList.toTypedArray<String>()
                )
                Log.d("lynx-lottie", "get jsonComplete success")
                mView.setAnimation(JsonReader(StringReader(jsonAfterPolyfill)), mSrcPolyfillUrl)
                // A fresh id marks each newly set animation.
                mAnimationId = UUID.randomUUID().toString()
            } else {
                LLog.e("x-lottie", "The content comes from 'src-polyfill' is empty, please check your usage")
            }
        } else if (mIsGetFileSuccess && mIsPlaceholderExisted) {
            // This path has no emptiness check, so an empty list formats the template with no
            // arguments.
            val jsonAfterPolyfill = String.format(
                Locale.ENGLISH, mJSONWithPlaceholder,
                *mPlaceholderList.toTypedArray<String>()
            )
            mView.setAnimation(JsonReader(StringReader(jsonAfterPolyfill)), mSrcPolyfillUrl)
            mAnimationId = UUID.randomUUID().toString()
        }
    }

    @LynxProp(name = "src-polyfill")
    fun setSrcPolyfill(placeholder: String) {
        mPlaceholderList.clear()
        Log.d("lynx-lottie", "setPlaceholder, mPlaceholder is $mPlaceholder");
        // Only a non-empty value that differs from the last one is parsed. It is split on commas,
        // so a single value cannot contain a comma.
        if (placeholder.isNotEmpty() && mPlaceholder != placeholder) {
            mPlaceholder = placeholder
            val doublePat = Pattern.compile("")
            placeholder.split(',').forEach {
                Log.d("lynx-lottie", "setPlaceholder, it is " + it)
                val item = if (doublePat.matcher(it).matches()) it.replace('\'','"') else it
                mPlaceholderList.add(item)
            }
            mIsPlaceholderExisted = true
            Log.d("lynx-lottie", "mPlaceholderSchema is $mPlaceholderSchema");
            // The JSON with placeholders is loaded by setSrcFormat(); only the polyfill is applied here.
            when (mPlaceholderSchema) {
                "https", "http" -> {
                    mIsPlaceholderExisted = true
                    polyfillJSONAndStartAnimation()
                }
                "file" -> {
                    polyfillJSONAndStartAnimation()
                }
                else -> {
                    LLog.e("x-lottie",
                        "lynx-lottie: src-polyfill only valid when schema of srcWithPlaceHolder 'file'(come from Gecko), 'https', 'http' ")
                }
            }
        }
    }

    /**
     * Resolves the uri through the redirect hook and loads by scheme. useResourceType is cleared
     * first, so fetchBitmap finds images through the scheme of assetBaseUrl.
     */
    private fun loadSource(uriString: String?) {
        try {
            useResourceType = false
            val directURI = ImageUrlRedirectUtils.redirectUrl(lynxContext, uriString)
            Log.d("lynx-lottie", "setSrc, directUrl is $directURI")
            // With no redirect result, the raw string goes to setAnimationFromUrl.
            if (directURI == null) {
                mView.setAnimationFromUrl(uriString)
            } else {
                val uri = Uri.parse(directURI)
                val scheme = uri.scheme
                if (scheme != null) {
                    when (scheme) {
                        "file" -> {
                            setImageAssetBaseUrl(directURI)
                            // A local file is parsed right away from the uri path, with the
                            // redirected URL as the cache key.
                            mView.setAnimation(JsonReader(FileReader(uri.path)), directURI)
                            mAnimationId = UUID.randomUUID().toString()
                        }
                        "http", "https" -> {
                            // The image base is set only when the last path segment ends in .json;
                            // otherwise assetBaseUrl stays as setSrc left it.
                            if (uri.lastPathSegment?.endsWith(".json") == true) {
                                setImageAssetBaseUrl(directURI)
                            }
                            NetworkFetcher.fetch(lynxContext, directURI, resourceConfig)
                                .a(LottieListener<File> {
                                    mAnimationId = UUID.randomUUID().toString()
                                    // The downloaded file is parsed with the original uriString as
                                    // the cache key rather than the redirected URL.
                                    mView.setAnimation(JsonReader(FileReader(it)), uriString)
                                })
                                .b(LottieListener<Throwable> {
                                    lynxContext.a(directURI, "lottie", "x-lottie setSrc Failed: ${it.message}")
                                })
                        }
                        "asset", "assets" -> {
                            val path = uri.path
                            if (path != null) {
                                // A leading '/' is dropped so the path is relative to the app
                                // assets. For a .json, images are looked up in a sibling 'images/'
                                // folder; e.g. 'anim/data.json' gives 'anim/images/'.
                                val src = if (path.startsWith('/')) path.substring(1) else path
                                if (src.endsWith(".json")) {
                                    val root = src.substring(0, src.lastIndexOf('/'))
                                    mView.setImageAssetsFolder("$root/images/")
                                }
                                mView.setAnimation(src)
                                mAnimationId = UUID.randomUUID().toString()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LLog.e("x-lottie", ("$e"))
        }
    }

    /**
     * Renews mAnimationId, then calls a() on the view. Like the other UI methods here, it answers
     * the callback with 0 and a result map on success, or 1 and a message on failure.
     */
    @LynxUIMethod
    fun play(params: ReadableMap, callback: Callback) {
        mAnimationId = UUID.randomUUID().toString()
        val ret = JavaOnlyMap()
        if (mView != null) {
            try {
                mView.a()
                callback.invoke(0, ret)
            } catch (e: Exception) {
                ret.putString("message:", e.message)
                callback.invoke(1, ret)
            }
        } else {
            ret.putString("message", "view is not exist")
            callback.invoke(1, ret)
        }
    }

    @LynxUIMethod
    fun pause(params: ReadableMap, callback: Callback) {
        val ret = JavaOnlyMap()
        if (mView != null) {
            try {
                // Calls g(), while the 'pause' playstatus prop calls f().
                mView.g()
                callback.invoke(0, ret)
            } catch (e: Exception) {
                ret.putString("message:", e.message)
                callback.invoke(1, ret)
            }
        } else {
            ret.putString("message", "view is not exist")
            callback.invoke(1, ret)
        }
    }

    @LynxUIMethod
    fun resume(params: ReadableMap, callback: Callback) {
        // Renews the animation id as play does, then calls b().
        mAnimationId = UUID.randomUUID().toString()
        val ret = JavaOnlyMap()
        if (mView != null) {
            try {
                mView.b()
                callback.invoke(0, ret)
            } catch (e: Exception) {
                ret.putString("message:", e.message)
                callback.invoke(1, ret)
            }
        } else {
            ret.putString("message", "view is not exist")
            callback.invoke(1, ret)
        }
        if (mView == null) {
            ret.putString("message", "view is not exist")
            callback.invoke(1, ret)
        }
    }

    @LynxUIMethod
    fun stop(params: ReadableMap, callback: Callback) {
        val ret = JavaOnlyMap()
        if (mView != null) {
            try {
                // Calls f(), the same call used by the 'pause' playstatus and by setJson when
                // holding.
                mView.f()
                callback.invoke(0, ret)
            } catch (e: Exception) {
                ret.putString("message:", e.message)
                callback.invoke(1, ret)
            }
        } else {
            ret.putString("message", "view is not exist")
            callback.invoke(1, ret)
        }
    }

    @LynxUIMethod
    fun getDuration(params: ReadableMap, callback: Callback) {
        val ret = JavaOnlyMap()
        if (mView != null) {
            // The view's duration is truncated to an Int and returned under 'data'.
            ret.putInt("data" ,mView.duration.toInt())
            callback.invoke(0,ret)
        } else {
            ret.putString("message","view is not exist")
            callback.invoke(1,ret)
        }
    }

    @LynxUIMethod
    fun isAnimating(params: ReadableMap, callback: Callback) {
        val ret = JavaOnlyMap()
        if (mView != null) {
            // The Boolean from the view's e() is returned under 'data'.
            ret.putBoolean("data" ,mView.e())
            callback.invoke(0,ret)
        } else {
            ret.putString("message","view is not exist")
            callback.invoke(1,ret)
        }
    }

    @LynxUIMethod
    fun listenAnimationUpdate(params: ReadableMap, callback: Callback) {
        val ret = JavaOnlyMap()
        if (mView != null) {
            ret.putBoolean("data" ,true)
            // Reads 'isListen' from params, which switches only the update events on or off.
            isEnableAnimationUpdater = params.getBoolean("isListen")
            Log.d("lynx-lottie", "listenAnimationUpdate， mIsEnableAnimationUpdater is $isEnableAnimationUpdater")
            callback.invoke(0,ret)
        } else {
            ret.putString("message","view is not exist")
            callback.invoke(1,ret)
        }
    }

    /**
     * Connects the asynchronous pipeline result to the blocking wait in requestBitmap. Each
     * outcome is passed to the callback and then counts down the latch.
     */
    private inner class BitmapSubscriber(
        private val callback: BitmapCallback,
        private val latch: CountDownLatch,
        private val dataSource: DataSource<CloseableReference<CloseableImage>>
    ) : BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>?) {
            callback.onFailure()
            dataSource?.close()
            latch.countDown()
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            // The callback gets a bitmap only once the data source has finished. Intermediate or
            // null results still count down, so the waiting thread resumes without a bitmap.
            if (dataSource.isFinished && bitmap != null) {
                callback.onSuccess(bitmap)
                dataSource.close()
            }
            latch.countDown()
        }
    }

    /**
     * Blocks the calling thread for up to 3 seconds, until the subscriber counts down. A timeout
     * or an interrupt is reported as a failure through the subscriber. The URL is redirected
     * before the request is built.
     */
    fun requestBitmap(url: String, callback: BitmapCallback) {
        var uri = ImageUrlRedirectUtils.redirectUrl(lynxContext, url)
        var request = com.lynx.tasm.ui.image.b.b_2.a(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)))
            .B()
        val dataSource = Fresco.d().a(request, "x-lottie")
        // With no data source, it fails at once without waiting.
        if (dataSource == null) {
            callback.onFailure()
            return
        }
        val latch = CountDownLatch(1)
        val subscriber = BitmapSubscriber(callback, latch, dataSource)
        dataSource.subscribe(subscriber, com.facebook.common.b.b_2.a())
        try {
            if (!latch.await(3, TimeUnit.SECONDS)) {
                subscriber.onFailure(dataSource)
            }
        } catch (e: InterruptedException) {
            subscriber.onFailure(dataSource)
        }
    }

    /**
     * Called for each image asset. The name is asset.e() + asset.d(), appended to assetBaseUrl,
     * and the source is picked in order: loader resource type, then a 'file:/' base, then an
     * http(s) base. Any other base gives null.
     */
    override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
        if (TextUtils.isEmpty(assetBaseUrl) || asset == null) {
            LLog.e("x-lottie", "fetchBitmap error mSrcUrl=`$assetBaseUrl`, or asset is null");
            return null;
        }
        var fileName = "" + asset.e() + asset.d()
        var uri = assetBaseUrl
        var bm : Bitmap? = null;
        val isLocal = useResourceType || uri?.startsWith("file:/") == true
        // Local sources reject a name with any '..' segment; e.g. '../x.png' returns null. http(s)
        // bases skip this check.
        if (isLocal && !staysInBaseFolder(fileName)) {
            LLog.e("x-lottie", "fetchBitmap error mSrcUrl=`$uri`, fileName=`$fileName` leaves the base folder.");
            return null
        }
        if (useResourceType) {
            bm = when (resourceType) {
                XResourceType.ASSET-> {
                    Log.d("lynx-lottie", "fetchBitmap, useXResourceType, XResourceType.ASSET is ${XResourceType.ASSET}");
                    val filePath = uri + fileName;
                    try {
                        // Base plus name is opened as a path inside the app assets; a missing file
                        // returns null.
                        BitmapFactory.decodeStream(lynxContext.assets.open(filePath))
                    } catch (e: IOException) {
                        LLog.e("x-lottie", "fetchBitmap from Assets Error. mSrcUrl=`$uri`, filePath=`$filePath` file not exists.");
                        return null
                    }
                }
                XResourceType.DISK -> {
                    Log.d("lynx-lottie", "fetchBitmap, useXResourceType, XResourceType.DISK is ${XResourceType.DISK}");
                    val filePath = uri + fileName;
                    val file = File(filePath);
                    if (!file.exists()) {
                        LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$uri`, filePath=`$filePath` file not exists.");
                        return null;
                    }
                    BitmapFactory.decodeFile(filePath)
                }
                else -> {
                    null;
                }
            }
        } else if (uri?.startsWith("file:/") == true) {
            // add 6 to remove prefix "file:/"
            val filePath = uri.substring(6, uri.length) + fileName;
            val file = File(filePath);
            if (!file.exists()) {
                LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$uri`, filePath=`$filePath` file not exists.");
                return null;
            }
            bm = BitmapFactory.decodeFile(filePath);
        } else if (uri?.startsWith("http://") == true || uri?.startsWith("https://") == true) {
            val url = uri;
            fileName = url + fileName;
            Log.d("lynx-lottie", "fetchBitmap, requestBitmapSync, url is $fileName")
            var resultBm : Bitmap? = null
            // requestBitmap returns only after its callback ran or the wait timed out, and
            // resultBm is read only after that. The bitmap goes through Bitmap.createBitmap inside
            // the callback, before the data source is closed.
            requestBitmap(fileName, object : BitmapCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    resultBm = Bitmap.createBitmap(bitmap)
                }

                override fun onFailure() {
                    LLog.e("x-lottie", "fetchBitmap mSrcUrl=`$assetBaseUrl`, url=`$fileName` not exists.");
                }
            })
            bm = resultBm;
        }
        if (bm == null) {
            LLog.e("x-lottie", "bm is empty!")
            return null;
        }
        val outputBm = bm;
        try {
            // A bitmap already at asset.a() × asset.b() is returned as is. Otherwise it is scaled
            // to that width and height without filtering, and the original is recycled, so only
            // the scaled bitmap is returned.
            if (outputBm.width == asset.a() && outputBm.height == asset.b()) {
                return outputBm
            }
            val scaledBm = Bitmap.createScaledBitmap(outputBm, asset.a(), asset.b(), false);
            outputBm.recycle();
            return scaledBm
        } catch (e: Exception) {
            e.printStackTrace();
            LLog.e("x-lottie", "$e")
        }
        return null;
    }

    private fun staysInBaseFolder(name: String): Boolean {
        // Splits on both '/' and '\'; 'img/a.png' passes, while 'img/../a.png' and '..\a.png'
        // fail.
        return name.split('/', '\\').none { it == ".." }
    }

    override fun onPropsUpdated() {
        super.onPropsUpdated()
        // Runs after each prop batch and calls a() unless autoplay is off, a pause is in effect,
        // or playstatus 'play' already called it in this batch. pendingPlay is cleared either way,
        // so it covers one batch only.
        if (autoPlay && !paused && !pendingPlay) {
            mView.a()
        }
        pendingPlay = false
    }

    override fun onDetach() {
        super.onDetach()
        mView.d()
        mView.c()
        mView.f()
    }

    override fun dispatchProperties(props: StylesDiffMap) {
        val map = props.a
        val iterator = map.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (key) {
                "playstatus" -> setPlayStatus(map.getString(key))
                "startframe" -> setStartFrame(if (map.isNull(key)) 0 else map.getInt(key, 0))
                "objectfit" -> setObjectFit(map.getString(key))
                "progress" -> setProgress(if (map.isNull(key)) 0f else map.getDouble(key, 0.0).toFloat())
                "keeplastframe" -> setKeepLastFrame(if (map.isNull(key)) true else map.getBoolean(key, true))
                "update-rate" -> setUpdateRate2(if (map.isNull(key)) 6 else map.getInt(key, 6))
                "src-format" -> setSrcFormat(map.getString(key))
                "src" -> setSrc(map.getString(key))
                "json" -> setJson(map.getString(key))
                "loop" -> setLoop(if (map.isNull(key)) false else map.getBoolean(key, false))
                "rate" -> setUpdateRate(if (map.isNull(key)) 6 else map.getInt(key, 6))
                "speed" -> setSpeed(if (map.isNull(key)) 0f else map.getDouble(key, 0.0).toFloat())
                "end-frame" -> setEndFrame2(if (map.isNull(key)) -1 else map.getInt(key, -1))
                "repeat-count" -> setRepeatCount(if (map.isNull(key)) 0 else map.getInt(key, 0))
                "start-frame" -> setStartFrame2(if (map.isNull(key)) 0 else map.getInt(key, 0))
                "autoplay" -> setAutoPlay(if (map.isNull(key)) true else map.getBoolean(key, true))
                "repetcount" -> setRepeat(if (map.isNull(key)) -1 else map.getInt(key, -1))
                "endframe" -> setEndFrame(if (map.isNull(key)) -1 else map.getInt(key, -1))
                "src-polyfill" -> setSrcPolyfill(map.getString(key))
                "auto-reverse" -> setReverseMode(if (map.isNull(key)) false else map.getBoolean(key, false))
                else -> super.dispatchProperties(props)
            }
        }
    }
}
