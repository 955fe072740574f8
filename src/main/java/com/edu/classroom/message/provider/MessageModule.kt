package com.edu.classroom.message.provider

import com.edu.classroom.base.config.ClassroomConfig2

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
interface MessageModule {

    companion object {
        @Named
        @Provides
        fun provideName(): String? {
            // Called on every injection because it is unscoped. The account's user id: the
            // playback's own messages are stored and read under it.
            return ClassroomConfig2.instance.accountInfo.userId()
        }
    }

}
