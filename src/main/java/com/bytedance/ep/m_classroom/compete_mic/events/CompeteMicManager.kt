/*
 * Turns stage mic callbacks into calls on every registered CompeteMicListener, and keeps the
 * current link type and the reason from the latest link status. onLinkStatusChanged opens or
 * closes the session and stores the linkType that later user callbacks pass along.
 * onMicUsersChanged compares each user's previous and current info to choose a remove, connecting,
 * connected or camera-update call. Observers read the reason through liveData(), and listeners
 * join by adding themselves to the public listeners set.
 */
package com.bytedance.ep.m_classroom.compete_mic.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.OnMicStatusListener

import edu.drariza.stage.UpMicState

class CompeteMicManager : OnMicStatusListener {

    /**
     * Holds the reason from the latest OPEN or CLOSE status; setting a LiveData value this way
     * needs the main thread.
     */
    private val liveData: LiveData<String> = MutableLiveData<String>()

    fun liveData(): LiveData<String> {
        return liveData
    }

    /**
     * Starts as UNKNOWN and changes only on OPEN or CLOSE. Every listener call made from
     * onMicUsersChanged passes this stored value, not a type taken from the user info.
     */
    var linkType: LinkType = LinkType.UNKNOWN
        private set

    /**
     * Public mutable set: callers add or remove listeners directly. A listener added twice is
     * notified once, and notification follows hash order, not insertion order.
     */
    val listeners: HashSet<CompeteMicListener> = HashSet(2)

    /**
     * Passes the count to each listener unchanged, with no filtering, so zero or repeated counts
     * reach listeners too.
     */
    override fun onMicCountChanged(count: Int) {
        listeners.forEach { event ->
            event.updateApplicantCount(count)
        }
    }

    /**
     * Each entry is judged by its previous and current info. No current info but a previous one
     * means removal. With no previous info, or a previous state of Unknown or Fail, Success means
     * connected and Init means connecting. Success to Success and Init to Init become camera-state
     * updates, Init to Success becomes connected, and Success to Init goes back to connecting. A
     * current state of Unknown or Fail raises no call, so a user moving from Success to Fail is
     * not removed here.
     */
    override fun onMicUsersChanged(users: List<OnMicStatusListener.UserOnMicInfo>) {
        users.forEach { userOnMicInfo ->
            val curUserInfo = userOnMicInfo.curUserInfo
            val lastUserInfo = userOnMicInfo.lastUserInfo
            // When both previous and current info are null, no listener is called.
            if (curUserInfo == null) {
                if (lastUserInfo != null) {
                    AppLogger.debug("CompeteMic", "removeCompeteMicUser uid => ${lastUserInfo.user_id}")
                    listeners.forEach { event ->
                        event.removeCompeteMicUser(linkType, lastUserInfo)
                    }
                }
            } else {
                if (lastUserInfo == null) {
                    when (curUserInfo.up_mic_info.state) {
                        UpMicState.UpMicStateSuccess -> {
                            AppLogger.debug("CompeteMic", "addCompeteMicUserConnected uid => ${curUserInfo.user_id}")
                            listeners.forEach { event ->
                                event.addCompeteMicUserConnected(linkType, curUserInfo)
                            }
                        }

                        UpMicState.UpMicStateInit -> {
                            AppLogger.debug("CompeteMic", "addCompeteMicUserConnecting uid => ${curUserInfo.user_id}")
                            listeners.forEach { event ->
                                event.addCompeteMicUserConnecting(linkType, curUserInfo)
                            }
                        }

                        // A user who first appears in an unknown or failed state produces no call;
                        // a later entry handles them with this state as its previous one.
                        UpMicState.UpMicStateUnknown, UpMicState.UpMicStateFail -> {}
                    }
                } else {
                    when (lastUserInfo.up_mic_info.state) {
                        UpMicState.UpMicStateSuccess -> {
                            // Example: previous Success and current Success means the user stayed
                            // on mic, so only the camera state is refreshed.
                            when (curUserInfo.up_mic_info.state) {
                                UpMicState.UpMicStateSuccess -> {
                                    AppLogger.debug("CompeteMic", "updateCompeteMicUserCameraState uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.updateCompeteMicUserCameraState(linkType, curUserInfo)
                                    }
                                }

                                // Falling back from Success to Init re-adds the user as
                                // connecting; no remove call is made first.
                                UpMicState.UpMicStateInit -> {
                                    AppLogger.debug("CompeteMic", "Success => Init oldUser => $lastUserInfo")
                                    AppLogger.debug("CompeteMic", "Success => Init newUser => $curUserInfo")
                                    AppLogger.debug("CompeteMic", "removeCompeteMicUser uid => ${curUserInfo.user_id}")
                                    AppLogger.debug("CompeteMic", "addCompeteMicUserConnecting uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.addCompeteMicUserConnecting(linkType, curUserInfo)
                                    }
                                }

                                UpMicState.UpMicStateUnknown, UpMicState.UpMicStateFail -> {}
                            }
                        }

                        UpMicState.UpMicStateInit -> {
                            when (curUserInfo.up_mic_info.state) {
                                // Example: previous Init and current Success completes the
                                // connection, so listeners get addCompeteMicUserConnected.
                                UpMicState.UpMicStateSuccess -> {
                                    AppLogger.debug("CompeteMic", "addCompeteMicUserConnected uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.addCompeteMicUserConnected(linkType, curUserInfo)
                                    }
                                }

                                UpMicState.UpMicStateInit -> {
                                    AppLogger.debug("CompeteMic", "updateCompeteMicUserCameraState uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.updateCompeteMicUserCameraState(linkType, curUserInfo)
                                    }
                                }

                                UpMicState.UpMicStateUnknown, UpMicState.UpMicStateFail -> {}
                            }
                        }

                        // A previous state of Unknown or Fail counts as not on mic, so this branch
                        // mirrors the new-user branch above.
                        UpMicState.UpMicStateUnknown, UpMicState.UpMicStateFail -> {
                            when (curUserInfo.up_mic_info.state) {
                                UpMicState.UpMicStateSuccess -> {
                                    AppLogger.debug("CompeteMic", "addCompeteMicUserConnected uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.addCompeteMicUserConnected(linkType, curUserInfo)
                                    }
                                }

                                UpMicState.UpMicStateInit -> {
                                    AppLogger.debug("CompeteMic", "addCompeteMicUserConnecting uid => ${curUserInfo.user_id}")
                                    listeners.forEach { event ->
                                        event.addCompeteMicUserConnecting(linkType, curUserInfo)
                                    }
                                }

                                UpMicState.UpMicStateUnknown, UpMicState.UpMicStateFail -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only OPEN and CLOSE are handled; any other status is logged and then dropped. The two cases
     * run their steps in opposite order: OPEN stores the new type before listeners hear
     * showCompeteMic, while CLOSE calls dismissCompeteMic first and only then publishes the reason
     * and replaces linkType.
     */
    override fun onLinkStatusChanged(linkType: LinkType, linkStatus: LinkStatus, reason: String) {
        AppLogger.debug("CompeteMic", "onFunctionStateChange linkType => $linkType, linkStatus => $linkStatus")
        if (linkStatus == LinkStatus.OPEN) {
            // Stored first, so user callbacks from here on carry the type of the opened session.
            this.linkType = linkType
            // liveData is created as a mutable instance above
            (liveData as MutableLiveData<String?>).value = reason
            listeners.forEach {
                it.showCompeteMic(linkType)
            }
        } else if (linkStatus == LinkStatus.CLOSE) {
            // Listeners dismiss while linkType still holds the previously stored type.
            listeners.forEach {
                it.dismissCompeteMic()
            }
            (liveData as MutableLiveData<String?>).value = reason
            this.linkType = linkType
        }
    }
}
