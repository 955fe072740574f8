/*
 * Shows the users currently on stage in a two-column grid, plus one larger "default screen" whose
 * video, label, mic level and avatar are fed by LiveData for a single user. A rotator held by the
 * CarouselController view model drives all changes through the StageCallback and
 * DefaultStageCallback methods: grid changes edit currentStageUsers and then send the matching
 * adapter notification, while goOutScreenDefaultToDefault attaches the default-screen observers
 * and leaveDefaultOutScreen or clearDefaultScreenObserver detach them. viewModel.stageInfo records
 * which user holds the default screen, and the observer fields keep the exact instances so they
 * can be removed later. Injection in onAttach must happen before viewModel is first read, and the
 * rotator callbacks are set in onViewCreated and cleared in onDestroyView. Screen positions of
 * grid cells and the default screen are handed to the rotator's out-screen callback.
 */
package com.bytedance.ep.m_classroom.carousel

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.carousel.di.CarouselBuilderProvider
import com.bytedance.ep.m_classroom.carousel.stage.DefaultStageCallback
import com.bytedance.ep.m_classroom.carousel.stage.OutScreenCallback
import com.bytedance.ep.m_classroom.carousel.stage.StageCallback
import com.bytedance.ep.m_classroom.carousel.stage.ViewUIInfo
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.widget.decoration.GridSpacingItemDecoration
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.aperture.ApertureEvents
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.api.UserStateStore2
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject

/**
 * Implements UserInfoHolder so that anything resolving that type from the dependency container
 * reaches the injected userInfoManager.
 */
class CarouselFragment : Fragment(R.layout.fragment_carousel), DefaultStageCallback, StageCallback, UserInfoHolder {

    @Inject
    override lateinit var userInfoManager: StudentListController

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CarouselController>

    /**
     * Registers this fragment as the UserInfoHolder before the ItemList is built from the same
     * container.
     */
    private val dependency: DependencyContainer = DependencyContainer().apply {
        register(UserInfoHolder::class.java, this@CarouselFragment)
    }

    private val adapter = ItemList(dependency)

    /**
     * Taken from adapter.items once at construction; every method below mutates this list and then
     * issues the matching adapter notify call for the changed index.
     */
    private val currentStageUsers: MutableList<DiffableItem> = adapter.items

    /**
     * Lazy because viewModelFactory is lateinit and only filled by inject() in onAttach; reading
     * viewModel earlier would throw UninitializedPropertyAccessException.
     */
    private val viewModel: CarouselController by lazy {
        ViewModelProvider(this, viewModelFactory).get(CarouselController::class.java)
    }

    /**
     * Set from the default-screen user's microphone state; while false, volume updates leave the
     * mic icon alone.
     */
    private var curDefaultScreenUserEnableAudio = true

    /**
     * Last volume level drawn, so an unchanged value does not restart the level animation.
     */
    private var lastVol = 0

    /**
     * Observer fields hold the registered instances so removeObserver can later be called with the
     * same objects when the default-screen user changes or leaves.
     */
    private var studentRotateObserver: Observer<UserStateStore2.UserMediaState>? = null

    private var volumeObserver: Observer<Int>? = null

    private var defaultOutScreenObserver: Observer<TextureView>? = null

    private var avatarObserver: Observer<String>? = null

    private var streamUrlObserver: Observer<String?>? = null

    /**
     * Height is derived as width * 3 / 4 rather than measured, matching the 4:3 size given to the
     * video in goOutScreenDefaultToDefault; for example a 400 px wide view reports height 300.
     */
    override fun getDefaultViewLocationOnScreen(): ViewUIInfo {
        val pos = IntArray(2)
        val defaultView = requireView().findViewById<FrameLayout>(R.id.fl_default_screen)
        defaultView.getLocationOnScreen(pos)
        return ViewUIInfo(pos[0], pos[1],
            defaultView.width, defaultView.width * 3 / 4)
    }

    /**
     * Two-column grid with 8 dp spacing; the touch listener only watches for single taps and
     * forwards them to the mask fragment found two fragment levels up.
     */
    private fun initRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.rv_stage_users)?.layoutManager = GridLayoutManager(activity, 2)
        view?.findViewById<RecyclerView>(R.id.rv_stage_users)?.addItemDecoration(GridSpacingItemDecoration(2, UIUtils.dpToPx(activity, 8f).toInt(), false))
        view?.findViewById<RecyclerView>(R.id.rv_stage_users)?.adapter = adapter
        val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // Let the mask fragment react to taps on the user list
                (parentFragment?.parentFragment?.childFragmentManager?.findFragmentByTag("mask_fragment") as? BaseMaskFragment)?.handleRootViewClickEvent()
                return super.onSingleTapUp(e)
            }
        }
        val gestureDetector = GestureDetector(activity, simpleOnGestureListener)
        // Returning false leaves the event for the RecyclerView itself, so scrolling and item
        // touches keep working while the detector merely observes.
        requireView().findViewById<RecyclerView>(R.id.rv_stage_users).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            return@setOnTouchListener false
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, filling userInfoManager and viewModelFactory.
        ComponentFinder.find(CarouselBuilderProvider::class.java, this)
            .getCarouselBuilder()
            .bindFragment(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The rotator calls back into this fragment from here on; onDestroyView must clear both
        // references.
        viewModel.rotator.stageCallback = this
        viewModel.rotator.defaultCallback = this
        // Hands the current list back to the adapter when the view is created.
        adapter.setAll(currentStageUsers)
        // When stageVisible turns true, the grid is emptied and the default-screen user is
        // removed; leaveDefaultOutScreen's id guard always passes here because the user comes from
        // stageInfo itself.
        viewModel.stageVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                adapter.clear2()
                viewModel.stageInfo?.let { user ->
                    leaveDefaultOutScreen(user)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, since every callback method calls requireView(),
        // which throws once the view is destroyed.
        viewModel.rotator.stageCallback = null
        viewModel.rotator.defaultCallback = null
        super.onDestroyView()
    }

    /**
     * Looks up each LiveData by the given user's id and detaches the stored observers, without
     * touching any view.
     */
    private fun clearDefaultScreenObserver(user: UserStageInfo) {
        streamUrlObserver?.let {
            viewModel.apertureProvider.getStreamUrl(user.user_id).removeObserver(it)
        }
        defaultOutScreenObserver?.let {
            viewModel.apertureProvider.getTextureViewByUid(user.user_id)
                .removeObserver(it)
        }
        volumeObserver?.let {
            viewModel.apertureProvider.getVolumeLiveData(user.user_id).removeObserver(it)
        }
        val studentController = userInfoManager.getUserState(user.user_id)
        studentRotateObserver?.let {
            studentController.mediaStateLive.removeObserver(it)
        }
        avatarObserver?.let {
            studentController.avatarUrlLive.removeObserver(it)
        }
    }

    /**
     * Appends one item per user and notifies each insertion at the new last index; for an empty
     * list and two users that is notifyItemInserted(0) then notifyItemInserted(1).
     */
    override fun goStage(users: MutableList<UserStageInfo>) {
        AppLogger.error(TAG, "goStage userList : $users")
        users.forEach {
            currentStageUsers.add(
                CarouselViewItem(UserInfoWrapper(it), viewModel)
            )
            adapter.notifyItemInserted(currentStageUsers.size - 1)
        }
    }

    /**
     * Removes only the first item whose user_id matches; return leaves the whole function, which
     * matters because indices after removeAt are shifted. The item is unbound before remote
     * rendering restarts for that user.
     */
    override fun leaveStage(user: UserStageInfo) {
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == user.user_id) {
                currentStageUsers.removeAt(it)
                adapter.notifyItemRemoved(it)
                viewItem.unbind()
                viewModel.apertureProvider.startRemoteRender(user.user_id)
                return
            }
        }
    }

    /**
     * Coming from the off state is handled exactly like a normal move onto the default screen.
     */
    override fun goOutScreenDefaultFromOff(user: UserStageInfo) {
        goOutScreenDefaultToDefault(user)
    }

    /**
     * Ignored unless this user is the one recorded in stageInfo, so a stale call cannot tear down
     * another user's default screen.
     */
    override fun leaveDefaultOutScreen(user: UserStageInfo) {
        if (viewModel.stageInfo?.user_id != user.user_id) return
        requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).removeAllViews()
        viewModel.stageInfo = null
        requireView().findViewById<FrameLayout>(R.id.fl_default_screen).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_default_info).visibility = View.GONE
        requireView().findViewById<View>(R.id.v_default_overlay).visibility = View.GONE
        // Forces a redraw of the root after three views were hidden.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).invalidate()
        streamUrlObserver?.let {
            viewModel.apertureProvider.getStreamUrl(user.user_id).removeObserver(it)
        }
        defaultOutScreenObserver?.let {
            viewModel.apertureProvider.getTextureViewByUid(user.user_id)
                .removeObserver(it)
        }
        volumeObserver?.let {
            viewModel.apertureProvider.getVolumeLiveData(user.user_id).removeObserver(it)
        }
        val studentController = userInfoManager.getUserState(user.user_id)
        studentRotateObserver?.let {
            studentController.mediaStateLive.removeObserver(it)
        }
        avatarObserver?.let {
            studentController.avatarUrlLive.removeObserver(it)
        }
    }

    /**
     * Refreshes the grid item with the new info, then shows the same user on the default screen;
     * nothing happens if the user is not in the grid.
     */
    override fun moveStageToOutScreenDefault(user: UserStageInfo) {
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == user.user_id) {
                viewItem.userInfoWrapper.userInfo = user
                adapter.notifyItemChanged(it)
                goOutScreenDefaultToDefault(user)
                return
            }
        }
    }

    /**
     * Acts only when the matching cell is currently laid out as a CarouselViewHolder; otherwise
     * the call is dropped. The cell's screen position is read before notifyItemChanged rebinds it.
     */
    override fun moveStageToOutScreenPosition(user: UserStageInfo) {
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == user.user_id) {
                val holder =
                    requireView().findViewById<RecyclerView>(R.id.rv_stage_users).findViewHolderForAdapterPosition(it)
                if (holder is CarouselViewHolder) {
                    val pos = IntArray(2)
                    holder.rtcContainer.getLocationOnScreen(pos)
                    viewItem.userInfoWrapper.userInfo = user
                    adapter.notifyItemChanged(it)
                    outScreenPositionOperator?.goOutScreenPosition(
                        user,
                        ViewUIInfo(pos[0], pos[1], holder.rtcContainer.width, holder.rtcContainer.height)
                    )
                    return
                }
            }
        }
    }

    /**
     * Position and a bitmap of the current TextureView frame are captured first, because
     * leaveDefaultOutScreen empties fl_rtc_container and no texture would remain afterwards.
     */
    override fun moveOutScreenDefaultToPosition(oldUser: UserStageInfo, newUser: UserStageInfo) {
        val pos = IntArray(2)
        val defaultView = requireView().findViewById<FrameLayout>(R.id.fl_default_screen)
        defaultView.getLocationOnScreen(pos)
        // Snapshot the current video frame so the moving view has something to show
        val defaultViewPlaceHolder = if (requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).childCount > 0) {
            val rtcContainer = requireView().findViewById<ViewGroup>(R.id.fl_rtc_container)
            val child = rtcContainer[0]
            if (child is TextureView) {
                ViewUtils.createImageFromTexture(child, defaultView.width, defaultView.height, context)
            } else {
                null
            }
        } else {
            null
        }
        leaveDefaultOutScreen(oldUser)
        outScreenPositionOperator?.goOutScreenPosition(
            newUser,
            ViewUIInfo(pos[0], pos[1], defaultView.width, defaultView.height, defaultViewPlaceHolder)
        )
    }

    /**
     * Observers of the previous default-screen user are removed first so two users' LiveData never
     * write into the same views.
     */
    override fun goOutScreenDefaultToDefault(user: UserStageInfo) {
        viewModel.stageInfo?.let {
            clearDefaultScreenObserver(it)
        }
        requireView().findViewById<FrameLayout>(R.id.fl_default_screen).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_default_info).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.v_default_overlay).visibility = View.VISIBLE
        // A null stream url shows as an empty label.
        streamUrlObserver = Observer {
            requireView().findViewById<TextView>(R.id.tv_default_label).text = it ?: ""
        }
        viewModel.apertureProvider.getStreamUrl(user.user_id).observe(viewLifecycleOwner, streamUrlObserver!!)

        // Puts the user's video into the default screen, sized 4:3 to the root width
        defaultOutScreenObserver = Observer {
            if (it != null) {
                val rtcContainer = requireView().findViewById<ViewGroup>(R.id.fl_rtc_container)
                // Skips re-attaching when the texture is already in the container, so repeated
                // emissions of the same view do not cause remove/add churn.
                if (rtcContainer.indexOfChild(it) == -1) {
                    viewModel.stageInfo = user
                    requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).removeAllViews()
                    // A View can have only one parent; addView would throw IllegalStateException
                    // if the texture were still attached elsewhere, such as a grid cell.
                    ViewUtils.removeFromParent(it)
                    // Sized 4:3 from the root width: a root 360 px wide gives a 360 × 270 video.
                    requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).addView(
                        it,
                        ViewGroup.LayoutParams(
                            requireView().findViewById<ConstraintLayout>(R.id.cl_root).width,
                            requireView().findViewById<ConstraintLayout>(R.id.cl_root).width * 3 / 4
                        )
                    )
                    requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).invalidate()
                }
            }
        }
        viewModel.apertureProvider.getTextureViewByUid(user.user_id)
            .observe(viewLifecycleOwner, defaultOutScreenObserver!!)

        ApertureEvents.sendDefaultFrameOut(user.user_id)

        volumeObserver = Observer {
            // Clamped to 0..100, so a reading of 130 draws as 100; the icon updates only when the
            // value changed and the mic is ready.
            val value = NumberUtils.clampIntRange(it, 0, 100)
            if (lastVol != value && curDefaultScreenUserEnableAudio) {
                lastVol = value
                ImageHelper.setLevelAnimated(
                    requireView().findViewById<ImageView>(R.id.iv_mic),
                    value,
                    true
                )
            }
        }
        viewModel.apertureProvider.getVolumeLiveData(user.user_id).observe(viewLifecycleOwner, volumeObserver!!)

        // No camera makes the video INVISIBLE, keeping its layout space; the mic state is stored
        // for the volume observer and also drives the mic icon.
        studentRotateObserver = Observer {
            val isOpenCameraNew = it.isCameraReady()
            requireView().findViewById<FrameLayout>(R.id.fl_rtc_container).visibility = if (isOpenCameraNew) View.VISIBLE else View.INVISIBLE
            curDefaultScreenUserEnableAudio = it.isMicrophoneReady()
            ImageHelper.setSwitchIcon(requireView().findViewById<ImageView>(R.id.iv_mic), curDefaultScreenUserEnableAudio, context)
        }
        avatarObserver = Observer {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(it)
        }
        val studentController = userInfoManager.getUserState(user.user_id)
        // These two observers use the fragment's lifecycle rather than viewLifecycleOwner, so they
        // stay registered until removed by clearDefaultScreenObserver or leaveDefaultOutScreen.
        studentController.mediaStateLive.observe(this, studentRotateObserver!!)
        studentController.avatarUrlLive.observe(this, avatarObserver!!)

        // Recorded right away, not only when a texture arrives, so a later leaveDefaultOutScreen
        // for this user passes its guard.
        viewModel.stageInfo = user
    }

    /**
     * Clears the default screen for oldUser, then refreshes newUser's grid item if present.
     */
    override fun moveDefaultToStage(oldUser: UserStageInfo, newUser: UserStageInfo) {
        leaveDefaultOutScreen(oldUser)
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == newUser.user_id) {
                viewItem.userInfoWrapper.userInfo = newUser
                adapter.notifyItemChanged(it)
                return
            }
        }
    }

    /**
     * Replaces the whole list and redraws everything; empty input leaves the grid empty.
     */
    override fun updateAllStageUser(lastUserState: List<UserStageInfo>) {
        AppLogger.error(TAG, "updateAllStageUser lastUserState : $lastUserState")
        currentStageUsers.clear()
        currentStageUsers.addAll(lastUserState.map {
            CarouselViewItem(UserInfoWrapper(it), viewModel)
        })
        adapter.notifyDataSetChanged()
    }

    /**
     * Updates only the first item with a matching user_id and ignores users not in the grid.
     */
    override fun updateUserState(user: UserStageInfo) {
        AppLogger.error(TAG, "updateUserState user : $user")
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == user.user_id) {
                viewItem.userInfoWrapper.userInfo = user
                adapter.notifyItemChanged(it)
                return
            }
        }
    }

    /**
     * Returns null when the user is not in the grid or the cell is not currently laid out.
     */
    override fun getUserViewLocationOnScreen(uid: String): ViewUIInfo? {
        (0 until currentStageUsers.size).forEach {
            val viewItem = currentStageUsers[it] as? CarouselViewItem
            if (viewItem != null && viewItem.userInfoWrapper.userInfo.user_id == uid) {
                val holder =
                    requireView().findViewById<RecyclerView>(R.id.rv_stage_users).findViewHolderForAdapterPosition(it)
                if (holder is CarouselViewHolder) {
                    val pos = IntArray(2)
                    holder.rtcContainer.getLocationOnScreen(pos)
                    return ViewUIInfo(pos[0], pos[1], holder.rtcContainer.width, holder.rtcContainer.height)
                }
            }
        }
        return null
    }

    /**
     * Read from the rotator on every access; null whenever the rotator has no out-screen callback
     * set.
     */
    private val outScreenPositionOperator: OutScreenCallback?
        get() = viewModel.rotator.outScreenCallback

    companion object {
        /**
         * Log tag used by the AppLogger calls above.
         */
        val TAG = "carousel"
    }
}
