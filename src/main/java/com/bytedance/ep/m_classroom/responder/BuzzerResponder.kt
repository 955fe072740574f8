/*
 * Turns a stream of buzzer states into a quick-answer dialog inside a host fragment, and sends
 * this user's answer when the dialog reports a release. start subscribes to the manager's states
 * and passes each one through a LiveData tied to the fragment's view lifecycle. The observer first
 * stores the buzzer and winner fields, then acts on the switch (on, off, end), then on the status
 * (got or missed). submitAnswer uses the stored buzzerId and sets isAnswering, which decides
 * whether a later Miss shows OTHERS or NOTHING. start reads viewLifecycleOwner, so the fragment's
 * view must already exist.
 */
package com.bytedance.ep.m_classroom.responder

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import com.bytedance.apm.ApmMonitor
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.manager.BuzzerManager
import com.edu.classroom.buzzer.manager.BuzzerState
import com.edu.classroom.buzzer.manager.BuzzerStatus
import com.edu.classroom.buzzer.manager.BuzzerSwitch
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

class BuzzerResponder(
    private val context: Context?,
    private val buzzerManager: BuzzerManager,
    private val fragment: Fragment,
    private var roomId: String,
    private var isPassive: Boolean,
    private val listener: ResponderOperationListener?
) {

    /**
     * Every incoming state overwrites these four fields. submitAnswer later reads buzzerId from
     * them.
     */
    private var buzzerId: String? = null
    private var winnerId: String? = null
    private var winnerName: String? = null
    private var remainingTime: Long = 0

    private var responderDialog: ResponderFragmentDialog? = null

    /**
     * True from sending a request until the next Miss or Get, and it picks the result shown on a
     * Miss.
     */
    private var isAnswering = false

    private var subscription: Disposable? = null

    private val buzzerLiveData = MutableLiveData<BuzzerState>()

    interface ResponderOperationListener {

        fun onAnswerResult(isWinner: Boolean)
    }

    fun start() {
        // Calling start again first drops the earlier stream subscription.
        subscription?.dispose()
        val disposable = buzzerManager.observeBuzzerStates()
            .subscribe({
                // LiveData.setValue must run on the main thread, so the stream is expected to emit
                // there.
                buzzerLiveData.setValue(it)
            }, {
                EnsureManager.ensureNotReachHere(it)
            })
        subscription = disposable
        // The stream is disposed when the view is destroyed. The LiveData observer below is
        // removed by the same owner.
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose()
            }
        })
        buzzerLiveData.observe(fragment.viewLifecycleOwner) observer@{ buzzerState ->
            buzzerId = buzzerState.buzzerData.buzzerId
            winnerId = buzzerState.buzzerData.studentId
            winnerName = buzzerState.buzzerData.nickname
            remainingTime = buzzerState.buzzerData.timestamp
            when (buzzerState.buzzerSwitch) {
                BuzzerSwitch.BuzzerOn -> {
                    // Cases: remainingTime 500 or -1500 opens the dialog; -3000 falls to the else
                    // branch, which is reached only below -2000. Passive mode never opens it here.
                    if (!isPassive && remainingTime >= -2000) {
                        try {
                            ApmMonitor.a(
                                "buzzer_show",
                                0,
                                JSONObject().put("buzzer_show_status", 0),
                                JSONObject().put("buzzer_show_duration", 0),
                                null
                            )
                        } catch (e: JSONException) {
                        }
                        // Dismissing first clears responderDialog, so a new instance is built and
                        // its countdown starts fresh.
                        dismissResponderDialog()
                        showResponderDialog()
                        responderDialog?.startCountDownAnimation()
                        logBoardShow()
                    } else if (remainingTime < 0 && !isPassive) {
                        try {
                            ApmMonitor.a(
                                "buzzer_show",
                                0,
                                JSONObject().put("buzzer_show_status", 1),
                                JSONObject().put("buzzer_show_duration", remainingTime),
                                null
                            )
                        } catch (e: JSONException) {
                        }
                    }
                }
                BuzzerSwitch.BuzzerOff -> {
                    dismissResponderDialog()
                    // An off switch skips the status handling for this state.
                    return@observer
                }
                BuzzerSwitch.BuzzerEnd -> {
                    // If the round ends with an empty or null winner, the dialog closes and a
                    // no-winner toast appears. With a winner, the dialog stays open for the
                    // result.
                    if (TextUtils.isEmpty(winnerId)) {
                        dismissResponderDialog()
                        ToastUtils.showToastResourceDefault(
                            context, R.string.responder_no_winner
                        )
                    }
                }
                else -> {
                }
            }
            // Runs after the switch handling for every state that isn't BuzzerOff.
            when (buzzerState.buzzerStatus) {
                BuzzerStatus.Miss -> {
                    showResponderDialog()
                    // A Miss after this user sent a request shows OTHERS with the winner's name. A
                    // Miss without a request shows NOTHING.
                    if (isAnswering) {
                        listener?.onAnswerResult(false)
                        responderDialog?.startResultAnimation(ResultType.OTHERS, winnerName)
                    } else {
                        responderDialog?.startResultAnimation(ResultType.NOTHING, winnerName)
                    }
                    isAnswering = false
                }
                BuzzerStatus.Get -> {
                    // A Get reports a win and shows MYSELF with no name.
                    listener?.onAnswerResult(true)
                    showResponderDialog()
                    responderDialog?.startResultAnimation(ResultType.MYSELF, "")
                    isAnswering = false
                }
                else -> {
                }
            }
        }
    }

    private fun logBoardShow() {
        val commonParams = HashMap<String, Any?>()
        (fragment as? CommonParamsProvider)?.apply {
            commonParams.putAll(this.getCommonParams())
        }
        LogEvent.EventBuilder.obtain("epclass_rush_board_show")
            .addString("user_id", getUserId())
            .addAll(commonParams)
            .flush()
    }

    private fun showResponderDialog() {
        // An open quit or report fragment stops the responder dialog from appearing at all.
        if (hasQuitFragment()) {
            return
        }
        if (hasReportFragment()) {
            return
        }
        responderDialog?.dismissAllowingStateLoss()
        val fragmentManager = fragment.childFragmentManager
        // Running the pending transactions applies the dismissal above before the dialog is shown
        // again under the same tag.
        fragmentManager.executePendingTransactions()
        // An existing instance is reused. A new one wires release to submitAnswer and auto-hide to
        // dismissResponderDialog.
        if (responderDialog == null) {
            // Without a context no dialog is made; then the show below is skipped without error.
            responderDialog = context?.let { ResponderFragmentDialog.newInstance(it) }?.apply {
                setOnResponderOperationListener(object : ResponderFragmentDialog.OnResponderOperationListener {
                    override fun onRelease() {
                        submitAnswer()
                    }

                    override fun onAutoHide() {
                        dismissResponderDialog()
                    }
                })
            }
        }
        responderDialog?.show(
            fragmentManager,
            ResponderFragmentDialog.getTag()
        )
    }

    private fun dismissResponderDialog() {
        responderDialog?.dismiss()
        // Clearing the field makes the next show build a new dialog.
        responderDialog = null
    }

    private fun hasQuitFragment(): Boolean {
        return fragment.childFragmentManager.findFragmentByTag("quit_fragment") != null
    }

    private fun hasReportFragment(): Boolean {
        return fragment.childFragmentManager.findFragmentByTag("report_fragment") != null
    }

    fun getUserId(): String {
        return ClassroomConfig2.instance.accountInfo.userId()
    }

    private fun sendAnswer(roomId: String, buzzerId: String, userId: String, onSuccess: (AnswerBuzzerResponse) -> Unit, onError: (Throwable) -> Unit) {
        // Set before the request, so a Miss that arrives before the reply still counts as a lost
        // attempt.
        isAnswering = true
        buzzerManager.requestBuzzer(roomId, buzzerId, userId, onSuccess, onError)
    }

    private fun submitAnswer() {
        // With no buzzerId nothing is sent. Success does nothing here, and the result is handled
        // only by later Get or Miss states. On failure the listener is told the user lost, and a
        // toast is shown.
        buzzerId?.let { sendAnswer(roomId, it, getUserId(), {
        }, {
            listener?.onAnswerResult(false)
            ToastUtils.showToastResourceDefault(
                context, R.string.responder_request_failed
            )
        }) }
    }
}
