/*
 * Stores one VideoEntity in a PlayConfig's extras bundle under a fixed key and exposes its fields
 * as extension properties on a nullable PlayConfig. Every getter reads through getVideoEntity, so
 * a null config, null extras, no stored entry or an entry of another type gives that getter's
 * fallback: an empty string, false, 0, -1 or a default enum value. Writes either change the
 * fetched entity in place or put an entity back with saveVideoEntity, and setVideoDuration creates
 * an entity when none is stored.
 */
package com.bytedance.ep.m_video.entity

import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.config.CopyRightConfig
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.ttvideoengine.Resolution
import java.util.HashMap

fun PlayConfig?.getVideoEntity(): VideoEntity? {
    // The safe cast turns a stored value of any other type into null instead of throwing.
    return this?.extras?.getSerializable("key_video_entity_model") as? VideoEntity
}

fun PlayConfig?.setVideoDuration(videoDuration: Long) {
    // A fresh entity is used when none is stored, and the save below writes it back; with a null
    // config or null extras the save does nothing, so the duration is lost.
    val entity = getVideoEntity() ?: VideoEntity()
    entity.videoDuration = videoDuration
    saveVideoEntity(entity)
}

val PlayConfig?.coverUrl: String
    get() = this?.getVideoEntity()?.coverUrl ?: ""
val PlayConfig?.isFullScreenOnly: Boolean
    get() = this?.getVideoEntity()?.fullScreenOnly ?: false
val PlayConfig?.isNavigateLemon: Boolean
    get() = this?.getVideoEntity()?.navigateLemon ?: false
/**
 * -1 is the fallback when no entity is stored, unlike most numeric fields here, which fall back to
 * 0.
 */
val PlayConfig?.ratingStatus: Int
    get() = this?.getVideoEntity()?.ratingStatus ?: -1
/**
 * Returns the same field as coverUrl.
 */
val PlayConfig?.coverUrlText: String
    get() = this?.getVideoEntity()?.coverUrl ?: ""
val PlayConfig?.videoTitle: String
    get() = this?.getVideoEntity()?.videoTitle ?: ""
val PlayConfig?.lessonId: Long
    get() = this?.getVideoEntity()?.lessonId ?: 0
val PlayConfig?.groupId: Long
    get() = this?.getVideoEntity()?.groupId ?: 0
val PlayConfig?.markFromTime: Int
    get() = this?.getVideoEntity()?.markFromTime ?: -1
val PlayConfig?.markPanelOperation: Int
    get() = this?.getVideoEntity()?.markPanelOperation ?: 0
fun PlayConfig?.resetMarkPanelOperation() {
    // Mutates the fetched entity without calling saveVideoEntity, and does nothing when no entity
    // is stored.
    this?.getVideoEntity()?.markPanelOperation = 0
}
val PlayConfig?.goodsId: Long
    get() = this?.getVideoEntity()?.goodsId ?: 0

/**
 * Treated as milliseconds: videoDurationSeconds divides by 1000 and truncates, so 2500 gives 2.
 */
val PlayConfig?.videoDuration: Long
    get() = this?.getVideoEntity()?.videoDuration ?: 0

/**
 * 时长秒
 */
val PlayConfig?.videoDurationSeconds: Long
    get() = ((this?.getVideoEntity()?.videoDuration ?: 0) / 1000f).toLong()

val PlayConfig?.blurUrl: String
    get() = this?.getVideoEntity()?.blurUrl ?: ""
val PlayConfig?.isPortraitVideo: Boolean
    get() = this?.getVideoEntity()?.isPortraitVideo ?: false
val PlayConfig?.copyRightConfig: CopyRightConfig?
    get() = this?.getVideoEntity()?.copyRightConfig
val PlayConfig?.discountAmount: Long
    get() = this?.getVideoEntity()?.discountAmount ?: 0
fun PlayConfig?.saveVideoEntity(entity: VideoEntity?) {
    // Passing null stores null under the key, after which every getter returns its fallback.
    this?.extras?.putSerializable("key_video_entity_model", entity)
}

val PlayConfig?.videoPlaySecondsLimit: Long
    get() = this?.getVideoEntity()?.videoPlaySecondsLimit ?: -1

val PlayConfig?.slices: List<VideoSliceWrapper>?
    get() = this?.getVideoEntity()?.slices
val PlayConfig?.hasVideoSlice: Boolean
    get() = this?.getVideoEntity()?.hasVideoSlice ?: false
val PlayConfig?.mediaEditVideo: Boolean
    get() = this?.getVideoEntity()?.mediaEditVideo ?: false

/**
 * Falls back to the config's playKey text when the entity or its videoUri is null, then to an
 * empty string.
 */
val PlayConfig?.videoUri: String
    get() = this?.getVideoEntity()?.videoUri ?: this?.playKey?.toString() ?: ""
val PlayConfig?.isOffline: Boolean
    get() = this?.getVideoEntity()?.isOffline ?: false
val PlayConfig?.offlineResolution: Resolution?
    get() = this?.getVideoEntity()?.offlineResolution
val PlayConfig?.canPlayNext: Boolean
    get() = this?.getVideoEntity()?.canPlayNext ?: false

val PlayConfig?.playAuthType: Int
    get() = this?.getVideoEntity()?.playAuthType
            ?: PlayAuthType.NoBuy.value

val PlayConfig?.lessonTrialType: Int
    get() = this?.getVideoEntity()?.lessonTrialType
            ?: LessonTrialType.Disable.value

val PlayConfig?.isBoughtLesson: Boolean
    get() = this?.getVideoEntity()?.isBoughtLesson ?: false

val PlayConfig?.lessonLoggerExtra: HashMap<String, Any>?
    get() = try {
        this?.getVideoEntity()?.lessonLoggerExtra
    } catch (e: Exception) {
        null
    }


val PlayConfig?.videoLoggerExtra: HashMap<String, Any>?
    get() = try {
        this?.getVideoEntity()?.videoLoggerExtra
    } catch (e: Exception) {
        null
    }

val PlayConfig?.canDownload: Boolean
    get() = this?.getVideoEntity()?.canDownload ?: false

val PlayConfig?.courseId: Long
    get() = this?.getVideoEntity()?.courseId ?: 0L
