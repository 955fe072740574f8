/*
 * Holds app identity, version, channel and build details as one process-wide object, reading each
 * value on first use from string resources, a config value reader, the package manager, shared
 * preferences or reflection, and caching it in a private field. An empty string, zero or a
 * negative number in a field marks it as unread, so a read that fails or yields that marker is
 * repeated on the next call. The getters for the stored update version code, the last update
 * version code and the last channel read what an earlier launch saved and then overwrite it with
 * the current value, so only the first call in a process sees the old value in preferences. Fields
 * such as ready, hasUpdate and flavor are plain variables that this object never writes.
 */
package com.bytedance.ep.business_utils.appconfig

import android.content.pm.PackageInfo
import android.text.TextUtils
import com.bytedance.common.utility.config.ConfigValueReader
import com.bytedance.ep.business_utils.R
import com.bytedance.ep.utils.BuildProperties
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.ep.utils.logging.AppLogger
import kotlin.jvm.JvmStatic

object AppConfig {

    private val TAG: String = AppConfig::class.java.simpleName

    @JvmField var hasUpdate = false
    private var channel: String? = null
    private var appId = 0
    private var ssVersionName: String? = null
    private var versionName: String? = null
    @JvmField var ready = false
    @JvmField var flavor: String = ""
    @JvmField var buildVariant: String = ""
    @JvmField var deviceCode: String = ""
    @JvmField var debugEnabled: Boolean = false
    /** Whether the app talks to the maker's test environment; no build here selects it. */
    @JvmField var isEnv: Boolean = false

    /**
     * -1 means not loaded yet; getLastUpdateVersionCode fills it from preferences once per
     * process.
     */
    private var lastUpdateVersionCode = -1
    private var lastChannel: String? = null
    private var appVersionCode = -1
    private var ssVersionCode = -1
    /**
     * Zero means not read; getUpdateVersionCode keeps asking the config reader while the value is
     * zero or below.
     */
    private var updateVersionCode = 0
    /**
     * Holds the update version code saved by the previous launch; -1 means it has not been read
     * yet.
     */
    private var storedUpdateVersionCode = -1
    private var appScheme = ""
    private var internalAppName = ""
    private var fallbackAppName = ""
    private var appName = ""
    private var downloadDir = ""
    private var chooserSaveDir = ""
    private var fileProviderAuthority = ""

    private var commit = ""

    private var branch = ""

    @JvmStatic
    fun isReady(): Boolean {
        return ready
    }

    @JvmStatic
    fun getUpdateVersionCode(): Int {
        if (updateVersionCode <= 0) {
            updateVersionCode = ConfigValueReader.getInt(ContextSupplier.applicationContext, "UPDATE_VERSION_CODE")
        }
        return updateVersionCode
    }

    @JvmStatic
    fun getStoredUpdateVersionCode(): Int {
        // On the first call the saved code is cached and the running code is written back, so the
        // cache keeps the old value for the rest of the process while preferences already hold the
        // new one. Example: saved 710, running 720: the cache holds 710, preferences become 720,
        // and hasVersionChanged returns true until the process ends.
        if (storedUpdateVersionCode < 0) {
            storedUpdateVersionCode = SharedPrefsUtil.getInt("app_config", "last_update_version_code", 0)
            if (storedUpdateVersionCode != getUpdateVersionCode()) {
                SharedPrefsUtil.putInt("app_config", "last_update_version_code", getUpdateVersionCode())
            }
        }
        return storedUpdateVersionCode
    }

    @JvmStatic
    fun hasVersionChanged(): Boolean {
        return getStoredUpdateVersionCode() != getUpdateVersionCode()
    }

    @JvmStatic
    fun isFirstLaunchAfterUpdate(): Boolean {
        // True only when the codes differ and nothing was saved before, because 0 is the default
        // read from preferences. Example: saved 0, running 720 gives true; saved 710, running 720
        // gives false even though hasVersionChanged is true.
        return hasVersionChanged() && getStoredUpdateVersionCode() == 0
    }

    @JvmStatic
    fun getInternalAppName(): String {
        // An empty field means unread; the resource string is looked up once and kept, and the
        // other resource getters below follow the same pattern.
        if (TextUtils.isEmpty(internalAppName)) {
            internalAppName = ContextSupplier.applicationContext.getString(R.string.app_name_internal)
        }
        return internalAppName
    }

    @JvmStatic
    fun getAppScheme(): String {
        if (TextUtils.isEmpty(appScheme)) {
            appScheme = ContextSupplier.applicationContext.getString(R.string.app_scheme)
        }
        return appScheme
    }

    @JvmStatic
    fun getExtendsSchemes(): Array<String> {
        // Not cached: the string array resource is read on every call, and any throwable, such as
        // a missing resource, yields the fixed two-entry fallback array.
        return try {
            ContextSupplier.applicationContext.resources.getStringArray(R.array.app_extends_scheme)
        } catch (throwable: Throwable) {
            AppLogger.errorWithThrowable("AppConfig", "getExtendsScheme faild", throwable)
            arrayOf("gsdk114", "sslocal")
        }
    }

    @JvmStatic
    fun getAppName(): String {
        if (TextUtils.isEmpty(appName)) {
            appName = ContextSupplier.applicationContext.getString(R.string.app_name)
        }
        return appName
    }

    @JvmStatic
    fun getDownloadDir(): String {
        if (TextUtils.isEmpty(downloadDir)) {
            downloadDir = ContextSupplier.applicationContext.getString(R.string.app_dir_download)
        }
        return downloadDir
    }

    @JvmStatic
    fun getFileProviderAuthority(): String {
        if (TextUtils.isEmpty(fileProviderAuthority)) {
            fileProviderAuthority = ContextSupplier.applicationContext.getString(R.string.file_provider_auth)
        }
        return fileProviderAuthority
    }

    @JvmStatic
    fun getChooserSaveDir(): String {
        if (TextUtils.isEmpty(chooserSaveDir)) {
            chooserSaveDir = ContextSupplier.applicationContext.getString(R.string.chooser_save_dir)
        }
        return chooserSaveDir
    }

    @JvmStatic
    fun getCourseCount(): Int {
        // Read from preferences on each call; returns 0 until setCourseCount has stored a value.
        return SharedPrefsUtil.getInt("app_config", "sp_key_course_count", 0)
    }

    @JvmStatic
    fun getPlatformTag(): String {
        return "bds"
    }

    @JvmStatic
    fun getAppId(): Int {
        if (appId <= 0) {
            try {
                // If the resource text is not a whole number, toInt throws, the error is logged
                // and appId stays 0, so the parse is tried again on the next call.
                appId = ContextSupplier.applicationContext.getString(R.string.app_id).toInt()
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(TAG, "", e)
            }
        }
        return appId
    }

    @JvmStatic
    fun getSsVersionName(): String {
        if (TextUtils.isEmpty(ssVersionName)) {
            ssVersionName = ConfigValueReader.getString(ContextSupplier.applicationContext, "SS_VERSION_NAME")
        }
        // A null or empty reader result becomes an empty string so the non-null assertion below
        // cannot throw; an empty value does not count as cached and is read again next time.
        if (TextUtils.isEmpty(ssVersionName)) {
            // 置一个默认值
            ssVersionName = ""
        }
        return ssVersionName!!
    }

    @JvmStatic
    fun getSsVersionCode(): Int {
        if (ssVersionCode <= 0) {
            // If the reader throws, the old value is kept, so the check below still sees -1 or 0.
            ssVersionCode = try {
                ConfigValueReader.getInt(ContextSupplier.applicationContext, "SS_VERSION_CODE")
            } catch (e: Exception) {
                ssVersionCode
            }
        }
        // Falls back to the package version code, and to 1 if the package lookup fails. Example:
        // the reader throws, the field stays -1, the package lookup gives 720, and 720 is
        // returned. A reader result below -1 skips this fallback and is returned as it is.
        if (ssVersionCode == -1 || ssVersionCode == 0) {
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = ContextSupplier.applicationContext.packageManager.getPackageInfo(ContextSupplier.applicationContext.packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ssVersionCode = packageInfo?.versionCode ?: 1
        }
        return ssVersionCode
    }

    @JvmStatic
    fun getAppVersionCode(): Int {
        if (appVersionCode <= 0) {
            try {
                // If the lookup throws, appVersionCode keeps -1 and the lookup is tried again on
                // the next call.
                val packageInfo = ContextSupplier.applicationContext.packageManager.getPackageInfo(ContextSupplier.applicationContext.packageName, 0)
                appVersionCode = packageInfo.versionCode
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return appVersionCode
    }

    @JvmStatic
    fun getVersionName(): String {
        if (TextUtils.isEmpty(versionName)) { //init
            try {
                val packageInfo = ContextSupplier.applicationContext.packageManager.getPackageInfo(ContextSupplier.applicationContext.packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null package version name or a failed lookup ends up as an empty string, which is
        // looked up again on the next call.
        if (TextUtils.isEmpty(versionName)) {
            versionName = ""
        }
        return versionName!!
    }

    @JvmStatic
    fun getChannel(): String {
        // ChannelUtil is asked on every call for this comparison, so the result always follows its
        // current value instead of one cached earlier.
        if (channel.isNullOrEmpty() || channel != ChannelUtil.getChannel()) {
            channel = ChannelUtil.getChannel()
        }

        // An empty channel is replaced by "update" and logged; the next call compares that with
        // the still-empty ChannelUtil value, resets it and substitutes again.
        if (TextUtils.isEmpty(channel)) {
            channel = "update"
            AppLogger.error("AppConfig", "AppConfig.getChannel , channel is null , use default : $channel 。 ")
        }
        return channel!!
    }

    @JvmStatic
    fun setCourseCount(courseCount: Int) {
        SharedPrefsUtil.putInt("app_config", "sp_key_course_count", courseCount)
    }

    // When the stored current value differs from the running one, it becomes the last value
    @JvmStatic
    fun getLastUpdateVersionCode(): Int {
        // Example: saved current 710 and last 700, running 720: returns 710 and saves current 720,
        // last 710; a later launch still on 720 finds no difference and returns the saved 710.
        // With nothing saved the result is 0.
        if (lastUpdateVersionCode < 0) {
            lastUpdateVersionCode = SharedPrefsUtil.getInt("app_config", "sp_key_last_update_version_code", 0)
            val currentPref = SharedPrefsUtil.getInt("app_config", "sp_key_cur_update_version_code", 0)
            val update = getUpdateVersionCode()
            if (currentPref != getUpdateVersionCode()) {
                lastUpdateVersionCode = currentPref
                SharedPrefsUtil.putInt("app_config", "sp_key_cur_update_version_code", update)
                SharedPrefsUtil.putInt("app_config", "sp_key_last_update_version_code", currentPref)
            }
        }
        return lastUpdateVersionCode
    }

    @JvmStatic
    fun getLastChannel(): String {
        // Same two-key swap as getLastUpdateVersionCode, but for the channel compared with
        // getChannel; null marks unread, and an empty string comes back when nothing was saved
        // before.
        if (lastChannel == null) {
            lastChannel = SharedPrefsUtil.getString("app_config", "sp_key_last_channel", "")
            val currentPref = SharedPrefsUtil.getString("app_config", "sp_key_cur_channel", "")
            val current = getChannel()
            if (currentPref != current) {
                lastChannel = currentPref
                SharedPrefsUtil.putString("app_config", "sp_key_cur_channel", current)
                SharedPrefsUtil.putString("app_config", "sp_key_last_channel", currentPref)
            }
        }
        return lastChannel!!
    }

    @JvmStatic
    fun getCommit(): String {
        if (commit.isEmpty()) {
            // The host class field is tried first and build properties are the fallback; an empty
            // result from both is not cached, so both sources are read again on the next call.
            commit = readHostField("GIT_SHA")?.toString() ?: ""
            if (commit.isEmpty()) {
                commit = BuildProperties.inst(ContextSupplier.applicationContext).getProperty("commit", "")
            }
        }
        return commit
    }

    @JvmStatic
    fun getBranch(): String {
        if (branch.isEmpty()) {
            // Same two-source lookup as getCommit, for the branch name.
            branch = readHostField("GIT_BRANCH")?.toString() ?: ""
            if (branch.isEmpty()) {
                branch = BuildProperties.inst(ContextSupplier.applicationContext).getProperty("branch", "")
            }
        }
        return branch
    }

    // Reads a public static field of the host class by reflection
    private fun readHostField(fieldName: String): Any? {
        // Any throwable, such as a missing class or field, is printed and turned into null, which
        // the callers treat as an empty string.
        return try {
            val clazz = Class.forName("com.bytedance.ep.host.a")
            val field = clazz.getField(fieldName)
            field.get(null)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
