/*
 * Shows cards for users placed outside the main stage, inside a SimpleCoordinateContainer that
 * positions each card from rate coordinates. The carousel rotator drives the fragment through the
 * OutScreenCallback methods, and it can reach them only between onViewCreated, where the fragment
 * registers itself, and onDestroyView, where it unregisters. goOutScreenPosition builds a card,
 * moves the user's TextureView into it and registers LiveData observers for texture, volume, media
 * state and avatar. It keeps those observers in per-user maps so that removeObs and
 * leaveOutScreenById can later detach them. Moves to the default area or to the stage animate the
 * card under a snapshot cover, then hand the new user to the rotator's default or stage callback.
 */
package com.bytedance.ep.m_classroom.appear

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.appear.di.AppearCallback
import com.bytedance.ep.m_classroom.appear.widget.SimpleCoordinateContainer
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.carousel.CarouselController
import com.bytedance.ep.m_classroom.carousel.stage.DefaultStageCallback
import com.bytedance.ep.m_classroom.carousel.stage.OutScreenCallback
import com.bytedance.ep.m_classroom.carousel.stage.StageCallback
import com.bytedance.ep.m_classroom.carousel.stage.ViewUIInfo
import com.bytedance.ep.m_classroom.carousel.view.RoundRectOutlineProvider
import com.bytedance.ep.m_classroom.utils.ImageHelper
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.aperture.ApertureEvents
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.api.UserStateStore2.UserMediaState
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject

/**
 * Dependencies are injected in onAttach from a builder supplied by the parent fragment. Every
 * override here runs on the view, so each assumes the view exists.
 */
class AppearOnScreenFragment : Fragment(ClassroomResources.Layout2.fragment_appear_on_screen), OutScreenCallback {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class. When a call reports isSupported,
         * the method returns early or returns the proxy's result instead of running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on first use with the injected factory and scoped to this fragment. viewModel must
     * therefore not be read before onAttach has set viewModelFactory.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(this, viewModelFactory).get(CarouselController::class.java)
    }
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CarouselController>
    /**
     * Returns the proxy result when it is supported; otherwise it returns the lazily created
     * CarouselController.
     */
    private val viewModel: CarouselController
        get() {
            val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6762)
            return if (patchProxy.isSupported) {
                patchProxy.result as CarouselController
            } else viewModelDelegate.value
        }
    /**
     * Supplies the per-user state whose mediaStateLive and avatarUrlLive feed each card.
     */
    @Inject
    lateinit var userInfoManager: StudentListController

    /**
     * Screen position of the coordinate container, used to turn screen coordinates into container
     * margins: screenX 500 with a left offset of 120 gives a margin of 380. Only
     * updateRootViewOffset writes these fields, and it runs from goOutScreenPosition. The move
     * methods therefore use the values stored by the latest goOutScreenPosition call.
     */
    var rootViewLeftOffset = 0
    var rootViewTopOffset = 0


    /**
     * Keyed by user id, these maps hold the exact observer instances of the current card so they
     * can be detached. removeObs sets a value to null rather than removing its key, so a key
     * outlives its card.
     */
    private val mOutScreenTextureObs = HashMap<String, Observer<TextureView>?>()
    private val mOutScreenMicVolObs = HashMap<String, Observer<Int>?>()
    private val mOutScreenStudentStatusObs = HashMap<String, Observer<UserMediaState>?>()
    private val mOutScreenAvatarObs = HashMap<String, Observer<String>?>()
    /**
     * Last mic level applied per user. A missing entry counts as 0, and nothing here ever clears
     * the map.
     */
    private val lastVolMap = HashMap<String, Int?>()

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6784).isSupported) {
            return
        }

        // Cleared before the view goes away, so the rotator stops calling methods that use
        // requireView, which would throw once the view is gone.
        viewModel.rotator.outScreenCallback = null
        super.onDestroyView()
    }

    /**
     * Null from here is treated by movePositionToDefault as having nowhere to animate to.
     */
    private fun getOutScreenDefault(): DefaultStageCallback? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6783)
        return if (patchProxy.isSupported) {
            patchProxy.result as DefaultStageCallback?
        } else viewModel.rotator.defaultCallback
    }

    private fun getStageOperator(): StageCallback? {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6765)
        return if (patchProxy.isSupported) {
            patchProxy.result as StageCallback?
        } else viewModel.rotator.stageCallback
    }

    /**
     * Copies the container's top-left screen position into the two offset fields.
     */
    private fun updateRootViewOffset() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6764).isSupported) {
            return
        }

        val rootLoc = IntArray(2)
        requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container).getLocationOnScreen(rootLoc)
        rootViewLeftOffset = rootLoc[0]
        rootViewTopOffset = rootLoc[1]
    }

    override fun goOutScreenPositionFromOff(info: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 6780).isSupported) {
            return
        }

        // -1 in every field marks that there is no source rectangle. goOutScreenPosition then
        // skips the snapshot and the entry animation, and the card appears directly at its
        // position.
        goOutScreenPosition(info, ViewUIInfo(-1, -1, -1, -1))
    }

    override fun leaveOutScreen(info: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 6774).isSupported) {
            return
        }

        leaveOutScreenById(info.user_id)
    }

    /**
     * Injection runs before super.onAttach. requireParentFragment throws if there is no parent
     * fragment, and the cast throws if that parent is not an AppearCallback.
     */
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 6760).isSupported) {
            return
        }

        (requireParentFragment() as AppearCallback)
            .getAppearOnScreenBuilder()
            .fragment(this)
            .build()
            .inject(this)

        super.onAttach(context)
    }

    /**
     * Teardown order: detach the stored observers, drop every stream-URL observer owned by the
     * view lifecycle, remove the card, then redraw. The view?. calls make the view steps do
     * nothing once the view is gone.
     */
    private fun leaveOutScreenById(userId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId), this, changeQuickRedirect, false, 6770).isSupported) {
            return
        }

        removeObs(userId)
        viewLifecycleOwnerLiveData.value?.let {
            // Runs only while a view lifecycle owner exists. It removes all observers that owner
            // has on this stream-URL LiveData, including the unstored one added in
            // goOutScreenPosition.
            viewModel.apertureProvider.getStreamUrl(userId).removeObservers(it)
        }
        view?.findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
            ?.removeChildView(userId)
        view?.findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
            ?.invalidate()
    }

    /**
     * Each observer is removed from the same LiveData it was registered on, then its map slot is
     * nulled. Users with no stored observers pass through without change.
     */
    private fun removeObs(userId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId), this, changeQuickRedirect, false, 6763).isSupported) {
            return
        }

        mOutScreenTextureObs[userId]?.let {
            viewModel.apertureProvider.getTextureViewByUid(userId).removeObserver(it)
        }
        mOutScreenTextureObs[userId] = null

        mOutScreenMicVolObs[userId]?.let {
            viewModel.apertureProvider.getVolumeLiveData(userId).removeObserver(it)
        }
        mOutScreenMicVolObs[userId] = null

        // The user state is fetched even when neither the media observer nor the avatar observer
        // is stored.
        val state = userInfoManager.getUserState(userId)

        mOutScreenStudentStatusObs[userId]?.let {
            state.mediaStateLive.removeObserver(it)
        }
        mOutScreenStudentStatusObs[userId] = null

        mOutScreenAvatarObs[userId]?.let {
            state.avatarUrlLive.removeObserver(it)
        }
        mOutScreenAvatarObs[userId] = null
    }

    /**
     * Repositions an existing card from new rate coordinates and animates its margins from the old
     * to the new place. With no card for the user, it only sets the rates.
     */
    override fun updateOutScreenLocation(info: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 6772).isSupported) {
            return
        }

        val view = requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
        view.getChildView(info.user_id)
            ?.let {
                // The old margins are captured before setChildRates changes them; this snapshot is
                // the start point of the animation.
                val lastParams =
                    it.layoutParams as ViewGroup.MarginLayoutParams
                val lastLeft = lastParams.leftMargin
                val lastTop = lastParams.topMargin

                requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                    .setChildRates(
                        info.user_id,
                        PointF(
                            getStagePositionRate(info.position.top_left.x),
                            getStagePositionRate(info.position.top_left.y)
                        ),
                        PointF(
                            getStagePositionRate(info.position.bottom_right.x),
                            getStagePositionRate(info.position.bottom_right.y)
                        )
                    )

                // The child is looked up again after the rates change, and its margins are the
                // animation's end point.
                val newView = requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container).getChildView(info.user_id) ?: return
                val params = newView.layoutParams as ViewGroup.MarginLayoutParams

                // When the top-left is unchanged, the method ends without animating.
                if (lastLeft == params.leftMargin && lastTop == params.topMargin) {
                    return
                }

                // Width and height are the new size at both ends, so only the margins move. For
                // example, left 100 becomes 160 while top stays at 40.
                animateAppear(
                    it,
                    SizeParams(
                        params.width,
                        params.height,
                        params.width,
                        params.height
                    ),
                    MarginOffset(
                        lastLeft,
                        lastTop,
                        params.leftMargin,
                        params.topMargin
                    )
                    )
            }
                ?: requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                    .setChildRates(
                        info.user_id,
                        PointF(
                            getStagePositionRate(info.position.top_left.x),
                            getStagePositionRate(info.position.top_left.y)
                        ),
                        PointF(
                            getStagePositionRate(info.position.bottom_right.x),
                            getStagePositionRate(info.position.bottom_right.y)
                        )
                    )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 6778).isSupported) {
            return
        }

        super.onViewCreated(view, savedInstanceState)

        // From here on the rotator can call into this fragment. onDestroyView undoes this.
        viewModel.rotator.outScreenCallback = this

        viewModel.stageVisible.observe(viewLifecycleOwner) {
            // When the stage becomes visible, every user id ever used as a key is passed to
            // leaveOutScreenById. This includes users already removed, because their keys remain
            // with null values.
            if (it) {
                mOutScreenTextureObs.keys.forEach { userId ->
                    leaveOutScreenById(userId)
                }
            }
        }
    }

    /**
     * Animates the old user's card to the default area's screen rectangle, then tears it down. The
     * handover of the new user to the default callback happens at animation end.
     */
    override fun movePositionToDefault(
        oldUser: UserStageInfo,
        newUser: UserStageInfo,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldUser, newUser), this, changeQuickRedirect, false, 6781).isSupported) {
            return
        }

        (requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
            .getChildView(oldUser.user_id) as? ViewGroup)
            ?.let { viewGroup ->
                val defaultInfo = getOutScreenDefault()?.getDefaultViewLocationOnScreen()

                // Without a default location, the old card is removed at once and the handover
                // happens with no animation.
                if (defaultInfo == null) {
                    leaveOutScreen(oldUser)
                    getOutScreenDefault()?.goOutScreenDefaultToDefault(newUser)

                    return
                }

                val layoutParams =
                    viewGroup.layoutParams as ViewGroup.MarginLayoutParams

                // The snapshot is taken from the card's first child when that child is a
                // TextureView, at the card's current size.
                val texture = viewGroup[0] as? TextureView
                val coverImageView = ViewUtils.createImageFromTexture(
                    texture,
                    layoutParams.width,
                    layoutParams.height,
                    context
                )
                // Added last, so it sits on top of the card's children and shows a still frame
                // while the card animates.
                viewGroup.addView(coverImageView)

                // Target margins are the default's screen position minus the stored offsets. For
                // example, screenX 900 with a left offset of 100 gives a left margin of 800.
                animateAppear(
                    viewGroup,
                    SizeParams(
                        layoutParams.width,
                        layoutParams.height,
                        defaultInfo.width,
                        defaultInfo.height
                    ),
                    MarginOffset(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        defaultInfo.screenX - rootViewLeftOffset,
                        defaultInfo.screenY - rootViewTopOffset
                    )
                ) {
                    // 延迟50ms后移除封面并销毁view
                    view?.findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                        ?.postDelayed({
                            // Runs 50 ms after the animation ends. The cover goes first, then the
                            // card and its observers.
                            viewGroup.removeView(coverImageView)
                            leaveOutScreen(oldUser)
                        }, 50)

                    // Called right at animation end, before the delayed removal has run.
                    getOutScreenDefault()?.goOutScreenDefaultToDefault(newUser)
                }
            }
                ?: run {
                    // Reached when the old user has no card or the card is not a ViewGroup.
                    leaveOutScreen(oldUser)
                    getOutScreenDefault()?.goOutScreenDefaultToDefault(newUser)
                }
    }

    /**
     * Same flow as movePositionToDefault, with three differences: the target is the stage
     * callback's on-screen location for newUser, the handover is updateUserState, and the delay
     * before teardown is 300 ms.
     */
    override fun movePositionToStage(
        oldUser: UserStageInfo,
        newUser: UserStageInfo,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldUser, newUser), this, changeQuickRedirect, false, 6759).isSupported) {
            return
        }

        (requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
            .getChildView(oldUser.user_id) as? ViewGroup)
            ?.let { viewGroup ->
                val defaultInfo = getStageOperator()?.getUserViewLocationOnScreen(newUser.user_id)

                // With no stage location for the new user, the old card is removed at once and the
                // stage state is updated without animation.
                if (defaultInfo == null) {
                    leaveOutScreen(oldUser)
                    getStageOperator()?.updateUserState(newUser)

                    return
                }

                val layoutParams =
                    viewGroup.layoutParams as ViewGroup.MarginLayoutParams

                val texture = viewGroup[0] as? TextureView
                val coverImageView = ViewUtils.createImageFromTexture(
                    texture,
                    layoutParams.width,
                    layoutParams.height,
                    context
                )
                viewGroup.addView(coverImageView)

                animateAppear(
                    viewGroup,
                    SizeParams(
                        layoutParams.width,
                        layoutParams.height,
                        defaultInfo.width,
                        defaultInfo.height
                    ),
                    MarginOffset(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        defaultInfo.screenX - rootViewLeftOffset,
                        defaultInfo.screenY - rootViewTopOffset
                    )
                ) {
                    view?.findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                        ?.postDelayed({
                            // Runs 300 ms after the animation ends; the stage handover has already
                            // been made by then.
                            viewGroup.removeView(coverImageView)
                            leaveOutScreen(oldUser)
                        }, 300)

                    getStageOperator()?.updateUserState(newUser)
                }
            }
                ?: run {
                    leaveOutScreen(oldUser)
                    getStageOperator()?.updateUserState(newUser)
                }
    }

    /**
     * The first call for a user builds the card and its observers. Any later call only moves the
     * existing card.
     */
    override fun goOutScreenPosition(userInfo: UserStageInfo, viewInfo: ViewUIInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(userInfo, viewInfo), this, changeQuickRedirect, false, 6769).isSupported) {
            return
        }

        context?.let {
            // Sized only while attached to a context. Height comes from getMinScreenSize, and
            // width is four thirds of the container's current height: 720 gives 960.
            requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                .layoutParams.height = ViewUtils.getMinScreenSize(it)
            requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                .layoutParams.width =
                (requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container).height * (4.0f / 3.0f)).toInt()
        }

        // Refreshed here so the entry animation and any later move use the container's present
        // screen position.
        updateRootViewOffset()

        val lifecycleOwner = viewLifecycleOwner

        if (requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                .getChildView(userInfo.user_id) == null
        ) {
            // Inflated without a parent; the card gets its layout params when addChildView adds it
            // to the container.
            val cardLayout =
                layoutInflater.inflate(ClassroomResources.Layout2.item_out_screen_user, null) as FrameLayout

            val tvNameView = cardLayout.findViewById<TextView>(ClassroomResources.Id.tv_name)
            val micImageView = cardLayout.findViewById<ImageView>(ClassroomResources.Id.iv_mic)
            val cameraImageView = cardLayout.findViewById<View>(ClassroomResources.Id.iv_camera)
            val rtcContainer = cardLayout.findViewById<FrameLayout>(ClassroomResources.Id.rtc_container)
            val sdvAvatarView = cardLayout.findViewById<SimpleDraweeView>(ClassroomResources.Id.sdv_avatar)

            // Clips the card to a rounded outline with radius 6.
            cardLayout.outlineProvider = RoundRectOutlineProvider(6f)
            cardLayout.clipToOutline = true

            // The card is registered under the user id first, because setChildRates addresses it
            // by that id.
            requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                .addChildView(cardLayout, userInfo.user_id)
            requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                .setChildRates(
                    userInfo.user_id,
                    PointF(
                        getStagePositionRate(userInfo.position.top_left.x),
                        getStagePositionRate(userInfo.position.top_left.y)
                    ),
                    PointF(
                        getStagePositionRate(userInfo.position.bottom_right.x),
                        getStagePositionRate(userInfo.position.bottom_right.y)
                    )
                )


            // Each stream-URL value becomes the name text and makes the name, mic and camera views
            // visible. This observer is not stored in any map.
            viewModel.apertureProvider.getStreamUrl(userInfo.user_id).observe(lifecycleOwner) {
                tvNameView.text = it
                tvNameView.visibility = View.VISIBLE
                micImageView.visibility = View.VISIBLE
                cameraImageView.visibility = View.VISIBLE
            }

            // The current texture is read at once so it can be placed, and snapshotted, before the
            // entry animation starts.
            val textureView = viewModel.apertureProvider.getTextureViewByUid(userInfo.user_id)
                .value
            textureView?.let { textureV ->
                var coverImageView = viewInfo.coverImageView
                // A snapshot is only taken when the caller gave no cover and a real source
                // position exists. Its size is the smaller of the source and card sizes.
                if (coverImageView == null && viewInfo.screenX != -1 && viewInfo.screenY != -1) {
                    coverImageView = ViewUtils.createImageFromTexture(
                        textureV,
                        viewInfo.width.coerceAtMost(
                            cardLayout.layoutParams.width
                        ),
                        viewInfo.height.coerceAtMost(
                            cardLayout.layoutParams.height
                        ),
                        context
                    )
                }

                // Runs only when the texture is not already in the container. Whatever child sits
                // at index 0 is removed first. The texture is then detached, because an Android
                // view can have only one parent and addView throws otherwise. It is added at index
                // 0, filling the container.
                if (rtcContainer.indexOfChild(textureV) == -1) {
                    if (rtcContainer.childCount > 0) {
                        rtcContainer.removeViewAt(0)
                    }
                    ViewUtils.removeFromParent(textureV)
                    rtcContainer.addView(textureV, 0, ViewGroup.LayoutParams(-1, -1))
                }

                // The entry animation runs only when the caller gave a real source position.
                if (viewInfo.screenX != -1 && viewInfo.screenY != -1) {
                    // If the card cannot be found here, the method returns, and the observers
                    // below are never registered.
                    val view = requireView().findViewById<SimpleCoordinateContainer>(ClassroomResources.Id.coordinate_container)
                        .getChildView(userInfo.user_id)
                        ?: return

                    val layoutParams =
                        view.layoutParams as ViewGroup.MarginLayoutParams

                    // The cover fills the card and hides the texture during the move.
                    coverImageView?.let {
                        cardLayout.addView(it, ViewGroup.LayoutParams(-1, -1))
                    }

                    // Grows the card from the source rectangle to its own layout. A source at
                    // screen (300, 200) with offsets (100, 50) starts at margins (200, 150).
                    animateAppear(
                        cardLayout,
                        SizeParams(
                            viewInfo.width,
                            viewInfo.height,
                            view.layoutParams.width,
                            view.layoutParams.height
                        ),
                        MarginOffset(
                            viewInfo.screenX - rootViewLeftOffset,
                            viewInfo.screenY - rootViewTopOffset,
                            layoutParams.leftMargin,
                            layoutParams.topMargin
                        )
                    ) {
                        // The cover is removed 50 ms after the animation ends.
                        coverImageView?.let {
                            cardLayout.postDelayed({
                                cardLayout.removeView(it)
                            }, 50)
                        }
                    }
                }
            }

            // Null values are ignored. So is a texture that is already the container's first
            // child, which avoids a needless detach and re-add.
            val textureObserver = Observer<TextureView> { tv ->
                if (tv == null) return@Observer

                if (rtcContainer.childCount > 0 && rtcContainer[0] == tv) {
                    return@Observer
                }

                // Only a TextureView at index 0 is removed. The new texture is added at the end,
                // after being detached from any earlier parent.
                if (rtcContainer.childCount > 0 && rtcContainer[0] is TextureView) {
                    rtcContainer.removeViewAt(0)
                }

                ViewUtils.removeFromParent(tv)
                rtcContainer.addView(tv, ViewGroup.LayoutParams(-1, -1))
            }

            // Any observers left from an earlier card for this user are detached before new ones
            // are registered and stored. Otherwise the old observers would stay registered
            // alongside the new ones.
            removeObs(userInfo.user_id)
            updateUserStatus(userInfo.user_id, micImageView, rtcContainer, sdvAvatarView, cardLayout)
            viewModel.apertureProvider.getTextureViewByUid(userInfo.user_id)
                .observe(lifecycleOwner, textureObserver)
            mOutScreenTextureObs[userInfo.user_id] = textureObserver
            // Called once for each newly built card, after its observers are in place.
            ApertureEvents.sendFrameOut(userInfo.user_id)
        } else {
            // The card already exists, so only its location is updated.
            updateOutScreenLocation(userInfo)
        }
    }

    /**
     * Registers volume, media-state and avatar observers tied to the view lifecycle, and records
     * each one so that removeObs can detach it.
     */
    private fun updateUserStatus(
        userId: String,
        micImageView: ImageView,
        rtcContainer: ViewGroup,
        sdvAvatarView: SimpleDraweeView,
        rootView: ViewGroup,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, micImageView, rtcContainer, sdvAvatarView, rootView), this, changeQuickRedirect, false, 6777).isSupported) {
            return
        }

        val lifecycleOwner = viewLifecycleOwner

        // The reading passes through clampIntRange with bounds 0 and 100. The level is animated
        // only when it differs from the last stored value: last 40 and new 55 stores 55 and
        // animates, while 55 again does not.
        fun tryUpdateMicLevel(vol: Int) {
            val volValue = NumberUtils.clampIntRange(vol, 0, 100)
            if ((lastVolMap[userId] ?: 0) != volValue) {
                lastVolMap[userId] = volValue
                ImageHelper.setLevelAnimated(micImageView, volValue, true)
            }
            // The card is redrawn on every reading, even when the level is unchanged.
            rootView.invalidate()
        }

        fun updateUserStatus(status: UserMediaState) {
            // INVISIBLE keeps the video area's layout space while the camera is not ready.
            rtcContainer.visibility = if (status.isCameraReady()) View.VISIBLE else View.INVISIBLE
            ImageHelper.setSwitchIcon(micImageView, status.isMicrophoneReady(), context)
            rootView.invalidate()
        }

        fun updateUserAvatar(avatar: String) {
            sdvAvatarView.setImageURI(avatar)
        }

        val volumeObserver = Observer<Int> { integer -> tryUpdateMicLevel(integer) }
        viewModel.apertureProvider.getVolumeLiveData(userId)
            .observe(lifecycleOwner, volumeObserver)
        val state = userInfoManager.getUserState(userId)
        val mediaObserver = Observer<UserMediaState> { status -> updateUserStatus(status) }
        state.mediaStateLive.observe(lifecycleOwner, mediaObserver)
        val avatarObserver = Observer<String> { avatar -> updateUserAvatar(avatar) }
        state.avatarUrlLive.observe(lifecycleOwner, avatarObserver)

        // These entries overwrite the ones for this user; goOutScreenPosition has already detached
        // those through removeObs.
        mOutScreenMicVolObs[userId] = volumeObserver
        mOutScreenStudentStatusObs[userId] = mediaObserver
        mOutScreenAvatarObs[userId] = avatarObserver
    }

    /**
     * Turns a position in ten-thousandths into a rate: 2500 gives 0.25, and 10000 gives 1.0.
     */
    private fun getStagePositionRate(i: Int): Float {
        return i * 1f / 10000
    }
}
