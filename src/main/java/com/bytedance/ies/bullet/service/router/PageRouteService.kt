/*
 * Routes a request to open a URI. It validates the URI, picks a page or popup UI service from the
 * URI's scheme and authority, converts the URI through the schema service, and starts prefetch and
 * preload. When asked to, it closes open instances with the same channel and bundle, then shows
 * the UI. A session id is generated first and stored both in the caller's session bundle and, with
 * the start time, in the shared session registry. Each return path reports one event through
 * RouterReporter, timed from that start.
 */
package com.bytedance.ies.bullet.service.router

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.bytedance.ies.bullet.service.base.api.IUiService
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.api.SessionIdGenerator
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IPopupService
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.IPreloadService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.SessionContextRegistry
import com.bytedance.ies.bullet.service.base.router.config.PageStack

class PageRouteService(application: Application) : BaseBulletService(), IRouterService {

  override fun open(
          context: Context,
          uri: Uri,
          config: com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig,
  ): Boolean {
    val startTime = System.currentTimeMillis()
    // Generated before validation, so even a rejected URI leaves a session id in the bundle and a
    // start time in the registry.
    var sessionId = generateSessionId(config.getSessionBundle(), startTime)

    if (!isValidUri(uri)) {
      printLog("open schema failed, invalid uri: $uri", LogLevel.W, "router")
      reportInvalidUri(uri, startTime)
      return false
    }

    // The result keeps its leading underscore, which the substring(1) calls below strip for
    // reporting: "_popup" becomes "popup". Unknown types fall back to the page service.
    val schemaType = getSchemaType(uri)
    val uiService =
            when (schemaType) {
              "_page" -> getService(IPageService::class.java)
              "_popup" -> getService(IPopupService::class.java)
              else -> getService(IPageService::class.java)
            }
    val schemaService = getService(ISchemaService::class.java)

    if (uiService == null || schemaService == null) {
      printLog(
              "open schema failed, should register page/popup service and schema service first!",
              LogLevel.W,
              "router"
      )
      reportUiNotRegistered(uri, schemaType.substring(1), startTime)
      return false
    }

    // Time spent in the open callbacks is excluded from the reported pre-open cost
    var reportBegin = System.currentTimeMillis()
    config.getOpenCallback().onBeforeOpen(uri)
    val beforeOpenCost = System.currentTimeMillis() - reportBegin

    // Only the converted URI is shown. The original URI is still used for preload, for the
    // launch_mode check and as the reported schema.
    val convertedUri = schemaService.convert(uri, config.getSessionBundle(), config.getSchemaConfig(), config.getSchemaContext())
    printLog("convert uri from $uri to $convertedUri", LogLevel.D, "router")
    prefetchPage(convertedUri, uri)

    // Runs before show, so matching instances are closed before the new one appears.
    closeConflictingBundles(sessionId, uri, uiService)

    // The UI service's boolean result is both reported and returned to the caller.
    val openResult =
            uiService.show(
                    context,
                    convertedUri,
                    com.bytedance.ies.bullet.service.base.api.UiShowParams().apply {
                      setSessionId(config.getSessionBundle())
                      setBundle(config.getBundle())
                      setHostContext(config.getHostContext())
                    }
            )

    reportBegin = System.currentTimeMillis()
    config.getOpenCallback().onAfterOpen(uri, convertedUri, openResult)
    val afterOpenCost = System.currentTimeMillis() - reportBegin
    // The summed callback time is passed in the parameter named reportBegin.
    reportOpenResult(
            uri,
            convertedUri,
            schemaType.substring(1),
            openResult,
            startTime,
            beforeOpenCost + afterOpenCost,
            sessionId
    )

    return openResult
  }

  /**
   * Scans the global PageStack for instances with this service's bid and the given channel and
   * bundle. It closes each match and returns true if at least one was closed.
   */
  private fun autoClosePageInstances(channel: String, bundle: String): Boolean =
          PageStack.getInstance().getInstances().mapNotNull { v ->
            if (v.bid == getBid() && v.channel == channel && v.bundle == bundle) v else null
          }
                  .onEach { it.close() }
                  .isNotEmpty()

  /**
   * Does the same match against the popup service's instances. Returns false when no popup service
   * is registered.
   */
  private fun autoClosePopupInstances(channel: String, bundle: String): Boolean =
          getService(IPopupService::class.java)?.getInstances()?.mapNotNull { v ->
            if (v.bid == getBid() && v.channel == channel && v.bundle == bundle) v else null
          }
                  ?.onEach { it.close() }
                  ?.isNotEmpty() ?: false

  /**
   * Rejects opaque URIs such as "mailto:a", and URIs whose scheme or host is empty.
   */
  private fun isValidUri(uri: Uri): Boolean =
          uri.isHierarchical && !TextUtils.isEmpty(uri.scheme) && !TextUtils.isEmpty(uri.host)

  /**
   * Order matters: http and https are always unknown. An authority containing both markers counts
   * as popup, because "_popup" is tested first.
   */
  private fun getSchemaType(uri: Uri): String {
    val scheme = uri.scheme.orEmpty()
    val authority = uri.authority.orEmpty()

    return when {
      scheme == "http" || scheme == "https" -> "_unknown"
      authority.contains("_popup") -> "_popup"
      authority.contains("_page") -> "_page"
      else -> "_unknown"
    }
  }

  /**
   * putStringIfAbsent keeps any start time already stored for this session id.
   */
  private fun generateSessionId(bundle: Bundle, startTime: Long): String {
    val sessionId = SessionIdGenerator.generate()
    bundle.putString("__x_session_id", sessionId)
    SessionContextRegistry.getInstance().getOrCreate(sessionId)?.putStringIfAbsent("__x_monitor_router_open_start_time", "$startTime")
    return sessionId
  }

  /**
   * Reached only through the companion entry points. The cost runs up to the moment of that call.
   */
  private fun reportPageSuccess(uri: Uri, startTime: Long) {
    RouterReporter.report(
            bid = getBid(),
            open = uri,
            uiType = "page",
            status = "success",
            costMillis = System.currentTimeMillis() - startTime
    )
  }

  private fun reportPopupSuccess(uri: Uri, startTime: Long) {
    RouterReporter.report(
            bid = getBid(),
            open = uri,
            uiType = "popup",
            status = "success",
            costMillis = System.currentTimeMillis() - startTime
    )
  }

  private fun reportInvalidUri(uri: Uri, startTime: Long) {
    RouterReporter.report(
            bid = getBid(),
            schema = uri,
            uiType = "unknown",
            status = "fail",
            msg = "invalid uri",
            costMillis = System.currentTimeMillis() - startTime
    )
  }

  /**
   * Prefetch receives the converted URI and preload the original one. The preload outcome is only
   * logged.
   */
  private fun prefetchPage(uri: Uri, targetUri: Uri) {
    getService(IPrefetchService::class.java)?.prefetch(uri)
    getService(IPreloadService::class.java)?.preload(targetUri) { success, code ->
      printLog("preload finish, success: $success, code: ${code.name}")
    }
  }

  private fun reportUiNotRegistered(uri: Uri, uiType: String, startTime: Long) {
    RouterReporter.report(
            bid = getBid(),
            schema = uri,
            uiType = uiType,
            status = "fail",
            msg = "ui service not registered",
            costMillis = System.currentTimeMillis() - startTime
    )
  }

  /**
   * Acts only when the URI's launch_mode query parameter is exactly "1" and the session context
   * holds non-empty channel and bundle values. An IPageService closes page-stack instances, and
   * any other service closes popup instances. The boolean result of closing is discarded.
   */
  private fun closeConflictingBundles(
          sessionId: String,
          uri: Uri,
          pageService: IUiService?
  ) {
    if (uri.getQueryParameterSafely("launch_mode") == "1") {
      SessionContextRegistry.getInstance()
              .get(sessionId)
              ?.run {
                val channel = getString("__x_param_channel")
                val bundle = getString("__x_param_bundle")
                if (!channel.isNullOrEmpty() && !bundle.isNullOrEmpty()) {
                  when (pageService) {
                    is IPageService -> autoClosePageInstances(
                            channel = channel,
                            bundle = bundle
                    )
                    else -> autoClosePopupInstances(
                            channel = channel,
                            bundle = bundle
                    )
                  }
                }
              }
    }
  }

  /**
   * costMillis is the whole time since startTime, and preCostMillis subtracts the callback time
   * passed as reportBegin. For example, startTime 1000, a current time of 1500 and 120 ms of
   * callbacks give costMillis 500 and preCostMillis 380.
   */
  private fun reportOpenResult(
          uri: Uri,
          convertedUri: Uri,
          uiType: String,
          openResult: Boolean,
          startTime: Long,
          reportBegin: Long,
          sessionId: String
  ) {
    // Read once so that both costs use the same end time.
    val currentTime = System.currentTimeMillis()
    RouterReporter.report(
            bid = getBid(),
            schema = uri,
            open = convertedUri,
            uiType = uiType,
            status = if (openResult) "success" else "fail",
            msg = if (openResult) null else "ui service show failed",
            costMillis = currentTime - startTime,
            preCostMillis = currentTime - startTime - reportBegin,
            sessionId = sessionId
    )
  }

  companion object {
    // Entry points for the success callbacks, which cannot reach the private report methods
    fun onPageSuccess(service: PageRouteService, uri: Uri, startTime: Long) =
            service.reportPageSuccess(uri, startTime)

    fun onPopupSuccess(service: PageRouteService, uri: Uri, startTime: Long) =
            service.reportPopupSuccess(uri, startTime)
  }
}
