/*
 * Holds process-wide renderer settings: the application context, the font, error and video
 * providers, the image hosts and layout defaults. The context is lateinit, so initContext must run
 * before anything reads it, and it keeps only the first application context it receives. Image
 * paths without a URI scheme are resolved against the primary host and each backup host. Font
 * availability is probed once and lazily, and a failed probe turns shouldUseFallback on.
 */
package com.edu.ev.latex.common.platform

import android.content.Context
import android.graphics.Color
import android.net.Uri
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.exception.FontNotAvailableException
import com.edu.ev.latex.android.formula.FormulaLoader
import com.edu.ev.latex.android.span.video.VideoService
import com.edu.ev.latex.common.AppComponents
import com.edu.ev.latex.common.LatexRenderer
import com.edu.ev.latex.common.RenderFlags
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Global settings of the LaTeX renderer.
 */
object LatexConfiguration {
  /**
   * Application [Context].
   * This is initialized automatically by library.
   *
   * @see Context
   */
  internal lateinit var context: Context

  /**
   * Proivde font for formula
   */
  var fontProvider: FormulaLoader? = null

  /**
   * Invoked while an error occurred
   */
  var errorHandler: LaTeXtView.ErrorListener? = null

  /**
   * Provide video service
   */
  var videoProvider: VideoService? = null

  var aspectRatio = 16.0 / 9.0

  var fallbackFonts = false

  /**
   * True when fallback is forced or the probe failed; because of short-circuiting, the one-time
   * probe runs only if fallbackFonts is false.
   */
  val shouldUseFallback
    get() = fallbackFonts || !isAvailableFonts

  internal var fontsVerified = false

  /**
   * Evaluated once, so errorHandler is read only at that moment, and a handler set later never
   * sees this failure.
   */
  private val isAvailableFonts: Boolean by lazy {
    val ret = FontChecker.isFontAvailable()
    if (!ret) {
      errorHandler?.onError(FontNotAvailableException())
    }
    ret
  }

  fun checkImageHost() {
    // Throws only while validation is on and setImageHosts has never been given a non-empty host.
    if (validateHost && imageHost.isEmpty()) {
      throw IllegalArgumentException("You must set a default image server by LatexConfiguration.setImageHost()")
    }
  }

  internal fun initContext(context: Context) {
    if (this::context.isInitialized) {
      return
    }
    this.context = context.applicationContext
  }

  /**
   * Preload some font
   */
  fun preloadFonts(context: Context) {
    // Runs on the computation scheduler, so the caller is not blocked; initContext runs first
    // inside map so that context is set before the rendering call.
    Single.just("\\text {a}")
        .map {
          initContext(context)
          LatexRenderer.render(it, 1f, null, RenderFlags.defaultFontFlag())
          AppComponents.b.a().g().a()
          AppComponents.b.a().i().a()
          AppComponents.b.a().d().a()
          AppComponents.b.a().c().a()
          AppComponents.b.a().d().a()
          AppComponents.b.a().s().a()
          AppComponents.b.a().w().a()
          AppComponents.b.a().a().a()
          AppComponents.b.a().f().a()
          AppComponents.b.a().b().a()
          AppComponents.b.a().t().a()
        }
        .subscribeOn(Schedulers.computation())
        .subscribe()
  }



  var placeholderColor = Color.parseColor("#f0f0f0")!!

  internal fun resolveImagePath(imagePath: String): Pair<String, ArrayList<String>> {
    var image = imagePath
    val list = ArrayList<String>()
    val parts = Uri.parse(imagePath)
    if (parts.scheme.isNullOrEmpty()) {
      // For example, host "h/" and path "/a.png" give "h/a.png". Paths that have a scheme are
      // returned unchanged, with an empty backup list.
      image = imageHost + imagePath.removePrefix("/")
      list.addAll(backupHosts.map { it + imagePath.removePrefix("/") })
    }
    return image to list
  }

  private var validateHost = true

  private var imageHost = ""

  private val backupHosts = ArrayList<String>()

  fun setImageHosts(host: String, backups: List<String>) {
    // An empty host or an empty backup list leaves the previous value in place instead of clearing
    // it.
    if (host.length > 0) {
      imageHost = host.appendSuffix("/")
    }
    if (backups.isNotEmpty()) {
      backupHosts.clear()
      backups.mapTo(backupHosts) {
        it.appendSuffix("/")
      }
    }
  }

  internal var fontPath: String = ""

}
