/*
 * Shows a work's detail as a page list of comments and plays a comment's audio through one lazily
 * built MusicPlayer, keeping it apart from the page's video playback. A comment's audio tap goes
 * through onClickAudio, which pauses any video and then toggles, resumes or replaces the player's
 * current PlayConfig. Listener callbacks on the player refresh the matching comment row, take or
 * drop audio focus, and report quality stats. A logger attached to the VideoContext pauses music
 * and sends work analytics built from the activity-scoped WorksInfoViewModel. onStop and onResume
 * share needResumePlay so that audio paused by leaving the screen plays again on return.
 */
package com.bytedance.ep.m_works.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.fragment.app.activityViewModels
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.ext.getVideoUrl
import com.bytedance.ep.m_video.logger.BaseVideoDurationLogger
import com.bytedance.ep.m_works.viewholder.ActivityProvider
import com.bytedance.ep.m_works.viewholder.CommentAudioListener
import com.bytedance.ep.m_works.viewholder.CommentItem
import com.bytedance.ep.m_works.viewmodel.WorksDetailFragmentVM
import com.bytedance.ep.m_works.viewmodel.WorksInfoViewModel
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.route_model.WorksDetailRouteModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.utils.booleanToString
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.audio.focus.AudioFocusController
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.music.MusicPlayer
import com.ss.ttvideoengine.utils.Error

/**
 * Registers itself as the ActivityProvider and CommentAudioListener for its list items, and as the
 * focus listener for its own AudioFocusController.
 */
class WorksDetailFragment :
    PageListFragment<WorksDetailFragmentVM>(),
    AudioFocusController.AudioFocusListener,
    CommentAudioListener,
    ActivityProvider {

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which routeModel later parses lazily, so
         * route data must be in this bundle.
         */
        fun newInstance(bundle: Bundle?): WorksDetailFragment {
            val fragment = WorksDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only when onStop paused audio that was playing, and cleared by onResume after it
     * restarts that audio or by resetData; a manual pause therefore never resumes by itself.
     */
    private var needResumePlay = false

    /**
     * Parsed on first use, which happens inside the player's render and error callbacks, after the
     * fragment has its arguments.
     */
    private val routeModel: WorksDetailRouteModel by lazy {
        WorksDetailRouteModel.fromBundle(arguments)
    }

    /**
     * Shared with the host activity, so the works info read here is the activity's current value
     * at each call, not a copy.
     */
    private val worksDetailActivityVM: WorksInfoViewModel by activityViewModels()

    /**
     * requireContext runs on first access, which happens in a player callback, so that callback
     * must arrive while the fragment is attached.
     */
    private val videoAudioFocusController: AudioFocusController by lazy {
        AudioFocusController(requireContext(), this)
    }

    /**
     * The listener added here ties every play, pause and completion to a row refresh and an audio
     * focus change, and every render start or error to a quality report.
     */
    private val musicPlayer by lazy {
        MusicPlayer().apply {
            registerListener(object : VideoPlayerListener.VideoPlayerListenerAdapter() {

                // Refreshes the comment item whose audio is the one being played
                private fun scrollToAudioItem(playConfig: PlayConfig?) {
                    // A row matches when its comment audio uri equals the play key; with a null
                    // play key no row matches, index stays -1 and nothing is refreshed.
                    val playKey = playConfig?.getPlayKey()
                    val index = adapter.getDataList()
                        .indexOfFirst { playKey != null && (it as? CommentItem)?.commentInfo?.audio?.uri == playKey }
                    // For example, a play key equal to the audio uri of the item at position 3
                    // calls notifyItemChanged(3, true), so only that row rebinds, with a payload.
                    if (index != -1) {
                        adapter.notifyItemChanged(index, true)
                    }
                }

                override fun onVideoReleased(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
                    super.onVideoReleased(videoPlayer, playConfig)
                    videoAudioFocusController.release()
                }

                // Playing takes audio focus; losing it later reaches onAudioFocusLoss, which
                // pauses the music.
                override fun onVideoPlay(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
                    scrollToAudioItem(playConfig)
                    videoAudioFocusController.requestAudioFocus()
                }

                // Pause and completion both drop focus with the same false flag, so either ends
                // the hold taken in onVideoPlay.
                override fun onVideoPause(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
                    scrollToAudioItem(playConfig)
                    videoAudioFocusController.abandonAudioFocus(false)
                }

                override fun onVideoCompleted(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
                    scrollToAudioItem(playConfig)
                    videoAudioFocusController.abandonAudioFocus(false)
                }

                override fun onRenderStart(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
                    super.onRenderStart(videoPlayer, playConfig)
                    // Marks success for the scene started in onClickAudio, with missing comment
                    // id, key or path sent as empty strings.
                    QualityStat.success(
                        BusinessScene.Works.Detail_AudioPlay,
                        QualityEventBuilder()
                            .addExtra("product_id", routeModel.worksId)
                            .addExtra("comment_id", playConfig?.getExtras()?.getString("comment_id") ?: "")
                            .addExtra("video_id", playConfig?.getPlayKey() ?: "")
                            .addExtra("url", playConfig?.getLocalPath() ?: "")
                    )
                }

                override fun onError(
                    videoPlayer: VideoPlayer?,
                    playConfig: PlayConfig?,
                    e: Error?
                ) {
                    super.onError(videoPlayer, playConfig, e)
                    // Closes the same scene as a failure; a null error is reported with code 0 and
                    // an empty description.
                    QualityStat.fail(
                        BusinessScene.Works.Detail_AudioPlay,
                        true,
                        QualityEventBuilder()
                            .addExtra("product_id", routeModel.worksId)
                            .addExtra("comment_id", playConfig?.getExtras()?.getString("comment_id") ?: "")
                            .addExtra("video_id", playConfig?.getPlayKey() ?: "")
                            .addExtra("url", playConfig?.getLocalPath() ?: "")
                            .addExtra("error_code", e?.code ?: 0)
                            .addExtra("error_description", e?.description ?: "")
                    )
                }
            })
        }
    }

    private val worksDetailFragmentVM: WorksDetailFragmentVM
        get() = super.viewModel as WorksDetailFragmentVM

    override fun enableRefresh(): Boolean {
        return false
    }

    private fun initView() {
        // The built ItemList has no item cap, so long comment lists are not cut off.
    }

    override fun onDestroyView() {
        super.onDestroyView()
        musicPlayer.release()
    }

    override fun onGetActivity(): Activity? {
        return activity
    }

    /**
     * Clears the list and forgets any resume request, so a later onResume will not restart audio
     * from before the reset.
     */
    fun resetData() {
        adapter.clear2()
        needResumePlay = false
    }

    private fun initListener() {
        // Without a VideoContext for this context no logger is attached, and video events then
        // neither pause music nor send analytics.
        VideoContext.getVideoContext(context)?.let { videoContext ->
            val durationLogger = object : BaseVideoDurationLogger(videoContext) {
                // After the base handling, this callback stops comment audio so it does not play
                // over the video, then logs a play with the logger's start position.
                override fun c(videoPlayer: o?, playConfig: b_2?) {
                    super.c(videoPlayer, playConfig)
                    pauseMusicIfNeed()
                    logWorksVideoPlay(videoPlayer as? VideoPlayer, getPlayStartPosition())
                }

                override fun d(
                    videoPlayer: o?,
                    config: b_2?
                ) {
                    super.d(videoPlayer, config)
                    // A pause is logged only when the logger reports a manual command.
                    if (getHasManualCommand()) {
                        logWorksVideoPause(videoPlayer as? VideoPlayer)
                    }
                }

                // Duration is reported only through the speed-aware variant, passing the media
                // type on; the plain variant is left empty.
                override fun uploadPlayDurationWithSpeed(
                    videoPlayer: o?,
                    mediaType: Long,
                    isAutoPlay: Boolean,
                    isLoop: Boolean,
                    speedRate: Float
                ) {
                    logWorksVideoPlayDuration(videoPlayer as? VideoPlayer, mediaType)
                }

                override fun uploadPlayDuration(
                    videoPlayer: o?,
                    mediaType: Long,
                    isAutoPlay: Boolean,
                    isLoop: Boolean
                ) {
                }
            }
            videoContext.a(durationLogger)
        }
    }

    /**
     * A no-op when nothing is playing, so it is used both for focus loss and for the video
     * callback.
     */
    private fun pauseMusicIfNeed() {
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause()
        }
    }

    /**
     * Both the check and the call go through the VideoContext of this fragment's context; with no
     * context found nothing happens.
     */
    private fun pauseVideoIfNeed() {
        val videoContext = VideoContext.getVideoContext(context)
        if (videoContext?.z() == true) {
            videoContext.K()
        }
    }

    /**
     * The view model is built from the activity's works info as it is at creation time; later
     * changes to that value are not passed in here.
     */
    override fun createViewModel(): WorksDetailFragmentVM {
        return WorksDetailFragmentVM(
            worksDetailActivityVM.getWorksInfo().getValue()
        )
    }

    /**
     * Keeps the base container's entries and adds this fragment for both interfaces, so list items
     * reach activity and audio control through it.
     */
    override fun onCreateDependency(): DependencyContainer {
        return super.onCreateDependency().apply {
            register(ActivityProvider::class.java, this@WorksDetailFragment)
            register(CommentAudioListener::class.java, this@WorksDetailFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before play so that a second onResume without a new onStop does not
        // restart audio.
        if (needResumePlay) {
            needResumePlay = false
            musicPlayer.play()
        }
        RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true)
    }

    override fun onStop() {
        super.onStop()
        // Only audio that was actually playing is marked for resume.
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause()
            needResumePlay = true
        }
    }

    override fun onAudioFocusGain(isGain: Boolean) {
    }

    override fun onAudioFocusLoss(isLoss: Boolean) {
        pauseMusicIfNeed()
    }

    /**
     * A null video or a video without a uri is never current; otherwise it is current when its uri
     * equals the play key of the loaded PlayConfig, whether playing or paused.
     */
    private fun isCurrentAudio(video: Video?): Boolean {
        val uri = video?.uri ?: return false
        return musicPlayer.getPlayConfig()?.getPlayKey() == uri
    }

    /**
     * True only when the player is playing and the loaded audio is this one, so another comment's
     * audio playing gives false.
     */
    override fun isAudioPlaying(video: Video?): Boolean {
        return musicPlayer.isPlaying() && isCurrentAudio(video)
    }

    /**
     * Nothing is logged while the activity has no works info.
     */
    private fun logWorksVideoPause(videoPlayer: VideoPlayer?) {
        val worksInfo = worksDetailActivityVM.getWorksInfo().getValue()
        if (worksInfo != null) {
            WorksEventHelper.logWorksVideoPause(
                worksInfo.user?.uidStr,
                worksInfo.imGroupId,
                worksInfo.courseId,
                worksInfo.isOwn.booleanToString(),
                videoPlayer?.getVideoModel()?.getVideoRefStr(2),
                worksInfo.worksId
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun logWorksVideoPlay(videoPlayer: VideoPlayer?, playStartPosition: Long) {
        val worksInfo = worksDetailActivityVM.getWorksInfo().getValue()
        if (worksInfo != null) {
            // The first-play argument is the string form of playStartPosition == 0L, so a start at
            // 0 counts as a first play and any later start position does not.
            WorksEventHelper.logWorksVideoPlay(
                worksInfo.user?.uidStr,
                worksInfo.imGroupId,
                worksInfo.courseId,
                worksInfo.isOwn.booleanToString(),
                (playStartPosition == 0L).booleanToString(),
                videoPlayer?.getVideoModel()?.getVideoRefStr(2),
                worksInfo.worksId,
                videoPlayer?.getDuration()?.toString()
            )
        }
    }

    /**
     * The media type from the logger is sent as its decimal string.
     */
    private fun logWorksVideoPlayDuration(videoPlayer: VideoPlayer?, mediaType: Long) {
        val worksInfo = worksDetailActivityVM.getWorksInfo().getValue()
        if (worksInfo != null) {
            WorksEventHelper.logWorksVideoPlayDuration(
                worksInfo.user?.uidStr,
                worksInfo.imGroupId,
                worksInfo.courseId,
                mediaType.toString(),
                worksInfo.isOwn.booleanToString(),
                videoPlayer?.getVideoModel()?.getVideoRefStr(2),
                worksInfo.worksId
            )
        }
    }

    /**
     * For example, tapping the playing audio pauses it, tapping it again resumes the same config,
     * and tapping another comment's audio replaces the config and plays from the start.
     */
    override fun onClickAudio(commentInfo: WorksCommentInfo?, audio: Video?) {
        pauseVideoIfNeed()
        val uri = audio?.uri
        when {
            // Checked first, because a playing current audio also passes isCurrentAudio and would
            // otherwise be resumed instead of paused.
            isAudioPlaying(audio) -> {
                musicPlayer.pause()
            }
            // A paused current audio keeps its PlayConfig, so play continues it without building a
            // new one.
            isCurrentAudio(audio) -> {
                musicPlayer.play()
            }
            // An audio without a uri cannot be matched or played, so the tap only stops whatever
            // is playing.
            uri == null -> {
                musicPlayer.pause()
            }
            else -> {
                // The old audio is paused before its config is replaced.
                musicPlayer.pause()
                musicPlayer.setPlayConfig(
                    PlayConfig().apply {
                        setPlayKey(uri)
                        // The audio url is stored Base64-encoded
                        setLocalPath(audio?.getVideoUrl()?.let {
                            String(Base64.decode(it.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
                        })
                        setLooping(false)
                        // The comment id rides along in the extras, where the render and error
                        // callbacks read it back for their quality reports.
                        setExtras(Bundle().apply { putString("comment_id", commentInfo?.commentId) })
                    }
                )
                // Opens the scene that onRenderStart or onError later closes for this play.
                QualityStat.start(BusinessScene.Works.Detail_AudioPlay, null)
                musicPlayer.play()
            }
        }
    }

    private fun initData() {
    }

}
