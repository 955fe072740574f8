/*
 * Turns a playback enter request into a RoomInfoProvider for recorded classes, while its start,
 * finish and leave calls do nothing. enterRoom3 calls the playback API and reports the outcome and
 * error codes to monitoring. It then pairs the response with a resume position and, when classroom
 * config is enabled, resolves a config bundle. Finally it builds a PlaybackRoomInfo through
 * enterRoomResponseToModule. The resume position is the injected initTime when that is positive,
 * and otherwise comes from the playback DAO.
 */
package com.edu.classroom.room.repo

import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.config2.ClassroomConfigManager
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.rx.timed
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.message.repo.dao.PlaybackInfoDao
import com.edu.classroom.room.RoomLogger
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.room.repo.api.PlaybackRoomApi

import edu.drariza.common.ClientType
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.room.FinishAndCloseRoomResponse
import edu.drariza.room.StartRoomResponse

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONObject

class PlaybackRoomRepoImpl @Inject constructor(
    private val retrofit: ServiceCreator,
    private val playbackDao: PlaybackInfoDao,
    @Named private val initTime: Long
) : RoomRepo {
    /**
     * Built on first access through the ServiceCreator, so no API instance exists until enterRoom3
     * first runs.
     */
    private val roomApi : PlaybackRoomApi by lazy {
        retrofit.create(PlaybackRoomApi::class.java)
    }

    /**
     * Injected into the field after construction. enterRoom3 reads it only when classroom config
     * is enabled, and reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var configManager: ClassroomConfigManager

    /**
     * Playback rooms send nothing to the server on leave, so the returned Completable completes at
     * once.
     */
    override fun leaveRoom(roomId: String, type: ClientType?): Completable {
        return Completable.complete()
    }

    override fun enterRoom3(roomId: String, type: ClientType?, rtcLevel: String, isRetry: Boolean): Single<RoomInfoProvider> {
        // Runs when enterRoom3 is called rather than when the returned Single is subscribed, so
        // the begin mark is recorded even if nothing subscribes.
        SdkMonitor.onEnterRoomBegin()
        return roomApi.enterPlayback(EnterPlaybackRequest(roomId, ClassroomConfig2.instance.accountInfo.userId()))
                .onErrorResumeNext {
                    Single.error(it)
                }
                .timed { enterRoomResponse, duration ->
                    // category: enter_api_result, metric: enter_api_duration
                    if (enterRoomResponse.ready) SdkMonitorLogger.reportWithCommonFields(
                            "classroom_room_service", JSONObject().put("enter_api_result_new", 0),
                            JSONObject().put("enter_api_duration_new", duration)
                    )
                    // A response with ready false counts as a failure: it is reported with errno
                    // -1001, and error() then throws IllegalStateException.
                    if (!enterRoomResponse.ready) {
                        SdkMonitor.onEnterRoomInterface(false, -1001)
                        // category: enter_api_errno
                        SdkMonitorLogger.reportWithCommonFields(
                                "classroom_room_service", JSONObject().put("enter_room_api_errno_new", -1001)
                        )
                        error("playback is not ready")
                    } else {
                        SdkMonitor.onEnterRoomInterface(true)
                    }
                }.doOnError { throwable ->
                    var errNo = 0
                    // Maps the error to a result code. ApiServerException gives -2 and reports its
                    // errNo. Any other throwable gives -4 when NetworkUtils.b returns false, and
                    // -1 otherwise. For example, the "playback is not ready" exception, if it
                    // reaches here, yields -1 or -4 with errNo still 0.
                    val result = when (throwable) {
                        is ApiServerException -> {
                            errNo = throwable.errNo
                            // category: enter_api_errno
                            SdkMonitorLogger.reportWithCommonFields(
                                    "classroom_room_service", JSONObject().put("enter_room_api_errno_new", errNo)
                            )
                            -2
                        }
                        else -> {
                            if (!NetworkUtils.b(ClassroomConfig2.instance.context)) {
                                -4
                            } else {
                                -1
                            }
                        }
                    }
                    // errNo keeps its initial 0 for every non-server error, so only
                    // ApiServerException passes a real code here.
                    SdkMonitor.onEnterRoomInterface(false, errNo)
                    // category: enter_api_result
                    SdkMonitorLogger.reportWithCommonFields(
                            "classroom_room_service", JSONObject().put("enter_api_result_new", result), null
                    )
                }
                .zipWith(initTime.takeIf { it > 0 }?.toInt()?.let { Single.just(it) } ?: run {
                    // With no positive initTime, the resume position is read from the DAO for this
                    // room and user. toSingle(0) gives 0 when nothing is found, and any error is
                    // logged and also replaced by 0. For example, initTime 0 triggers the query,
                    // while initTime 42000 is used as is.
                    val userId = ClassroomConfig2.instance.accountInfo.userId()
                    playbackDao.countPlaybackInfo(roomId, userId).toSingle(0)
                }.doOnError { RoomLogger.e("query last play position error", it) }.onErrorReturnItem(0).doAfterSuccess {
                    RoomLogger.i("last play position $it")
                }, BiFunction { enterroom: EnterPlaybackResponse, lastPosition: Int ->
                    enterroom to lastPosition
                }).flatMap { (response, time) ->
                    ClassroomConfig2.instance.settings.isClassroomConfigEnabled().takeIf { it }?.let {
                        // Uses the room's config_id. A bundle that getBundle already holds is
                        // wrapped directly; otherwise the code waits for fetchConfig. When
                        // classroom config is disabled, the bundle passed on is null.
                        val configId = response.room_custom_info.config_id
                        configManager.getBundle(configId)?.let {
                            Single.just(enterRoomResponseToModule(response, it, time))
                        } ?: configManager.fetchConfig(configId).map {
                            enterRoomResponseToModule(response, it, time)
                        }
                    } ?: Single.just(enterRoomResponseToModule(response, null, time))
                }
    }

    override fun startRoom(roomId: String): Single<StartRoomResponse> {
        // No-op for playback rooms
        return Single.just(null)
    }

    override fun finishAndCloseRoom2(roomId: String, reason: String?): Single<FinishAndCloseRoomResponse> {
        // No-op for playback rooms
        return Single.just(null)
    }

    /**
     * Copies response fields into the model one by one. A missing chat or laser pen payload
     * becomes an object holding an empty string and an empty list, and lastPosition is the value
     * zipped in enterRoom3.
     */
    fun enterRoomResponseToModule(
        response: EnterPlaybackResponse, bundle: ClassroomConfigBundle?, lastPosition: Int
    ): PlaybackRoomInfo {
        return PlaybackRoomInfo(
            response.room_info, response.teacher_video_info, response.student_video_infos,
            response.external_video_infos, response.msg_room.link,
            response.msg_self?.link, response.chat ?: ChatPlayback("", emptyList()), response.laser_pen_msg
                ?: PlaybackMessageBlocksDetail("", emptyList()), lastPosition, response.mark_list,
            response.user_info, bundle
        )
    }
}
