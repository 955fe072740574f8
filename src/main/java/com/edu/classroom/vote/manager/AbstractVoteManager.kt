/*
 * Keeps one classroom vote in step with the "vote" field pushed by the multi-field subscriber and
 * reports each change to registered listeners. Each field update is turned into a switch; when the
 * vote id or the switch changes, the earlier vote state is cleared and handleVoteSwitch picks a
 * state, either at once or after asking getVoteRecord for the user's record. Each state method
 * records currentSwitch, stores the new state and calls the same listener callback that
 * addListener later replays to newcomers. Group statistics messages and changes to the statistics
 * flag are sent out through two subjects.
 */
package com.edu.classroom.vote.manager

import com.edu.classroom.base.config.ToggleOptions
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.vote.ClosedState
import com.edu.classroom.vote.EndState
import com.edu.classroom.vote.HideState
import com.edu.classroom.vote.IdleState
import com.edu.classroom.vote.StartState
import com.edu.classroom.vote.SubmittedState
import com.edu.classroom.vote.VoteManager
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.VoteStateListener
import com.edu.classroom.vote.manager.VoteSwitch.Unspecified
import com.edu.classroom.vote.manager.VoteSwitch.VoteBegin
import com.edu.classroom.vote.manager.VoteSwitch.VoteClose
import com.edu.classroom.vote.manager.VoteSwitch.VoteEnd
import com.edu.classroom.vote.manager.VoteSwitch.VoteHide
import com.edu.classroom.vote.manager.VoteSwitch.VoteSubmitted
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.model.VoteRecordState
import com.edu.classroom.vote.repository.VoteRepository

import edu.drariza.common.FsmField
import edu.drariza.vote.VoteData
import edu.drariza.vote.VoteGroupStatistic

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractVoteManager(
    private val roomId: String,
    val voteRepo: VoteRepository,
    private val messageDispatcher: MessageDispatcher,
    private val fsmManager: MultiFieldSubscriber
) : VoteManager {

    /**
     * Id of the vote now shown; set from each accepted field update and cleared by reset.
     */
    var voteId: String? = null

    /**
     * Switch whose state was last applied; each state method returns early when asked for this
     * same switch again.
     */
    protected var currentSwitch: VoteSwitch? = null
        private set

    protected var voteData: VoteData? = null

    private var statisticHidden = false

    private var state: VoteState? = null

    val disposables = CompositeDisposable()

    /**
     * Last switch received from the field (or set by hideVote); an update only triggers a reset
     * and new handling when it differs from this or the vote id changes.
     */
    protected var pendingSwitch: VoteSwitch? = Unspecified

    /**
     * Starts true, so a first update with hide_statistic true emits nothing, while one with false
     * emits false.
     */
    private var lastVisibility: Boolean = true

    //是否先查询用户投票记录，默认查询
    private var statisticEnabled = true

    /**
     * Not read or written in this class except for being cleared in destroy.
     */
    val voteRecords = HashMap<String, VoteRecordState>()

    private val _openStatusSubject = PublishSubject.create<Boolean>()

    override val openStatusSubject: PublishSubject<Boolean>
        get() = _openStatusSubject

    override val statisticSubject = PublishSubject.create<VoteGroupStatistic>()

    private val listeners = CopyOnWriteArrayList<VoteStateListener>()

    private val tag = "VoteManagerImpl"

    /**
     * Subscribing happens here, so this must run before any vote update can be handled.
     */
    internal open fun init() {
        subscribeToVote()
    }

    /**
     * Clears the records and the current vote and drops everything held in disposables; the field
     * and message listeners registered in init are not removed here.
     */
    internal open fun destroy() {
        voteRecords.clear()
        reset()
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        // fromAction defers the work, so init runs only when the returned Completable is
        // subscribed.
        return Completable.fromAction {
            init()
        }
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            destroy()
        }
    }

    private fun clearVoteState() {
        voteId = null
        voteData = null
        currentSwitch = null
    }

    /**
     * Clearing currentSwitch lets the next state method pass its repeat guard even when the new
     * switch equals the old one.
     */
    private fun reset() {
        clearVoteState()
        disposables.clear()
    }

    private fun subscribeToVote() {
        // The tag is the subscriber key for this handler on the "vote" field.
        fsmManager.subscribeSingle<CommonFieldData<VoteData>>(tag, "vote") {
            it ?: return@subscribeSingle
            val voteData = it.data
            if (voteData.vote_id.isEmpty()) {
                return@subscribeSingle
            }
            val vs =
                it.status.toVoteSwitch()
            // When statisticHidden is false, an end update is dropped entirely, so the visibility
            // check below is skipped too.
            if (vs == VoteEnd && !statisticHidden) {
                return@subscribeSingle
            }
            // For example, a repeat VoteBegin for the same id only reaches setVisibility, while
            // VoteClose for that id resets and closes the vote.
            if (voteData.vote_id != voteId || vs != pendingSwitch) {
                pendingSwitch = vs
                reset()
                voteId = voteData.vote_id
                this.voteData = voteData
                handleVoteSwitch()
            }
            setVisibility(voteData.hide_statistic)
        }

        messageDispatcher.addKeyedListener<VoteGroupStatistic>("vote_group_stat", object :
            MessageObserver<VoteGroupStatistic> {
            override fun onMessage(message: VoteGroupStatistic?) {
                message ?: return
                // PublishSubject only hands this to observers already subscribed; earlier
                // statistics are not replayed.
                statisticSubject.onNext(message)
            }
        })

    }

    //根据待处理的开关切换投票状态
    internal open fun handleVoteSwitch() {
        VoteLogger.i("handleVoteSwitch")
        // Unspecified is not null, so it goes on and is handled like an end switch below.
        if (pendingSwitch == null) {
            return
        }
        if (pendingSwitch == VoteClose) {
            closeVote()
            return
        }
        if (pendingSwitch == VoteHide) {
            hideVote()
            return
        }
        // With the record query off, any switch other than VoteBegin ends the vote with the
        // endVote defaults.
        if (!statisticEnabled) {
            if (pendingSwitch == VoteBegin) {
                beginVote()
            } else {
                endVote()
            }
            return
        }
        // No record is asked for and no state changes when voteId is null.
        voteId?.let { voteId ->
            getVoteRecord(roomId, voteId, {
                // pendingSwitch is read when the callback runs, so a newer update received
                // meanwhile decides the outcome.
                if (pendingSwitch == VoteBegin) {
                    if (it.has_submitted) {
                        submitVote(it.user_vote_record.select_options)
                    } else {
                        beginVote()
                    }
                } else {
                    endVote(it.user_vote_record.select_options, it.has_submitted)
                }

            }, {
                // If the record cannot be fetched, the vote is begun or ended as if the user had
                // no record.
                if (pendingSwitch == VoteBegin) {
                    beginVote()
                } else {
                    endVote()
                }
            })
        }
    }


    internal fun submitVote(selectOptions: List<Int>) {
        VoteLogger.i("onEnd")
        if (currentSwitch == VoteSubmitted) {
            return
        }
        currentSwitch = VoteSubmitted
        // The stored state carries the user's chosen options along with the vote's right options
        // and option count.
        var newState = SubmittedState(roomId, voteId, voteData?.right_options, voteData?.option_cnt, selectOptions)
        state = newState
        for (listener in listeners) {
            listener.onSubmitted(state as SubmittedState)
        }
    }

     /**
      * The defaults, listOf(0) and true, are used when no user record is available.
      */
     fun endVote(selectOptions: List<Int> = listOf(0), hasSubmit: Boolean = true) {
        VoteLogger.i("onEnd")
        if (currentSwitch == VoteEnd) {
            return
        }
        currentSwitch = VoteEnd
        state = EndState(roomId, voteId, voteData?.right_options, selectOptions, hasSubmit)
        for (listener in listeners) {
            listener.onStarted(state as EndState)
        }
    }

     fun beginVote() {
        VoteLogger.i("onBegin")
        if (currentSwitch == VoteBegin) {
            return
        }
        currentSwitch = VoteBegin
        state = StartState(roomId, voteId, voteData?.right_options, voteData?.option_cnt)
        for (listener in listeners) {
            listener.onReset(state as StartState)
        }
    }

     fun closeVote() {
        VoteLogger.i("onClose")
        if (currentSwitch == VoteClose) {
            return
        }
        currentSwitch = VoteClose
        state = ClosedState()
        for (listener in listeners) {
            listener.onStateChanged(state as ClosedState)
        }
    }

     fun hideVote() {
        VoteLogger.i("onHide")
        if (currentSwitch == VoteHide) {
            return
        }
        currentSwitch = VoteHide
        // Also setting pendingSwitch means a later field update with any other switch counts as a
        // change and is handled.
        pendingSwitch = VoteHide
        state = HideState()
        for (listener in listeners) {
            listener.onEnded(state as HideState)
        }
    }


    override fun removeListener(listener: VoteStateListener) {
        this.listeners.remove(listener)
    }

    /**
     * Only VoteClose, VoteBegin and VoteEnd map to their own switch; every other field status
     * becomes Unspecified.
     */
    private fun FsmField.FieldStatus.toVoteSwitch() =
        when (this) {
            FsmField.FieldStatus.VoteClose -> VoteClose
            FsmField.FieldStatus.VoteBegin -> VoteBegin
            FsmField.FieldStatus.VoteEnd -> VoteEnd
            else -> Unspecified
        }


    private fun setVisibility(hideStatistic: Boolean) {
        // Emits only when a vote is loaded and the flag differs from the last one sent, so
        // repeated updates do not emit again.
        if (voteData != null && lastVisibility != hideStatistic) {
            openStatusSubject.onNext(hideStatistic)
            lastVisibility = hideStatistic
        }
    }

    override fun addListener(listener: VoteStateListener) {
        // A listener already registered is neither notified again nor added twice.
        if (listeners.contains(listener)) {
            return
        }
        // The current state is sent to the new listener through the same callback the state
        // methods use, so a late listener sees the present vote; IdleState triggers nothing.
        this.state?.also { s: VoteState ->
            when (s) {
                is StartState -> {
                    listener.onReset(s)
                }
                is SubmittedState -> {
                    listener.onSubmitted(s)
                }
                is EndState -> {
                    listener.onStarted(s)
                }
                is ClosedState -> {
                    listener.onStateChanged(s)
                }
                is HideState -> {
                    listener.onEnded(s)
                }
                is IdleState -> {
                }
            }
        }
        listeners.addIfAbsent(listener)
    }

    override fun setConfig(config: ToggleOptions) {
        // statisticHidden comes from the animation toggle and controls whether end updates are
        // dropped; statisticEnabled comes from the subtitle toggle and controls whether the user
        // record is queried.
        statisticHidden = config.isAnimationEnabled
        statisticEnabled = config.isSubtitleEnabled
    }
}
