/*
 * Turns "fsm" messages from the dispatcher into link-mic state for a MicListener and into local or
 * remote stream changes. init registers the handler. handleFsm skips repeated seq ids and reports
 * a closed link when the link-mic field is not on; otherwise it decodes the payload in a coroutine
 * on the main scope. Each decoded list of on-mic users is compared with the list kept from the
 * previous message, so users who joined may start streams and users who left have them stopped. A
 * player seek or completion clears that kept state, and stop detaches the player listener and
 * cancels pending decodes.
 */
package com.edu.aperture

import com.edu.classroom.ApertureFsmManager
import com.edu.classroom.ApertureProvider
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MicListener
import com.edu.classroom.MicListener.MicUserEntry
import com.edu.classroom.NetOperator
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.decoder.LinkMicDecoder
import com.edu.classroom.log.MicLog
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageListener
import com.edu.classroom.playback.PlayStatusListener
import com.edu.classroom.playback.player.PlayerHandler
import com.edu.classroom.room.module.RoomContext
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class MicFsmManagerImpl(private var messageDispatcher: MessageDispatcher,
                        private var linkMicDecoder: LinkMicDecoder,
                        private var apertureProvider: ApertureProvider,
                        private var netOperator: NetOperator) : ApertureFsmManager, CoroutineScope {

    /**
     * Main-thread scope behind coroutineContext, so each launch in handleFsm runs on it and stop
     * can cancel the ones still pending.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Seq id of the last processed link-mic field. It is set back to 0 after a seek or completion,
     * so a field repeating a seq id from before that point is processed again.
     */
    private var lastSeqId: Long = 0
    /**
     * Link id from the latest decoded payload, passed to startPublish when the local user comes on
     * mic.
     */
    private var linkMicId: String = ""
    /**
     * Users of the previous decoded payload, keyed by user id, used as the previous side of the
     * next comparison.
     */
    private var onMicUsers = HashMap<String, MicUserEntry>()
    override var listener: MicListener? = null

    /**
     * Must be assigned before start or stop, which add and remove the play status listener on it.
     */
    lateinit var playerHandler: PlayerHandler

    /**
     * A successful seek or playback completion drops the kept users, seq id and link id, so the
     * next message is compared against an empty list instead of the list from before the seek.
     */
    private val playStatusListener = object : PlayStatusListener() {
        override fun onSeek(success: Boolean, time: Long) {
            if(success) {
                onMicUsers.clear()
                lastSeqId = 0L
                linkMicId = ""
            }
        }

        override fun onComplete() {
            onMicUsers.clear()
            lastSeqId = 0L
            linkMicId = ""
        }
    }

    /**
     * Must be called before any link-mic message can reach handleFsm; null messages are ignored.
     */
    override fun init() {
        messageDispatcher.registerMessageListener("fsm", object : MessageListener<Fsm> {
            override fun onMessage(msg: Fsm?) {
                msg?.let {
                    handleFsm(it)
                }
            }
        })
    }

    override fun stop(result: RoomContext): Completable {
        playerHandler.removePlayStatusListener(playStatusListener)
        // Cancels decodes launched by handleFsm that have not finished yet.
        scope.coroutineContext.cancelChildren()
        return Completable.complete()
    }

    override fun enter() {
        super.enter()
    }

    override fun exit() {
        super.exit()
    }

    override fun start(): Completable {
        playerHandler.addPlayStatusListener(playStatusListener)
        netOperator.reset()
        return Completable.complete()
    }

    private fun handleFsm(fsm: Fsm) {
        fsm.link_mic?.let {
            // A null seq id is always processed, and a repeat of the last seq id is skipped; for
            // example, two fields with seq 7 in a row give one update.
            if (it.seq_id == null || lastSeqId != it.seq_id!!) {
                // A null seq id leaves lastSeqId unchanged.
                lastSeqId = fsm.link_mic.seq_id ?: lastSeqId
                // Any status other than LinkMicOn reports the link closed with an unknown type and
                // an empty id, and leaves the kept users untouched.
                if (fsm.link_mic?.status != FsmField.FieldStatus.LinkMicOn) {
                    listener?.onLinkStatusChanged(LinkType.UNKNOWN, LinkStatus.CLOSE, "")
                    return
                }


                fsm.link_mic?.let {
                    // A field with null data is ignored; otherwise decoding runs in a coroutine,
                    // so everything below happens after handleFsm has returned.
                    if(it.data != null) {
                        launch {
                            val linkMicData = linkMicDecoder.decodeAsync(fsm.link_mic.data)
                            MicLog.log("linkMicData linktype : ${linkMicData.link_mic_type}   link id : ${linkMicData.link_mic_id}" +
                                    "  usersize: ${linkMicData.on_mic_user_list?.size}" +
                                    "  seqid : ${fsm.link_mic.seq_id}")


                            // A video link type maps to AUDIO_VIDEO, and every other type maps to
                            // PURE_AUDIO.
                            listener?.onLinkStatusChanged(if(linkMicData.link_mic_type == LinkMicType.LinkMicTypeVideo)  LinkType.AUDIO_VIDEO else LinkType.PURE_AUDIO, LinkStatus.OPEN, linkMicData.link_mic_id)
                            linkMicId = linkMicData.link_mic_id

                            // Entries for the next comparison, built from the current list only.
                            val newMicUsers = HashMap<String, MicUserEntry>()
                            linkMicData.on_mic_user_list.forEach {
                                val entry = buildLastUserEntry(it)
                                newMicUsers[entry.userId] = entry
                                // The network operator is reset whenever the local user is in the
                                // list, and this happens before handleUpMicState below can call
                                // startPublish.
                                if(entry.userId == ClassroomConfig2.instance.accountInfo.userId()) {
                                    netOperator.reset()
                                }
                            }

                            // Each previous entry first loses its current user, so a user missing
                            // from the new list keeps a null curUser.
                            val allUserMap = HashMap<String,MicUserEntry>()
                            onMicUsers.values.forEach {
                                it.curUser = null
                                allUserMap[it.userId] = it
                            }

                            // Known users get their current data attached, and unknown users get a
                            // fresh entry with no previous data.
                            linkMicData.on_mic_user_list.forEach {
                                val entry = allUserMap[it.user_id]
                                entry?.apply {
                                    curUser = it
                                }?: run {
                                    val newEntry = buildNewUserEntry(it)
                                    allUserMap[newEntry.userId] = newEntry
                                }
                            }

                            // Example: previous users A and B, current users B and C. A has no
                            // current user, so its stream is stopped. C has no previous user, so
                            // it starts if its state is Init or Success. B changes nothing if its
                            // previous state was already Init or Success.
                            allUserMap.values.forEach {
                                handleUpMicState(it.lastUser, it.curUser)
                                stopUserStream(it.lastUser, it.curUser)
                            }

                            // The listener receives the merged list, which also contains users who
                            // just left.
                            listener?.onMicUsersChanged(allUserMap.values.toList())

                            // Replaced only after the comparison, because allUserMap was built
                            // from the old entries.
                            onMicUsers = newMicUsers
                        }
                    }
                }
            }
        }
    }

    private fun buildNewUserEntry(onMicUser: OnMicUser): MicUserEntry {
        return MicUserEntry(onMicUser.user_id, onMicUser, null)
    }

    private fun buildLastUserEntry(onMicUser: OnMicUser): MicUserEntry {
        return MicUserEntry(onMicUser.user_id, null, onMicUser)
    }

    /**
     * Acts only when a user was present before and is absent now: the local user's stream is
     * stopped, and a remote user's stream is updated with true.
     */
    private fun stopUserStream(lastUser: OnMicUser?, curUser: OnMicUser?) {
        lastUser?.let {
            curUser?: run {
                if(it.user_id == ClassroomConfig2.instance.accountInfo.userId()) {
                    apertureProvider.stopLocalStream()
                } else {
                    apertureProvider.updateRemoteStream(it.user_id, true)
                }
            }
        }
    }

    private fun handleUpMicState(lastUser: OnMicUser?, curUser: OnMicUser?) {
        // Only a user that newly reached the init or success state is handled.
        when {
            lastUser?.up_mic_info?.state == UpMicState.UpMicStateInit || lastUser?.up_mic_info?.state == UpMicState.UpMicStateSuccess -> {}
            curUser?.up_mic_info?.state == UpMicState.UpMicStateInit || curUser?.up_mic_info?.state == UpMicState.UpMicStateSuccess-> {
                // The local user starts its stream and publishes with the device id and the
                // linkMicId set earlier in the same coroutine.
                if(curUser!!.user_id == ClassroomConfig2.instance.accountInfo.userId()) {
                    apertureProvider.startLocalStream()
                    netOperator.startPublish(ClassroomConfig2.instance.deviceId, linkMicId)
                    MicLog.log("compete mic start publish")
                } else {
                    // A remote user's stream is updated with false, the counterpart of the true
                    // passed when that user leaves.
                    apertureProvider.updateRemoteStream(curUser.user_id, false)
                }
            }
            else -> {}
        }

    }
}
