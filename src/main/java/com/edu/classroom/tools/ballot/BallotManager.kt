/*
 * Follows one classroom ballot through its lifecycle and turns it into listener callbacks and two
 * observable streams. The "ballot" state-machine field stores the current ballot data and then
 * drives handleStatusChange, which emits a BallotInfo and moves listeners to StartState, EndState,
 * IdleState or EmptyState. "ballot_statistic" messages update the cached statistic and publish it
 * only once the manager has reached the end state. The shared managerStatus records what was last
 * sent to listeners, so the notify methods skip repeated transitions, while fsmStatus holds the
 * latest state-machine status. Network calls go through the repository and are tracked in
 * disposables, which are cleared on room exit.
 */
package com.edu.classroom.tools.ballot

import android.os.Bundle
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.ballot.BallotFsmData
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import edu.drariza.common.FsmField
import edu.drariza.common.InteractiveScene
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Named

/**
 * 投票管理类
 */
class BallotManager @Inject constructor(
    private val repo: BallotRepository,
    private val messageDispatcher: MessageDispatcher,
    private val fsmManager: MultiFieldSubscriber,
    private val setting: InteractiveSceneProvider,
    @Named private val roomId: String
) : BallotController {
    private val logTag = "BallotManager"

    /**
     * Holds the submit and detail request subscriptions. clear() disposes them but keeps the
     * container usable for later calls.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A PublishSubject does not replay, so subscribers only see BallotInfo emitted after they
     * subscribe; hide() keeps callers from pushing values into the stream.
     */
    private val _ballotInfo = PublishSubject.create<BallotInfo>()
    private val ballotInfo = _ballotInfo.hide()

    // 投票统计结果数据
    private val _ballotResult = PublishSubject.create<BallotStatistic>()
    private val ballotResult: Observable<BallotStatistic> = _ballotResult.hide()

    // 当前处理中的投票数据, 可能为空
    private var ballotData: BallotFsmData? = null

    @Inject
    lateinit var roomDependencies: PlaybackCallback

    private var ballotStatistic: BallotStatistic? = null // 最新的投票消息数据
    private var lastBallotData: BallotFsmData? = null // 上一个投票数据
    /**
     * This is the state last delivered to listeners, and every notify method checks it before
     * sending. fsmStatus can differ from it, for example while the first-entry detail request is
     * still pending.
     */
    private var managerStatus = BallotStatus.Unknown // 当前管理器状态
    private var fsmStatus = BallotStatus.Unknown // 当前状态机状态

    /**
     * Written only by BallotDetailSuccessHandler, and only when the handler's index is 0 or more.
     */
    private val ballotIndexMap = HashMap<String, Int>() // 投票的index
    private val ballotStatisticMap = HashMap<String, BallotStatistic>()

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    private val listeners = CopyOnWriteArrayList<BallotStateListener>()

    /**
     * After a successful seek or playback completion, the ballot is reset through notifyClosed,
     * which sends EmptyState rather than the IdleState used for a normal close.
     */
    private val playbackListener = object : PlayerListenerStub() {
        override fun onSeekComplete(success: Boolean, position: Long) {
            super.onSeekComplete(success, position)
            if (success) {
                BallotLogger.info("BallotManager.onSeek")
                notifyClosed()
            }
        }

        override fun onComplete() {
            super.onComplete()
            BallotLogger.info("BallotManager.onComplete")
            notifyClosed()
        }
    }

    init {
        // A null payload or null data is ignored, so ballotData keeps the previous ballot.
        // ballotData is always set before handleStatusChange reads it.
        fsmManager.subscribeSingle<CommonFieldData<BallotFsmData>>(
            "BallotManager",
            "ballot"
        ) {
            it ?: return@subscribeSingle
            val data = it.data ?: return@subscribeSingle
            ballotData = data
            handleStatusChange(it.status.toBallotStatus())
        }

        // Null statistic messages are dropped before they reach updateStatistic.
        messageDispatcher.addKeyedListener("ballot_statistic",
            object : MessageObserver<BallotStatistic> {
                override fun onMessage(message: BallotStatistic?) {
                    message ?: return
                    updateStatistic(message)
                }
            })
    }

    /**
     * Nothing is loaded on entry; state comes only from the subscriptions set up in init.
     */
    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.complete()
    }


    private fun updateStatistic(statistic: BallotStatistic) {
        // Keeps the statistic monotonic by submit count. For example, with 12 stored, an incoming
        // 10 is dropped, while an equal count of 12 replaces the stored one.
        if (ballotStatistic != null && ballotStatistic!!.submit_cnt > statistic.submit_cnt) {
            return
        }

        // Cached even before the end state, so a later BallotEnd in handleStatusChange can pass it
        // to EndState.
        ballotStatistic = statistic

        if (managerStatus != BallotStatus.BallotEnd) {
            return
        }

        // 如果是在回放状态, 需要等到状态机数据更新到 ballotEnd 后才能展示
        if (isPlayback()) {
            // In playback, BallotDetailSuccessHandler can move the manager to the end state before
            // the state machine reports it, so results wait for both.
            if (fsmStatus == BallotStatus.BallotEnd) {
                _ballotResult.onNext(statistic)
            }
        } else {
            _ballotResult.onNext(statistic)
        }
    }


    override fun submitBallot(
        ballotId: String,
        options: List<Int>,
        onSuccess: (SubmitBallotResponse) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        RxUtils.subscribe(
            RxUtils.applySchedulers(repo.submitBallot(roomId, ballotId, options)),
            disposables,
            {
                // The caller's callback runs before the manager state changes. Only the first
                // chosen option is reported, so options must be non-empty, and ballotData must be
                // set by the time the response arrives.
                onSuccess?.invoke(it)
                ballotStatistic = it.ballot_statistic
                notifyBallotEnd(
                    ballotData!!.option_cnt,
                    options[0],
                    it.ballot_statistic
                )
            },
            { onFailed?.invoke(it) }
        )
    }

    override fun fetchUserBallotDetail(
        ballotId: String,
        onSuccess: (GetUserBallotDetailResponse) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        // Adds logging around the repository call; handleFirstEnter relies on it to learn whether
        // this user has already voted.
        RxUtils.subscribe(
            RxUtils.applySchedulers(repo.fetchUserBallotDetail(roomId, ballotId)),
            disposables,
            {
                BallotLogger.info("getBallotRecord success")
                onSuccess?.invoke(it)
            },
            {
                BallotLogger.error("getBallotRecord error", it)
                onFailed?.invoke(it)
            }
        )
    }

    /**
     * A ballot counts as changed only when its ballot_id differs. Changes to other fields with the
     * same id are not treated as a new ballot.
     */
    private fun isBallotChanged(old: BallotFsmData?, new: BallotFsmData): Boolean {
        if (old == null) {
            return true
        }
        return old.ballot_id != new.ballot_id
    }


    private fun release() {
        disposables.clear()
    }

    override fun observeBallotInfo(): Observable<BallotInfo> {
        return ballotInfo
    }

    override fun observeStatistic(): Observable<BallotStatistic> {
        return ballotResult
    }

    /**
     * The scene is read on every call rather than cached.
     */
    private fun isPlayback(): Boolean {
        return setting.getScene() == InteractiveScene.InteractiveScenePlayback
    }

    override fun onRoomExit(): Completable {
        // Runs only when the returned Completable is subscribed.
        return Completable.fromAction {
            release()
        }
    }

    /**
     * Used only for the first state-machine update in live mode. If the ballot is already closed,
     * only the status is recorded and no listener is called. If the detail request fails,
     * managerStatus stays Unknown, so the next status change runs this path again.
     */
    private fun handleFirstEnter() {
        BallotLogger.info("handleFSMBallot first enter $fsmStatus")

        if (fsmStatus == BallotStatus.BallotClose) {
            managerStatus = BallotStatus.BallotClose
            return
        }

        fetchUserBallotDetail(
            lastBallotData!!.ballot_id, { response ->
                val extra = Bundle()
                extra.putBoolean("has_submitted", response.has_submitted)
                extra.putInt("option_cnt", ballotData!!.option_cnt)
                BallotLogger.info("getRallotRecord success", extra)

                // For example, select_options [2, 0] gives 2, and a missing record or an empty
                // list gives -1.
                var myOption =
                    response.user_ballot_record?.select_options?.firstOrNull()
                if (myOption == null) {
                    myOption = -1
                }

                // A user who has already voted goes straight to the end state whatever the
                // state-machine status is, so they see results even while voting is open.
                if (response.has_submitted) {
                    notifyBallotEnd(
                        ballotData!!.option_cnt,
                        myOption,
                        response.room_ballot_statistic
                    )
                } else {
                    // If the user has not voted, begin shows the start state and end shows the end
                    // state with option -1. Other statuses notify no one.
                    if (fsmStatus == BallotStatus.BallotBegin) {
                        notifyBallotBegin(ballotData!!.option_cnt)
                    } else if (fsmStatus == BallotStatus.BallotEnd) {
                        notifyBallotEnd(
                            ballotData!!.option_cnt,
                            myOption,
                            response.room_ballot_statistic
                        )
                    }
                }
            }, {
            }
        )
    }

    private fun handleClose() {
        // Makes a repeated close a no-op. The reset of cached state below lets the next ballot
        // start fresh.
        if (managerStatus == BallotStatus.BallotClose) {
            return
        }

        managerStatus = BallotStatus.BallotClose
        ballotStatistic = null
        lastBallotData = null
        fsmStatus = BallotStatus.BallotClose

        listeners.forEach {
            it.onStateUpdated(IdleState())
        }
    }

    private fun notifyClosed() {
        // Unlike handleClose, this resets even if the manager is already closed, and it notifies
        // through onStateReset.
        managerStatus = BallotStatus.BallotClose
        ballotStatistic = null
        lastBallotData = null
        fsmStatus = BallotStatus.BallotClose
        listeners.forEach {
            it.onStateReset(EmptyState())
        }
    }


    /**
     * A null or unmapped status becomes Unknown, and handleStatusChange answers that with
     * notifyClosed.
     */
    private fun FsmField.FieldStatus?.toBallotStatus(): BallotStatus{
        return when(this){
            FsmField.FieldStatus.BallotBegin -> BallotStatus.BallotBegin
            FsmField.FieldStatus.BallotEnd -> BallotStatus.BallotEnd
            FsmField.FieldStatus.BallotClose -> BallotStatus.BallotClose
            else -> BallotStatus.Unknown
        }
    }

    private fun notifyBallotBegin(optionCnt: Int) {
        // A repeated begin for the same manager state sends nothing. StartState takes its id from
        // ballotData and its count from the argument.
        if (managerStatus == BallotStatus.BallotBegin) {
            return
        }

        managerStatus = BallotStatus.BallotBegin
        listeners.forEach {
            it.onStateEntered(
                StartState(
                    ballotId = ballotData!!.ballot_id,
                    optionCount = optionCnt)
            )
        }
    }

    private fun handleStatusChange(ballotStatus: BallotStatus) {
        try {
            // Skips an update only when both the ballot id and the status are unchanged, so a new
            // ballot with the same status is still processed.
            if (!isBallotChanged(
                    lastBallotData,
                    ballotData!!
                ) && fsmStatus == ballotStatus
            ) {
                return
            }

            fsmStatus = ballotStatus
            lastBallotData = ballotData
            // BallotInfo is emitted before any listener callback, including during the first-entry
            // path.
            _ballotInfo.onNext(BallotInfo(ballotData!!, ballotStatus))

            // Playback never uses the first-entry detail query; its first update goes straight to
            // the normal dispatch.
            if (managerStatus == BallotStatus.Unknown && !isPlayback()) {
                handleFirstEnter()
            } else {
                BallotLogger.info("handleFSMBallot normal enter")

                when (ballotStatus) {
                    BallotStatus.BallotBegin -> {
                        notifyBallotBegin(ballotData!!.option_cnt)
                    }
                    BallotStatus.BallotEnd -> {
                        // Option -1 is passed because the user's choice is unknown here, and the
                        // cached statistic may still be null.
                        notifyBallotEnd(
                            ballotData!!.option_cnt,
                            -1,
                            ballotStatistic
                        )
                    }
                    BallotStatus.BallotClose -> handleClose()
                    else -> {
                        notifyClosed()
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception thrown while handling, including one from a listener, is logged and
            // not rethrown to the subscriber.
            BallotLogger.error("handle FSM ballot fail", e)
        }



    }

    private fun notifyBallotEnd(
        optionCnt: Int,
        myOption: Int,
        statistic: BallotStatistic?
    ) {
        // A second end for the current manager state is ignored. The EndState id is always read
        // from ballotData, not passed in.
        if (managerStatus == BallotStatus.BallotEnd) {
            BallotLogger.info("manager onend ")
            return
        }

        managerStatus = BallotStatus.BallotEnd
        listeners.forEach {
            it.onStateLeft(
                EndState(
                    ballotId = ballotData!!.ballot_id,
                    optionCount = optionCnt,
                    selectOptions = myOption,
                    ballotStatistic = statistic
                )
            )
        }
    }

    /**
     * Handles a ballot detail response. It forwards the response to the caller first, then, only
     * in playback, caches the statistic, moves listeners to the end state with index as the
     * selected option, and records index and statistic per ballotId when index is 0 or more.
     */
    private class BallotDetailSuccessHandler(
        private val onSuccess: ((GetBallotDetailResponse) -> Unit)?,
        private val managerImpl: BallotManager,
        private val index: Int,
        private val ballotId: String
    ) : (GetBallotDetailResponse) -> Unit {

        override fun invoke(it: GetBallotDetailResponse) {
            BallotLogger.info("getBallotDetail success" + it.ballot_statistic.option_cnt_list)
            onSuccess?.invoke(it)

            // 仅在回放状态下处理查询结果
            if (managerImpl.isPlayback()) {
                managerImpl.ballotStatistic = it.ballot_statistic
                managerImpl.notifyBallotEnd(
                    managerImpl.ballotData!!.option_cnt,
                    index,
                    it.ballot_statistic
                )
                // 存下投票index
                if (index >= 0) {
                    managerImpl.ballotIndexMap[ballotId] = index
                    managerImpl.ballotStatisticMap[ballotId] =
                        it.ballot_statistic
                }
            }
        }


    }

    /**
     * Logs a detail request failure and passes the error to the caller's callback if one was
     * given.
     */
    private class BallotDetailErrorHandler(
        private val onFailed: ((Throwable) -> Unit)?
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            BallotLogger.error("getBallotDetail error", it)
            onFailed?.invoke(it)
        }

    }

}
