/*
 * Hooks into the room lifecycle. When a playback room is entered, it builds EduVideoInfo for the
 * teacher's main screen, the student screens and the teacher's extension screens, then hands them
 * to the injected SyncVideoManager to prepare. When the room is left, it releases the players.
 * Preparation is timed, its load duration is reported to the SDK monitor, and success or failure
 * is logged. Scaling mode and resolution come from app config and core settings for the teacher's
 * main and extension screens only. Student screens use fixed defaults.
 */
package com.edu.classroom.playback

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.player.ClassRoomResolution
import com.edu.classroom.base.rx.timed
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.playback.player.ScalingMode
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RtcRuleRegistry
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.playback.EquipVideoInfo
import edu.drariza.playback.VidSourceTag
import edu.drariza.playback.VideoInfo
import io.reactivex.Completable
import javax.inject.Inject
import org.json.JSONObject

class PlaybackController @Inject constructor(private val context: Context) : RoomLifecycleCallbacks {

    /**
     * Field-injected, so it must be set before onRoomEntered or onRoomExit runs, or reading it
     * throws.
     */
    @Inject
    lateinit var syncVideoManager: SyncVideoManager

    private fun logPrepared() {
        PlaybackLogger.i("player prepared")
    }

    override fun onRoomExit(): Completable {
        // Wrapped in fromAction, so the release runs only when the returned Completable is
        // subscribed.
        return Completable.fromAction {
            syncVideoManager.releasePlayer()
        }
    }

    private fun defaultScalingMode(): ScalingMode {
        // Only scaleType 1 selects fill; every other value, including 0, selects fit.
        return if (ClassroomConfig2.instance.appProperty.scaleType == 1) {
            ScalingMode.ASPECT_FILL
        } else {
            ScalingMode.ASPECT_FIT
        }
    }

    private fun defaultResolution(): ClassRoomResolution {
        // Missing player settings yield null and fall to Standard, as do level 0 and any level
        // above 4.
        return when (CoreSettingsManager.getClassroomCoreSettings().ttPlayerSettings()?.resolutionLevel) {
            1 -> ClassRoomResolution.High
            2 -> ClassRoomResolution.SuperHigh
            3 -> ClassRoomResolution.ExtremelyHigh
            4 -> ClassRoomResolution.FourK
            else -> ClassRoomResolution.Standard
        }
    }

    /**
     * The when has no else branch, so every new VidSourceTag value needs its own branch here
     * before this compiles.
     */
    private fun toVideoTag(tag: VidSourceTag): IPlaybackVideoProvider.VideoTag {
        return when (tag) {
            VidSourceTag.VidSourceTagUnknown -> IPlaybackVideoProvider.VideoTag.VidSourceTagUnknown
            VidSourceTag.VidSourceTagTeacher -> IPlaybackVideoProvider.VideoTag.VidSourceTagTeacher
            VidSourceTag.VidSourceTagStudent -> IPlaybackVideoProvider.VideoTag.VidSourceTagStudent
            VidSourceTag.VidSourceTagStage -> IPlaybackVideoProvider.VideoTag.VidSourceTagStage
            VidSourceTag.VidSourceTagLinkMic -> IPlaybackVideoProvider.VideoTag.VidSourceTagLinkMic
            VidSourceTag.VidSourceTagCollectiveSpeech -> IPlaybackVideoProvider.VideoTag.VidSourceTagCollectiveSpeech
            VidSourceTag.VidSourceTagPrivateLinkMic -> IPlaybackVideoProvider.VideoTag.VidSourceTagPrivateLinkMic
        }
    }

    private fun toEduVideoInfo(info: EquipVideoInfo): EduVideoInfo {
        // The stream name from the RTC rule registry becomes the user id; a null name becomes an
        // empty string below.
        val uid = RtcRuleRegistry.getStreamName(info.rtc_equip, info.video?.user_id)
        val vid = info.video?.vid
        // A missing video object gives start 0, duration 0 and an empty token.
        val startTime = info.video?.start_time ?: 0
        val duration = info.video?.duration?.toLong() ?: 0
        val playAuthToken = info.video?.play_auth_token ?: ""
        val scalingMode = defaultScalingMode()
        val resolution = defaultResolution()
        // Extension-screen videos are always built without a tag.
        val t: IPlaybackVideoProvider.VideoTag? = null
        return EduVideoInfo(uid ?: "", vid ?: "", startTime, duration, playAuthToken, t, scalingMode, resolution)
    }

    private fun toEduVideoInfo(info: VideoInfo, withPlayerSettings: Boolean): EduVideoInfo {
        val uid = info.user_id
        val vid = info.vid
        val startTime = info.start_time ?: 0
        val duration = info.duration?.toLong() ?: 0
        val playAuthToken = info.play_auth_token
        // Only the teacher's main screen passes true; student screens stay at fill and Standard
        // whatever the settings say.
        val scalingMode = if (withPlayerSettings) defaultScalingMode() else ScalingMode.ASPECT_FILL
        val resolution = if (withPlayerSettings) defaultResolution() else ClassRoomResolution.Standard
        // Only the first source tag is kept; a null or empty list leaves the tag null.
        val tag = info.vid_source_tag?.firstOrNull()?.let { toVideoTag(it) }
        return EduVideoInfo(uid, vid, startTime, duration, playAuthToken, tag, scalingMode, resolution)
    }

    private fun prepareRoom(roomInfo: PlaybackRoomInfo): Completable? {
        // 教师主屏
        val teacherInfo = toEduVideoInfo(roomInfo.teacherVideoInfo, true)
        // 学生小屏
        val students = roomInfo.studentVideoInfos.map { toEduVideoInfo(it, false) }
        // 教师扩展屏
        val teacherExtInfos = roomInfo.teacherExtVideoInfos.map { toEduVideoInfo(it) }
        val lastPlayPosition = roomInfo.lastPlayPosition
        // The safe calls pass a null result through untouched, and onRoomEntered then turns it
        // into an immediate completion.
        return syncVideoManager.prepare(teacherInfo, students, teacherExtInfos, lastPlayPosition)
                ?.doOnComplete {
                    logPrepared()
                }
                ?.timed {
                    // The value that timed passes in is reported as the playback video load
                    // duration.
                    val data = JSONObject()
                            .put("playback_video_load_duration", it)
                    SdkMonitorLogger.report("classroom_playback_service", null, data)
                }
                ?.doOnError(::logPrepareError)
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // Any other RoomInfoProvider means this is not a playback room, so nothing is prepared.
        val roomInfo = result as? PlaybackRoomInfo ?: return Completable.complete()
        return prepareRoom(roomInfo) ?: Completable.complete()
    }

    private fun logPrepareError(e: Throwable) {
        PlaybackLogger.e("player prepare failed", e)
    }
}
