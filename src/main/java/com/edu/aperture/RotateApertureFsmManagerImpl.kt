/*
 * Keeps a classroom's rotating-stage roster in step with the "stage" field delivered by
 * MultiFieldSubscriber, and turns each new snapshot into stream pull commands, user-state updates
 * and listener callbacks. onRoomStart subscribes, and each snapshot passes through applyFsmUpdate,
 * which drops stale sequence ids, publishes teachers and invited users, then launches on the main
 * scope a refresh of userPullStates followed by syncUserStates. syncUserStates pairs each uid's
 * previous and current stage info, sends pull flags in one ROTATE batch sorted by serial number,
 * and turns off streams for users who left. It then calls the subclass hook and the listeners
 * before replacing lastUserState, and release stops the subscription and cancels pending work.
 */
package com.edu.aperture

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.aperture.data.StageFieldData
import com.edu.classroom.MessageTag
import com.edu.classroom.MicSeatController
import com.edu.classroom.RotateStageListener
import com.edu.classroom.RotateStageListener.UserRotateStageInfo
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.StageUserFilter
import com.edu.classroom.StageUserFilterInfo
import com.edu.classroom.StageUserStreamState
import com.edu.classroom.TeacherStageListener
import com.edu.classroom.aperture.ApertureEvents
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.user.api.RoomUserController
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.InvitedUser
import edu.drariza.stage.Stage
import edu.drariza.stage.TeacherStageInfo
import edu.drariza.stage.UserStageInfo
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ClassroomScope
open class RotateApertureFsmManagerImpl @Inject constructor(
    private val fsmManager: MultiFieldSubscriber,
    private val apertureProvider: RtcStateProvider,
    private val userInfoManager: RoomUserController,
    private val messageMergeManager: RtcMessageSender
) : MicSeatController, CoroutineScope {
    /**
     * A getter with no backing field, so it reads coroutineScope at call time even though that
     * property is declared below; every launch and cancelChildren in this class goes through this
     * MainScope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val coroutineScope = MainScope()

    private val logTag = "RotateApertureFsmManagerImpl"

    /**
     * Maps uid to the stage state from the latest synced snapshot; each entry holds that
     * snapshot's info in lastUserInfo, and syncUserStates replaces the whole map at its end.
     */
    protected var lastUserState = hashMapOf<String, UserRotateStageInfo>()

    /**
     * A copy-on-write set lets syncUserStates iterate listeners while others are added or removed,
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArraySet<RotateStageListener>()

    private var stageSubscription: Disposable? = null

    open val invitedUsers: LiveData<List<InvitedUser>> = MutableLiveData()

    /**
     * Pull flags per uid from the latest snapshot; syncLastUserStates reads them to override the
     * stored stage infos before resyncing.
     */
    private val userPullStates = mutableMapOf<String, PullStreamState>()

    override fun onRoomStart() {
        // Null payloads are ignored; the disposable is kept so that release can stop delivery.
        stageSubscription = fsmManager.subscribeSingle<StageFieldData>(logTag, "stage") {
            if (it != null) applyFsmUpdate(it)
        }
        ApertureLogger.debug("rotate service started")
    }

    protected val mutableStatus = MutableLiveData<Boolean>()
    private val statusLiveData: LiveData<Boolean> = mutableStatus
    private var userFilter: StageUserFilter? = null

    /**
     * Highest sequence id handled so far; it starts at 0, so a snapshot with seqId 0 is never
     * applied.
     */
    protected var lastSeqId: Long = 0

    private val roomId: String
        get() = ClassroomConfig2.instance.appId

    override fun addRotateStageListener(listener: RotateStageListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeRotateStageListener(listener: RotateStageListener) {
        listeners.remove(listener)
    }

    open val stageListener: TeacherStageListener? = null

    private fun notifyTeacherStage(teacherStageInfo: TeacherStageInfo?) {
        stageListener?.onTeacherStageChanged(teacherStageInfo)
    }

    private fun sendOffStage(newUsers: List<UserStageInfo>) {
        // Only users whose status is OffStage get a stream entry here, with both audio and video
        // pull turned off.
        val offUids = newUsers.filter { it.status == UserStageStatus.UserStageStatusOffStage }.map {
            UserStream(
                uid = it.user_id, isPullVideo = false, isPullAudio = false
            )
        }

        messageMergeManager.sendMessageBatch(
            roomId, MessageTag.ROTATE, offUids
        )
    }

    /**
     * Each check compares the stage's pull flag (before) with the flag in streamInfo (after),
     * which differs only when the filter changed it.
     */
    private fun isAudioChanged(changed: StageUserFilterInfo) = changed.stageInfo.student_pull_audio != changed.streamInfo.pullAudio

    private fun isVideoChanged(changed: StageUserFilterInfo) = changed.stageInfo.student_pull_video != changed.streamInfo.pullVideo

    private fun hasPullChange(changed: StageUserFilterInfo): Boolean {
        return isAudioChanged(changed) || isVideoChanged(changed)
    }

    private fun describeChange(changed: StageUserFilterInfo): String {
        val uid = changed.stageInfo.user_id
        val audio1 = "pull_audio_before=${changed.stageInfo.student_pull_audio}"
        val audio2 = "pull_audio_after=${changed.streamInfo.pullAudio}"
        val video1 = "pull_video_before=${changed.stageInfo.student_pull_video}"
        val video2 = "pull_video_after=${changed.streamInfo.pullVideo}"
        return "(uid=$uid, $audio1, $audio2, $video1, $video2)"
    }

    private fun dispatchStage(stage: Stage) {
        // A stage with no teachers, either null or empty, is reported as a single null so the
        // listener can clear its teacher state.
        if (stage.teachers != null && stage.teachers!!.isNotEmpty()) {
            stage.teachers?.forEach {
                notifyTeacherStage(it)
            }
        } else {
            notifyTeacherStage(null)
        }
    }

    private fun applyFsmUpdate(fsm: StageFieldData) {
        val stage = fsm.data ?: return
        ApertureLogger.debug("lastSeqId : $lastSeqId, fsm.seq_id : ${fsm.seqId}")
        // Drops duplicates and out-of-order snapshots: with lastSeqId 5, a snapshot with seqId 5
        // or 4 is ignored and one with seqId 6 is applied.
        if (lastSeqId >= fsm.seqId) return
        lastSeqId = fsm.seqId
        // 收集收敛的id
        ApertureEvents.sendStageSeqIdChange(fsm.seqId, stage.users.mapIndexed { index, uStage ->
            val parentString = if (index == 0) " " else ", "
            // Builds "uid_list: a, b" for users a and b: the first id gets a leading space and
            // each later one a comma and space.
            uStage.user_id.let { "$parentString$it" }
        }.joinToString("", prefix = "uid_list:"))

        (invitedUsers as MutableLiveData<List<InvitedUser>>).value = stage.invited_users

        // MutableLiveData.value may only be set on the main thread, so the subscription callback
        // is expected to run there.
        dispatchStage(stage)
        // 收集邀请学生 id
        val invitedUserIse = stage.invited_users.fold("") { prefix, next ->
            "$prefix$next"
        }
        ApertureEvents.sendInvitedStudent(fsm.seqId, invitedUserIse)

        // Pull-state bookkeeping and the stage sync run on Main, one snapshot at a time, in
        // arrival order.
        launch {
            // Clearing first means getOrPut always creates a fresh entry; a uid listed twice ends
            // up with the flags of its last occurrence.
            userPullStates.clear()
            for (user in stage.users) {
                val userId = user.user_id
                userPullStates.getOrPut(userId) {
                    PullStreamState(
                        pullAudio = user.student_pull_audio, pullVideo = user.student_pull_video
                    )
                }.apply {
                    pullAudio = user.student_pull_audio
                    pullVideo = user.student_pull_video
                }
            }
            syncUserStates(stage.users)
        }
    }

    private fun filterUsers(users: List<UserStageInfo>): Collection<UserStageInfo> {
        // With no filter set, the list is returned as is and nothing is logged.
        val filter = userFilter ?: return users
        val pullChanges = users.map { user ->
            val pullAudio = user.student_pull_audio
            val pullVideo = user.student_pull_video
            StageUserFilterInfo(
                user, StageUserStreamState(
                    pullAudio = pullAudio, pullVideo = pullVideo
                )
            )
        }

        val filtered = filter.filter(pullChanges)
        val change = arrayListOf<String>()
        filtered.forEach { pullChange: StageUserFilterInfo ->
            if (hasPullChange(pullChange)) {
                change += describeChange(pullChange)
                // Writes the filter's pull flags back into the returned stage infos in place;
                // syncUserStates ignores the returned list, so the filter only affects later steps
                // through this mutation.
                pullChange.stageInfo.student_pull_audio = pullChange.streamInfo.pullAudio
                pullChange.stageInfo.student_pull_video = pullChange.streamInfo.pullVideo
            }

        }
        reportFilteredUsers(change)

        return filtered.map { it.stageInfo }
    }

    private fun reportFilteredUsers(change: ArrayList<String>) {
        if (change.isEmpty()) return
        // Logged only when at least one user's flags changed, one entry per changed user in
        // describeChange's format.
        val params = Bundle().apply { putStringArrayList("users", change) }
        ApertureLogger.info("stage_user_filtered", params)
    }

    private fun updateUserInfo(user: UserStageInfo) {
        userInfoManager.getUserState(user.user_id).apply {
            displayName = user.user_name
            mediaState.handUpAttr = user.hand_up_attr
            mediaState.microphoneState = user.audio_state
            mediaState.cameraState = user.video_state
            // The push flag mirrors the user's is_online value; postValue allows this to be called
            // from any thread.
            mediaState.pushFlag = user.is_online
            mediaStateLive.postValue(mediaState)
        }
        // For the local account, the controller's own audio and video state is updated as well.
        if (user.user_id == ClassroomConfig2.instance.accountInfo.userId()) {
            userInfoManager.updateUserState(user.audio_state, user.video_state)
            ApertureLogger.info("rotate update self  audio: ${user.audio_state}    video: ${user.video_state}")
        }
    }

    /**
     * Builds a state with only the current info, used for a uid that was not on stage in the
     * previous sync.
     */
    fun toUserStateWithStage(userInfo: UserStageInfo) = UserRotateStageInfo(
        uid = userInfo.user_id, lastUserInfo = null, curUserInfo = userInfo
    )

    /**
     * Builds a state with the info in lastUserInfo; curUserState stores new infos this way, and
     * they become "last" once lastUserState is replaced.
     */
    fun toUserStateWithInfo(userInfo: UserStageInfo) = UserRotateStageInfo(
        uid = userInfo.user_id, lastUserInfo = userInfo, curUserInfo = null
    )

    private suspend fun syncUserStates(newUsers: List<UserStageInfo>) {
        sendOffStage(newUsers)
        filterUsers(newUsers)
        // 同步Info
        val curUserState = newUsers.filter {
            it.status != UserStageStatus.UserStageStatusUnknown && it.status != UserStageStatus.UserStageStatusOffStage
        }.fold(hashMapOf<String, UserRotateStageInfo>()) { acc, userInfo ->
            acc[userInfo.user_id] = toUserStateWithInfo(userInfo)
            updateUserInfo(userInfo)
            acc
        }


        val mergedStates = hashMapOf<String, UserRotateStageInfo>()
        // Starts from every previous user with no current info, so a user who left keeps
        // curUserInfo null and gets pull flags false in the batch below.
        for (user in lastUserState.values) {
            user.curUserInfo = null
            mergedStates[user.uid] = user
        }

        for (user in curUserState.values) {
            val existing = mergedStates[user.uid]
            if (existing != null) {
                // The existing object comes from lastUserState, so this mutates it in place before
                // lastUserState is replaced at the end.
                existing.curUserInfo = user.lastUserInfo
                mergedStates[existing.uid] = existing
            } else {
                val toMerge = user.lastUserInfo?.let { toUserStateWithStage(it) }
                if (toMerge != null) mergedStates[toMerge.uid] = toMerge
                val endStatus = user.lastUserInfo?.status?.name ?: UserStageStatus.UserStageStatusUnknown.name
                // A stage-change event is sent only for uids that were not on stage in the
                // previous sync.
                ApertureEvents.sendStageChange(true, null, endStatus, user.uid)
            }

        }

        // ascending by serial number, missing numbers count as 0
        val sortedInfo = mergedStates.values.sortedWith { o1, o2 ->
            (o1.curUserInfo?.serial_number ?: 0) - (o2.curUserInfo?.serial_number ?: 0)
        }
        // With previous {A} and current {A, B}, the batch carries A with A's new flags and B with
        // B's flags; with current {B} only, A is sent with both flags false.
        messageMergeManager.sendMessageBatch(roomId, MessageTag.ROTATE, sortedInfo.map {
            UserStream(
                uid = it.uid,
                isPullAudio = it.curUserInfo?.student_pull_audio == true,
                isPullVideo = it.curUserInfo?.student_pull_video == true
            )
        })
        // Uids present last time but not now each get a separate all-off stream message and an
        // OffStage event, in addition to their entry in the batch above.
        val offStageUid = lastUserState.keys.subtract(curUserState.keys)
        offStageUid.forEach {
            messageMergeManager.sendMessage(roomId, MessageTag.ROTATE, UserStream(it, false, false))
            ApertureEvents.sendStageChange(false, null, UserStageStatus.UserStageStatusOffStage.name, it)
        }
        onUsersRotate(sortedInfo)
        // Listeners are always called on Main, after the subclass hook has seen the same sorted
        // list.
        withContext(Dispatchers.Main) {
            for (userInfo in listeners) {
                userInfo.onRotateStageChanged(sortedInfo)
            }
        }

        // Replaced only after all sends and callbacks, so during the steps above lastUserState
        // still describes the previous sync.
        lastUserState = curUserState
    }

    /**
     * Rebuilds a user list from the stored stage infos, with pull flags taken from userPullStates
     * when present, and runs a full sync on it; users without stored info are skipped.
     */
    private suspend fun syncLastUserStates() {
        val userStages = ArrayList<UserStageInfo>()
        for (userInfo in lastUserState.values) {
            val pullState = userPullStates[userInfo.uid]
            val userStage = userInfo.lastUserInfo
            if (userStage != null) {
                with(userStage) {
                    student_pull_audio = pullState?.pullAudio ?: student_pull_audio
                    student_pull_video = pullState?.pullVideo ?: student_pull_video
                }
                userStages.add(userStage)
            }
        }
        syncUserStates(userStages)
    }

    /**
     * Subclass hook, called on each sync with the sorted merged states before the listeners; it
     * does nothing here.
     */
    open fun onUsersRotate(usersRotateInfo: List<UserRotateStageInfo>) {

    }

    /**
     * Entering and exiting the room need no work here, so both complete at once.
     */
    override fun onRoomExit(): Completable {
        return Completable.complete()
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.complete()
    }

    override fun release() {
        stageSubscription?.dispose()
        // Cancels only the running children; the scope's own job stays active.
        coroutineContext.cancelChildren()
    }

}
