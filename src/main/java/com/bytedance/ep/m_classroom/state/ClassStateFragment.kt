/*
 * Slides a class-state panel in from the left or out again, choosing from the room status, the
 * teacher's presence, the scheduled start time, the keynote load result and the signing state.
 * Five sources feed it: the keynote load event, the room info LiveData, the room status listener,
 * the teacher state LiveData and SignFragment's isSigning. All of them lead into loadClassState,
 * classStateCountDown or classStateBeforeTeaching. These share curRoomStatus, keynoteLoaded and
 * isSigning. Injection in onAttach must come before onViewCreated, and onDestroyView removes the
 * timer and room listeners because their callbacks dereference the view.
 */
package com.bytedance.ep.m_classroom.state

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.event.KeynoteLoadEvent
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.sign.SignFragment
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.edu.classroom.LocalMediaController
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.TeacherState
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ClassStateFragment : Fragment(R.layout.fragment_class_state) {

    @Inject
    lateinit var roomManager: RoomService

    @Inject
    lateinit var teacherFsmManager: LocalMediaController

    /**
     * Stays null until the first onRoomStatusChanged, so loadClassState does nothing before the
     * room reports Playing.
     */
    private var curRoomStatus: RoomCloseState? = null

    /**
     * Registered with the parent's countdown only from classStateCountDown. Each tick forwards the
     * remaining time to the parent's before-class listener, and finishing switches to the
     * teacher-based display.
     */
    private var listener: ClassroomLiveFragment.CountDownTimerListener =
        object : ClassroomLiveFragment.CountDownTimerListener {
            override fun onTimerFinish() {
                classStateBeforeTeaching()
            }

            override fun onTimerTick(remindTime: Long) {
                val classroomLiveFragment = parentFragment as? ClassroomLiveFragment
                classroomLiveFragment?.beforeClassStateListener?.updateBeforeClassTime(remindTime)
            }
        }

    /**
     * Set only after a successful KeynoteLoadEvent and never reset; a failed load keeps
     * loadClassState a no-op.
     */
    private var keynoteLoaded = false

    /**
     * Mirrors SignFragment's isSigning. While it is true, the panel is not shown and the countdown
     * listener is not added.
     */
    private var isSigning = false

    private var roomListener: RoomEventListener? = null

    /**
     * Both listeners are detached before the view goes away, because their callbacks call view!!
     * and would throw afterwards.
     */
    override fun onDestroyView() {
        (parentFragment as? ClassroomLiveFragment)?.removeCountDownTimerListener(listener)
        roomListener?.let { roomManager.removeEnterRoomListener(it) }
        isSigning = false
        super.onDestroyView()
        EventBus.unregister(this)
    }

    private fun bindEvent() {
        //ppt加载完成后，再加载教室状态
        val disposable: Disposable = EventBus.observe(KeynoteLoadEvent::class.java).subscribe {
            if (ViewUtils.isActivityGone(activity)) {
                return@subscribe
            }
            // A failed load hides the panel and leaves keynoteLoaded false.
            if (!it.result) {
                view!!.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root).visibility = View.GONE
                return@subscribe
            }
            keynoteLoaded = true
            loadClassState()
        }
        EventBus.register(this, disposable)
        // Room info changes also re-run loadClassState, since room info and the keynote event may
        // arrive in either order.
        roomManager.roomInfoLiveData.observe(viewLifecycleOwner) { _ ->
            loadClassState()
        }
    }

    /**
     * Returns early when the panel is already visible. Otherwise it shows the before-class tips
     * even while signing, but registers the timer listener only when not signing.
     */
    private fun classStateCountDown() {
        //是否上课前小黑板已显示
        if (view?.findViewById<View>(R.id.cl_class_room_state_root)!!.visibility == View.VISIBLE) {
            return
        }

        (parentFragment as? ClassroomLiveFragment)?.beforeClassStateListener?.showBeforeClassTips()

        if (isSigning) {
            return
        }
        (parentFragment as? ClassroomLiveFragment)?.addCountDownTimerListener(listener)
    }

    private fun loadClassState() {
        // All four conditions must hold: the keynote is loaded, the activity is alive, the room is
        // Playing and room info is present.
        if (keynoteLoaded && !ViewUtils.isActivityGone(activity) && curRoomStatus is RoomCloseState.Playing && roomManager.roomInfoLiveData.value != null) {
            val roomInfo = roomManager.roomInfoLiveData.value!!
            // The scheduled begin timestamp is scaled by 1000 and compared with NTP time. For
            // example, 1000 scaled gives 1,000,000; at 999,500 ms that leaves 500, which is above
            // 0, so the countdown is used.
            val remindTime = roomInfo.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis()
            if (remindTime > 0) {
                //需要倒计时显示
                classStateCountDown()
            } else {
                //已到开课时间，按老师状态展示
                classStateBeforeTeaching()
            }
        }
    }

    private fun classStateBeforeTeaching() {
        // If the teacher is inside or unknown, the panel slides out. If the teacher is outside,
        // the panel is shown (unless signing) along with the teaching-duration text. Any other
        // value, including null, hides the panel at once.
        if (teacherFsmManager.teacherState.value == TeacherState.TeacherStateInsideRoom ||
            teacherFsmManager.teacherState.value == TeacherState.TeacherStateUnknown
        ) {
            animatorEnd(view!!.findViewById(R.id.cl_class_room_state_root))
        } else if (teacherFsmManager.teacherState.value == TeacherState.TeacherStateOutsideRoom) {
            if (!isSigning) {
                view!!.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root).visibility = View.VISIBLE
            }

            view!!.findViewById<TextView>(R.id.tv_duration_teaching).visibility = View.VISIBLE

        } else {
            view!!.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root).visibility = View.GONE
        }
    }

    /**
     * Slides from 0 to -width over 350 ms. The end listener looks the panel up again with safe
     * calls, because the view may be destroyed before the animation finishes.
     */
    private fun animatorEnd(view: View) {
        val endAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.width.toFloat())
        endAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                this@ClassStateFragment.view?.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root)?.visibility = View.GONE
            }
        })
        endAnimator.duration = 350
        endAnimator.start()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so roomManager and teacherFsmManager are set
        // before onViewCreated reads them.
        ComponentFinder.find<ClassStateInjector>(this).inject(this)
        super.onAttach(context)
    }

    /**
     * Does nothing while signing. Otherwise it makes the panel visible first so the slide-in can
     * be seen, and the callback runs when the animation ends.
     */
    private fun tryAnimatorStartStateRoot(callback: (() -> Unit)? = null) {
        if (isSigning) {
            return
        }
        view!!.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root).visibility = View.VISIBLE
        animatorStart(view!!.findViewById(R.id.cl_class_room_state_root), callback)
    }

    private fun animatorStart(view: View, callback: (() -> Unit)? = null) {
        // Starts at -width and ends at 0, so the panel enters from the left over 350 ms.
        val observeAnimator = ObjectAnimator.ofFloat(view, "translationX", -view.width.toFloat(), 0f)
        observeAnimator.setDuration(350)
        observeAnimator.addListener(AnimatorEndCallbackListener(callback))
        observeAnimator.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        teacherFsmManager.teacherState.observe(viewLifecycleOwner) { state ->
            //当老师重新进入上课中，回到老师教室状态时，需要移除旁边状态
            if (state == TeacherState.TeacherStateInsideRoom) {
                // Slides out only when both the panel and the duration text are visible, which is
                // the teacher-outside display.
                if (this@ClassStateFragment.view?.findViewById<View>(R.id.cl_class_room_state_root)!!.visibility == View.VISIBLE &&
                    this@ClassStateFragment.view?.findViewById<View>(R.id.tv_duration_teaching)!!.visibility == View.VISIBLE
                ) {
                    animatorEnd(this@ClassStateFragment.view!!.findViewById(R.id.cl_class_room_state_root))
                }
            } else if (state == TeacherState.TeacherStateOutsideRoom || state == TeacherState.TeacherStateUnknown) {
                //当老师在教室外，若在上课中，则需要显示小黑板
                if (curRoomStatus is RoomCloseState.Playing) {
                    val roomInfo = roomManager.roomInfoLiveData.value
                    if (roomInfo != null) {
                        // The panel is shown only once the scheduled start has passed (remindTime
                        // <= 0); before that this observer leaves the display alone.
                        val remindTime = roomInfo.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis()
                        if (remindTime <= 0) {
                            this@ClassStateFragment.view!!.findViewById<TextView>(R.id.tv_duration_teaching).visibility = View.VISIBLE
                            tryAnimatorStartStateRoot()
                        }
                    }
                }
            }
        }

        // The listener is kept in roomListener so onDestroyView can remove this same instance.
        roomManager.addEnterRoomListener(object : RoomEventListener {
            override fun onRoomStatusChanged(status: RoomCloseState) {
                curRoomStatus = status
                // Paused slides the panel out and hides the tips. Playing re-checks the state only
                // while the view exists.
                if (status is RoomCloseState.Paused) {
                    this@ClassStateFragment.view?.findViewById<View>(R.id.cl_class_room_state_root)?.let { animatorEnd(it) }
                    (parentFragment as? ClassroomLiveFragment)?.beforeClassStateListener?.hideBeforeClassTips()
                } else if (status is RoomCloseState.Playing && this@ClassStateFragment.view != null) {
                    loadClassState()
                }
            }

            override fun onEnterRoom(roomInfo: Any) {
            }

            override fun onExitRoom(roomInfo: Any) {
            }

        }.also { roomListener = it })

        // bindEvent runs after the room listener is added, so curRoomStatus can already be set
        // when the keynote event arrives.
        bindEvent()

        ((parentFragmentManager.findFragmentByTag("sign_fragment")) as? SignFragment)?.isSigning?.observe(viewLifecycleOwner, Observer {
            // Only reacts to real changes, so repeated emissions of the same value do nothing.
            if (it!= isSigning) {
                isSigning = it
                //在签到过程中，不能显示教室状态
                if (it) {
                    this@ClassStateFragment.view?.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root)?.visibility = View.GONE
                } else {
                    // When signing ends, the state is rebuilt only if the panel is hidden and the
                    // room is Playing. Missing room info gives a begin time of 0, a negative
                    // remindTime and so classStateBeforeTeaching.
                    if (this@ClassStateFragment.view!!.findViewById<ConstraintLayout>(R.id.cl_class_room_state_root).visibility != View.VISIBLE && curRoomStatus is RoomCloseState.Playing) {
                        val roomInfo = roomManager.roomInfoLiveData.value
                        val remindTime = (roomInfo?.scheduled_begin_ts ?: 0L) * 1000 - NtpClock.currentTimeMillis()
                        if (remindTime > 0) {
                            classStateCountDown()
                        } else {
                            classStateBeforeTeaching()
                        }
                    }
                }
            }

        })
    }

}
