/*
 * Hands each user's video TextureView from the RTC state provider to one VideoTextureObserver at a
 * time. Entities in observerEntities are keyed by the KeyProvider. observeEntity subscribes an
 * entity's reused Observer to the provider's LiveData, and each emitted view goes to
 * onViewChanged. There the newest observer in the queue is compared with the current owner. A
 * different owner takes the view over and the old owner is released; otherwise only a new view is
 * announced to the current owner.
 */
package com.edu.aperture.texture_manager

import android.view.TextureView
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.aperture.texture_manager.key.KeyProvider
import com.edu.aperture.video.notifyOwnerChanged
import com.edu.aperture.video.notifyReceiveVideoView
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.room.RoomService
import com.edu.classroom.texture_manager.TextureTag
import com.edu.classroom.texture_manager.VideoTextureObserver
import java.util.HashMap
import javax.inject.Inject

/**
 * @Description: TextureView 管理器，管理所有 TextureView 的获取和分配
 */

@ClassroomScope
class ApertureTextureManager @Inject constructor(
    private val roomManager: RoomService,
    private val apertureProvider: RtcStateProvider,
    private val dataProvider: KeyProvider
) : TextureTag {
    /**
     * The key comes from dataProvider, so with IdentityKeyProvider it is the bare uid rather than
     * uid plus tag.
     */
    private val observerEntities: MutableMap<String, TextureObserverEntity> =
        HashMap<String, TextureObserverEntity>() // uid|tag -> TextureObserverEntity

    private fun isTeacher(uid: String): Boolean {
        // False while room info is not loaded yet, because a null teacher_id never equals a
        // non-null uid.
        return roomManager.roomInfoLiveData.value?.teacher_id == uid
    }

    private fun buildCacheKey(uid: String, tag: IPlaybackVideoProvider.VideoTag?): String =
        dataProvider.buildKey(uid, tag)

    /** 获取 [uid] 和 [tag] 一致的 TextureView */
    private fun observeTexture(
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?
    ): LiveData<TextureView> {
        return apertureProvider.getTextureViewByUid(uid, isTeacher(uid), tag)
    }

    private fun hasChanged(
        old: VideoTextureObserver?,
        new: VideoTextureObserver?
    ): Boolean {
        // Two nulls count as unchanged; a null on one side only counts as a change.
        return old?.tag != new?.tag || old?.textureCallback != new?.textureCallback
    }

    /** 观察 [LiveData] 的 [TextureView] 变化 */
    private fun getOrInitTextureObserver(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?
    ): Observer<TextureView> {
        // One Observer per entity is reused, so removeObserver in observeEntity can find and
        // detach the instance added earlier.
        return entity.liveDataObserver ?: Observer<TextureView> { view ->
            onViewChanged(
                this,
                uid,
                tag,
                entity,
                view
            )
        }.also {
            entity.liveDataObserver = it
        }
    }

    private fun attachTextureView(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        textureView: TextureView
    ) {
        // Only the current owner is told; with no owner, the event is just logged.
        entity.attachedObserver?.textureCallback?.onTextureAvailable(textureView)
        ApertureLogger.notifyReceiveVideoView(
            uid,
            tag,
            entity.attachedObserver?.tag
        )
    }

    internal fun observeEntity(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        target: VideoTextureObserver?
    ) {
        // The LiveData is chosen by the target's videoType, while the observer keeps the tag it
        // was first built with.
        val targetLiveData: LiveData<TextureView> = observeTexture(uid, target?.videoType)
        val textureObserver = getOrInitTextureObserver(entity, uid, tag)
        // Removing before observeForever makes LiveData deliver its current view again, so
        // onViewChanged reruns against the new target.
        targetLiveData.removeObserver(textureObserver)
        targetLiveData.observeForever(textureObserver)
    }

    private fun replaceTextureView(
        entity: TextureObserverEntity,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        target: VideoTextureObserver?,
        textureView: TextureView
    ) {
        ApertureLogger.notifyOwnerChanged(
            uid,
            tag,
            entity.attachedObserver?.tag,
            target?.tag
        )
        // remove textureView from its parent
        (textureView.parent as? ViewGroup)?.removeView(textureView)

        // The view was detached from its old parent first, because a View can have only one
        // parent; the new owner gets it before the old owner is released.
        target?.textureCallback?.onTextureAvailable(textureView)
        entity.attachedObserver?.textureCallback?.onTextureReleased()

        // A null target leaves the entity with no owner.
        entity.attachedObserver = target
    }

    private fun onViewChanged(
        manager: ApertureTextureManager,
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?,
        entity: TextureObserverEntity,
        textureView: TextureView?
    ) {
        // view 找不到，保持原状态等待
        textureView ?: return

        // The target is null when no entity exists for the key; getLatest throws if the entity's
        // queue is empty.
        val target =
            manager.observerEntities[manager.buildCacheKey(uid, tag)]?.priorityList?.getLatest()
        // This branch returns before currentTextureView is updated.
        if (manager.hasChanged(entity.attachedObserver, target)) {
            manager.replaceTextureView(
                entity,
                uid,
                tag,
                target,
                textureView
            )
            return
        }

        // view 不一致，需要更新 view
        if (entity.currentTextureView != textureView) {
            manager.attachTextureView(
                entity,
                uid,
                tag,
                textureView
            )
        }
        // Remembering the view stops a re-delivery of the same view from notifying the owner
        // twice.
        entity.currentTextureView = textureView
    }
}
