/*
 * Merges per-tag stream requests into one pull decision per user per room and pushes it to the
 * RtcStreamController. Each user has an audio and a video bitmask in which every MessageTag owns
 * one bit, and a medium is pulled while its mask is nonzero. A second pair of masks per user,
 * written by sendMessageToUser, overrides this: any set bit there turns that medium off.
 * sendMessage and sendMessageBatch change one user's bits, sendMessageWithFlags changes one tag's
 * bit for every known user in a room, and each path ends in updateStreamById or updateStreams.
 */
package com.edu.aperture

import com.edu.classroom.MessageTag
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.rtc.api.UserStream
import javax.inject.Inject

/**
 * 拉流状态管理类
 */
@ClassroomScope
class ApertureStreamStateManager @Inject constructor(
    private val streamManager: RtcStreamController
) : RtcMessageSender {
    /**
     * 消息类型
     */
    private val rotateFlag = 1 shl 0
    /**
     * Together with the ROTATE bit above, the bits are 1, 2, 4, 8 and 16 for ROTATE, LINK_MIC,
     * MINI_GROUP, PRIVACY and SPECTATOR, so a mask of 3 means ROTATE and LINK_MIC both want the
     * stream.
     */
    private val linkMicFlag = 1 shl 1
    private val miniGroupFlag = 1 shl 2
    private val privacyFlag = 1 shl 3
    private val spectatorFlag = 1 shl 4

    /**
     * 拉流缓存数据结构
     */
    data class MessageUserState(
        val roomId: String,
        val uid: String,
        var audioState: Int,
        var videoState: Int
    )

    // 是否允许拉流，默认为0，可选|flag开启
    data class BanState(
        val roomId: String,
        val uid: String,
        val banAudio: Int,
        val banVideo: Int
    )

    /**
     * roomId to uid to pull masks; entries are created only by sendMessage and nothing in this
     * class removes them.
     */
    private val userStates = hashMapOf<String, MutableMap<String, MessageUserState>>()
    /**
     * roomId to uid to ban masks from sendMessageToUser; they are kept even for users with no pull
     * state and apply once sendMessage creates that user.
     */
    private val banStates = hashMapOf<String, MutableMap<String, BanState>>()

    /**
     * The when covers every MessageTag, so each tag maps to exactly one bit.
     */
    private fun tagToFlag(tag: MessageTag): Int {
        return when (tag) {
            MessageTag.ROTATE -> {
                rotateFlag
            }
            MessageTag.LINK_MIC -> {
                linkMicFlag
            }
            MessageTag.MINI_GROUP -> {
                miniGroupFlag
            }
            MessageTag.SPECTATOR -> {
                spectatorFlag
            }
            MessageTag.PRIVACY -> {
                privacyFlag
            }
        }
    }

    /**
     * Same rule as updateUserStreamByState but returns the stream for a batch update: a medium is
     * pulled only if its pull mask is nonzero and its ban mask is zero, so audioState 2 with
     * banAudio 8 gives no audio.
     */
    private fun toUserStream(
        userState: MessageUserState
    ): UserStream {
        val banState = banStates[userState.roomId]?.get(userState.uid)
        val banAudio = (banState?.banAudio ?: 0) != 0
        val banVideo = (banState?.banVideo ?: 0) != 0
        ApertureLogger.info("messageUserStateToUserStream userState : $userState, banAudio : $banAudio, banVideo : $banVideo")
        return UserStream(
            userState.uid,
            userState.audioState != 0 && !banAudio,
            userState.videoState != 0 && !banVideo
        )
    }

    /**
     * Pushes one user's effective stream; a missing ban entry counts as 0 for both media.
     */
    private fun updateUserStreamByState(
        userState: MessageUserState
    ) {
        val banState = banStates[userState.roomId]?.get(userState.uid)
        val banAudio = (banState?.banAudio ?: 0) != 0
        val banVideo = (banState?.banVideo ?: 0) != 0
        ApertureLogger.info("updateUserStreamByState userState : $userState, banAudio : $banAudio, banVideo : $banVideo")

        ApertureLogger.logUpdateUserState(userState.roomId,
            userState.uid,
            userState.audioState,
            userState.videoState,
            banState?.banAudio ?: 0,
            banState?.banVideo ?: 0
        )
        streamManager.updateStreamById(
            UserStream(
                userState.uid,
                userState.audioState != 0 && !banAudio,
                userState.videoState != 0 && !banVideo
            ), userState.roomId
        )
    }

    /**
     * A new state holds only this tag's bit in each medium it pulls, so LINK_MIC pulling video
     * only gives audio 0 and video 2.
     */
    private fun createUserState(
        roomId: String,
        tag: MessageTag,
        userStream: UserStream
    ): MessageUserState {
        return MessageUserState(
            roomId, userStream.uid,
            if (userStream.isPullAudio) {
                tagToFlag(tag)
            } else {
                0
            },
            if (userStream.isPullVideo) {
                tagToFlag(tag)
            } else {
                0
            }
        )
    }

    override fun sendMessageBatch(
        roomId: String,
        tag: MessageTag,
        userStreamList: List<UserStream>
    ) {
        if (userStreamList.isEmpty()) {
            // 只有消息为空，无需更新
            return
        }

        userStreamList.forEach {
            sendMessage(roomId, tag, it)
        }
    }

    override fun sendMessage(roomId: String, tag: MessageTag, userStream: UserStream) {
        // The first user in a room creates the room map and is pushed at once, even if both masks
        // are 0.
        if (!userStates.containsKey(roomId)) {
            userStates[roomId] = hashMapOf()
            val newState = createUserState(roomId, tag, userStream).apply {
                userStates[roomId]?.putIfAbsent(userStream.uid, this)
            }
            updateUserStreamByState(newState)
            return
        }

        // 数据不包含，创建
        if (userStates[roomId]?.containsKey(userStream.uid) == false) {
            val newState = createUserState(roomId, tag, userStream).apply {
                userStates[roomId]?.putIfAbsent(userStream.uid, this)
            }
            updateUserStreamByState(newState)
            return
        }

        // 状态已经创建，处理增量
        val newState = userStates[roomId]?.get(userStream.uid)
            ?: createUserState(roomId, tag, userStream)
        // For a known user only this tag's bit changes; bits of other tags are kept.
        val flag = tagToFlag(tag)
        // 保留老的状态
        val oldAudioIsZero = newState.audioState == 0
        if (userStream.isPullAudio) {
            newState.audioState =
                addFlags(newState.audioState, flag)
        } else {

            newState.audioState =
                removeFlags(newState.audioState, flag)
        }
        // True when the audio mask was zero before exactly when it is zero now.
        val audioIsZeroChange = oldAudioIsZero == (newState.audioState == 0)
        val oldVideoIsZero = newState.videoState == 0
        if (userStream.isPullVideo) {
            newState.videoState =
                addFlags(newState.videoState, flag)
        } else {
            newState.videoState =
                removeFlags(newState.videoState, flag)
        }

        // An update is pushed only when a mask crosses between zero and nonzero: with audio 2, a
        // ROTATE pull gives 3 and nothing is sent; later clearing both bits gives 0 and the stream
        // is updated.
        val notNeedUpdate = (newState.videoState == 0) == oldVideoIsZero && audioIsZeroChange

        ApertureLogger.logMergeUserState(roomId, tag, userStream)
        if (!notNeedUpdate) {
            updateUserStreamByState(newState)
        }
    }

    override fun sendMessageWithFlags(
        roomId: String,
        tag: MessageTag,
        pullAudio: Boolean,
        pullVideo: Boolean
    ) {
        // Unknown rooms are ignored; this path never creates user state.
        if (!userStates.containsKey(roomId)) {
            ApertureLogger.info("updateUserStageWithTag userState not containsKey roomId: $roomId, tag : $tag")
            return
        }

        val flag = tagToFlag(tag)
        val userStreamList = mutableListOf<UserStream>()
        // Every user in the room gets the tag bit set or cleared and is included in the update
        // whether or not its masks changed; the log call runs once per user.
        userStates[roomId]?.entries?.forEach {
            if (pullAudio) {
                it.value.audioState = addFlags(it.value.audioState, flag)
            } else {
                it.value.audioState = removeFlags(it.value.audioState, flag)
            }

            if (pullVideo) {
                it.value.videoState = addFlags(it.value.videoState, flag)
            } else {
                it.value.videoState = removeFlags(it.value.videoState, flag)
            }

            ApertureLogger.logMergeTagState(roomId, tag, pullAudio, pullVideo)
            userStreamList.add(toUserStream(it.value))
        }
        if (userStreamList.isNotEmpty()) {
            streamManager.updateStreams(userStreamList, roomId, false)
        }
    }

    override fun sendMessageToUser(
        roomId: String,
        tag: MessageTag,
        uid: String,
        pullAudio: Boolean,
        pullVideo: Boolean
    ) {
        // The ban masks start from the stored ones, or 0, and this tag's bit is set when pullAudio
        // or pullVideo is true and cleared otherwise; banAudio 0 with LINK_MIC and pullAudio true
        // gives 2, which turns that user's audio off.
        val banAudio = banStates[roomId]?.get(uid)?.banAudio ?: 0
        val banVideo = banStates[roomId]?.get(uid)?.banVideo ?: 0

        val flag = tagToFlag(tag)
        val finalAudioState = if (pullAudio) {
            addFlags(banAudio, flag)
        } else {
            removeFlags(banAudio, flag)
        }
        val newTag = tagToFlag(tag)
        val finalVideoState = if (pullVideo) {
            addFlags(banVideo, newTag)
        } else {
            removeFlags(banVideo, newTag)
        }

        if (!banStates.containsKey(roomId)) {
            banStates[roomId] = hashMapOf()
        }
        // The entry is replaced with a fresh BanState before the user check, so it is kept even if
        // the push below is skipped.
        banStates[roomId]?.put(
            uid,
            BanState(roomId, uid, finalAudioState, finalVideoState)
        )
        ApertureLogger.logMergeBanState(roomId, tag, uid, pullAudio, pullVideo)
        val userState = userStates[roomId]?.get(uid)
        // Without pull state there is nothing to push yet; the stored ban is read when sendMessage
        // later creates this user.
        if (userState == null) {
            ApertureLogger.logUpdateUserStateFail(userStates, roomId,
                uid, tag, pullAudio, pullVideo
            )
            return
        }
        updateUserStreamByState(userState)
    }

    /**
     * audioState/videoState 各标志位的支持状态
     */
    private fun addFlags(s: Int, f: Int): Int = s or f

    /**
     * Clears bit f in s, so removeFlags(3, 1) gives 2; addFlags above sets it, so addFlags(2, 1)
     * gives 3.
     */
    private fun removeFlags(s: Int, f: Int): Int = s and f.inv()

}
