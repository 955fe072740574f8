/*
 * Drives a link-mic flow against the aperture request service: applying for and withdrawing a mic
 * application, reporting an up-mic success state, and polling the caller's place in the mic queue.
 * Apply and withdraw requests report to an optional EquipLinkCallback and record an ApertureEvents
 * entry, while the up-mic report is only logged. Polling is a loop: getEquipLinkState fetches the
 * order, a successful reply schedules a delayed message on a main-looper Handler, and that message
 * calls getEquipLinkState again with the stored room and uid. Each successful reply updates one
 * shared LiveData of rank and applicant count; a failed reply, an error or reset ends the loop.
 */
package com.edu.aperture

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.EquipLinkController
import com.edu.classroom.EquipLinkController.EquipLinkCallback
import com.edu.classroom.aperture.ApertureEvents
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.request.IApertureRequest
import edu.drariza.common.ErrNo
import edu.drariza.stage.ApplyLinkMicRequest
import edu.drariza.stage.ApplyLinkMicResponse
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.GetApplicantMicInfoRequest
import edu.drariza.stage.GetApplicantMicInfoResponse
import edu.drariza.stage.UnapplyLinkMicRequest
import edu.drariza.stage.UnapplyLinkMicResponse
import edu.drariza.stage.UpMicState
import edu.drariza.stage.UpdateUpMicStateRequest
import edu.drariza.stage.UpdateUpMicStateResponse
import javax.inject.Inject
import kotlin.math.max

class ApertureLinkMicManager2 @Inject constructor() : EquipLinkController {
    /**
     * One handler per manager holds the room and uid used by each poll, so a later
     * getEquipLinkState call retargets any running loop.
     */
    private val pollHandler = MicOrderPollHandler()
    /**
     * Shared result returned by every getEquipLinkState call: first is the rank and second is
     * cur_apply_mic_cnt from the latest successful reply; it keeps its last value after polling
     * stops.
     */
    private val micOrderLiveData = MutableLiveData<Pair<Int?, Int?>>()
    inner class MicOrderPollHandler: Handler(Looper.getMainLooper()) {
        private val pollMessage = 1
        private val stopMessage = 2

        private var roomId: String = ""
        private var uid: String = ""
        // When true, schedulePoll drops new polls; reset sets it and getEquipLinkState clears it,
        // so a reply arriving after reset does not restart the loop.
        private var paused: Boolean = false
        fun setRoomId(roomId: String) {
            this.roomId = roomId
        }

        fun setPaused(paused: Boolean) {
            this.paused = paused
        }
        fun setUid(uid: String) {
            this.uid = uid
        }
        // Removes pending polls at once, then posts a stop message whose handling removes them
        // again on the main looper; the paused flag is left as it is.
        fun stopPolling() {
            pollHandler.removeMessages(pollMessage)
            pollHandler.sendEmptyMessage(stopMessage)
        }
        // A poll message re-enters getEquipLinkState, which sends the next request; its reply
        // decides whether another poll is scheduled.
        override fun handleMessage(msg: Message) {
            if (msg.what == pollMessage) {
                getEquipLinkState(this.roomId, this.uid)
            } else if (msg.what == stopMessage) {
                removeMessages(pollMessage)
            }
        }
        // delay is in milliseconds; removing the pending message first leaves at most one poll
        // waiting.
        fun schedulePoll(delay: Long) {
            if (this.paused) {
                return
            }
            pollHandler.removeMessages(pollMessage)
            pollHandler.sendEmptyMessageDelayed(pollMessage, delay)
        }

    }
    override fun linkEquipmentWithInfo(
        roomId: String,
        linkMicId: String,
        equipInfo: EquipInfo,
        callback: EquipLinkCallback?
    ) {
        val request = ApplyLinkMicRequest(roomId, linkMicId, equipInfo)
        // Success reports true with an empty message, failure reports false with the throwable's
        // text; both also send sendApplyLinkMicEnd with the audio and video state names.
        IApertureRequest.getApertureRequest().requestMic(request).applySchedulers().subscribe({
            onApplyLinkMicSuccess(callback, linkMicId, equipInfo, it)
        }) {
            onApplyLinkMicError(callback, linkMicId, equipInfo, it)
        }
    }

    private fun onApplyLinkMicSuccess(
        callback: EquipLinkCallback?,
        linkMicId: String,
        equipInfo: EquipInfo,
        it: ApplyLinkMicResponse?
    ) {
        callback?.onResult(true, "")
        // The event rank is -1 when the response or its rank is null.
        val succIntArg = it?.rank ?: -1
        ApertureEvents.sendApplyLinkMicEnd(
            linkMicId, true, succIntArg,
            equipInfo.audio_state?.name ?: "",
            equipInfo.video_state?.name ?: ""
        )
    }

    private fun onApplyLinkMicError(
        callback: EquipLinkCallback?,
        linkMicId: String,
        equipInfo: EquipInfo,
        it: Throwable
    ) {
        callback?.onResult(false, it.toString())
        ApertureEvents.sendApplyLinkMicEnd(
            linkMicId, false, -1,
            equipInfo.audio_state?.name ?: "",
            equipInfo.video_state?.name ?: ""
        )
    }

    /**
     * Sends an UnapplyLinkMicRequest, withdrawing the application, and reports through the
     * callback and sendUnapplyLinkMicEnd.
     */
    override fun linkEquipment(roomId: String, linkMicId: String, callback: EquipLinkCallback?) {
        val request = UnapplyLinkMicRequest(roomId, linkMicId)
        IApertureRequest.getApertureRequest().unRequestMic(request).applySchedulers()
        .subscribe ({
            onUnapplyLinkMicSuccess(callback, linkMicId, it)
        }) {
            onUnapplyLinkMicError(callback, linkMicId, it)
        }
    }

    private fun onUnapplyLinkMicSuccess(
        callback: EquipLinkCallback?,
        linkMicId: String,
        it: UnapplyLinkMicResponse
    ) {
        callback?.onResult(true, "")
        ApertureEvents.sendUnapplyLinkMicEnd(linkMicId, true)
    }

    private fun onUnapplyLinkMicError(
        callback: EquipLinkCallback?,
        linkMicId: String,
        it: Throwable
    ) {
        callback?.onResult(false, "$it")
        ApertureEvents.sendUnapplyLinkMicEnd(linkMicId, false)
    }



    /**
     * Reports UpMicStateSuccess for this room and id; the outcome is only logged, with no callback
     * or event.
     */
    override fun clearEquipment(roomId: String, linkMicId: String) {
        val notify = UpdateUpMicStateRequest(roomId, linkMicId,
                                            UpMicState.UpMicStateSuccess)
        IApertureRequest.getApertureRequest().onRtcPushSuccess(notify).applySchedulers().subscribe({
            logUpMicSuccess(it)
        }) { logUpMicError(it) }
    }

    private fun logUpMicError(it: Throwable) {
        ApertureLogger.debug(" notifyUpMicSuccess error : $it")
    }

    private fun logUpMicSuccess(it: UpdateUpMicStateResponse) {
        ApertureLogger.debug(" notifyUpMicSuccess success : $it")
    }

    /**
     * Pausing first stops an order reply still in flight from scheduling a new poll after the
     * stop.
     */
    override fun reset() {
        pollHandler.setPaused(true)
        pollHandler.stopPolling()
        ApertureLogger.info("stopMicOrderPoll")
    }

    /**
     * The poll target is stored and the handler unpaused before the request, so the reply's
     * schedulePoll is not dropped; the returned LiveData fills in asynchronously.
     */
    override fun getEquipLinkState(roomId: String, linkMicId: String): LiveData<Pair<Int?, Int?>> {
        pollHandler.setRoomId(roomId)
        pollHandler.setUid(linkMicId)
        pollHandler.setPaused(false)
        val requestMicOrder = IApertureRequest.getApertureRequest().requestMicOrder(GetApplicantMicInfoRequest(roomId, linkMicId)).applySchedulers()
        requestMicOrder.subscribe({ resp: GetApplicantMicInfoResponse? ->
            onMicOrderResponse(linkMicId, resp)
        }, {
            onMicOrderError(linkMicId, it)
        }
        )
        return micOrderLiveData
    }

    private fun onMicOrderResponse(linkMicId: String, resp: GetApplicantMicInfoResponse?) {
        // Polling continues only when err_no is SUCCESS and fetch_interval is present; the
        // interval is taken as seconds with a floor of 1, so 0 gives a 1000 ms delay and 5 gives
        // 5000 ms.
        val interval = resp?.fetch_interval
        if (resp?.err_no == ErrNo.SUCCESS && interval != null) {
            pollHandler.schedulePoll(max(interval, 1) * 1000L)
            // 上次上报为空，或上报值与服务端不同，则发送新排序
            if (micOrderLiveData.value?.first != resp.rank) {
                ApertureEvents.sendLinkMicOrder(
                    linkMicId,
                    resp.rank,
                    true
                )
            }
            // Stored after the comparison above, so the next reply is compared with this one;
            // ranks 3, 3, 2 send events for the first 3 and for 2 only.
            micOrderLiveData.value = Pair(resp.rank, resp.cur_apply_mic_cnt)
        } else {
            pollHandler.stopPolling()
        }
    }

    /**
     * Reports the last known rank, or null if none, with a false flag, and leaves the LiveData
     * unchanged.
     */
    private fun onMicOrderError(linkMicId: String, throwable: Throwable) {
        val oldState = micOrderLiveData.value
        ApertureEvents.sendLinkMicOrder(linkMicId, oldState?.first, false)
        // onfailure == stop now
        pollHandler.stopPolling()
    }
}
