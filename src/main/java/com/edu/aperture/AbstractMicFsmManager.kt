/*
 * Tracks the link-mic (on-mic) state of a classroom from the "link_mic" field of a multi-field
 * subscriber and turns each update into listener callbacks. release() subscribes, and every
 * non-null field goes through handleLinkMicEvent, which drops repeated sequence ids, closes the
 * session when the status is not LinkMicOn, and otherwise maps the mic type, announces OPEN,
 * rebuilds the user list and reports it sorted. The state shared across updates is lastSeq,
 * linkMicId, linkType and userMap, which holds the users of the previous update; reset() clears
 * all of it. Subclasses supply onUsersChanged and onSelfOnMic and may override onUsersSorted and
 * reset.
 */
package com.edu.aperture

import android.text.TextUtils
import com.edu.aperture.data.LinkMicFieldData
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MessageTag
import com.edu.classroom.OnMicController
import com.edu.classroom.OnMicStatusListener
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.aperture.ApertureEvents
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class AbstractMicFsmManager(
  private var fsmManager: MultiFieldSubscriber
) : OnMicController {

  /**
   * Field-injected, so it cannot be used before injection has run; PlaybackMicFsmManager registers
   * its player listener here.
   */
  @Inject lateinit var playerHandler: PlaybackCallback

  /**
   * Receives a LINK_MIC message with both flags false whenever a session closes or its id changes.
   */
  @Inject lateinit var messageMergeManager: RtcMessageSender

  private val managerName = "MicFsmManagerImpl"
  private var subscription: Disposable? = null
  protected var linkMicId: String = ""
    private set
  protected var linkType: LinkType = LinkType.UNKNOWN
    private set
  /**
   * Sequence id of the last handled field; an update with the same id is ignored, and the 0 set by
   * reset lets any nonzero id through.
   */
  private var lastSeq = 0L
  /**
   * Keyed by user id and holds the users of the previous accepted update, whose entries are reused
   * so that users who have left can still be reported.
   */
  private var userMap = HashMap<String, OnMicStatusListener.UserOnMicInfo>()
  protected val listeners: MutableList<OnMicStatusListener> = mutableListOf()

  companion object {

    // Puts entries with a null curUserInfo, meaning users no longer on mic, first; sortedWith is
    // stable, so within each group the map's iteration order is kept.
    private fun compareOnMicUsers(
      left: OnMicStatusListener.UserOnMicInfo,
      right: OnMicStatusListener.UserOnMicInfo
    ): Int {
      val leftOnMicUser = left.curUserInfo
      val rightOnMicUser = right.curUserInfo
      // curUserInfo 不为空的排在后面
      return when {
        leftOnMicUser == null && rightOnMicUser == null -> 0
        leftOnMicUser == null && rightOnMicUser != null -> {
          -1
        }
        leftOnMicUser != null && rightOnMicUser == null -> {
          1
        }
        else -> 0
      }
    }
  }

  override fun onRoomStart() {
    super.onRoomStart()
  }

  override fun onRoomStop() {
    super.onRoomStop()
  }

  private fun getRoomId(): String {
    return ClassroomConfig2.instance.appId
  }

  /**
   * Clears all per-session state; handleLinkMicEvent calls it when a session closes.
   */
  open fun reset() {
    userMap.clear()
    lastSeq = 0L
    linkMicId = ""
    linkType = LinkType.UNKNOWN
  }

  override fun release() {
    // Subscribes under managerName to the "link_mic" field; null values are skipped and all others
    // run handleLinkMicEvent.
    subscription = fsmManager.subscribeSingle<LinkMicFieldData>(managerName, "link_mic") { field ->
      field?.apply { handleLinkMicEvent(field) }
    }
    ApertureLogger.d("mic service started")
  }

  /**
   * Entry with curUserInfo null and the user in the third slot; these fill the map that becomes
   * userMap for the next update.
   */
  private fun createApplicantEntry(onMicUser: OnMicUser): OnMicStatusListener.UserOnMicInfo {
    return OnMicStatusListener.UserOnMicInfo(
        onMicUser.user_id,
        null,
        onMicUser
    )
  }

  /**
   * Entry with the user as curUserInfo, for users listed now but absent from the previous userMap.
   */
  private fun createOnMicEntry(onMicUser: OnMicUser): OnMicStatusListener.UserOnMicInfo {
    return OnMicStatusListener.UserOnMicInfo(onMicUser.user_id, onMicUser, null)
  }

  override fun setOnMicListener(listener: OnMicStatusListener) {
    listeners.add(listener)
  }

  /**
   * 连麦字段更新主流程
   */
  private fun handleLinkMicEvent(fieldData: LinkMicFieldData) {
    val seqId = fieldData.seqId
    val updateTimeMs = fieldData.updateTimeMs
    val data = fieldData.data
    val status = fieldData.status
    // Deduplicates: with lastSeq 7, an incoming seqId 7 returns with no callbacks, while seqId 8
    // goes on.
    if (lastSeq == seqId) {
      return
    }
    lastSeq = seqId
    // Any status other than LinkMicOn ends the session: state is cleared, listeners get CLOSE with
    // UNKNOWN type and an empty id, and a LINK_MIC message is sent.
    if (status != FsmField.FieldStatus.LinkMicOn) {
      ApertureEvents.sendLinkMicSeqIdChange(seqId, "", false, "", "")
      reset()
      // reset() zeroed lastSeq; restoring it keeps a resent copy of this close update from being
      // handled again.
      lastSeq = seqId
      listeners.forEach {
        it.onLinkStatusChanged(LinkType.UNKNOWN, LinkStatus.CLOSE, "")
      }
      messageMergeManager.sendMessageWithFlags(
        getRoomId(),
        MessageTag.LINK_MIC,
        false,
        false
      )
      return
    }
    // An on status without data stops here after lastSeq was recorded, so this seqId is not
    // handled again.
    if (data == null) {
      return
    }
    linkType = when (data.link_mic_type) {
      LinkMicType.LinkMicTypeVideo -> LinkType.AUDIO_VIDEO
      LinkMicType.LinkMicTypeAudio -> LinkType.PURE_AUDIO
      LinkMicType.LinkMicTypeCollectiveSpeech -> LinkType.SPEECH
      else -> LinkType.UNKNOWN
    }
    // 容错处理
    if (!TextUtils.isEmpty(linkMicId) && linkMicId != data.link_mic_id) {
      // A different link_mic_id while one is set means the old session ended without a close
      // update, so listeners get CLOSE before the OPEN below; state is not reset here.
      ApertureEvents.sendLinkMicSeqIdChange(seqId, linkMicId, false, "", "")
      listeners.forEach {
        it.onLinkStatusChanged(LinkType.UNKNOWN, LinkStatus.CLOSE, "")
      }
      messageMergeManager.sendMessageWithFlags(
        getRoomId(),
        MessageTag.LINK_MIC, false,
        false
      )
    }
    listeners.forEach {
      // link_mic_type为空时，linkType为LinkType.UNKNOWN
      it?.onLinkStatusChanged(linkType, LinkStatus.OPEN, data.link_mic_id)
    }
    // Stored only after the OPEN callbacks, so the id check above compares against the previous
    // session.
    linkMicId = data.link_mic_id
    val newUserMap = HashMap<String, OnMicStatusListener.UserOnMicInfo>()
    data.on_mic_user_list.forEach { onMicUser ->
      val entry = createApplicantEntry(onMicUser)
      newUserMap[entry.uid] = entry
      // Runs on every accepted update that lists the current account, not only when it first
      // appears.
      if (entry.uid == ClassroomConfig2.instance.accountInfo.userId()) {
        onSelfOnMic()
      }
    }
    ApertureEvents.sendLinkMicSeqIdChange(
      seqId,
      data.link_mic_id,
      true,
      linkType.name,
      newUserMap.keys.toString()
    )
    // Merges previous and current users: previous entries start with curUserInfo null, those still
    // listed get their current OnMicUser, and new users get fresh entries; e.g. previous A,B and
    // current B,C give A(null), B(B), C(C).
    val finalOnMicUsers = HashMap<String, OnMicStatusListener.UserOnMicInfo>()
    userMap.values.forEach {
      it.curUserInfo = null
      finalOnMicUsers[it.uid] = it
    }
    data.on_mic_user_list.forEach { onMicUser ->
      val existingUser = finalOnMicUsers[onMicUser.user_id]
      if (existingUser != null) {
        existingUser.curUserInfo = onMicUser
      } else {
        val entry = createOnMicEntry(onMicUser)
        finalOnMicUsers[entry.uid] = entry
      }
    }
    // Subclasses get the merged list unsorted, before listeners get the sorted one.
    onUsersChanged(linkType, finalOnMicUsers.values.toList())
    // In the example above the order is A, then B and C, so users who left come first.
    val sortedOnMicUsers =
      finalOnMicUsers.values.toList().sortedWith(Comparator { left, right ->
        return@Comparator compareOnMicUsers(left, right)
      })
    listeners.forEach {
      it.onMicUsersChanged(sortedOnMicUsers)
    }
    ApertureEvents.sendUserState(sortedOnMicUsers.toString())
    // Swapped only after the merge, which had to read the previous update's users.
    userMap = newUserMap
    onUsersSorted(updateTimeMs, sortedOnMicUsers)
    listeners.forEach {
      it.onMicCountChanged(data.applicant_cnt)
    }
  }

  /**
   * Audio and video are pulled for AUDIO_VIDEO, audio only for PURE_AUDIO and SPEECH, and nothing
   * for any other type.
   */
  fun buildRtcUser(user: OnMicUser, curLinkType: LinkType): UserStream {
    return run {
      when (curLinkType) {
        LinkType.AUDIO_VIDEO -> {
          UserStream(uid = user.user_id, isPullAudio = true, isPullVideo = true)
        }
        LinkType.PURE_AUDIO -> {
          UserStream(uid = user.user_id, isPullAudio = true, isPullVideo = false)
        }
        LinkType.SPEECH -> {
          UserStream(uid = user.user_id, isPullAudio = true, isPullVideo = false)
        }
        else -> {
          UserStream(uid = user.user_id, isPullAudio = false, isPullVideo = false)
        }
      }
    }
  }

  /**
   * Called on every accepted on update with the merged list, which includes users who left
   * (curUserInfo null).
   */
  abstract fun onUsersChanged(
    curLinkType: LinkType,
    onMicUserList: List<OnMicStatusListener.UserOnMicInfo>
  )

  abstract fun onSelfOnMic()

  open fun onUsersSorted(
    updateTimeMs: Long,
    sortList: List<OnMicStatusListener.UserOnMicInfo>
  ) {

  }
}
