/*
 * Shows a sign-in view and tracks its submissions while a classroom sign-in is open. Sign-in
 * state, sign statistics and submission state flags arrive through LiveData from SignViewModel.
 * When sign-in opens, a delayed main-thread message adds or reveals a child SignViewFragment.
 * Submission results are passed to that child, shown as toasts, counted and logged as analytics
 * events. Members are injected in onAttach, and the view model and observers are set up in
 * onActivityCreated.
 */
package com.bytedance.ep.m_classroom.sign

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.sign.di.SignInjector
import com.bytedance.ep.m_classroom.sign.view.SignViewFragment
import com.bytedance.ep.uikit.base.ToastUtils
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.room.RoomService
import com.edu.classroom.signin.state.SignInState
import edu.drariza.common.RoomInfo
import edu.drariza.signin.SignStatistic
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max

/**
 * Uses WeakHandler.IHandler so delayed messages come back through handleMsg on the main thread.
 */
class SignFragment : Fragment(ClassroomResources.Layout.signFragment), WeakHandler.IHandler {

    /**
     * Delivers MSG_SHOW_SIGN_VIEW to handleMsg after the 500 ms delay that SIGN_ON sets.
     */
    private val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<SignViewModel>

    @Inject
    lateinit var roomManager: RoomService

    private lateinit var viewModel: SignViewModel

    /**
     * Set to true on SIGN_ON. On SIGN_OFF it is set to false here only when no sign view is found.
     */
    val isSigning = MutableLiveData(false)

    @Inject
    @Named
    lateinit var roomId: String

    /**
     * Counts failed submissions for this fragment instance. The sign view closes when the count
     * reaches exactly 3.
     */
    private var signFailCount = 0

    private var rootView: View? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so roomId, roomManager and viewModelFactory are
        // ready before onActivityCreated uses them.
        ComponentFinder.find(SignInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[SignViewModel::class.java]
        viewModel.getSignInStateData().observe(viewLifecycleOwner) {
            when (it) {
                SignInState.SIGN_ON -> {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_SIGN_VIEW, 500)
                    isSigning.value = true
                }
                SignInState.SIGN_OFF -> {
                    handler.removeMessages(MSG_SHOW_SIGN_VIEW)
                    // If a sign view exists, only close() is called and isSigning is not changed
                    // here. Otherwise isSigning is reset directly.
                    findSignViewFragment()?.close() ?: run { isSigning.value = false }
                }
                else -> {
                    // Nothing to do.
                }
            }
        }
        viewModel.getSignStatisticData().observe(viewLifecycleOwner) {
            // A null statistic is ignored, which leaves the displayed count unchanged.
            val signedCount = it?.sign_cnt ?: return@observe
            updateSignedCount(signedCount)
        }

        // State flags: 16 = submitting, 256 = success, 4096 = failure.
        viewModel.getStateFlagsData().observe(viewLifecycleOwner) {
            when (it) {
                16 -> {
                    findSignViewFragment()?.loading(true)
                }
                256 -> {
                    findSignViewFragment()?.loading(false)
                    // Success is logged every time, but afterSign is shown only when the view
                    // model reports a submission.
                    if (viewModel.getHasSubmitted()) {
                        findSignViewFragment()?.afterSign()
                    }
                    logSignSubmitResult(true)
                }
                4096 -> {
                    findSignViewFragment()?.run {
                        loading(false)
                        ToastUtils.showToast(this@SignFragment.context, this@SignFragment.getString(ClassroomResources.StringRes.signFailed))
                    }
                    // The count rises even when no sign view is present.
                    signFailCount++
                    // Close the sign view after the third failed attempt.
                    findSignViewFragment()?.run {
                        // For example, on the third failure the count goes from 2 to 3 and the
                        // view closes. Later failures push the count past 3, so the view does not
                        // close again.
                        if(signFailCount == 3){
                            close()
                        }
                    }
                    logSignSubmitResult(false)
                }
                else -> {
                    // Nothing to do.
                }
            }
        }
    }

    override fun onDestroyView() {
        handler.removeMessages(MSG_SHOW_SIGN_VIEW)
        // The disposable is lazy, so this call creates it if it was never used.
        disposable.dispose()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass inflates the layout given to the Fragment constructor.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    fun onSubmitSign() {
        viewModel.loadSignRecord(roomId)
    }

    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    private fun findSignViewFragment(): SignViewFragment? {
        // The safe cast returns null if no fragment has the tag or the tagged fragment is another
        // type.
        return childFragmentManager.findFragmentByTag(FRAGMENT_SIGN_VIEW) as? SignViewFragment
    }

    private fun getCommonParams(): Map<String, Any> {
        return ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    /**
     * An existing child is shown again rather than recreated. commitAllowingStateLoss lets the
     * message run even after state has been saved.
     */
    private fun showSignViewFragment() {
        val signViewFragment = findSignViewFragment()
        if (signViewFragment != null) {
            childFragmentManager.beginTransaction().run {
                show(signViewFragment)
                commitAllowingStateLoss()
            }
        } else {
            val fragment = signViewFragmentInstance()
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(ClassroomResources.Id.signViewContainer, fragment, FRAGMENT_SIGN_VIEW)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun signViewFragmentInstance(): SignViewFragment {
        val roomInfo: RoomInfo? = roomManager.roomInfoLiveData.value
        val scheduledBeginTs = roomInfo?.scheduled_begin_ts ?: 0L
        val countDownStartTime = if (scheduledBeginTs > 0) scheduledBeginTs.times(1000).minus(NtpClock.currentTimeMillis()) else 0L
        return SignViewFragment().apply {
            val bundle = Bundle()
            bundle.putLong("count_down_start", max(0L, countDownStartTime))
            val statistic: SignStatistic? = this@SignFragment.viewModel.getSignStatisticData().value
            bundle.putInt("signed_num", statistic?.sign_cnt
                    ?: 0)
            arguments = bundle
        }
    }

    private fun logSignSubmitResult(result: Boolean) {
        // Records result 1 for success and 0 for failure, together with the shared common
        // parameters.
        LogEvent.EventBuilder.obtain("epclass_check_in")
                .addInt("result", if (result) 1 else 0)
                .addAll(getCommonParams())
                .flush()
    }

    private fun updateSignedCount(signedCount: Int) {
        findSignViewFragment()?.setSignedNum(signedCount)
    }

    /**
     * Handles only MSG_SHOW_SIGN_VIEW. Any other message or a null message is ignored.
     */
    override fun handleMsg(message: Message?) {
        when (message?.what) {
            MSG_SHOW_SIGN_VIEW -> showSignViewFragment()
            else -> {
                // Nothing to do.
            }
        }
    }

    companion object {
        private const val MSG_SHOW_SIGN_VIEW = 152
        const val FRAGMENT_SIGN_VIEW = "fragment_sign_view"
    }

}
