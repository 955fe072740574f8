/*
 * Implements the video lesson service by passing work to the punch card, download and valid-course
 * managers and reading flags from SettingsFacade. Every method first calls PatchProxy.proxy with
 * changeQuickRedirect, and when that result is supported it returns that result, or returns early,
 * instead of running its own body. init must run first: it stores the application and the
 * order-page dependency that validCoursesDataCheck and jumpToFlutterOrderPage read later. After
 * init, valid-course checks start on a timer once LessonDownloadManager reports it is initialized,
 * and another check runs at each login.
 */
package com.bytedance.ep.m_video_lesson.service

import android.app.Application
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_video_lesson.FlutterOrderJumper
import com.bytedance.ep.i_video_lesson.IVideoLessonService
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.ValidCourseManager
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers

class VideoLessonService : IVideoLessonService {
    /**
     * Stays null until init, and validCoursesDataCheck passes it to BaseNetworkUtils.c.
     */
    private var application: Application? = null
    /**
     * Until init sets this, jumpToFlutterOrderPage does nothing and never calls its callback.
     */
    private var iDepend: FlutterOrderJumper? = null

    override fun getPunchCardDetail(): Pair<GetPunchCardDetailResponse?, Long> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20924)
        if (result.isSupported) {
            // The cast checks only that the value is a Pair, because generic type arguments are
            // erased at runtime.
            @Suppress("UNCHECKED_CAST")
            return result.result as Pair<GetPunchCardDetailResponse?, Long>
        }
        return PunchCardManager2.getDetailAndTime()
    }

    override fun validCoursesDataCheck() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20920).isSupported) {
            return
        }
        // The course expiry status update runs only when BaseNetworkUtils.c returns true for the
        // stored application.
        if (BaseNetworkUtils.c(application)) {
            ValidCourseManager.updateCourseExpireTimeLessonStatus()
        }
    }

    override fun isVideoDownloadEntranceEnable(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20927)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val settings = SettingsFacade.getInstance()
        // Comparing with true turns a missing facade instance or a null setting into false, while
        // a facade with no stored value yields the default true.
        return settings?.getSettingOrDefault("video_download_entrance_enable", true, "video_lesson_config") == true
    }

    override fun getCachedLessonNumber(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20923)
        if (result.isSupported) {
            return result.result as Int
        }
        // Adds up the finished entries of every course downloader in the snapshot, e.g. two
        // courses with 3 and 2 finished lessons give 5, and no downloaders give 0.
        var count = 0
        for (entry in LessonDownloadManager.snapshotCourseDownloaders().entries) {
            count += entry.value.finishedInfos.size
        }
        return count
    }

    override fun loadPunchCardDetail(id: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 20926).isSupported) {
            return
        }
        PunchCardManager2.fetchDetail(id)
    }

    override fun registerPunchChangeListener(listener: (GetPunchCardDetailResponse?, Long) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 20919).isSupported) {
            return
        }
        PunchCardManager2.addListener(listener)
    }

    override fun unregisterPunchChangeListener(listener: (GetPunchCardDetailResponse?, Long) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 20925).isSupported) {
            return
        }
        PunchCardManager2.removeListener(listener)
    }

    override fun init(application: Application, videoLessonDepend: FlutterOrderJumper) {
        if (PatchProxy.proxy(arrayOf<Any?>(application, videoLessonDepend), this, changeQuickRedirect, false, 20921).isSupported) {
            return
        }
        this.iDepend = videoLessonDepend
        this.application = application
        // The interval comes from main_settings in minutes with a default of 15, and interval
        // starts with a zero delay, so with the default the checks run at 0, 15, 30 minutes and so
        // on, each on the IO scheduler.
        LessonDownloadManager.init(application)
        // once the download manager is ready, re-check the valid courses periodically
        LessonDownloadManager.onInitialized = {
            val interval = SettingsFacade.getInstance().getSettingOrDefault("valid_course_request_interval", 15L, "main_settings")
            Observable.interval(0L, interval, TimeUnit.MINUTES)
                .observeOn(Dispatchers.IO.asScheduler())
                .doOnNext { validCoursesDataCheck() }
                .subscribe()
        }
        // Only a change to logged in starts a check, and logging out is ignored.
        ServiceManager.getService(IAccountService::class.java).addLoginChangeListener { isLogin ->
            if (isLogin) {
                validCoursesDataCheck()
            }
        }
    }

    override fun jumpToFlutterOrderPage(goods: Goods, params: Map<String, Any?>, callback: (Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(goods, params, callback), this, changeQuickRedirect, false, 20922).isSupported) {
            return
        }
        iDepend?.jumpToFlutterOrderPage(goods, params, callback)
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, and every method passes it to
         * PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
