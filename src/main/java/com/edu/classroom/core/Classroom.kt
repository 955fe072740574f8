/*
 * Performs one-time, process-wide startup of the classroom SDK from a ClassroomConfig2, with all
 * state held in the companion object. initialize stores the config globally, registers the
 * module-supplied config decoders and then five built-in ones, and loads all configs. It then
 * starts monitoring, NTP sync reporting, authorization, channel, punch-card and image-pipeline
 * setup. During the same call it deletes playback data older than a week on an IO thread and posts
 * a delayed Gecko update through a handler.
 */
package com.edu.classroom.core

import android.app.Application
import android.os.Message
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.base.gecko.GeckoUpdater
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ntp.NtpInitializer
import com.edu.classroom.base.utils.RecentEventTracker
import com.edu.classroom.base.sdkmonitor.SdkMonitorInitializer
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.config2.interactive.InteractiveConfigParser
import com.edu.classroom.base.config2.system.SystemConfigParser
import com.edu.classroom.base.webview.PunchCardController
import com.edu.classroom.channel.ChannelFacade
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.im.config.ChatConfigParser
import com.edu.classroom.playback.config.PlaybackConfigParser
import com.edu.classroom.rtc.api.config.MediaConfigParser
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class Classroom {

    companion object {

        /**
         * Set before any other startup work, so a second initialize call throws even if the first
         * call failed partway.
         */
        private var initialized = false
        private const val DELAY_MILLIS: Long = 2000
        private const val LOG_KEY = "playback_clean"
        /**
         * 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms. This is computed in Int arithmetic, which
         * stays below Int.MAX_VALUE, and is then widened to Long.
         */
        private const val ONE_WEEK: Long = 24 * 60 * 60 * 1000 * 7 // 1 week

        @JvmStatic
        fun initialize(config: ClassroomConfig2) {
            if (initialized) {
                throw RuntimeException("Classroom has inited")
            }
            initialized = true

            // Assigned before the decoder loop, because the loop reads moduleConfigs back through
            // ClassroomConfig2.instance rather than from config.
            ClassroomConfig2.instance = config
            CoreSettingsManager.initialize()
            val configService = BaseComponent.baseComponent.getConfigService()
            ClassroomConfig2.instance.moduleConfigs.forEach { entry ->
                configService.registerDecoder(entry.key, entry.value)

            }
            // The built-in decoders are registered after the module-supplied ones, under the keys
            // system, interactive, chat, media and playback.
            configService.registerDecoder("system", SystemConfigParser())
            configService.registerDecoder("interactive", InteractiveConfigParser())
            configService.registerDecoder("chat", ChatConfigParser())
            configService.registerDecoder("media", MediaConfigParser())
            configService.registerDecoder("playback", PlaybackConfigParser())

            // Placed after every registerDecoder call above, so all of those decoders are
            // registered before configs are loaded.
            configService.loadAllConfigs()

            SdkMonitorInitializer.initialize(config)
            //上报ntp同步时间状态
            NtpInitializer.start(onComplete = {
                val ntpState = if (!NtpClock.isSynced()) 1 else 0
                val filter = JSONObject().put("scene", "other")
                val metrics = JSONObject()
                        .put("ntp_state_launch", ntpState)
                SdkMonitorLogger.report("widgets", metrics, null, filter)
            })
            //初始化authorizationManager
            AuthorizationManager.inst()

            // The cast throws unless config.context is an Application instance.
            ChannelFacade.init(config.context as Application)
            //初始化打卡sdk
            PunchCardController.init()

            // subscribeOn runs cleanExpiredPlayback on Schedulers.io(). It emits no items and only
            // completes, so an exception thrown inside it reaches logCleanFailure through onError.
            Observable.create<Int> {
                cleanExpiredPlayback(it)
            }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        onCleanNext(it)
                    }, {
                        logCleanFailure(it)

                    }, {
                        logCleanSuccess()
                    })
            // Runs clearGeckoCache through the handler after DELAY_MILLIS, which is 2000 ms.
            scheduleClean()
            //初始化图片管线
            CoursewarePipeline.init(config.context)
        }

        /**
         * Deletes each id that getRoomIdsBefore returns for a cutoff of now minus one week,
         * removing its info row, then its messages, then its board. For example, now =
         * 1,000,000,000,000 gives a cutoff of 999,395,200,000.
         */
        private fun cleanExpiredPlayback(it: ObservableEmitter<Int>) {
            val now: Long = System.currentTimeMillis()
            for (playbackId in ClassroomPlaybackDatabase.getInstance().playbackInfoDao().getRoomIdsBefore(now - ONE_WEEK)) {
                ClassroomPlaybackDatabase
                        .getInstance().playbackInfoDao().deletePlaybackInfo(playbackId)
                ClassroomPlaybackDatabase
                        .getInstance().messageDao().deleteMessages(playbackId)
                ClassroomPlaybackDatabase
                        .getInstance().service.deleteBoard(playbackId)
            }
            // Completion is signalled only after the loop finishes. A throwing delete skips this
            // call, so the remaining ids in the loop are left undeleted.
            it.onComplete()
        }

        private fun scheduleClean() {
            handler.postDelayed({
                clearGeckoCache()
            }, DELAY_MILLIS)
        }

        /**
         * Only calls GeckoUpdater.initialize().
         */
        private fun clearGeckoCache() {
            GeckoUpdater.initialize()
        }

        private fun onCleanNext(it: Int?) {
            // nothing so far
        }

        /**
         * Wraps handleMessage in a WeakHandler; scheduleClean uses it only to post a delayed
         * Runnable.
         */
        private val handler = WeakHandler(WeakHandler.IHandler { msg ->
            handleMessage(msg)
        })


        private fun handleMessage(msg: Message) {
        }

        private fun logCleanFailure(it: Throwable) {
            Logger.d(LOG_KEY, "fail")
        }

        /**
         * Because there is no observeOn, this runs on the IO thread when cleanExpiredPlayback
         * completes.
         */
        private fun logCleanSuccess() {
            Logger.d(LOG_KEY, "success")
        }

        private var eventTracker: RecentEventTracker = RecentEventTracker
    }

}
