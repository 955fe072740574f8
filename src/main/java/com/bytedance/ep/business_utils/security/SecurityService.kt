/*
 * Wraps one security SDK instance looked up by the app id: init builds a config once, creates the
 * instance and hands it the device id, and later calls pass it ids, session ids and collect-mode
 * numbers. Atomic flags, checked again under a lock, keep SDK creation and the cold-start report
 * from running twice. collectMode is shared state: createConfig sets it during init, and
 * switchCollectMode compares against it and updates it. Until init has created the instance,
 * getMetaSecInstance can return null, and then switchCollectMode still records the mode but sends
 * nothing.
 */
package com.bytedance.ep.business_utils.security

import android.content.Context
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.mobsec.metasec.ml.a_2.a_3
import com.bytedance.mobsec.metasec.ml.b_2
import com.bytedance.mobsec.metasec.ml.c_2
import com.ss.android.common.util.ConnectivityUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object SecurityService {

    val TAG = "SecurityService"

    /**
     * Computed once when the object loads; every c_2.a lookup and the SDK config use this same
     * key.
     */
    private val appId: String = AppConfig.getAppId().toString()

    // 是否上报了冷启动
    private val coldStartReported = AtomicBoolean(false)

    // 是否已经初始化 SDK
    private val initialized = AtomicBoolean(false)

    /**
     * Gives each mode-change event its own suffix: the first switch sends "mode_change_1", the
     * second "mode_change_2".
     */
    private val modeChangeCount = AtomicInteger(0)

    @Volatile
    private var collectMode: Int = 99999

    /**
     * Falls back to true when the facade is null or the setting is missing, so full collection
     * needs an explicit false.
     */
    private val isTouristMode: Boolean
        get() = SettingsFacade.getInstance()?.getSettingOrDefault("is_tourist_mode", true, "local_settings") ?: true

    @Synchronized
    fun getMetaSecInstance(): b_2? {
        return c_2.a(appId)
    }

    fun init(context: Context) {
        // Fast check without locking; the check is repeated under the lock so two racing callers
        // cannot both create the SDK.
        if (!initialized.get()) {
            synchronized(initialized) {
                if (initialized.get()) {
                    return
                }
                // Only logged; init continues, and createConfig then picks the reduced mode.
                if (isTouristMode) {
                    AppLogger.debug(TAG, "init: user has not confirmed privacy!")
                }
                // If an instance already exists, creation is skipped, and initialized stays false,
                // so later calls take the lock again.
                var initMetaSecInstance = c_2.a(appId)
                if (initMetaSecInstance == null) {
                    val initResult = c_2.a(context, createConfig(context).a())
                    AppLogger.debug(TAG, "init: init mssdk is succeed: $initResult")
                    // Set before the lookup below, so a null lookup still prevents init from
                    // retrying creation.
                    initialized.compareAndSet(false, true)
                    initMetaSecInstance = c_2.a(appId) ?: return
                    // The cold start is reported only once a device id exists; otherwise
                    // updateDidOrIid reports it when the id arrives.
                    val installId = AppLogServiceLocator.getService()?.deviceId
                    if (!installId.isNullOrEmpty()) {
                        initMetaSecInstance.b(installId)
                        reportColdStart(initMetaSecInstance)
                    }
                } else {
                    AppLogger.debug(TAG, "mssdk is inited")
                }
            }
        }
    }

    /**
     * A null metaSec leaves the flag unset, so a later call can still report the cold start.
     */
    private fun reportColdStart(metaSec: b_2?) {
        if (!coldStartReported.get()) {
            synchronized(coldStartReported) {
                if (coldStartReported.get()) {
                    return
                }
                metaSec?.let {
                    it.a("cold_start")
                    coldStartReported.compareAndSet(false, true)
                    AppLogger.debug(TAG, "init: mssdk report cold start, report timestamp: ${System.currentTimeMillis()}")
                }
            }
        }
    }

    /**
     * A null instance or an empty session id does nothing; the "login" event is sent only after
     * the session id is set.
     */
    fun updateSession(metaSec: b_2?, userLoggedIn: Boolean, sessionId: String?) {
        metaSec?.let {
            if (sessionId.isNullOrEmpty()) {
                return
            }
            it.d(sessionId)
            AppLogger.debug(TAG, "updateSession: update session id")
            if (userLoggedIn) {
                it.a("login")
            }
        }
    }

    @Synchronized
    fun switchCollectMode(mode: Int) {
        // Repeated modes return before the process check, so they cost nothing.
        if (mode == collectMode) {
            return
        }
        if (!ConnectivityUtils.isMainProcess(AppHolder.applicationContext)) {
            return
        }
        // Recorded even when no instance exists yet, so repeating this mode later is ignored
        // although the SDK never received it.
        collectMode = mode
        getMetaSecInstance()?.let {
            it.a(mode)
            it.a("mode_change_${modeChangeCount.incrementAndGet()}")
            AppLogger.debug(TAG, "switch collect data mode success")
        }
    }

    /**
     * The defaults are read at call time: the installId parameter is filled from deviceId, and iid
     * from installId.
     */
    fun updateDidOrIid(
        metaSec: b_2?,
        installId: String? = AppLogServiceLocator.getService()?.deviceId,
        iid: String? = AppLogServiceLocator.getService()?.installId
    ) {
        metaSec?.let {
            var needUpdate = false
            if (!installId.isNullOrEmpty()) {
                AppLogger.debug(TAG, "updateDidOrIid: acquire did info succeed")
                metaSec.b(installId)
                reportColdStart(metaSec)
                needUpdate = true
            }
            if (!iid.isNullOrEmpty()) {
                AppLogger.debug(TAG, "updateDidOrIid: acquire iid info succeed")
                metaSec.c(iid)
                needUpdate = true
            }
            // Sends one "did-iid-update" event even when both ids were set.
            if (needUpdate) {
                AppLogger.debug(TAG, "updateDidOrIid: update did or iid")
                metaSec.a("did-iid-update")
            }
        }
    }

    /**
     * Besides building the config, this overwrites the shared collectMode. Example: tourist mode
     * true makes isDebugAndOn false, so the mode is 5 even in the main process.
     */
    private fun createConfig(context: Context): a_3 {
        val isDebugAndOn = !isTouristMode
        val isAtMainProcess = ConnectivityUtils.isMainProcess(context)
        AppLogger.debug(TAG, "current process is Main process: $isAtMainProcess")
        // Full collection only once privacy is confirmed and we run in the main process
        collectMode = when (isDebugAndOn && isAtMainProcess) {
            true -> 99999
            else -> 5
        }
        var config = a_3(
            appId,
            "GkS/sySejhfSlTweTrYcm0R1R5HPDbYNownr59kZ+u128W2Mciz1mWvil42gMdGHFIcDnZFzLfdT0i2l0IPrAm2VM42P1U6iD546KjKjmLMeeh77NUlexETV7EWivfzJEkWygdTDchdyk2J0y/ftFP3UuDqNce5OP7uZ4w07OKhIr75FxDOne0BaDrlFmSeeYO2e1qj57opozSXhRcH2DfuPWsP4deWRiTC6pgMU/ltHXWh0AZa3kwlZnSoSZZqymcEt0eWhKzamIsgz6H+bLEKy+RSYdOKyGyXfTNl/WqEnrYzP4LQXQO2f9FYj/fGGEkZ7hA==",
            collectMode
        )
        val installId = AppLogServiceLocator.getService()?.deviceId
        if (!installId.isNullOrEmpty()) {
            config.a(installId)
        }
        // Logged whether or not an id was set.
        AppLogger.debug(TAG, "init: set session id succeed!")
        val iid = AppLogServiceLocator.getService()?.installId
        if (!iid.isNullOrEmpty()) {
            config.c(iid)
        }
        config.a(0)
        config.b(AppConfig.getChannel())
        return config
    }
}
