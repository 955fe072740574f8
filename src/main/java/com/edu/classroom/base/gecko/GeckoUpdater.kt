/*
 * Starts the gecko client once per process and keeps GeckoSwitch in line with the outcome. isReady
 * and initialize both lead to one attempt. A config lacking a device id starts a timer that
 * retries, while any other invalid config ends the attempts. A valid config builds a GeckoClient,
 * asks it to check updates for each configured group, then sets up GeckoWebCache and, in
 * debuggable apps, GeckoInitializer. The per-group listeners log each step and report results, and
 * failures turn the switch off.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.Pair
import com.bytedance.geckox.ClientConfig
import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.listener.CheckUpdateListener
import com.bytedance.geckox.model.UpdatePackage
import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File

object GeckoUpdater {

    /**
     * Set once an attempt has reached an end, whether success, switch off or a config that cannot
     * become valid; after that initialize does nothing.
     */
    private var initialized = false

    /**
     * Guards the timer so it runs at most once; after it finishes it is never restarted.
     */
    private var timerStarted = false
    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized
    }

    private val config: ClassroomConfig2
        get() = ClassroomConfig2.instance

    // Retries initialization every 2 seconds for up to 10 seconds
    private val timer: CountDownTimer by lazy {
        object : CountDownTimer(10 * DateUtils.SECOND_IN_MILLIS, 2 * DateUtils.SECOND_IN_MILLIS) {

            /**
             * Reports code 1 if initialized is still false when the window closes.
             */
            override fun onFinish() {
                if (!isInitialized()) {
                    GeckoReporter.reportInitResult(1)
                }
                cancel()
            }

            /**
             * While the device id is missing, each tick calls initialize again; startTimer inside
             * it is then a no-op.
             */
            override fun onTick(millisUntilFinished: Long) {
                if (isInitialized()) {
                    cancel()
                } else {
                    initialize()
                }
            }
        }
    }

    private fun startTimer() {
        if (!timerStarted) {
            timer.start()
            timerStarted = true
        }
    }

    /**
     * Non-blocking: returns false on the first call and kicks off initialize, so callers should
     * ask again later.
     */
    fun isReady(): Boolean {
        return if (initialized) {
            true
        } else {
            initialize()
            false
        }
    }

    fun initialize() {
        if (initialized) {
            return
        }
        // Reset to on for this attempt; the invalid-config branch below and the update listeners
        // turn it off again.
        GeckoSwitch.setEnabled(true)
        if (!isConfigValid(config)) {
            // Without a device id yet, retry later; otherwise give up
            if (config.appProperty.deviceId().isNotEmpty()) {
                // A device id with an invalid gecko config cannot improve, so marking initialized
                // stops every later call here.
                initialized = true
            } else {
                startTimer()
            }
            GeckoSwitch.setEnabled(false)
            return
        }

        // Set before the switch check, so a switched-off gecko is not retried either.
        initialized = true

        if (!GeckoSwitch.isEnabled()) {
            GeckoReporter.reportInitResult(2)
            return
        }

        val geckoConfig = config.geckoConfig
        // An app id that does not parse as a number is sent as 0.
        val builder = ClientConfig.Builder(config.context)
            .deviceId(config.appProperty.deviceId())
            .appId(geckoConfig.appId.toLongOrNull() ?: 0L)
            .host(config.networkConfig.host)
            .region(geckoConfig.region)
            .accessKey(*arrayOf(geckoConfig.accessKey))
            .resRootDir(File(GeckoWebCache.getOfflineDir()))

        val client = GeckoClient.create(builder.build())

        // Each group gets its own listener, so results such as code 0 may be reported once per
        // group.
        geckoConfig.groupTypes.forEach { group ->
            client.checkUpdate(group, createListener(group))
        }

        GeckoWebCache.init(config)
        if (config.appProperty.debuggable) {
            GeckoInitializer.init(config)
        }
    }

    /**
     * Valid only with a non-empty device id and a geckoConfig whose isValid passes.
     */
    private fun isConfigValid(classroomConfig: ClassroomConfig2): Boolean {
        if (classroomConfig.appProperty.deviceId().isEmpty()) {
            return false
        }
        if (!classroomConfig.geckoConfig.isValid()) {
            return false
        }
        return true
    }

    /**
     * Null channel and access key become empty strings.
     */
    private fun fillBundle(up: UpdatePackage, bundle: Bundle) {
        bundle.putString("chanel", up.channel ?: "")
        bundle.putLong("version", up.version)
        bundle.putString("accessKey", up.accessKey ?: "")
    }

    /**
     * Builds a listener bound to group; every callback logs with the group, and the success,
     * failure and version-check callbacks also report codes.
     */
    private fun createListener(group: String): CheckUpdateListener {
        return object : CheckUpdateListener() {
            override fun onUpdateFinish() {
                val bundle = Bundle()
                bundle.putString("group", group)
                GeckoLog.i("geckoUpdateListener-onUpdateFinish", bundle)
            }

            override fun onActivateSuccess(up: UpdatePackage?) {
                val bundle = Bundle()
                bundle.putString("group", group)
                up?.let {
                    fillBundle(it, bundle)
                }
                GeckoLog.i("geckoUpdateListener-onActivateSuccess", bundle)
            }

            override fun onDownloadSuccess(up: UpdatePackage?) {
                val bundle = Bundle()
                bundle.putString("group", group)
                up?.let {
                    fillBundle(it, bundle)
                }
                GeckoLog.i("geckoUpdateListener-onDownloadSuccess", bundle)
            }

            override fun onUpdateStart(up: UpdatePackage?) {
                val bundle = Bundle()
                bundle.putString("group", group)
                up?.let {
                    fillBundle(it, bundle)
                }
                GeckoLog.i("geckoUpdateListener-onUpdateStart", bundle)
            }

            override fun onClean(chanel: String?) {
                val bundle = Bundle()
                bundle.putString("group", group)
                bundle.putString("chanel", chanel ?: "")
                GeckoLog.i("geckoUpdateListener-onClean", bundle)
            }

            override fun onActivateFail(up: UpdatePackage?, throws: Throwable) {
                val bundle = Bundle()
                bundle.putString("group", group)
                up?.let {
                    fillBundle(it, bundle)
                }
                GeckoLog.e("geckoUpdateListener-onActivateFail", throws, bundle)
            }

            override fun onDownloadFail(up: UpdatePackage?, throws: Throwable) {
                val bundle = Bundle()
                bundle.putString("group", group)
                up?.let {
                    fillBundle(it, bundle)
                }
                GeckoLog.e("geckoUpdateListener-onDownloadFail", throws, bundle)
            }

            /**
             * Reports init code 0 and update code 1 with the new version.
             */
            override fun onUpdateSuccess(channel: String?, version: Long) {
                val bundle = Bundle()
                bundle.putString("group", group)
                bundle.putString("chanel", channel ?: "")
                bundle.putLong("version", version)
                GeckoLog.i("geckoUpdateListener-onUpdateSuccess", bundle)
                GeckoReporter.reportInitResult(0)
                GeckoReporter.reportUpdateResult(1, group, channel, version)
            }

            /**
             * Turns the switch off for all callers; nothing in these files turns it back on once
             * initialized is set, since initialize returns before setEnabled(true).
             */
            override fun onUpdateFailed(channel: String?, throws: Throwable) {
                GeckoSwitch.setEnabled(false)
                val bundle = Bundle()
                bundle.putString("group", group)
                bundle.putString("chanel", channel ?: "")
                GeckoLog.e("geckoUpdateListener-onUpdateFailed", throws, bundle)
                GeckoReporter.reportInitResult(4)
                GeckoReporter.reportUpdateResult(0, group, channel, 0L)
            }

            /**
             * Same switch-off as an update failure, reported as init code 3.
             */
            override fun onCheckServerVersionFail(messageMap: Map<String, List<Pair<String, Long>>>?, throws: Throwable) {
                GeckoSwitch.setEnabled(false)
                val bundle = Bundle()
                bundle.putString("group", group)
                GeckoLog.e("geckoUpdateListener-onCheckServerVersionFail", throws, bundle)
                GeckoReporter.reportInitResult(3)
            }

            override fun onCheckServerVersionSuccess(
                messageMap: Map<String, List<Pair<String, Long>>>?,
                map: Map<String, List<UpdatePackage>>?
            ) {
                val bundle = Bundle()
                bundle.putString("group", group)
                GeckoLog.i("geckoUpdateListener-onCheckServerVersionSuccess", bundle)
                // An empty or null package map means nothing to download, so success is reported
                // here; otherwise code 0 waits for onUpdateSuccess.
                if (map == null || map.isEmpty()) {
                    GeckoReporter.reportInitResult(0)
                }
            }
        }
    }
}
