/*
 * Holds small-group state for a classroom. On room entry it records the teacher id and, when the
 * room has group info, the group id. A callback class compares each incoming member list with the
 * previous one. While quizOn is set, it sends MINI_GROUP UserStream messages through
 * messageMergeManager for users who left or joined, then notifies listener. currentRoomId and
 * lastUsersInfos are the state shared between room entry and that callback.
 */
package com.edu.aperture

import android.text.TextUtils
import com.edu.classroom.GroupUsersListener
import com.edu.classroom.MessageTag
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupUserInfo
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class SmallGroupFsmManager @Inject constructor(
        private val groupFsmManager: RoomStateObserver,
        private val messageMergeManager: RtcMessageSender) : RoomLifecycleCallbacks {

    @Inject
    lateinit var validStreamManager: RtcStreamController

    @Inject
    lateinit var roomId: String

    private var lastUsersInfos: List<GroupUserInfo>? = null
    private var quizOn = false
    var listener: GroupUsersListener? = null
    var teacherId: String? = null
    private var currentRoomId: String = ""
    val logTag = "SmallGroupFsmManagerImpl"

    /**
     * Nothing is released on exit. The returned Completable completes at once.
     */
    override fun onRoomExit(): Completable {
        return Completable.complete()
    }


    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return Completable.fromAction {
            // Only LiveRoomInfo carries group state. Any other provider leaves teacherId and
            // currentRoomId unchanged.
            val liveRoomInfo = result as? LiveRoomInfo
            if (liveRoomInfo != null) {
                val groupInfo = liveRoomInfo.groupState?.group_basic_info
                this.teacherId = liveRoomInfo.roomInfo.teacher_id
                // With no group info, currentRoomId keeps its earlier value, which may still be
                // empty.
                if (groupInfo != null) {
                    this.currentRoomId = groupInfo.group_id
                }
                ApertureLogger.i("$logTag onEnterRoom groupInfo $groupInfo currentRoomID $currentRoomId roomId $roomId teacherID $teacherId")
            }
        }
    }

    /**
     * Compares by position using equals, so order matters. For example, [a,b] against [b,a]
     * returns true, two nulls return false, and null against an empty list returns true.
     */
    private fun isUsersChanged(users1: List<GroupUserInfo>?, users2: List<GroupUserInfo>?): Boolean {
        // Kotlin == calls equals and handles null, so equal lists and two nulls both stop here.
        if (users1 == users2) {
            return false
        }
        if (users1 == null || users2 == null) {
            return true
        }
        return if (users1.size != users2.size) {
            true
        } else {
            for (i in users1.indices) {
                if (users1[i] != users2[i]) {
                    return true
                }
            }
            false
        }
    }

    // Tracks group membership; while a quiz is on, announces the users that left or joined the group.
    private inner class SmallGroupUsersCallback : (GroupBasicInfo?, List<GroupUserInfo>?) -> Unit {
        override fun invoke(basicInfo: GroupBasicInfo?, usersInfos: List<GroupUserInfo>?) {
            ApertureLogger.i("$logTag isQuizOn $quizOn")
            // The group id is overwritten on every call. A null basicInfo empties it, and then no
            // messages are sent below.
            currentRoomId = basicInfo?.group_id ?: ""
            // With no quiz running, the list is only stored. The first diff after a quiz starts is
            // therefore made against the last list seen before it.
            if (!quizOn) {
                lastUsersInfos = usersInfos
                ApertureLogger.i("$logTag groupFsmManager lastUsersInfos $lastUsersInfos")
                return
            }
            val isInfoChange = isUsersChanged(usersInfos, lastUsersInfos)
            ApertureLogger.i("$logTag isInfoChange $isInfoChange currentRoomID $currentRoomId")

            if (!isInfoChange) {
                return
            }
            // withdrawSet holds the previous ids and addSet the current ones. An id is withdrawn
            // only if it is gone now, and added only if it was absent before. For example,
            // previous {a,b} and current {b,c} sends a with last flag false, sends c with true,
            // and sends nothing for b.
            val withdrawSet = HashSet<String>()
            val addSet = HashSet<String>()
            lastUsersInfos?.forEach {
                withdrawSet.add(it.user_basic_info.user_id)
            }
            usersInfos?.forEach {
                addSet.add(it.user_basic_info.user_id)
            }
            if (!TextUtils.isEmpty(currentRoomId)) {
                withdrawSet.forEach {
                    if (!addSet.contains(it)) {
                        messageMergeManager.sendMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(it, false, false))
                    }
                }
                addSet.forEach {
                    if (!withdrawSet.contains(it)) {
                        messageMergeManager.sendMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(it, false, true))
                    }
                }
            }
            // The listener is told even when currentRoomId was empty and no messages went out. The
            // stored list is replaced afterwards.
            listener?.onGroupUsersChanged(usersInfos, lastUsersInfos)
            lastUsersInfos = usersInfos
        }
    }
}
