/*
 * Runs the classroom courseware screen, made of a keynote view plus blackboard, doodle and cursor
 * board views that the injected boardManager hands over later through listener callbacks. onAttach
 * injects the dependencies. onViewCreated resets the one-shot flags, registers one listener per
 * board and observes the video mode, which decides whether the blackboard container is shown. Each
 * bound view is detached from any old parent and added full-size to its container, at most once
 * per created view. Loading and error states switch view visibilities, and tapping the error view
 * restarts loading and redraws the cached keynote page.
 */
package com.bytedance.ep.m_classroom.courseware

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.board.BoardListener
import com.edu.classroom.board.BoardStateListener
import com.edu.classroom.board.BoardViewListener
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteStaticView
import com.edu.classroom.doodle.callback.DoodleMarker
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.IDownloadListener
import com.ss.android.socialbase.downloader.model.DownloadInfo
import edu.drariza.common.UserVideoMode
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.frament_courseware.*

class CoursewareFragment : BaseCoursewareFragment(R.layout.frament_courseware) {
    // lateinit and assigned by inject in onAttach, so reading it before attach throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var boardManager: BoardListener

    // These flags make the first bound view stick; later onViewBound callbacks are ignored until
    // the fragment view is recreated.
    private var hasAddBlackBoardView = false
    private var hasAddDoodleView = false

    // Directory under the app's internal files dir, <filesDir>/blackBoardPicture, where
    // downloadPicture saves images and reads them back from.
    val imagePath: String =
        AppHolder.applicationContext.filesDir.absolutePath + File.separator + "blackBoardPicture"

    // Unlike the blackboard and doodle paths, this one has no flag: addCursorBoard uses the
    // container's child count as its once-only guard.
    private fun initCursorBoard() {
        boardManager.onEventCompleted(object : BoardViewListener {
            override fun onViewBound(id: String, boardView: View, doodleAction: DoodleMarker) {
                addCursorBoard(boardView)
            }
        })
    }

    // Registers a view listener and a state listener together. The state listener only changes the
    // blackboard's visibility in human video mode, and initLiveData handles the room-board and
    // board modes.
    private fun initBlackBoard() {
        boardManager.onEventReceivedWithExtra(
            object : BoardViewListener {
                override fun onViewBound(id: String, boardView: View, doodleAction: DoodleMarker) {
                    addBlackBoardToContainer(boardView)
                }
            },
            object : BoardStateListener {
                override fun onStateChanged(enable: Boolean) {
                    if (viewModel.videoMode.value == UserVideoMode.UserVideoModeHuman) {
                        blackboard_container.visibility = if (enable) View.VISIBLE else View.GONE
                    }
                }
            }
        )
    }

    // The listener is registered only when doodle_container resolves to a non-null view, so a view
    // without that id never receives a doodle board.
    private fun initDoodle() {
        doodle_container?.let {
            boardManager.onEventReceived(object : BoardViewListener {
                override fun onViewBound(id: String, boardView: View, doodleAction: DoodleMarker) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Room-board
    // mode shows the blackboard and board mode hides it. Any other mode leaves the visibility as
    // it is, for onStateChanged to set.
    private fun initLiveData() {
        viewModel.videoMode.observe(viewLifecycleOwner) {
            if (it == UserVideoMode.UserVideoModeRoomBoard) {
                blackboard_container.visibility = View.VISIBLE
            } else if (it == UserVideoMode.UserVideoModeBoard) {
                blackboard_container.visibility = View.GONE
            }
        }
    }

    // Looked up on every access, so this is null before the view exists, after it is destroyed, or
    // when the layout has no keynote_view.
    override val keynoteView: KeynoteStaticView?
        get() = view?.findViewById(R.id.keynote_view)

    // Shows loading before asking the view model to start again. When a keynote page is already
    // cached, it is cleared and redrawn right away; when the value is null, nothing is drawn here.
    private fun refresh() {
        showLoading(true)
        viewModel.refresh()
        val keynotePage = viewModel.keynotePage.value
        if (keynotePage != null) {
            keynoteView?.clearKeynote()
            keynoteView?.showKeynote(keynotePage)
        }
    }

    // Injection runs before super.onAttach, so boardManager and the other @Inject fields are set
    // before the base class's attach step.
    override fun onAttach(context: Context) {
        ComponentFinder.find(CoursewareComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    // The view must leave its old parent first, since addView throws IllegalStateException for a
    // view that still has a parent. removeAllViews drops any stale child, and the flag is set only
    // after the add.
    private fun addBlackBoardToContainer(view: View) {
        if (hasAddBlackBoardView) {
            return
        }
        ViewUtils.removeFromParent(view)
        blackboard_container?.removeAllViews()
        blackboard_container?.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hasAddBlackBoardView = true
    }

    // Same sequence as the blackboard path, guarded by its own flag and targeting
    // doodle_container.
    private fun addBoardToContainer(view: View) {
        if (hasAddDoodleView) {
            return
        }
        ViewUtils.removeFromParent(view)
        doodle_container?.removeAllViews()
        doodle_container?.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hasAddDoodleView = true
    }

    // The container is not cleared first. A new board is added only when the container is empty,
    // which is true again once the fragment view is recreated.
    private fun addCursorBoard(view: View) {
        if (cursorBoardContainer.childCount != 0) {
            return
        }
        ViewUtils.removeFromParent(view)
        cursorBoardContainer?.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    // Saves the file under imagePath as blackBoard<currentTimeMillis>.png and retries up to 3
    // times. It returns whatever bitmap holds when download() returns: null unless onSuccessed has
    // already decoded the saved file.
    private fun downloadPicture(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        val picName = "blackBoard${System.currentTimeMillis()}.png"
        Downloader.with(AppHolder.applicationContext)
            .url(url)
            .name(picName)
            .savePath(imagePath)
            .retryCount(3)
            .listener(object : IDownloadListener {
                override fun onSuccessed(entity: DownloadInfo) {
                    bitmap = BitmapFactory.decodeFile(imagePath + File.separator + picName)
                }

                // A failure leaves bitmap null.
                override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
                }

                override fun onPrepare(info: DownloadInfo?) {}
                override fun onStart(info: DownloadInfo?) {}
                override fun onProgress(info: DownloadInfo?) {}
                override fun onPause(info: DownloadInfo?) {}
                override fun onCanceled(info: DownloadInfo?) {}
            })
            .download()
        return bitmap
    }

    // INVISIBLE keeps the doodle and keynote views' layout space while loading, unlike GONE. The
    // blackboard and cursor containers are not changed in either branch.
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            loading_view.playAnimation()
            loading_view.visibility = View.VISIBLE
            doodle_container.visibility = View.INVISIBLE
            keynoteView?.visibility = View.INVISIBLE
            error_view.visibility = View.GONE
        } else {
            loading_view.cancelAnimation()
            loading_view.visibility = View.GONE
            error_view.visibility = View.GONE
            doodle_container.visibility = View.VISIBLE
            keynoteView?.visibility = View.VISIBLE
        }
    }

    // The doodle container's visibility is left as it was, and only the keynote is hidden behind
    // the refresh message.
    override fun showErrorPage(errorCode: Int) {
        loading_view.cancelAnimation()
        keynoteView?.visibility = View.INVISIBLE
        loading_view.visibility = View.GONE
        error_view.setText(R.string.c_classroom_loading_refresh)
        error_view.visibility = View.VISIBLE
    }

    // The fragment can outlive its view, so the flags are reset here to match the new, empty
    // containers before the listeners are registered again.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hasAddBlackBoardView = false
        hasAddDoodleView = false
        initDoodle()
        initBlackBoard()
        initCursorBoard()
        initLiveData()
        error_view.setOnClickListener {
            refresh()
        }
    }
}
