/*
 * Holds process-wide lego parameters (the template URL, the interactive version and the last
 * accepted interactive info) and builds WebView URLs from them. tryUpdateInteractive takes in new
 * info: it skips info that has not changed, stores and applies the rest, then asks
 * LegoWebViewManager to preload views. buildUrl picks the lego or the preview URL layout by
 * version, and both layouts end with the shared device and app params. The state lives in an
 * object, so every caller shares it until reset.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.net.Uri
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import edu.drariza.page.InteractiveInfo
import edu.drariza.page.InteractiveVersion

object LegoParamsManager {
    private val DEFAULT_VERSION = InteractiveVersion.InteractiveVersionDefault
    /**
     * Base of built URLs when non-empty. It is set directly or through applyInteractiveInfo.
     */
    private var templateUrl: String? = null
    private var enabled = true
    var version = DEFAULT_VERSION
        private set

    /**
     * The last info accepted by tryUpdateInteractive. New info is compared against it to skip
     * repeats. applyInteractiveInfo alone does not set it.
     */
    private var interactiveInfo: InteractiveInfo? = null

    fun isLego() = version == InteractiveVersion.InteractiveVersionLego

    /**
     * templateUrl survives reset, so URLs built later keep the last template until another one is
     * set.
     */
    fun reset() {
        interactiveInfo = null
        version = DEFAULT_VERSION
    }

    fun updateTemplateUrl(url: String?) {
        templateUrl = url
    }

    /**
     * Null is ignored. Non-null info overwrites templateUrl even when its template list is empty,
     * leaving it null so the builders fall back to the default hosts. A missing version falls back
     * to the default, which makes isLego false.
     */
    fun applyInteractiveInfo(interactiveInfo: InteractiveInfo?) {
        if (interactiveInfo == null) return
        templateUrl = interactiveInfo.interactive_template_urls?.firstOrNull()
        version = interactiveInfo.version ?: DEFAULT_VERSION
    }

    /**
     * Starts with '&', so it must follow a query that already has a '?'. room_id is added only
     * when WebViewFactory.getConfigUrl() is non-null.
     */
    private fun StringBuilder.appendCommonParams() {
        append("&did=${ClassroomConfig2.instance.appProperty.deviceId()}")
        append("&aid=${ClassroomConfig2.instance.appProperty.aid}")
        append("&app_version=${ClassroomConfig2.instance.appProperty.appVersionCode}")
        append("&sdk_version=6.9.0.1")
        WebViewFactory.getConfigUrl()?.let {
            append("&room_id=$it")
        }
    }

    fun tryUpdateInteractive(info: InteractiveInfo?) {
        if (info == null) return
        // Because a null previous info counts as changed, the first call after reset always gets
        // past this check.
        if (!InteractiveChangeChecker.isChanged(interactiveInfo, info)) return

        // Stored before the preload, so a repeat call with the same first URLs returns early.
        interactiveInfo = info
        applyInteractiveInfo(info)
        CoursewareLogger.info("LegoParamsManager tryUpdateInteractive changed interactive_info:$info templateUrl:${templateUrl}")

        val dataUrl = info.interactive_data_urls?.firstOrNull()
        LegoWebViewManager.preload(
            ClassroomConfig2.instance.context,
            dataUrl,
            info.interactive_template_urls?.firstOrNull()
        )
    }

    fun buildPreviewUrl(dataUrl: String, pageIndex: Int): String {
        // Example: with templateUrl null in a non-debug build, the default preview host is used.
        // It has no '?', so the query starts with ?role=student.
        val baseUrl = templateUrl.takeIf { !it.isNullOrEmpty() }
            ?: if (ClassroomConfig2.instance.networkConfig.debug) {
                "https://preview-staging.example/lego/preview/interaction/"
            } else {
                "https://preview.example/lego/preview/interaction/"
            }
        val builder = StringBuilder(baseUrl)
        if (!baseUrl.contains("?")) {
            builder.append("?role=student")
        } else {
            builder.append("&role=student")
        }
        builder.append("&page_index=${pageIndex}")
        builder.append("&page_type=classroom")
        // Encoding keeps the data URL's own '?' and '&' inside this one parameter.
        builder.append("&data_url=${Uri.encode(dataUrl)}")
        builder.appendCommonParams()
        return builder.toString()
    }

    /**
     * The choice depends on the version from the last applied info. isQuiz only affects the lego
     * layout.
     */
    fun buildUrl(dataUrl: String, pageIndex: Int, isQuiz: Boolean = false): String {
        return if (isLego()) buildLegoUrl(dataUrl, pageIndex, isQuiz) else buildPreviewUrl(
            dataUrl,
            pageIndex
        )
    }

    private fun buildLegoUrl(dataUrl: String, pageIndex: Int, isQuiz: Boolean): String {
        // Only a setting of exactly true gives compressed=true. A null settings object gives
        // false.
        val compressedFlag =
            CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.legoCompressed == true
        val baseUrl = templateUrl.takeIf { !it.isNullOrEmpty() }
            ?: if (ClassroomConfig2.instance.networkConfig.debug) {
                "http://classroom-staging.example/elego/classroom/"
            } else {
                "https://classroom.example/elego/classroom/"
            }
        var debugUrl: String? = null
        // The stored override is read only when Logger.debug() returns true. When it is non-empty,
        // it replaces both the template URL and the default hosts.
        if (Logger.debug()) {
            debugUrl = ClassroomConfig2.instance.context
                .getSharedPreferences("classroom_lego_debug", Context.MODE_PRIVATE)
                .getString("template_url", null)
        }
        val url = if (!debugUrl.isNullOrEmpty()) debugUrl else baseUrl // 调试用，切换 lego web 资源
        val builder = StringBuilder(url)
        // Example: page 2 on a base without '?' gives
        // ...?page_index=2&data_url=...&compressed=false&view_type=courseware&lego=3.0, followed
        // by the common params.
        if (!url.contains("?")) {
            builder.append("?page_index=${pageIndex}")
        } else {
            builder.append("&page_index=${pageIndex}")
        }
        builder.append("&data_url=${Uri.encode(dataUrl)}")
        builder.append("&compressed=${compressedFlag}")
        builder.append("&view_type=${if (isQuiz) "quiz" else "courseware"}")
        builder.append("&lego=3.0")
        builder.appendCommonParams()
        return builder.toString()
    }
}
