/*
 * Supplies Dagger bindings by reading fields of ClassroomConfig2.instance, so the graph exposes
 * whatever that holder currently stores. The providers carry no scope annotation, so Dagger calls
 * them again for each unscoped request, and each call reads the holder anew rather than a copy
 * taken when the module was created.
 */
package com.edu.classroom.base.di

import android.content.Context
import com.edu.classroom.base.account.AccountConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.setting.ClassroomConfig
import dagger.Module
import dagger.Provides

@Module
object BaseModule {
    @Provides
    fun provideContext(): Context {
        return ClassroomConfig2.instance.context
    }

    @Provides
    fun provideNetworkService(): ServiceCreator {
        return ClassroomConfig2.instance.networkService
    }

    @Provides
    fun provideAccountService(): AccountConfig {
        return ClassroomConfig2.instance.accountInfo
    }

    @Provides
    fun provideSettingService(): ClassroomConfig {
        return ClassroomConfig2.instance.settings
    }

}
