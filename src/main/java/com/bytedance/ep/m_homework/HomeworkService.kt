/*
 * Connects the homework module to the app through a singleton that implements IHomeworkService.
 * Its init method plugs app-side helpers into the LaTeX library: error logging, sized image
 * fetching through Fresco, and cover and video lookups. Paper state changes enter through
 * notifyStateToFlutter, which sends them first to the stored Flutter listener and then to every
 * registered PaperStatusListener. Java callers reach the object through getInst.
 */
package com.bytedance.ep.m_homework

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.utils.resource.ResourceUtils
import com.bytedance.ep.basebusiness.utils.resource.playinfo.VideoData
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.i_homework.FlutterStateListener
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.i_homework.PaperStatusListener
import com.bytedance.ep.m_homework.ui.HomeworkListFragment
import com.bytedance.ep.m_homework.utils.HomeworkInitializer
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.utils.LogHelper
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.formula.FormulaLoader
import com.edu.ev.latex.android.formula.ImageCallback
import com.edu.ev.latex.android.span.video.VideoInfoCallback
import com.edu.ev.latex.android.span.video.VideoService
import com.edu.ev.latex.common.platform.LatexConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object HomeworkService : IHomeworkService {
    /**
     * Null until init runs, so any notification sent before init reaches only the listeners in the
     * set.
     */
    private var iDepend: FlutterStateListener? = null
    /**
     * Backed by mutableSetOf, so listeners are notified in the order they were first added, and
     * adding one twice keeps a single entry.
     */
    private val paperStatusChangeListeners = mutableSetOf<PaperStatusListener>()

    class LatexErrorListener : LaTeXtView.ErrorListener {
        override fun onError(e: Throwable) {
            LogHelper.error("HomeworkService", e.message)
        }
    }

    /**
     * Adapts Fresco's bitmap callback to the LaTeX image callback. The bitmap or throwable is
     * passed through unchanged, and either may be null.
     */
    class ImageLoadCallback(private val listener: ImageCallback) : FrescoHelper.BitmapCallback {

        override fun onBitmapReady(bitmap: Bitmap?) {
            listener.onSuccess(bitmap)
        }

        override fun onBitmapFailed(e: Throwable?) {
            listener.onError(e)
        }
    }

    class LatexImageLoader : FormulaLoader {

        override fun load(imageUrl: String, width: Int, height: Int, backupUrls: List<String>, listener: ImageCallback) {
            FrescoHelper.fetchBitmapSized(Uri.parse(imageUrl), width, height, ImageLoadCallback(listener))
        }
    }

    class VideoSourceProvider : VideoService {

        /**
         * Reads the expiry from x-expires and falls back to x-orig-expires. If both are missing or
         * empty, it returns an empty string and skips the lookup.
         */
        override fun fetchBlurUrl(coverUrl: String): String {
            val uri = Uri.parse(coverUrl)
            var expiresTimeStr = uri.getQueryParameter("x-expires")
            if(expiresTimeStr.orEmpty().isEmpty()){
                expiresTimeStr = uri.getQueryParameter("x-orig-expires")
                if(expiresTimeStr.orEmpty().isEmpty()){
                    return ""
                }
            }

            // A non-numeric expiry becomes null here and is sent as 0 in the lookup below.
            val expiresTime = expiresTimeStr?.toLongOrNull()
            val path = uri.path ?: return ""
            val startPos = path.indexOf("")
            // The key stops just before the last '~' in the path, so a path with no '~' gives an
            // empty key.
            val endPos = path.lastIndexOf("~")
            val resourceKey = if (startPos != -1 && endPos != -1) {
                path.substring(startPos, endPos)
            } else ""
            // runBlocking holds the calling thread until the suspending lookup returns. A null
            // result is turned into an empty string.
            return runBlocking {
                val result = ResourceUtils.getImageUrlByUri(
                    resourceKey,
                    expiresTime ?: 0,
                    "",
                )
                return@runBlocking result ?: ""
            }
        }

        override fun loadVideoInfo(vid: String, listener: VideoInfoCallback) {
            // The fetch runs on the IO dispatcher, but the listener is called back on the main
            // thread.
            MainScope().launch {
                val result = withContext(Dispatchers.IO) {
                    // Any exception from the fetch becomes a failed Result. getOrNull then turns
                    // it into null, which leads to onError(null).
                    kotlin.runCatching {
                        val studentPaper = StudentPaperManager.paper
                        // Uses the current paper's id string, or an empty one when no paper is
                        // loaded.
                        var studentPaperId = studentPaper?.studentPaperIdStr ?: ""
                        ResourceUtils.getVideoDataByVid(vid,
                            VideoScene.PaperQuestion.ordinal,
                            studentPaperId)
                    }
                }

                val videoData: VideoData? = result.getOrNull()
                if (videoData == null) {
                    listener.onError(null)
                } else {
                    // Only the first play info entry is used. If there is none, width, height and
                    // size default to 0 and the play URL to empty.
                    val playInfo = videoData.playInfoList?.firstOrNull()
                    // Duration is multiplied by 1000 and then converted to Long, so a duration of
                    // 12 becomes 12000.
                    val vd = com.edu.ev.latex.android.span.video.VideoData(
                        vid = vid,
                        coverUrl = videoData.coverUrl,
                        duration = (videoData.duration * 1000).toLong(),
                        width = playInfo?.width ?: 0,
                        height = playInfo?.height ?: 0,
                        size = playInfo?.size ?: 0,
                        mainPlayUrl = playInfo?.mainPlayUrl ?: ""
                    )
                    listener.onSuccess(vd)
                }
            }
        }
    }

    /**
     * Must run before the LaTeX views render, because it sets the error handler and the image and
     * video providers they call. It also stores the listener that notifyStateToFlutter needs.
     */
    override fun init(app: Application, idepend: FlutterStateListener) {
        this.iDepend = idepend
        //作业
        HomeworkInitializer.init(app)
        LatexConfiguration.initContext(app)
        LatexConfiguration.setImageHosts(Urls.hostHttpsUrl, mutableListOf(""))
        LatexConfiguration.preloadFonts(app)
        LatexConfiguration.fallbackFonts = true
        LatexConfiguration.errorHandler = LatexErrorListener()
        LatexConfiguration.fontProvider = LatexImageLoader()
        LatexConfiguration.videoProvider = VideoSourceProvider()

    }

    override fun newHomeworkListFragment(
        id: Long,
        homeworkStatus: String?,
        bookName: String?
    ): Fragment {
        // A null homework status is passed on as "0".
        return HomeworkListFragment.Companion.newInstance(id, homeworkStatus ?: "0", bookName)
    }

    override fun notifyStateToFlutter(
        studentPaperId: Long,
        paperState: Int?,
        coverUrl: String?,
        studentPaperIdStr: String?,
        isExpire: Boolean?
    ) {
        // The Flutter listener is notified first and is skipped if init has not yet stored one.
        iDepend?.onStateChanged(studentPaperId, paperState, coverUrl, studentPaperIdStr, isExpire)

        paperStatusChangeListeners.forEach { listener ->
            listener.onPaperStatusChanged(studentPaperId, paperState, coverUrl, studentPaperIdStr, isExpire)
        }
    }

    override fun addOnPaperStatusChangeListener(listener: PaperStatusListener) {
        // Adding a listener that is already registered has no effect.
        paperStatusChangeListeners.add(listener)
    }

    override fun removeOnPaperStatusChangeListener(listener: PaperStatusListener) {
        // Removing a listener that was never added does nothing.
        paperStatusChangeListeners.remove(listener)
    }

    /**
     * Lets Java code call HomeworkService.getInst() to get this singleton.
     */
    @JvmStatic
    fun getInst() = this
}
