/*
 * Keeps the sign-in state for one room and decides when observers see it. The state stream and a
 * sign record loaded once at construction are combined, so SIGN_ON is posted only when the record
 * has answered and shows no submission; whichever of the two arrives last posts it. SIGN_OFF is
 * always passed straight through. loadSignRecord moves stateFlags from SUBMITTING to SUBMITTED or
 * SUBMIT_FAILED. All subscriptions go into the inherited disposables.
 */
package com.bytedance.ep.m_classroom.sign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.signin.config.SignInStateSource
import com.edu.classroom.signin.state.SignInState
import edu.drariza.signin.Scene
import edu.drariza.signin.SignStatistic
import javax.inject.Inject
import javax.inject.Named

class SignViewModel @Inject constructor(
    private val signInManager: SignInStateSource,
    @Named private val roomId: String
) : BaseViewModel() {

    /**
     * Set to true once getSignRecord answers, on success or on error; until then SIGN_ON is held
     * back.
     */
    private var hasResponded = false
    /**
     * Set from the server record, from a successful or tolerated submit, or through
     * setHasSubmitted.
     */
    private var hasSubmitted = false

    /**
     * Last state seen; the record callbacks read it to post SIGN_ON when the record arrives after
     * the state.
     */
    private var signInState: SignInState = SignInState.SIGN_OFF
    private val stateFlags: MutableLiveData<Int> = MutableLiveData(STATE_FLAG_INITIAL)
    private val signInStateData: MutableLiveData<SignInState> = MutableLiveData(signInState)
    private var signStatistic: MutableLiveData<SignStatistic?> = MutableLiveData<SignStatistic?>(null)

    init {
        // distinctUntilChanged keeps a repeated state from being posted again.
        disposables.add(signInManager.getSignInStates().distinctUntilChanged().subscribe(
            {
                signInState = it
                if (signInState == SignInState.SIGN_ON) {
                    // If the record has not answered yet, nothing is posted here;
                    // loadSignStatistic posts SIGN_ON once the record comes back.
                    if (hasResponded && !hasSubmitted) {
                        signInStateData.postValue(signInState)
                    }
                } else if (signInState == SignInState.SIGN_OFF) {
                    signInStateData.postValue(signInState)
                }
            },
            {
                it.printStackTrace()
                AppLogger.error(LOG_TAG, Unit.toString())
            }
        ))

        disposables.add(signInManager.getSignStatistics().distinctUntilChanged().subscribe(
            {
                if (it != null) {
                    // Null statistics are skipped, so observers keep the last non-null value.
                    signStatistic.value = it
                }
            },
            {
                it.printStackTrace()
                AppLogger.error(LOG_TAG, Unit.toString())
            }
        ))

        // Runs after both subscriptions exist, so either arrival order still reaches a post.
        loadSignStatistic(roomId)
    }

    fun getStateFlagsData(): LiveData<Int> = stateFlags
    fun getSignInStateData() = signInStateData
    fun getSignStatisticData(): LiveData<SignStatistic?> = signStatistic
    fun getHasSubmitted() = hasSubmitted

    fun setHasSubmitted(hasSubmitted: Boolean) {
        this.hasSubmitted = hasSubmitted
    }

    fun loadSignRecord(roomId: String) {
        // Set before subscribing, so observers see SUBMITTING even if the request fails at once.
        stateFlags.value = STATE_FLAG_SUBMITTING
        disposables.add(signInManager.submitSignIn(roomId, Scene.SceneLive).subscribe(
            {
                hasSubmitted = true
                stateFlags.value = STATE_FLAG_SUBMITTED
            },
            {
                // True only for an ApiServerException with the listed errNo; any other errNo or
                // any other throwable gives false.
                val handled = when (it) {
                    is ApiServerException -> {
                        when (it.errNo) {
                            // error 23001 is handled like a successful submission
                            23001 -> {
                                hasSubmitted = true
                                stateFlags.value = STATE_FLAG_SUBMITTED
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    else -> false
                }
                // For example, an ApiServerException with another errNo yields handled false and
                // the flag becomes SUBMIT_FAILED.
                if (!handled) {
                    stateFlags.value = STATE_FLAG_SUBMIT_FAILED
                }
            }
        ))
    }

    private fun loadSignStatistic(roomId: String) {
        disposables.add(signInManager.getSignRecord(roomId, Scene.SceneLive).subscribe(
            {
                // The server value replaces any earlier local value of hasSubmitted.
                hasSubmitted = it.has_submitted
                hasResponded = true
                if (signInState == SignInState.SIGN_ON && !hasSubmitted) {
                    signInStateData.postValue(signInState)
                }
            },
            {
                it.printStackTrace()
                AppLogger.error(LOG_TAG, Unit.toString())
                // The error path still marks the record as answered, so SIGN_ON is not held back
                // forever; hasSubmitted keeps its current value.
                hasResponded = true
                if (signInState == SignInState.SIGN_ON && !hasSubmitted) {
                    signInStateData.postValue(signInState)
                }
            }
        ))
    }

    companion object {
        private const val LOG_TAG = "[Sign Debug]"

        /**
         * These are four distinct values, which observers of getStateFlagsData compare against.
         */
        private const val STATE_FLAG_INITIAL = 1
        private const val STATE_FLAG_SUBMITTING = 16
        private const val STATE_FLAG_SUBMITTED = 256
        private const val STATE_FLAG_SUBMIT_FAILED = 4096
    }
}
