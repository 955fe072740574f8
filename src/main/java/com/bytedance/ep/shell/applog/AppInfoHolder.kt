/*
 * Supplies one lazily created AppLogParams whose values come from AppConfig and the application
 * context. The getter uses double-checked locking on the volatile field, so concurrent first calls
 * create at most one instance and later calls skip the lock entirely.
 */
package com.bytedance.ep.shell.applog

import android.content.Context
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.config.AppLogParams
import com.bytedance.ep.utils.AppHolder

object AppInfoHolder {
    @Volatile
    private var instance: AppLogParams? = null

    val appInfoProvider: AppLogParams
        get() {
            if (instance == null) {
                synchronized(AppInfoHolder::class.java) {
                    // Checked again under the lock because another thread may have created the
                    // instance between the first check and taking the lock.
                    if (instance == null) {
                        instance = AppInfoProviderImpl()
                    }
                }
            }
            // Non-null here: either the first check saw an instance or the locked block just
            // assigned one, and nothing ever resets the field.
            return instance!!
        }

    /**
     * Each getter reads AppConfig again on every call instead of caching. Channel and channel name
     * return the same value. Device code, file provider authority, last update time and both
     * directories return constants.
     */
    class AppInfoProviderImpl : AppLogParams {
        override fun getContext(): Context {
            return AppHolder.applicationContext
        }

        override fun getInternalAppName(): String {
            return AppConfig.getInternalAppName()
        }

        override fun getSsVersionName(): String {
            return AppConfig.getSsVersionName()
        }

        override fun getSsVersionCode(): Int {
            return AppConfig.getSsVersionCode()
        }

        override fun getChannel(): String {
            return AppConfig.getChannel()
        }

        override fun getUpdateVersionCode(): Int {
            return AppConfig.getUpdateVersionCode()
        }

        override fun getAppVersionCode(): Int {
            return AppConfig.getAppVersionCode()
        }

        override fun getChannelName(): String {
            return AppConfig.getChannel()
        }

        override fun getVersionName(): String {
            return AppConfig.getVersionName()
        }

        override fun getAppId(): Int {
            return AppConfig.getAppId()
        }

        override fun getDeviceCode(): String {
            return ""
        }

        override fun getFileProviderAuthority(): String {
            return ""
        }

        override fun getLastUpdateTime(): Long {
            return 0
        }

        override fun getDownloadDir(): String {
            return ""
        }

        override fun getChooserSaveDir(): String {
            return ""
        }
    }
}
