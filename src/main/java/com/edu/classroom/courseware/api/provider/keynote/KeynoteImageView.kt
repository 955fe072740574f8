/*
 * An image view that fetches a keynote page bitmap sized to itself, shows it, and logs each render
 * outcome. showKeynote stores the quiz info and both URL lists and stamps the start time, but it
 * loads only once the view has a nonzero size. onSizeChanged records each new size, drops the
 * current image, and replays showKeynote from the stored lists. loadImages treats the first URL of
 * each list as primary and the second as backup, and cancels any earlier fetch before subscribing.
 * Success shows the bitmap and keeps its reference, failure reports code 2, and both paths log a
 * quiz_render_result bundle with status 0 or 1.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.BlankableBitmapDrawable
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.facebook.common.references.CloseableReference
import io.reactivex.disposables.Disposable

class KeynoteImageView : AppCompatImageView {
  private var imageTarget: BlankableBitmapDrawable? = null
  private var bitmap: Bitmap? = null
  private var listener: KeynoteImageListener? = null

  private var viewWidth = 0

  private var viewHeight = 0
  /**
   * Set true when a fetch starts, and set false when it ends in either success or error.
   */
  private var downloading = false

  private var disposable: Disposable? = null

  private var quizInfo: BriefQuizInfo? = null

  /**
   * Kept so onSizeChanged can replay showKeynote after a resize; reset clears it.
   */
  private var urlList: List<String>? = null

  private var fallbackUrlList: List<String>? = null

  /**
   * Stamped by showKeynote, so the logged duration includes any wait for the view to get a size.
   */
  private var startTime: Long = 0L

  /**
   * Reference that owns the bitmap on screen; it is closed when a new bitmap replaces it or when
   * resources are released.
   */
  private var bitmapRef: CloseableReference<Bitmap>? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  fun setDownloading(downloading: Boolean) {
    this.downloading = downloading
  }

  fun setKeynoteImageListener(listener: KeynoteImageListener?) {
    this.listener = listener
  }

  fun release() {
    releaseResources()
  }

  private fun show() {
    this.visibility = View.VISIBLE
  }

  /**
   * Only stops later resizes from reloading; the current image stays shown.
   */
  fun reset() {
    urlList = null
    fallbackUrlList = null
    CoursewareLogger.info("KeynoteImageView reset")
  }

  /**
   * A dispose failure is swallowed so the drawable and bitmap reference are still cleared.
   */
  private fun releaseResources() {
    disposable?.let {
      try {
        it.dispose()
      } catch (e: Exception) {
      }
      disposable = null
    }
    bitmap = null
    setImageDrawable(null)
    imageTarget = null
    CloseableReference.closeSafely(bitmapRef)
  }

  /**
   * Logs the first fallback URL, or the literal text "null" when that list is null or empty.
   */
  private fun buildDownloadBundle(): Bundle {
    return Bundle().apply {
      if (fallbackUrlList.isNullOrEmpty()) {
        putString("download_image", "null")
      } else {
        putString("download_image", fallbackUrlList?.get(0))
      }
    }
  }

  private fun onLoadError(
    listener: KeynoteImageListener?,
    e: Throwable
  ) {
    if (Logger.debug()) {
      e.printStackTrace()
    }
    setDownloading(false)
    CoursewareLogger.error("KeynoteImageView#showNewKeynotePage failed", e)
    notifyFailure(listener, 2, e)
  }

  /**
   * The new bitmap is set on the view before the old reference is closed, so the view never draws
   * a closed bitmap.
   */
  private fun showBitmap(ref: CloseableReference<Bitmap>) {
    val newBitmap = ref.get()
    setImageBitmap(newBitmap)
    CloseableReference.closeSafely(bitmapRef)
    bitmapRef = ref
  }

  private fun loadImages(
    urls: List<String>?,
    fallbackUrls: List<String>?
  ) {
    downloading = true
    val viewListener = listener
    // Missing entries become an empty primary URL or a null backup URL.
    val fallbackUrl = fallbackUrls?.firstOrNull() ?: ""
    val fallbackBackUpUrl = if (fallbackUrls != null && fallbackUrls.size > 1) {
      fallbackUrls[1]
    } else {
      null
    }
    val imageUrl = urls?.firstOrNull() ?: ""
    val imageBackUpUrl = if (urls != null && urls.size > 1) {
      urls[1]
    } else {
      null
    }

    // Cancels a fetch still in flight so its late result cannot overwrite this page.
    disposable?.dispose()
    val requestTime = NtpClock.currentTimeMillis()
    disposable = CoursewarePipeline.submitKeynoteFetch(
      fallbackUrl,
      imageUrl,
      viewWidth,
      viewHeight,
      fallbackBackUpUrl,
      imageBackUpUrl,
      "quiz"
    )
        .subscribe(
          {
            setDownloading(false)
            showBitmap(it)
            show()
            // Time since this request, passed as both downloaded and total to signal completion.
            val costTime = NtpClock.currentTimeMillis() - requestTime
            viewListener?.onProgress(costTime, costTime)
            try {
              val bundle = buildDownloadBundle()
              // Unlike the value above, this duration counts from showKeynote.
              val costTime = NtpClock.currentTimeMillis() - startTime
              bundle.putLong("status", 0L)
              bundle.putLong("duration", costTime)
              putQuizInfo(bundle, quizInfo)
              QuizLogger.info(
                "quiz_render_result", bundle
              )
            } catch (e: Exception) {
            }

            CoursewareLogger.info("KeynoteImageView#showNewKeynotePage success costTime:$costTime", null)
          },
          {
            onLoadError(viewListener, it)
          })
  }

  private fun notifyFailure(listener: KeynoteImageListener?, code: Int, e: Throwable?) {
    listener?.onError(code, e)
    try {
      val downloadImg = buildDownloadBundle()
      val costTime = NtpClock.currentTimeMillis() - startTime
      downloadImg.putLong("status", 1L)
      downloadImg.putLong("duration", costTime)
      putQuizInfo(downloadImg, quizInfo)
      QuizLogger.info(
        "quiz_render_result", downloadImg
      )
    } catch (e: Exception) {
    }
  }

  fun showKeynote(
    quizInfo: BriefQuizInfo?,
    urls: List<String>?,
    fallbackUrls: List<String>?
  ) {
    this.quizInfo = quizInfo
    urlList = urls
    fallbackUrlList = fallbackUrls
    startTime = NtpClock.currentTimeMillis()
    val viewListener = listener
    CoursewareLogger.info("KeynoteImageView showKeynote", null)
    // Only both lists null is a failure (code -1); one null list still loads from the other.
    if (urls == null && fallbackUrls == null) {
      CoursewareLogger.info("KeynoteImageView showKeynote is null", null)
      notifyFailure(viewListener, -1, NullPointerException("page is null"))
      return
    }

    // Returns without error; the stored lists let onSizeChanged start the load once layout gives a
    // size.
    if (viewWidth == 0 || viewHeight == 0) {
      CoursewareLogger.info("KeynoteImageView showKeynote size is zero", null)
      return
    }

    loadImages(urls, fallbackUrls)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    CoursewareLogger.info("onSizeChanged   w:$w h:$h", buildDownloadBundle())

    if (context is Activity && (context as Activity).isFinishing) {
      return
    }

    // Only a real change reloads, e.g. 0x0 to 1080x720 releases the old image and fetches at the
    // new size.
    if (viewWidth != w || viewHeight != h) {
      viewWidth = w
      viewHeight = h
      releaseResources()
      val urls = urlList
      if (urls != null || fallbackUrlList != null) {
        showKeynote(quizInfo, urls, fallbackUrlList)
      }
    }
  }

  interface KeynoteImageListener {
    fun onProgress(downloaded: Long, total: Long)

    fun onError(errorCode: Int, e: Throwable?)
  }

  companion object
}
