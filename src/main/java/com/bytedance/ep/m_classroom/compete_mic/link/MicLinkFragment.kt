/*
 * Shows the users who are on the compete mic in a MicLinkView and keeps each user's tile fed from
 * the CompeteMicController view model. Once onViewCreated registers the fragment as the
 * controller's competeMicView, the controller drives it through the LinkingMicView callbacks to
 * show, add, update, remove and dismiss users. For each added user it observes avatar,
 * texture-view and volume LiveData from the controller's apertureProvider, and keeps the texture
 * and volume observers in uid-keyed maps so they can be removed per user or all at once. A
 * WeakHandler runs a highlight refresh once a second while the mic is shown, and a one-off delayed
 * learning report for the local user's own video. The fields are injected in onAttach, micLinkView
 * is found in onCreateView, and onDestroyView unregisters the fragment and cancels all of this
 * work.
 */
package com.bytedance.ep.m_classroom.compete_mic.link

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController
import com.bytedance.ep.m_classroom.compete_mic.di.CompeteMicComponentProvider
import com.bytedance.ep.m_classroom.compete_mic.link.item.CompeteMicCameraView
import com.bytedance.ep.m_classroom.compete_mic.link.view.IMicLinkView
import com.bytedance.ep.m_classroom.compete_mic.link.view.MicLinkView
import com.bytedance.ep.m_classroom.compete_mic.utils.LearningReporter
import com.bytedance.ep.m_classroom.compete_mic.view.LinkingMicView
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.LinkType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import edu.drariza.stage.OnMicUser
import javax.inject.Inject
import javax.inject.Named

class MicLinkFragment : Fragment(ClassroomResources.Layout.fragment_mic_link), WeakHandler.IHandler, LinkingMicView {
    companion object {
        /**
         * Handler message that re-posts itself every 1000 ms to refresh the tile highlight.
         */
        private const val MSG_FIND_MAX_VOLUME = 80
        /**
         * One-shot handler message, posted 5000 ms after the local user's texture view is set,
         * that carries the OnMicUser to report.
         */
        private const val MSG_LEARNING_REPORT = 81

        /**
         * Every method passes this to PatchProxy.proxy first; when the returned result
         * isSupported, the method returns at once (with result.result where it returns a value)
         * and skips its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Compared against Scene.Live to gate the learning report and against Scene.Playback in onMic.
     */
    @Inject
    @Named
    lateinit var scene: Scene
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicController>
    /**
     * Passed to viewModel.startPlayback when the view is destroyed.
     */
    @Inject
    @Named
    lateinit var roomId: String
    /**
     * Passed to LearningReporter together with the controller's current user id.
     */
    @Inject
    @Named
    lateinit var lessonId: String

    private val viewModelDelegate: CompeteMicController by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7377)
        if (result.isSupported) {
            return@lazy result.result as CompeteMicController
        }
        // The view model is scoped to this fragment, so viewModelFactory must already be injected,
        // in onAttach, before the first access.
        ViewModelProvider(this, viewModelFactory).get(
            CompeteMicController::class.java
        )
    }

    private val viewModel: CompeteMicController
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7386)
            if (result.isSupported) {
                return result.result as CompeteMicController
            }
            return viewModelDelegate
        }

    /**
     * 需要最终释放渲染的uid集合
     */
    private val toReleaseUidSet = hashSetOf<String>()
    /**
     * A uid key means that user's texture view is being observed, and observeUserTextureView skips
     * uids already present; removeObservers and unObserveUserTextureView need the stored instance
     * to detach it.
     */
    private val textureViewObserverMap = mutableMapOf<String, Observer<TextureView>>()
    /**
     * Same bookkeeping as the texture map, for per-user volume observers.
     */
    private var volumeObserverMap = mutableMapOf<String, Observer<Int>>()

    /**
     * True until a tile is added after the fragment starts or after a dismiss, so the first tile
     * of each showing is added with the unfold flag set.
     */
    private var nextForceUnfold = true

    /**
     * Delivers both message types to handleMsg.
     */
    private val handler = WeakHandler(this)

    /**
     * Null until onCreateView finds it, so every call through it is skipped when there is no view.
     */
    private var micLinkView: MicLinkView? = null

    override val linkView: IMicLinkView?
        get() = micLinkView

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7409).isSupported) {
            return
        }
        super.onResume()
    }

    private fun getCommonParams(): Map<String, Any> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7407)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        return ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    private fun getSelfId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7405)
        if (result.isSupported) {
            return result.result as String
        }
        return ClassroomConfig2.instance.accountInfo.userId()
    }

    override fun dismissCompeteMic() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7402).isSupported) {
            return
        }
        // Only the highlight loop is stopped here; a pending learning report and toReleaseUidSet
        // are left as they are.
        handler.removeMessages(MSG_FIND_MAX_VOLUME)
        micLinkView?.removeAllMicViews()
        removeObservers()
        nextForceUnfold = true
    }

    override fun isSelfLinking(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7388)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The local user counts as linking exactly when a tile exists for their own id.
        return micLinkView?.findMicView(getSelfId()) != null
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7415).isSupported) {
            return
        }
        // Video mics are stopped with the view; a resume keeps the tiles of users still on the mic.
        micLinkView?.stopVideoMics()
        micLinkView?.removeAllMicViews()
        // A null token cancels both the highlight loop and any pending learning report.
        handler.removeCallbacksAndMessages(null)
        removeObservers()
        toReleaseUidSet.forEach {
            // Each uid that was rendered into a tile here is handed back to remote rendering
            // before the set is cleared.
            viewModel.apertureProvider.startRemoteRender(it)
        }
        toReleaseUidSet.clear()
        // Unregistered before super.onDestroyView so the controller stops calling into a view that
        // is going away.
        viewModel.competeMicView = null
        viewModel.startPlayback(roomId)
        super.onDestroyView()
    }

    private fun removeObservers() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7394).isSupported) {
            return
        }
        for ((uid, observer) in textureViewObserverMap) {
            // Each observer is removed from the same uid's LiveData it was added to; clearing the
            // maps afterwards lets the observe methods register again.
            viewModel.apertureProvider.getTextureViewByUid(uid).removeObserver(observer)
        }
        textureViewObserverMap.clear()

        for ((uid, observer) in volumeObserverMap) {
            viewModel.apertureProvider.getVolumeLiveData(uid).removeObserver(observer)
        }
        volumeObserverMap.clear()
    }

    override fun updateApplicantCount(applicantCount: Int) {
        if (PatchProxy.proxy(arrayOf(applicantCount), this, changeQuickRedirect, false, 7387).isSupported) {
            return
        }
        super.updateApplicantCount(applicantCount)
    }

    private fun checkStartPlaybackPlayer(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 7397).isSupported) {
            return
        }
        viewModel.apertureProvider.getTextureViewByUid(uid)
    }

    private fun observeUserAvatar(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 7378).isSupported) {
            return
        }
        // The avatar observer is not kept in a map; it removes itself once applied, or goes away
        // with the view lifecycle.
        val liveData = viewModel.getUserAvatarLiveData(uid)
        val observer = Observer<Pair<String, String>?> {
            if (PatchProxy.proxy(
                    arrayOf(this, uid, liveData, it), null, changeQuickRedirect, true, 7385
                ).isSupported
            ) {
                return@Observer
            }
            it ?: return@Observer
            // The Pair is (user id, avatar url). The url is applied only if the tile still belongs
            // to that id, e.g. a value for "b" arriving for tile "a" is ignored and observing goes
            // on.
            micLinkView?.findMicView(uid)?.let { micView ->
                if (micView.userId == it.first) {
                    micView.setAvatarUrl(it.second)
                    // Drops every observer on this LiveData for the view lifecycle, not only this
                    // one.
                    liveData.removeObservers(viewLifecycleOwner)
                }
            }
        }
        liveData.observe(viewLifecycleOwner, observer)
    }

    private fun observeUserVolume(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 7383).isSupported) {
            return
        }
        // Keeps a user who is added twice, e.g. connecting and then connected, from getting a
        // second observer.
        if (volumeObserverMap.containsKey(uid)) {
            return
        }
        val observer =
            Observer<Int> {
                if (PatchProxy.proxy(
                        arrayOf(this, uid, it), null, changeQuickRedirect, true, 7389
                    ).isSupported
                ) {
                    return@Observer
                }
                // Every volume value is forwarded to the tile with the flag argument true;
                // refreshHighlight later uses the tiles to update the highlight.
                micLinkView?.findMicView(uid)?.setVolumeFlagged(it, true)
            }
        volumeObserverMap[uid] = observer
        viewModel.apertureProvider.getVolumeLiveData(uid).observe(viewLifecycleOwner, observer)
    }

    private fun unObserveUserTextureView(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 7398).isSupported) {
            return
        }
        // Does nothing if the uid was never observed or was already removed.
        textureViewObserverMap.remove(uid)?.let { observer ->
            viewModel.apertureProvider.getTextureViewByUid(uid).removeObserver(observer)
        }
    }

    private fun unObserveUserVolume(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 7379).isSupported) {
            return
        }
        volumeObserverMap.remove(uid)?.let { observer ->
            viewModel.apertureProvider.getVolumeLiveData(uid).removeObserver(observer)
        }
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 7382).isSupported) {
            return
        }
        (requireParentFragment() as CompeteMicComponentProvider).getCompeteMicBuilder()
            .bindFragment(this).build().inject(this)
        super.onAttach(context)
    }

    private fun observeUserTextureView(user: OnMicUser) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 7392).isSupported) {
            return
        }
        if (textureViewObserverMap.containsKey(user.user_id)) {
            return
        }
        val observer = Observer<TextureView> {
            if (PatchProxy.proxy(arrayOf(this, user, it), null, changeQuickRedirect, true, 7401).isSupported) {
                return@Observer
            }
            it ?: return@Observer

            // Plain let, not ?.let, so a missing tile yields false, as does a tile that is not a
            // CompeteMicCameraView or whose setTextureView returns false.
            val success = micLinkView?.findMicView(user.user_id).let { micView ->
                micView is CompeteMicCameraView && micView.setTextureView(it)
            }
            if (success && scene == Scene.Live && user.user_id == getSelfId() && ClassroomSettings.isScreenShotEnabled) {
                // Only one report is queued at a time, so texture views that arrive again within
                // the 5 s window do not add more reports.
                if (!handler.hasMessages(MSG_LEARNING_REPORT)) {
                    val message = Message.obtain(handler, MSG_LEARNING_REPORT)
                    message.obj = user
                    handler.sendMessageDelayed(message, 5000)
                }
            }
        }
        viewModel.apertureProvider.getTextureViewByUid(user.user_id)
            .observe(viewLifecycleOwner, observer)

        textureViewObserverMap[user.user_id] = observer
        // Marks the uid for the startRemoteRender pass in onDestroyView.
        toReleaseUidSet.add(user.user_id)
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 7413).isSupported) {
            return
        }
        when (msg?.what) {
            MSG_FIND_MAX_VOLUME -> {
                micLinkView?.refreshHighlight()
                // Re-posting keeps the loop alive until dismissCompeteMic or onDestroyView removes
                // it.
                handler.sendEmptyMessageDelayed(MSG_FIND_MAX_VOLUME, 1000)
            }
            MSG_LEARNING_REPORT -> {
                try {
                    // A message whose obj is not an OnMicUser is dropped. Any throwable from the
                    // report is passed to EnsureManager instead of reaching the handler.
                    val user = msg.obj as? OnMicUser ?: return
                    tryReportLearning(user)
                } catch (t: Throwable) {
                    EnsureManager.ensureNotReachHere(t)
                }
            }
        }
    }

    override fun showCompeteMic(linkType: LinkType) {
        if (PatchProxy.proxy(arrayOf(linkType), this, changeQuickRedirect, false, 7393).isSupported) {
            return
        }
        // Link types other than PURE_AUDIO and AUDIO_VIDEO map to Type.UNKNOWN.
        micLinkView?.type = when (linkType) {
            LinkType.PURE_AUDIO -> IMicLinkView.Type.AUDIO
            LinkType.AUDIO_VIDEO -> IMicLinkView.Type.VIDEO
            else -> IMicLinkView.Type.UNKNOWN
        }
        // Starts the highlight loop only if none is pending, so repeated showCompeteMic calls do
        // not run parallel loops.
        handler.takeUnless { it.hasMessages(MSG_FIND_MAX_VOLUME) }
            ?.sendEmptyMessageDelayed(MSG_FIND_MAX_VOLUME, 1000)
    }

    private fun tryReportLearning(user: OnMicUser) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 7395).isSupported) {
            return
        }
        LogHelper.debug(
            "CompeteMic",
            "tryReportLearning, userId => ${user.user_id}, self => ${getSelfId()}, type => ${viewModel.linkType}"
        )
        // Only the local user's own audio-video link is reported, and only when that user has a
        // camera tile.
        if (viewModel.linkType == LinkType.AUDIO_VIDEO && user.user_id == getSelfId()) {
            val micView = micLinkView?.findMicView(getSelfId()) as? CompeteMicCameraView ?: return
            val reporter = LearningReporter(lessonId, viewModel.getCurrentUserId())
            val maxCount = micLinkView?.getMicViewCount() ?: 0
            // Two or more tiles report the user alone. A single tile reports with the window on
            // API 26 (O) and above when a window exists, and otherwise with the tile and the
            // parent area.
            if (maxCount > 1) {
                // 多个麦位时只上报用户
                reporter.report(user)
            } else {
                val window = activity?.window
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && window != null) {
                    reporter.report(user, window, handler)
                } else {
                    // 低版本系统或没有窗口时，借助父区域上报
                    (parentFragment as? ClassroomAreaController)?.let {
                        // Skipped when the parent fragment is not a ClassroomAreaController.
                        reporter.report(user, micView, it)
                    }
                }
            }
        }
    }

    override fun addCompeteMicUserConnected(linkType: LinkType, user: OnMicUser) {
        if (PatchProxy.proxy(
                arrayOf(
                    linkType, user
                ), this, changeQuickRedirect, false, 7416
            ).isSupported
        ) {
            return
        }
        // Connected and connecting users go through the same onMic path.
        onMic(linkType, user)
    }

    override fun addCompeteMicUserConnecting(linkType: LinkType, user: OnMicUser) {
        if (PatchProxy.proxy(
                arrayOf(
                    linkType, user
                ), this, changeQuickRedirect, false, 7390
            ).isSupported
        ) {
            return
        }
        onMic(linkType, user)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(
                    view, savedInstanceState
                ), this, changeQuickRedirect, false, 7400
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Registered only after the view and micLinkView exist, so controller callbacks find the
        // tiles.
        viewModel.competeMicView = this
    }

    override fun removeCompeteMicUser(linkType: LinkType, user: OnMicUser) {
        if (PatchProxy.proxy(
                arrayOf(
                    linkType, user
                ), this, changeQuickRedirect, false, 7403
            ).isSupported
        ) {
            return
        }
        micLinkView?.removeOnMicUser(user) { micView ->
            if (PatchProxy.proxy(
                    arrayOf(micView), this, changeQuickRedirect, false, 7376
                ).isSupported
            ) {
                return@removeOnMicUser Unit
            }
            // The removed tile is passed to this callback. Texture observation is dropped only for
            // camera tiles, and the avatar observer is left to its own removal.
            unObserveUserVolume(user.user_id)
            if (micView is CompeteMicCameraView) {
                unObserveUserTextureView(user.user_id)
            }
        }
    }

    override fun updateCompeteMicUserCameraState(linkType: LinkType, user: OnMicUser) {
        if (PatchProxy.proxy(
                arrayOf(
                    linkType, user
                ), this, changeQuickRedirect, false, 7414
            ).isSupported
        ) {
            return
        }
        micLinkView?.updateMicUser(user)
    }

    private fun onMic(linkType: LinkType, user: OnMicUser) {
        if (PatchProxy.proxy(
                arrayOf(
                    linkType, user
                ), this, changeQuickRedirect, false, 7411
            ).isSupported
        ) {
            return
        }
        // The unfold flag is true for the local user and for the first tile after a show or
        // dismiss. If addOnMicUser returns null, nothing is observed and nextForceUnfold stays as
        // it was.
        micLinkView?.addOnMicUser(
            linkType,
            user,
            user.user_id == getSelfId() || nextForceUnfold
        )?.let { micView ->
            micView.bindUser(user, user.user_id == getSelfId())
            // Audio tiles are hidden while the controller reports neither live nor playing.
            if (linkType == LinkType.PURE_AUDIO && !viewModel.isLiveOrPlaying) {
                micView.onHide()
            }
            // Audio users get avatar updates and audio-video users get a texture view; volume is
            // observed for every added user.
            if (linkType == LinkType.PURE_AUDIO) {
                observeUserAvatar(user.user_id)
            } else if (linkType == LinkType.AUDIO_VIDEO) {
                observeUserTextureView(user)
            }
            observeUserVolume(user.user_id)
            nextForceUnfold = false

            // In playback, audio users also request their texture-view LiveData from the
            // apertureProvider, and the returned LiveData is not observed.
            if (linkType == LinkType.PURE_AUDIO && scene == Scene.Playback) {
                checkStartPlaybackPlayer(user.user_id)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(
            arrayOf(
                inflater, container, savedInstanceState
            ), this, changeQuickRedirect, false, 7384
        )
        if (result.isSupported) {
            return result.result as View?
        }
        // The superclass inflates the layout given to the Fragment constructor; it may return
        // null, and then micLinkView stays null.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            micLinkView = it.findViewById(ClassroomResources.Id.mic_link_view)
            micLinkView?.setCommonParams(getCommonParams())
        }
        return view
    }
}
