/*
 * Holds the punch-card state shared by every ball on screen: the study clock, the latest detail,
 * per-ball refresh timers and ready flags for cached animation files. Registering a ball starts
 * its 10-second BallRefreshTask and adds one listener on PunchCardManager2; details from either
 * path go through applyDetail and renderDetail to every ball, and reaching 100% plays the finish
 * animation and tears all balls and listeners down. updateTimer runs one shared CardTimeTickTask
 * each second. setDetailResponse separately rebuilds the medal-based ball and bottom Lottie
 * folders on a background executor, and loadLottie reads them only once Keva marks both ready.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.rpc_idl.assist.PunchCardUtils
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.keva.Keva
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.HashMap
import java.util.Timer

object PunchCardController {

    /**
     * minutes and seconds are the study time shown on the balls; CardTimeTickTask advances them,
     * and applyDetail overwrites them from the detail only while the timer is off.
     */
    private var minutes: Int = 0
    private var seconds: Int = 0
    /**
     * The latest detail response, set by detailCallback or setDetailResponseValue;
     * CardTimeTickTask reads its singleCardTime for the clamp.
     */
    private var detailResponse: GetPunchCardDetailResponse? = null
    private var punchCardVisible = true
    /**
     * The single one-second tick timer; null means no tick is running, which lets updateTimer
     * start exactly one.
     */
    private var refreshTimer: Timer? = null

    private var ballShown: Boolean = false
    private var ballEnabled: Boolean = false
    private var timerEnabled: Boolean = false
    private var lottieLoaded: Boolean = false

    /**
     * Keys are the balls that receive every update; each value is that ball's own 10-second
     * refresh timer, cancelled on unregister or completion.
     */
    private val ballTimers = HashMap<PunchCardBall, Timer>()
    /**
     * True while detailCallback is added to PunchCardManager2, so all registered balls share one
     * listener.
     */
    private var listenerRegistered = false
    /**
     * -1 stands for an unknown day count; PlayHistoryReportCallback only logs a change from a
     * known value.
     */
    private var lastCardDays: Int = -1

    /**
     * The Keva repo is opened on the first getKeva call rather than when the object is first used.
     */
    private val kevaHolder = lazy(KevaRepoProvider)

    /**
     * Folders under the app files directory: bottom and ball each hold a Lottie data.json plus
     * images/img_0.png to img_9.png, and background holds the medal image read when the download
     * succeeds.
     */
    private val bottomPath: String = "${AppHolder.applicationContext.filesDir.absolutePath}${File.separator}punchCardBottom"
    private val ballPath: String = "${AppHolder.applicationContext.filesDir.absolutePath}${File.separator}punchCardBall"
    private val backgroundPath: String = "${AppHolder.applicationContext.filesDir.absolutePath}${File.separator}punchCardBackGround"

    private val progressColorStart = Color.parseColor("#32A9FF")
    private val progressColorEnd = Color.parseColor("#82FFF8")
    private val ballGlowColor = Color.parseColor("#ADFFFB")
    private val ballTrackColor = Color.parseColor("#1AB6B6B6")
    private val ballShadowColor = Color.parseColor("#1A939393")

    /**
     * Runs once, on the first access of the object, so the login listener and
     * PlayHistoryReportCallback are each added a single time.
     */
    init {
        // Forget the known card days whenever the login state changes
        com.bytedance.news.common.service.manager.ServiceManager.getService(IAccountService::class.java).addLoginChangeListener { lastCardDays = -1 }
        PlayHistoryReporter.addListener(PlayHistoryReportCallback)
    }

    val minutesValue: Int
        get() = minutes

    val secondsValue: Int
        get() = seconds

    val detail: GetPunchCardDetailResponse?
        get() = detailResponse

    val ballTimersMap: HashMap<PunchCardBall, Timer>
        get() = ballTimers

    val lastCardDaysValue: Int
        get() = lastCardDays

    val bottomPathValue: String
        get() = bottomPath

    val progressColorStartValue: Int
        get() = progressColorStart

    val progressColorEndValue: Int
        get() = progressColorEnd

    val ballGlowColorValue: Int
        get() = ballGlowColor

    val ballTrackColorValue: Int
        get() = ballTrackColor

    val ballShadowColorValue: Int
        get() = ballShadowColor

    val isBallShown: Boolean
        get() = ballShown

    val isTimerEnabled: Boolean
        get() = timerEnabled

    val isPunchCardVisible: Boolean
        get() = punchCardVisible

    val isBallEnabled: Boolean
        get() = ballEnabled

    val isLottieLoaded: Boolean
        get() = lottieLoaded

    fun setSeconds(seconds: Int) {
        this.seconds = seconds
    }

    fun setMinutes(minutes: Int) {
        this.minutes = minutes
    }

    fun setLastCardDays(days: Int) {
        lastCardDays = days
    }

    fun setBallShown(value: Boolean) {
        ballShown = value
    }

    fun setDetailResponseValue(response: GetPunchCardDetailResponse?) {
        detailResponse = response
    }

    fun setBallEnabled(value: Boolean) {
        ballEnabled = value
    }

    fun setTimerEnabled(value: Boolean) {
        timerEnabled = value
    }

    fun setPunchCardVisible(value: Boolean) {
        punchCardVisible = value
    }

    /**
     * A ball already in the map is ignored, so it never gets a second timer; the first ball also
     * adds the shared detail listener.
     */
    fun registerBall(punchCardBall: PunchCardBall) {
        if (ballTimers.containsKey(punchCardBall)) {
            return
        }
        if (!listenerRegistered) {
            listenerRegistered = true
            PunchCardManager2.addListener(detailCallback)
        }
        val timer = Timer()
        ballTimers[punchCardBall] = timer
        // A delay of 0 gives an immediate refresh, then one every 10,000 ms; BallRefreshTask moves
        // to the main thread before touching state.
        timer.schedule(BallRefreshTask(), 0, 10000)
    }

    /**
     * An unknown ball leaves the map unchanged; once the last ball leaves, the detail listener is
     * removed and the flag reset so the next registerBall adds it again.
     */
    fun unregisterBall(punchCardBall: PunchCardBall) {
        val timer = ballTimers[punchCardBall]
        timer?.cancel()
        ballTimers.remove(punchCardBall)
        if (ballTimers.isEmpty()) {
            PunchCardManager2.removeListener(detailCallback)
            listenerRegistered = false
        }
    }

    /**
     * Only starts medal caching and stores no detail; it does nothing without a coloured medal
     * URL. The last cached URL is read from Keva here (empty if none), and the file work runs on
     * TaskExecutor.
     */
    fun setDetailResponse(response: PunchCardDetail?) {
        val colouredMedalUrl = response?.medalInfo?.colouredMedalUrl
        if (colouredMedalUrl != null) {
            val imageUrl = getKeva().getString("punch_card_ball_or_bottom", "")
            TaskExecutor.getInstance().execute {
                cacheMedalImage(imageUrl, colouredMedalUrl)
            }
        }
    }

    /**
     * Rebuilds the cache when the URL differs from the cached one, or when the ball assets, the
     * bottom assets or the background image is missing; otherwise it does nothing.
     */
    private fun cacheMedalImage(oldImageUrl: String?, colouredMedalUrl: String) {
        if (oldImageUrl != colouredMedalUrl || !hasPunchCardAssets(ballPath) || !hasPunchCardAssets(bottomPath) || !isBackgroundReady()) {
            // resetAll clears the ready flags first, so loadLottie declines to load while the
            // files are being replaced.
            resetAll()
            com.ss.android.socialbase.downloader.downloader.Downloader.with(AppHolder.applicationContext)
                .c(colouredMedalUrl)
                .a("punchCardBackground.png")
                .d(backgroundPath)
                .a(3)
                .b(object : com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter() {
                    // Decodes the image from backgroundPath and writes a 648x648 copy as the
                    // bottom's img_0.png and a 198x198 copy as the ball's. It then fills in the
                    // bundled Lottie files, and copyAssetsFor sets each ready flag.
                    override fun onSuccessed(entity: DownloadInfo) {
                        getKeva().storeString("punch_card_ball_or_bottom", colouredMedalUrl)
                        val bottomBitmap = BitmapFactory.decodeFile(backgroundPath + File.separator + "punchCardBackground.png")
                        // If decoding returns null, nothing is written and both ready flags stay
                        // false.
                        bottomBitmap?.let {
                            val bottomScaledBitmap = scaleBitmapFor(it, 648, 648)
                            bottomScaledBitmap?.let { saveBitmapFor(bottomPath + File.separator + "images", "img_0.png", bottomScaledBitmap) }
                            copyAssetsFor("punchcardbottom", bottomPath, "punch_card_bottom_is_ok")
                            getKeva().storeString("punch_card_ball_or_bottom", colouredMedalUrl)

                            val ballScaledBitmap = scaleBitmapFor(it, 198, 198)
                            ballScaledBitmap?.let { saveBitmapFor(ballPath + File.separator + "images", "img_0.png", ballScaledBitmap) }
                            copyAssetsFor("punchcardball", ballPath, "punch_card_ball_is_ok")
                            getKeva().storeString("punch_card_ball_or_bottom", colouredMedalUrl)
                        }
                    }
                }).p()
        }
    }

    /**
     * Writes an empty file first when it is missing, then overwrites it with the bitmap as PNG; an
     * IOException is only printed.
     */
    private fun saveBitmapFor(path: String, fileName: String, scaledBitmap: Bitmap) {
        if (!CoverFileUtils.isExternalFileExists(path, fileName)) {
            CoverFileUtils.writeFile(path, fileName, ByteArray(0))
        }
        val punchCardBall = File("$path${File.separator}$fileName")
        try {
            val os: OutputStream = FileOutputStream(punchCardBall)
            // PNG is lossless, so the quality value 100 has no effect.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            os.flush()
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Requires data.json and images img_1.png through img_9.png; img_0.png is not checked. With
     * all nine present, the loop passes img_9, i becomes 10 and it returns true; the first missing
     * image returns false.
     */
    private fun hasPunchCardAssets(path: String): Boolean {
        if (!CoverFileUtils.isExternalFileExists(path, "data.json")) {
            return false
        }
        var i = 1
        while (CoverFileUtils.isExternalFileExists("$path${File.separator}images", "img_$i.png")) {
            i += 1
            if (i > 9) {
                return true
            }
        }
        return false
    }

    /**
     * Copies only the missing files from the assets folder named by skin, then stores true under
     * the given Keva key; any exception skips that flag and is reported through EnsureManager.
     */
    private fun copyAssetsFor(skin: String, path: String, keva: String) {
        try {
            if (!CoverFileUtils.isExternalFileExists(path, "data.json")) {
                // Each target is first written empty through CoverFileUtils, then copyAssets
                // overwrites it with the asset's bytes.
                CoverFileUtils.writeFile(path, "data.json", ByteArray(0))
                copyAssets("$skin/data.json", "$path${File.separator}data.json")
            }
            for (i in 1..9) {
                if (!CoverFileUtils.isExternalFileExists("$path${File.separator}images", "img_$i.png")) {
                    CoverFileUtils.writeFile("$path${File.separator}images", "img_$i.png", ByteArray(0))
                    copyAssets("$skin/images/img_$i.png", "$path${File.separator}images${File.separator}img_$i.png")
                }
            }
            getKeva().storeBoolean(keva, true)
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e, "punchCard -> 读取lottie的assets失败")
        }
    }

    /**
     * Streams the asset in 1 KB chunks. If the copy fails, the file is deleted and the error is
     * thrown on to the caller.
     */
    private fun copyAssets(path: String, fileName: String): String {
        val file = File(fileName)
        try {
            AppHolder.applicationContext.resources.assets.open(path).use { ins ->
                FileOutputStream(file).use { os ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (true) {
                        length = ins.read(buffer)
                        // read returns -1 at the end of the stream, which ends the loop.
                        if (length <= 0) break
                        os.write(buffer, 0, length)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
            throw e
        }
        return file.absolutePath
    }

    /**
     * Returns without loading unless Keva marks both ball and bottom ready, whichever cachePath is
     * given. Image requests from the animation are decoded from cachePath/images by the asset's
     * file name.
     */
    fun loadLottie(view: LottieAnimationView?, cachePath: String) {
        try {
            if (!isBallAndBottomReady()) {
                return
            }
            val jsonData = File("$cachePath${File.separator}data.json")
            val fis = FileInputStream(jsonData)
            view?.setImageAssetDelegate { lottieImageAsset ->
                BitmapFactory.decodeFile("$cachePath${File.separator}images${File.separator}${lottieImageAsset?.fileName}")
            }
            // A null composition leaves the view unchanged.
            LottieComposition.Factory.fromInputStream(fis) { composition ->
                if (composition != null) {
                    view?.setComposition(composition)
                }
            }
            // Set whether or not the callback delivers a composition.
            lottieLoaded = true
        } catch (e: FileNotFoundException) {
            // Only a missing data.json is caught here; it is reported with both folder paths.
            EnsureManager.ensureNotReachHere(e, "punchCard 路径：$cachePath${File.separator}data.json -> $cachePath${File.separator}images${File.separator}")
        }
    }

    fun getBackgroundPath(): String {
        return backgroundPath
    }

    fun getBallPath(): String {
        return ballPath
    }

    private fun getKeva(): Keva {
        return kevaHolder.value
    }

    /**
     * Stretches the image to exactly newWidth x newHeight without keeping the aspect ratio: a
     * 1296x648 image scaled to 648x648 uses factors 0.5 and 1.0. Any exception returns null, and
     * the callers then skip saving.
     */
    private fun scaleBitmapFor(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        var copyBitmap: Bitmap? = null
        try {
            val width = bitmap.width
            val height = bitmap.height
            // 计算缩放率
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // 创建操作图片用的 Matrix 对象
            val matrix = Matrix()
            // 缩放图片动作
            matrix.postScale(scaleWidth, scaleHeight)
            copyBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        } catch (e: Exception) {
        }
        return copyBitmap
    }

    /**
     * Stops only the one-second tick timer; ball timers and cached files are kept.
     */
    fun resetCache() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun isBackgroundReady(): Boolean {
        if (!CoverFileUtils.isExternalFileExists(backgroundPath, "punchCardBackground.png")) {
            return false
        }
        return true
    }

    /**
     * Only copyAssetsFor sets these flags, after a successful copy, and resetAll clears them.
     */
    private fun isBallAndBottomReady(): Boolean {
        return getKeva().getBoolean("punch_card_ball_is_ok", false) && getKeva().getBoolean("punch_card_bottom_is_ok", false)
    }

    /**
     * Forwards to every registered ball; with none registered it does nothing.
     */
    fun showBalls() {
        for (it in ballTimers.keys) {
            it.shouldShowBall()
        }
    }

    fun hideBalls() {
        for (it in ballTimers.keys) {
            it.shouldHideBall()
        }
    }

    /**
     * Compares whole minutes, so 599 against 600 gives 9 < 10 and the card is not complete. A
     * singleCardTime under 60 gives a target of 0, so any detail then counts as complete.
     */
    fun isCardComplete(): Boolean {
        val detail = PunchCardManager2.getPunchCardDetail2()
        return detail != null && (detail.dateCardTime / 60) >= (detail.singleCardTime / 60)
    }

    /**
     * Whether the completion toast was already shown for the current card: once it shows,
     * PunchCardManager2.recordSuccessShown stores the finished card's date, and a card with no
     * finish date has shown none.
     */
    fun hasShownCompletionToast(): Boolean {
        val finishMillis = PunchCardManager2.getPunchCardDetail2()?.let { PunchCardUtils.finishDateToMillis(it) } ?: 0L
        if (finishMillis <= 0L) {
            return false
        }
        val lastShowTime = SettingsFacade.getInstance()
            .getSettingOrDefault("last_show_punch_card_success_timestamp", 0L, "local_settings")
        // Matching by calendar day means any show on the finish day counts; with no stored
        // timestamp the default is 0.
        return DateTimeUtils.isSameDay(finishMillis, lastShowTime)
    }

    /**
     * Cancels every refresh timer before emptying the map, then drops the shared listener and
     * resets its flag so a later registerBall adds it again.
     */
    private fun clearBalls() {
        val iterator = ballTimers.values.iterator()
        while (iterator.hasNext()) {
            iterator.next().cancel()
        }
        ballTimers.clear()
        PunchCardManager2.removeListener(detailCallback)
        listenerRegistered = false
    }

    /**
     * Marks both caches not ready before clearing the two images folders and the background
     * folder; the data.json files sit outside the cleared folders. An exception ends the reset
     * without being reported.
     */
    private fun resetAll() {
        try {
            getKeva().storeBoolean("punch_card_ball_is_ok", false)
            getKeva().storeBoolean("punch_card_bottom_is_ok", false)
            val bottom = File(bottomPath + File.separator + "images")
            val ball = File(ballPath + File.separator + "images")
            val background = File(backgroundPath)
            CoverFileUtils.clearDirectory(bottom, false)
            CoverFileUtils.clearDirectory(ball, false)
            CoverFileUtils.clearDirectory(background, false)
        } catch (e: Exception) {
            return
        }
    }

    /**
     * When enabled, shows the current time on every ball right away and starts the tick only if
     * none is running, so repeated calls never stack timers; when disabled, it stops the tick.
     */
    fun updateTimer() {
        if (timerEnabled) {
            for (it in ballTimers.keys) {
                it.changeTime(AppHolder.applicationContext.getString(R.string.punch_card_study_time, minutes, seconds))
            }
            if (refreshTimer != null) {
                return
            }
            val timer = Timer()
            refreshTimer = timer
            // A delay of 0 ticks immediately, then every 1000 ms.
            timer.schedule(CardTimeTickTask(), 0, 1000)
        } else {
            refreshTimer?.cancel()
            refreshTimer = null
        }
    }

    /**
     * Does the same as resetCache; afterwards updateTimer can start a fresh tick.
     */
    fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Called by PunchCardManager2 while any ball is registered; stores the response for the tick's
     * target and renders it. The Long argument is ignored.
     */
    private val detailCallback: (GetPunchCardDetailResponse?, Long) -> Unit = { response, _ ->
        detailResponse = response
        applyDetail(response?.punchCardDetail)
    }

    /**
     * Renders by punchCardStatus: 1 shows the start text at 0, 2 shows the progress and 3 shows
     * done at 100; a null detail or any other status changes nothing. The target text is
     * singleCardTime / 60, so 600 shows 10.
     */
    internal fun applyDetail(detail: PunchCardDetail?) {
        var dateTime: String
        var ratio: Float
        var progress: String
        detail?.let {
            when (it.punchCardStatus) {
                1 -> {
                    progress = AppHolder.applicationContext.getString(R.string.punch_card_status_start)
                    dateTime = AppHolder.applicationContext.getString(R.string.punch_card_target_time, it.singleCardTime / 60)
                    renderDetail(0f, progress, dateTime)
                }
                2 -> {
                    // Gives an integer percent, reads a zero target as 1 and caps the result at
                    // 100: dateCardTime 330 of 600 gives 33000 / 600 = 55.
                    ratio = (((it.dateCardTime * 100) / (if (it.singleCardTime == 0) 1 else it.singleCardTime))).let { percent ->
                        if (percent >= 100) 100f else percent.toFloat()
                    }
                    // The clock takes the detail's time only while the local tick is off, so a
                    // running tick is not overwritten; 330 becomes 5:30.
                    if (!isTimerEnabled) {
                        minutes = it.dateCardTime / 60
                        seconds = it.dateCardTime % 60
                    }

                    progress = "${AppHolder.applicationContext.getString(R.string.punch_card_progress, ratio.toInt())}%"
                    dateTime = AppHolder.applicationContext.getString(R.string.punch_card_target_time, it.singleCardTime / 60)
                    renderDetail(ratio, progress, dateTime)
                }
                3 -> {
                    progress = AppHolder.applicationContext.getString(R.string.punch_card_status_done)
                    dateTime = AppHolder.applicationContext.getString(R.string.punch_card_target_time, it.singleCardTime / 60)
                    ratio = 100f
                    renderDetail(ratio, progress, dateTime)
                }
            }
        }
    }

    /**
     * Pushes progress, content and target to every ball. At exactly 100, each ball also plays its
     * finish animation, then all manager listeners and balls are cleared so refreshes stop.
     */
    private fun renderDetail(ratio: Float, progress: String, dateTime: String) {
        for (it in ballTimers.keys) {
            it.changeBallProgress(ratio)
            it.changeContent(progress)
            it.changeTarget(dateTime)
            if (ratio == 100f) {
                it.showEverydayFinishLottie()
            }
        }
        // The clear runs after the loop because clearBalls empties the map being iterated.
        if (ratio == 100f) {
            PunchCardManager2.clearListeners()
            clearBalls()
        }
    }
}
