/*
 * Records SystemClock.uptimeMillis stamps from Application and Activity lifecycle callbacks and
 * turns them into launch durations and trace sections on MonitorReporter. A splash onCreate arms
 * two one-shot flags, which reportApplicationToImage and onActivityResume each use up once. The
 * launch type comes from the stored stamps. It is hot when the splash was created more than once,
 * and cold when the first splash onCreate came within 200 ms of the end of Application onCreate.
 * The results are only valid when the callbacks arrive in lifecycle order.
 */
package com.bytedance.ep.business_utils.monitor

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.logging.AppLogger

object LaunchMonitor {
    /**
     * Set by every splash onCreate and cleared by the next onActivityResume, so the to-main
     * duration is reported at most once per splash creation.
     */
    private var pendingMainLaunch = false
    /**
     * Same one-shot role for reportApplicationToImage.
     */
    private var applicationTimingPending = false
    /** 程序启动时间 */
    private var appStartTime: Long = 0
    /** Application onCreate开始时间 */
    private var applicationOnCreateTime: Long = 0
    /** Application onCreate结束时间 */
    private var applicationOnEndTime: Long = 0
    /** SplashActivity首次onCreate的时间 */
    private var firstSplashOnCreateTime: Long = 0
    /** SplashActivity最后一次onCreate的时间 */
    private var lastSplashOnCreateTime: Long = 0
    /** 当前Activity的onCreate时间 */
    private var activityOnCreateTime: Long = 0
    /** MainActivity的onResume时间 */
    private var mainOnResumeTime: Long = 0
    /** 是否是第一次resume，用于标识是哪个activity执行第一次resume */
    private var isFirstResume = true

    /**
     * 是否为首次启动
     */
    private val isFirstLaunch: Boolean
        get() {
            return AppConfig.isFirstLaunchAfterUpdate()
        }

    /**
     * True whenever AppConfig reports a version change; in onActivityResume it sends cold launches
     * to the first/update reporting branch.
     */
    private val isSplashEnabled: Boolean
        get() {
            return AppConfig.hasVersionChanged()
        }

    /**
     * 开始记录启动时间
     */
    fun onAppStart() {
        appStartTime = SystemClock.uptimeMillis()
        MonitorReporter.start()
    }

    fun onAppCreate() {
        applicationOnCreateTime = SystemClock.uptimeMillis()
        MonitorReporter.beginSection("launch-trace", "app_onCreate")
    }

    fun onAppCreateEnd() {
        applicationOnEndTime = SystemClock.uptimeMillis()
        MonitorReporter.endSection("launch-trace", "app_onCreate")
    }

    /**
     * The first splash seeds both stamps with the same value, so the launch counts as hot only
     * once a later splash onCreate moves lastSplashOnCreateTime; e.g. first 1000 and last 5000
     * gives hot.
     */
    val isHotLaunch: Boolean
        get() = firstSplashOnCreateTime > 0 && lastSplashOnCreateTime > 0 && firstSplashOnCreateTime != lastSplashOnCreateTime


    /**
     * Needs a version change and a stored update version code other than 0.
     */
    private val isUpdateLaunch: Boolean
        get() = AppConfig.hasVersionChanged() && AppConfig.getStoredUpdateVersionCode() != 0

    /**
     * 判断当前是否是冷启动
     */
    val isColdLaunch: Boolean
        get() {
            AppLogger.debug(
                "LaunchMonitorUtils",
                "firstSplashOnCreateTime = " + firstSplashOnCreateTime
                        + "| applicationOnEndTime =" + applicationOnEndTime + " application_to_ time = "
                        + (firstSplashOnCreateTime - applicationOnEndTime)
            )
            // Example: Application onCreate ends at 1200 and the splash is created at 1350, a gap
            // of 150, so the launch is cold; a splash at 1500 gives 300, which is not cold.
            return applicationOnCreateTime > 0 && firstSplashOnCreateTime > 0
                    && firstSplashOnCreateTime - applicationOnEndTime < 200L
        }

    /**
     * application到首帧
     */
    fun reportApplicationToImage() {
        if (!applicationTimingPending) {
            return
        }
        applicationTimingPending = false
        // Hot is tested before cold, so a process that satisfies both reports as hot. Hot timing
        // runs from the latest splash onCreate, cold timing from Application onCreate.
        if (isHotLaunch) {
            val duration =
                SystemClock.uptimeMillis() - lastSplashOnCreateTime
            // Durations outside 1..20000 ms, such as 0 or 25000, are dropped without a report.
            if (duration in 1..20000) {
                MonitorReporter.reportDuration("hot_application_to_image", duration, null)
            }
        } else if (isColdLaunch) {
            val duration =
                SystemClock.uptimeMillis() - applicationOnCreateTime
            if (duration in 1..20000) {
                if (isFirstLaunch) {
                    MonitorReporter.reportDuration("first_application_to_image", duration, null)
                } else {
                    MonitorReporter.reportDuration("application_to_image", duration, null)
                }
            }
        }
    }

    /**
     * 监听Activity的onCreate
     *
     * @param activity 监听的Activity
     */
    fun onActivityCreate(activity: Activity) {
        MonitorReporter.beginSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onCreate"
        )
        activityOnCreateTime = SystemClock.uptimeMillis()
    }

    fun onActivityCreateEnd(activity: Activity) {
        MonitorReporter.endSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onCreate"
        )
    }

    /**
     * 监听 activity 的 start
     */
    fun onActivityStart(activity: Activity) {
        MonitorReporter.beginSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onStart"
        )
    }

    fun onActivityStartEnd(activity: Activity) {
        MonitorReporter.endSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onStart"
        )
    }

    /**
     * 监听SplashActivity的onCreate
     */
    fun onSplashActivityCreate(activity: Activity) {
        MonitorReporter.beginSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onCreate"
        )
        pendingMainLaunch = true
        applicationTimingPending = true
        // A stamp of 0 or less means no splash has been created yet in this process.
        if (firstSplashOnCreateTime <= 0) {
            firstSplashOnCreateTime = SystemClock.uptimeMillis()
            lastSplashOnCreateTime = firstSplashOnCreateTime
        } else {
            lastSplashOnCreateTime = SystemClock.uptimeMillis()
        }
    }

    fun onSplashActivityCreateEnd(activity: Activity) {
        MonitorReporter.endSection(
            "launch-trace",
            activity.javaClass.simpleName + "_onCreate"
        )
        // The splash path reports only on a first launch and onMainActivityResume reports only on
        // other launches, so the two trace reports are split on isFirstLaunch.
        if (isFirstLaunch) {
            AppLogger.info(
                "LaunchMonitorUtils",
                "本次启动时长(splash)：" + (lastSplashOnCreateTime - appStartTime)
            )
            MonitorReporter.reportTraceDuration(
                1,
                activity.javaClass.name,
                10000
            )
        }
    }

    /**
     * 监听MainActivity的onResume
     *
     * @param activity 被监听的Activity
     */
    fun onMainActivityResume(activity: Activity) {
        mainOnResumeTime = SystemClock.uptimeMillis()
        // Ends the _onResume section that onActivityResume opened. onActivityResume must therefore
        // run first for the same resume, or the end has no matching begin.
        if (isFirstResume) {
            MonitorReporter.endSection(
                "launch-trace",
                activity.javaClass.simpleName + "_onResume"
            )
            if (!isFirstLaunch) {
                AppLogger.info(
                    "LaunchMonitorUtils",
                    "本次启动时长(main)：" + (mainOnResumeTime - appStartTime)
                )
                MonitorReporter.reportTraceDuration(
                    2,
                    activity.javaClass.name,
                    10000
                )
            }
        }
        // Cleared on every main resume, so later resumes of any activity neither open nor close
        // _onResume sections.
        isFirstResume = false
    }

    fun onActivityResume(activity: Activity) {
        if (isFirstResume) {
            // Until onMainActivityResume clears the flag, each resumed activity opens a section
            // under its own name, and only a section named after the main activity gets ended
            // there.
            MonitorReporter.beginSection(
                "launch-trace",
                activity.javaClass.simpleName + "_onResume"
            )
        }
        if (!pendingMainLaunch) {
            return
        }
        pendingMainLaunch = false
        if (isHotLaunch) {
            val duration =
                SystemClock.uptimeMillis() - lastSplashOnCreateTime
            if (duration in 1..10000) {
                MonitorReporter.reportDuration("hot_application_to_main", duration, null)
            }
        } else if (isColdLaunch) {
            // This branch always sends the combined first_or_update label and adds the first or
            // update label when one applies. It also saves a wall-clock launch_time, but only when
            // the duration is within 1..10000 ms.
            if (isSplashEnabled) {
                val duration =
                    SystemClock.uptimeMillis() - applicationOnCreateTime
                if (duration in 1..10000) {
                    if (isFirstLaunch) {
                        MonitorReporter.reportDuration("first_application_to_main", duration, null)
                    } else if (isUpdateLaunch) {
                        MonitorReporter.reportDuration("update_application_to_main", duration, null)
                    }
                    MonitorReporter
                            .reportDuration(
                                "first_or_update_application_to_main",
                                duration,
                                null
                            )
                    // Uses System.currentTimeMillis, unlike the uptime clock that all the
                    // durations here are measured on.
                    SharedPrefsUtil.putLong2("app_config", "launch_time", System.currentTimeMillis())
                }
            } else {
                val duration =
                    SystemClock.uptimeMillis() - applicationOnCreateTime
                if (duration in 1..10000) {
                    MonitorReporter.reportDuration("application_to_main", duration, null)
                }
            }
        }
    }

    /**
     * Sections are opened only for main tasks that are actually running on the main looper, so
     * background tasks leave no trace.
     */
    fun onTaskStart(task: String?, main: Boolean) {
        if (main &&
                Looper.getMainLooper() == Looper.myLooper()
        ) {
            MonitorReporter.beginSection("task", task ?: "unknown")
        }
    }

    fun onTaskEnd(task: String?, main: Boolean) {//启动任务的执行
        if (main && Looper.getMainLooper() == Looper.myLooper()) {
            MonitorReporter.endSection("task", task ?: "unknown")
        }
    }

    /**
     * Uses the same check and closes the same section as onTaskEnd.
     */
    fun onTaskFinish(task: String?, main: Boolean) {
        if (main &&
                Looper.getMainLooper() == Looper.myLooper()
        ) {
            MonitorReporter.endSection("task", task ?: "unknown")
        }
    }
}
