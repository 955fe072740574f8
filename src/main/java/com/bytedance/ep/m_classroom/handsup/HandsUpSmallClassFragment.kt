/*
 * Runs the classroom hand-raise button: a click sends the request through the view model, and each
 * reply from it starts a ten-second countdown on the button text. An event stream tells whether
 * the current user has been put on screen, which overrides the countdown. The flags countingDown,
 * handsUpRaised and observableHandsUpEnable are shared by the click handler, the Rx callbacks and
 * the event subscriber, all of which touch the view. Injection in onAttach has to run before the
 * lazy viewModel is first read.
 */
package com.bytedance.ep.m_classroom.handsup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.business_utils.log.EventLogger
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.DependencyInjector
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.event.AppearOnScreenEvent
import com.bytedance.ep.m_classroom.handsup.di.HandsUpComponent
import com.bytedance.ep.m_classroom.scene.shell.ShellComponent
import com.bytedance.ep.m_classroom.utils.EventCenter
import com.bytedance.ep.uikit.base.ToastUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.tools.handup.api.HandUpSetting
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.classroom_handsup_fragment.tv_handsup

class HandsUpSmallClassFragment : Fragment(R.layout.classroom_handsup_fragment) {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<HandsUpSmallClassViewModel>

    @Inject
    lateinit var handUpSetting: HandUpSetting

    private var disposable: Disposable? = null
    /**
     * Stops runCountdown from starting a second timer while one is running; it is cleared on
     * dispose, error and completion.
     */
    private var countingDown = false // 是否处于倒计时状态
    private var handsUpRaised = false // 自己是否举手
    /**
     * Current user's id, compared with the uid of each AppearOnScreenEvent so that only this
     * user's events change the button.
     */
    private val sourceKey = ClassroomConfig2.instance.accountInfo.userId()

    private val viewModel: HandsUpSmallClassViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HandsUpSmallClassViewModel::class.java)
    }

    // 举手是否可用
    private var observableHandsUpEnable: Boolean by HandsUpEnableObserver(true, this)

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so both injected fields are set before any
        // lifecycle code or viewModel reads them.
        DependencyInjector.getComponent(HandsUpComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the setting is off, no click listener is attached, so the button never sends a
        // request.
        if (handUpSetting.isHandUpEnabled()) {
            tv_handsup.setOnClickListener {
                // A disabled button only shows a toast: the raised text if the user is already on
                // screen, otherwise the in-progress text.
                if (!observableHandsUpEnable) {
                    if (handsUpRaised) {
                        ToastUtils.showToastResource(context, R.string.classroom_hands_up_raised_toast)
                    } else {
                        ToastUtils.showToastResource(context, R.string.classroom_hands_up_ing_toast)
                    }
                    return@setOnClickListener
                }
                // Disables the button before the request so repeated taps cannot send duplicates
                // until an error or the countdown re-enables it.
                observableHandsUpEnable = false
                viewModel.toHandUp()
            }
        }
        viewModel.error.observe(viewLifecycleOwner,
            Observer<Throwable> {
                // A failed request re-enables the button so the user can try again.
                observableHandsUpEnable = true
                ToastUtils.showToast(context, it.message)
            })
        viewModel.handUpLive.observe(viewLifecycleOwner,
            Observer<Boolean> {
                // Any emitted value starts the countdown and logs "on"; the Boolean itself is not
                // read.
                runCountdown()
                logRaiseHandStatus("on")
            })
        val eventDisposable = EventCenter.observe(AppearOnScreenEvent::class.java)
                .subscribe { event ->
                    if (event.uid != sourceKey) return@subscribe
                    // Repeated events with the same state are ignored.
                    if (handsUpRaised == event.isAppear) return@subscribe
                    handsUpRaised = event.isAppear
                    if (handsUpRaised) {
                        // Being put on screen cuts the countdown short; the dispose handler resets
                        // the text and countingDown.
                        disposable?.dispose()
                    }
                    // The button stays disabled while the user is on screen and becomes usable
                    // again when they leave it.
                    observableHandsUpEnable = !handsUpRaised
                }
        // Registered under this fragment so onDestroyView can drop the subscription with
        // removeDisposables.
        EventCenter.addDisposable(eventDisposable, this)
    }

    private fun runCountdown() {
        if (countingDown) return
        countingDown = true

        // 倒计时时长
        val countDown = 10L

        // interval emits 0, 1, 2, … each second starting at once; take(11) keeps 0 to 10, and
        // CountdownMapper(10) turns these into 10 down to 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDown + 1)
                .map(CountdownMapper(countDown))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    observableHandsUpEnable = false
                })
                .doOnDispose(Action {
                    // Runs only when the subscription is disposed (on-screen event or
                    // onDestroyView), not after normal completion.
                    countingDown = false
                    tv_handsup.text = getString(R.string.classroom_hands_up)
                })
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onSubscribe(disposable: Disposable) {
                        // Kept so the event subscriber and onDestroyView can stop the countdown.
                        this@HandsUpSmallClassFragment.disposable = disposable
                    }

                    override fun onNext(countLeft: Long) {
                        tv_handsup?.run {
                            text = getString(R.string.classroom_hands_up_ing, countLeft)
                        }
                    }

                    override fun onError(e: Throwable) {
                        countingDown = false
                        observableHandsUpEnable = true
                        tv_handsup?.run {
                            text = getString(R.string.classroom_hands_up)
                        }
                    }

                    // After the emission of 0 the countdown ends, the flag is cleared and the
                    // button is enabled again.
                    override fun onComplete() {
                        countingDown = false
                        observableHandsUpEnable = true
                        tv_handsup.text = getString(R.string.classroom_hands_up)
                    }
                })
    }

    override fun onDestroyView() {
        // Ends a running countdown while the view still exists and leaves the button usable for
        // the next view.
        if (countingDown) {
            disposable?.dispose()
            observableHandsUpEnable = true
        }
        super.onDestroyView()
        // Removes the subscriptions registered for this fragment through
        // EventCenter.addDisposable.
        EventCenter.removeDisposables(this)
    }

    private fun logRaiseHandStatus(status: String) {
        EventLogger.Builder.create("epclass_raise_hand")
                .put("status", status)
                .putAll(DependencyInjector.getComponent(ShellComponent::class.java, this).logParams())
                .send()
    }

    class HandsUpEnableObserver(initialValue: Boolean,
                                private val fragment: HandsUpSmallClassFragment)
        : ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            val newState = newValue

            // The selector drawable is used when the button is enabled and the disable drawable
            // when it is not; the initial true value does not trigger this call.
            fragment.tv_handsup.background = if (newState) {
                fragment.resources.getDrawable(R.drawable.classroom_handsup_bg_selector)
            } else {
                fragment.resources.getDrawable(R.drawable.classroom_handsup_bg_disable)
            }
        }

    }

    // 把已计数的秒数换算成剩余秒数
    class CountdownMapper(private val total: Long) : Function<Long, Long> {

        override fun apply(countNow: Long): Long = computeRemaining(countNow)

        fun computeRemaining(countNow: Long): Long {
            // For example with total 10, a count of 3 gives 7 seconds left and a count of 10 gives
            // 0.
            return total - countNow
        }

    }

}
