/*
 * Invoked with a new owning observer: once the referenced entity is set, it re-subscribes that
 * entity using this observer's uid and videoType.
 */
package com.edu.aperture.texture_manager

import com.edu.classroom.texture_manager.VideoTextureObserver
import kotlin.jvm.internal.Ref

class ObserverChangeCallback(
    private val observerEntity: Ref.ObjectRef<TextureObserverEntity?>,
    private val manager: ApertureTextureManager,
    private val observer: VideoTextureObserver
) : (VideoTextureObserver) -> Unit {
    override fun invoke(target: VideoTextureObserver) {
        // While the ObjectRef is still empty, the call does nothing.
        observerEntity.element?.let { entity ->
            manager.observeEntity(
                entity,
                observer.uid,
                observer.videoType,
                target
            )
        }

    }
}
