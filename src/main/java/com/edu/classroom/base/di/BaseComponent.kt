/*
 * Dagger singleton component that exposes the base services, namely context, network creator,
 * account, settings and config manager, through one shared graph that other modules read instead
 * of building their own.
 */
package com.edu.classroom.base.di

import android.content.Context
import com.edu.classroom.base.account.AccountConfig
import com.edu.classroom.base.config2.ClassroomConfigManager
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.setting.ClassroomConfig
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component
interface BaseComponent {
    fun getContext(): Context
    fun getNetworkService(): ServiceCreator
    fun getAccountService(): AccountConfig
    fun getSettingService(): ClassroomConfig
    fun getConfigService(): ClassroomConfigManager

    companion object {
        /**
         * Built on first access and then reused for the rest of the process, because Kotlin lazy
         * caches the first result.
         */
        val baseComponent: BaseComponent by lazy { AppComponent.builder() }
    }
}
