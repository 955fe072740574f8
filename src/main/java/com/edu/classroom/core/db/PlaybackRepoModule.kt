/*
 * Dagger module whose providers each fetch a DAO or the BoardService from the
 * ClassroomPlaybackDatabase singleton, so every injection shares one database even though the
 * providers themselves are unscoped.
 */
package com.edu.classroom.core.db

import com.edu.classroom.board.repo.remote.service.BoardService
import com.edu.classroom.message.repo.dao.MessageDao
import com.edu.classroom.message.repo.dao.PlaybackInfoDao
import dagger.Module
import dagger.Provides

@Module
interface PlaybackRepoModule {
    @Module
    companion object RepoProviders {
        @Provides
        fun provideMessageDao(): PlaybackInfoDao =
            ClassroomPlaybackDatabase.getInstance().playbackInfoDao()

        @Provides
        fun provideMessageDraftDao(): MessageDao =
            ClassroomPlaybackDatabase.getInstance().messageDao()

        @Provides
        fun provideBoardDao(): BoardService {
            return ClassroomPlaybackDatabase.getInstance().service
        }
    }
}
