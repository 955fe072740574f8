package com.edu.classroom.message.provider

import com.edu.classroom.base.config.ClassroomConfig

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
interface MessageModule {

    companion object {
        @Named
        @Provides
        fun provideName(): String? {
            // Called on every injection because it is unscoped. It may return null, so consumers
            // must handle a missing name.
            return ClassroomConfig.context.accountInfo.nameProvider.invoke()
        }
    }

}
