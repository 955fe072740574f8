/*
 * Builds, caches and destroys the courseware WebViews (Cocos, Cocos quiz, Lego and Lego quiz) in
 * one shared map of soft references keyed by type strings. loadCourseWareWebView records the room,
 * saves the courseware info to SharedPreferences and calls preloadCourseWare, which goes through
 * the getOrCreate methods so that a live cached view is reused instead of rebuilt. Building a
 * Cocos or Lego view sets a preload flag that the report methods later read to label monitoring
 * events. destroyAll resets the courseware state and destroys every cached view.
 * saveCourseWareInfo keeps at most three room slots and stores per-slot JSON under keys built from
 * the slot index.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.interactive.isWebViewEnabled
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import edu.drariza.page.CocosInfo
import edu.drariza.page.Courseware
import edu.drariza.page.InteractiveInfo
import java.lang.ref.SoftReference
import org.json.JSONObject

/**
 * All state sits in the companion object, so every caller shares one cache, one room id and one
 * set of preload flags.
 */
class WebViewFactory {
    companion object {
        /**
         * Set on every loadCourseWareWebView call, even a null one, and used by getConfigUrl as
         * the fallback when no app id is configured.
         */
        var roomId: String? = null
        private val tableName = "webview_factory_table_name"  //保存courseware url的键值对集合
        /**
         * Its value has the form "room_timestamp#room_timestamp", holding at most three entries.
         */
        private val roomIdKey = "webview_factory_room_id_key"
        private val separator = "#"
        private val delimiter = "_"
        /**
         * Each prefix is followed by a slot index from 0 to 2, so slot i of the room list owns
         * these two JSON entries.
         */
        private val cocosInfoKeyPrefix = "webview_factory_cocos_info_"
        private val legoInfoKeyPrefix = "webview_factory_lego_info_"

        /**
         * Set only by loadCourseWareWebView, and cleared by destroyAll; while non-null it takes
         * precedence over any templateUrl passed to the Lego build methods.
         */
        private var interactiveInfo: InteractiveInfo? = null
        private var cocosInfo: CocosInfo? = null

        // 当前webview是否为预加载
        private var cocosPreloaded: Boolean = false
        // 当前webview是否为预加载
        private var legoPreloaded: Boolean = false

        /**
         * Holds the mode of the last load request, which the report methods compare with the
         * fastLoad argument they receive.
         */
        private var fastLoad: Boolean = false

        /**
         * Keys used are "Cocos", "Cocos_Quiz", "Lego" and "Quiz". A soft reference may be cleared
         * by the garbage collector, after which getCachedWebView returns null and the next
         * getOrCreate call builds a new view.
         */
        private val webViewMap = HashMap<String, SoftReference<BaseLegoWebView?>>()

        fun loadCourseWareWebView(
            context: Context,
            id: String?,
            courseware: Courseware?,
            fastLoad: Boolean
        ) {
            roomId = id
            WebViewFactory.fastLoad = fastLoad
            courseware?.let {
                // Without fastLoad, a live view of any type blocks the whole load, including the
                // save. With fastLoad the preload runs anyway, and the getOrCreate methods still
                // reuse each type that is already cached.
                if (fastLoad || !hasAliveWebView()) {
                    CoursewareLogger.debug( "WebViewFactory#loadCourseWareWebView, room id : $roomId")
                    saveCourseWareInfo(context, roomId, courseware)
                    interactiveInfo = courseware.interactive_info
                    cocosInfo = courseware.cocos_info
                    preloadCourseWare(context, interactiveInfo, cocosInfo, fastLoad)
                }
            }
        }

        /**
         * The preload flags and roomId are left as they are, so later reports can still read the
         * flags of the session that was destroyed.
         */
        fun destroyAll() {
            CoursewareLogger.info( "WebViewFactory#onDestroy")
            fastLoad = false
            interactiveInfo = null
            cocosInfo = null
            for (reference in webViewMap.values) {
                val webView = reference.get()
                // Views that are already destroyed are skipped, but their references are still
                // cleared below.
                if (webView != null && webView.isDestroyed == false) {
                    webView?.destroy()
                }
                reference.clear()
            }
            webViewMap.clear()
        }

        fun getCocosWebView(): CocosWebView? {
            return getCachedWebView<CocosWebView>("Cocos")
        }

        fun getCocosQuizWebView(): CocosQuizWebView? {
            return getCachedWebView<CocosQuizWebView>("Cocos_Quiz")
        }

        /**
         * Returns the configured app id when it is non-empty, otherwise roomId, which is null if
         * no load has happened yet.
         */
        fun getConfigUrl(): String? {
            val appId = ClassroomConfig2.instance.appId
            var ret = if (!appId.isNullOrEmpty()) {
                appId
            } else {
                roomId
            }
            return ret
        }

        /**
         * True as soon as one cached view is reachable and not destroyed; a map holding only
         * cleared or destroyed views gives false.
         */
        fun hasAliveWebView(): Boolean {
            var ret = false
            for (reference in webViewMap.values) {
                val webView = reference.get()
                if (webView != null && !webView.isDestroyed) {
                    ret = true
                }
            }
            CoursewareLogger.debug( "WebViewFactory#checkWebViewExist , result : $ret")
            return ret
        }

        /**
         * T is not reified, so the cast checks only against BaseLegoWebView; the key alone decides
         * the class, and each key must only ever hold one view class or the caller's use of the
         * result fails.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : BaseLegoWebView> getCachedWebView(type: String): T? {
            val reference = webViewMap[type]
            val webView = reference?.get()

            if (webView == null || webView.isDestroyed) {
                return null
            }

            return webView as? T
        }

        /**
         * Unlike the Cocos and Lego variants, building here sets no preload flag and sends no
         * report.
         */
        fun getOrCreateCocosQuizWebView(context: Context, initialDataUrl: String): CocosQuizWebView {
            return getCachedWebView<CocosQuizWebView>("Cocos_Quiz") ?:
            buildCocosQuizWebView(context, initialDataUrl)
        }

        fun getOrCreateLegoQuizWebView(context: Context, initialDataUrl: String, templateUrl: String?): LegoQuizWebView {
            return getCachedWebView<LegoQuizWebView>("Quiz") ?:
            buildLegoQuizWebView(context, initialDataUrl, templateUrl)
        }


        /**
         * The default fastLoad of true marks a directly created view as not preloaded. The flag
         * and report change only when a new view is built, so reuse keeps the earlier value.
         */
        fun getOrCreateCocosWebView(context: Context, initialDataUrl: String, fastLoad: Boolean = true): CocosWebView {
           var webView = getCachedWebView<CocosWebView>("Cocos")
           if(webView == null){
               webView = buildCocosWebView(context, initialDataUrl)
               cocosPreloaded = !fastLoad
               reportCocosLegoPreload("Cocos", fastLoad, initialDataUrl)
           }
            return webView
        }

        fun getOrCreateLegoWebView(context: Context, initialDataUrl: String, templateUrl: String?, fastLoad: Boolean = true): KeynoteWebView {
            var webView = getCachedWebView<KeynoteWebView>("Lego")
            if(webView == null){
               webView = buildLegoWebView(context, initialDataUrl, templateUrl)
                legoPreloaded = !fastLoad
                reportCocosLegoPreload("Lego", fastLoad, initialDataUrl)
            }
            return webView
        }

        /**
         * Called only when the cached Cocos entry is missing, cleared or destroyed, so overwriting
         * the map entry drops no live view.
         */
        private fun buildCocosWebView(context: Context, url: String): CocosWebView {
            CoursewareLogger.debug( "WebViewFactory#buildCocosWebView, url : $url")
            val webView = CocosWebView(context)

            webView.loadUrl(CocosManager.buildCocosUrl(url))
            webView.isTimeoutPending()
            webView.dataUrl = url
            webViewMap["Cocos"] = SoftReference(webView)
            return webView
        }

        private fun buildCocosQuizWebView(context: Context, url: String): CocosQuizWebView {
            CoursewareLogger.debug( "WebViewFactory#buildCocosWebView, url : $url")
            val webView = CocosQuizWebView(context)

            // The same data URL as the plain Cocos view, built with isQuiz so the quiz page is
            // loaded.
            webView.loadUrl(CocosManager.buildCocosUrl(url, isQuiz = true))
            webView.createQuizController(LegoQuizMode.COCOS)
            webView.dataUrl = url
            webViewMap["Cocos_Quiz"] = SoftReference(webView)
            return webView
        }


        /**
         * LegoParamsManager is shared state: applying interactiveInfo or templateUrl here changes
         * the URL and the mode used by later builds of both Lego views.
         */
        private fun buildLegoWebView(context: Context, url: String, templateUrl: String?): KeynoteWebView {
            if(interactiveInfo != null){
                LegoParamsManager.applyInteractiveInfo(interactiveInfo!!)
            }else if(templateUrl != null){
                LegoParamsManager.updateTemplateUrl(templateUrl)
            }
            CoursewareLogger.debug( "WebViewFactory#buildLegoWebView, url : $url")
            val initialDataUrl = url
            val webView = KeynoteWebView(context)

            webView.loadUrl(LegoParamsManager.buildUrl(initialDataUrl, 0))
            // isLego is read after the parameters above are applied, so the controller matches the
            // template just set.
            webView.createWebController(LegoParamsManager.isLego())
            webView.dataUrl = initialDataUrl
            webViewMap["Lego"] = SoftReference(webView)
            return webView
        }

        private fun buildLegoQuizWebView(context: Context, url: String, templateUrl: String?): LegoQuizWebView {
            if(interactiveInfo != null){
                LegoParamsManager.applyInteractiveInfo(interactiveInfo!!)
            }else if(templateUrl != null){
                LegoParamsManager.updateTemplateUrl(templateUrl)
            }
            CoursewareLogger.debug( "WebViewFactory#buildQuizWebView, url : $url")
            val webView = LegoQuizWebView(context)

            webView.loadUrl(LegoParamsManager.buildUrl(url, 0, isQuiz = true))
            // LEGO_V2 when LegoParamsManager reports Lego, otherwise LEGO_V1.
            webView.createQuizController(if(LegoParamsManager.isLego()) LegoQuizMode.LEGO_V2 else LegoQuizMode.LEGO_V1)
            webView.dataUrl = url
            webViewMap["Quiz"] = SoftReference(webView)
            return webView
        }

        /**
         * Only the first data URL and the first template URL are used. Lego views need both to be
         * non-blank; the quiz view also needs a debuggable build and the quiz setting, and Cocos
         * needs WebView support and a non-blank first Cocos URL.
         */
        fun preloadCourseWare(context: Context, interactive: InteractiveInfo?, cocos: CocosInfo?, fastLoad: Boolean){
            interactive?.let {
                val url = it.interactive_data_urls?.firstOrNull()
                val templateUrl = it.interactive_template_urls?.firstOrNull()
                if (!url.isNullOrBlank() && !templateUrl.isNullOrBlank()) {
                    val legoRendererEnabled = CoreSettingsManager.getClassroomCoreSettings().webViewSettings().isLegoRendererEnabled()
                    if (legoRendererEnabled) {
                        getOrCreateLegoWebView(context, url, templateUrl, fastLoad)
                    }
                    val isTest = ClassroomConfig2.instance.appProperty.debuggable
                    val legoQuizEnabled = CoreSettingsManager.getClassroomCoreSettings().webViewSettings().isLegoQuizEnabled()
                    if (isTest && legoQuizEnabled) {
                        getOrCreateLegoQuizWebView(context, url, templateUrl)
                    }
                }
            }

            if (isWebViewEnabled() && cocos != null) {
                val url = cocos.cocos_urls?.firstOrNull()
                if (!url.isNullOrBlank()) {
                    getOrCreateCocosWebView(context, url, fastLoad)
                }
            }
        }

        /**
         * The preload type is 0 for a fast load and 1 for a preload, and the URL is sent as a
         * metric.
         */
        private fun reportCocosLegoPreload(
            type: String,
            fastLoad: Boolean,
            url: String?
        ){
            val categories = JSONObject()
            val metrics = JSONObject()

            val preloadType = if(fastLoad) 0 else 1
            if (type == "Cocos") {
                categories.put("cocos_preload_type", preloadType)
                metrics.put("cocos_resource_url", url)
            } else {
                categories.put("lego_preload_type", preloadType)
                metrics.put("lego_resource_url", url)
            }
            SdkMonitorLogger.report("classroom_courseware_preload_service", categories, null, metrics)
        }

        /**
         * The priority is: fastLoad argument true gives 2; otherwise a preloaded flag for this
         * type gives 1; otherwise a stored fastLoad of false gives 0; otherwise 3. Example: type
         * "Lego", argument false, legoPreloaded false and a stored fastLoad of true gives 3.
         */
        fun reportPreloadUsage(
            type: String,
            fastLoad: Boolean,
            url: String
        ){
            val categories = JSONObject()
            val metrics = JSONObject()

            var preloadType = 3
            if(fastLoad){
                preloadType = 2
            }else if(type == "Cocos" && cocosPreloaded) {
                preloadType = 1
            }else if(type != "Cocos" && legoPreloaded){
                preloadType = 1
            }else if(!WebViewFactory.fastLoad){
                preloadType = 0
            }

            if (type == "Cocos") {
                categories.put("cocos_use_preload", preloadType)
                metrics.put("cocos_resource_url", url)
            } else {
                categories.put("lego_use_preload", preloadType)
                metrics.put("lego_resource_url", url)
            }
            SdkMonitorLogger.report("classroom_courseware_preload_service", categories, null, metrics)
        }

        /**
         * Sends one metric whose name encodes type, preload and load mode. Example: cocos true,
         * cocosPreloaded true and fastLoad false gives "cocos_first_show_duration_with_preload".
         * With fastLoad true the name always says "with" and "fastload".
         */
        fun reportFirstShowDuration(
            cocos: Boolean,
            firstShowDuration: Long,
        ) {
            var type = "lego"
            var preload = if((!cocos && legoPreloaded) || fastLoad) "with" else "without"
            var loadType = if(fastLoad) "fastload" else "preload"
            if(cocos){
                type = "cocos"
                preload = if((cocos && cocosPreloaded) || fastLoad) "with" else "without"
            }
            val metrics = JSONObject().put("${type}_first_show_duration_${preload}_${loadType}", firstShowDuration)
            SdkMonitorLogger.report("classroom_courseware_preload_service",null, metrics,null)
        }

        /**
         * Nothing is written unless the room id is non-blank and the courseware has interactive or
         * Cocos info.
         */
        private fun saveCourseWareInfo(context: Context, roomId: String?, courseware: Courseware) {
            if (!roomId.isNullOrBlank() && (courseware.interactive_info != null || courseware.cocos_info != null)) {
                CoursewareLogger.debug( "WebViewFactory#saveCourseWareInfo, room id : $roomId")
                val sharedPreferences =
                    context.getSharedPreferences(tableName, Context.MODE_PRIVATE)
                val courseWareInfoEdit = sharedPreferences.edit()

                // On the first save the list is a single entry, so the JSON goes to slot 0.
                val courseWareUrlStr = sharedPreferences.getString(roomIdKey, null)
                val index: Int
                if (courseWareUrlStr == null) {
                    courseWareInfoEdit.putString(roomIdKey, "$roomId$delimiter${System.currentTimeMillis()}")
                    index = 0
                } else {
                    val roomIds = ArrayList<String>()
                    val timestamps = ArrayList<String>()
    
                    // split on separator then take(3) keeps at most the first three stored
                    // rooms.
                    val past3DaysRoomIds = courseWareUrlStr.split(separator).take(3)
    
                    // Entries that do not split into exactly a room id and a timestamp are
                    // dropped, and the list is rewritten without them.
                    past3DaysRoomIds.forEach {
                        val roomsAndUrls = it.split(delimiter)
                        if (roomsAndUrls.size == 2) {
                            roomIds.add(roomsAndUrls[0])
                            timestamps.add(roomsAndUrls[1])
                        }
                    }
    
                    // reuse the room's slot, take a free one, or replace the oldest
                    index = if (roomIds.contains(roomId)) {
                        roomIds.indexOf(roomId).apply {
                            timestamps[this] = System.currentTimeMillis().toString()
                        }
                    } else if (timestamps.size < 3) {
                        timestamps.size.apply {
                            roomIds.add(roomId)
                            timestamps.add(System.currentTimeMillis().toString())
                        }
                    } else {
                        var oldestIndex = 0
                        var oldestTimestamp = timestamps[0]
                        for (i in timestamps.indices) {
                            // Timestamps are compared as strings; equal-length digit strings order
                            // the same way as their numbers. On a tie the earliest slot is kept.
                            if (timestamps[i] < oldestTimestamp) {
                                oldestIndex = i
                                oldestTimestamp = timestamps[i]
                            }
                        }
                        oldestIndex.apply {
                            roomIds[this] = roomId
                            timestamps[this] = System.currentTimeMillis().toString()
                        }
                    }
    
                    val sb = StringBuilder()
                    roomIds.forEachIndexed { index, roomId ->
                        sb.append(roomId).append(delimiter).append(timestamps[index])
                            .append(separator)
                    }
                    // Removes the trailing separator; every branch above leaves at least one
                    // entry, so the builder is never empty here.
                    sb.deleteCharAt(sb.lastIndex)
                    courseWareInfoEdit.putString(roomIdKey, sb.toString())
                }
    
                // Despite the names, lastKey holds the interactive JSON and lastValue the Cocos
                // JSON for the chosen slot.
                val lastKey = "$legoInfoKeyPrefix$index"
                val lastValue = "$cocosInfoKeyPrefix$index"
                val interactiveInfoJson =
                    courseware.interactive_info?.let { GsonHolder.gson.toJson(it) }
                val cocosInfoJson = courseware.cocos_info?.let { GsonHolder.gson.toJson(it) }
                // Putting null through the editor removes the key, so info missing from this
                // courseware erases what an earlier room left in the same slot.
                courseWareInfoEdit.putString(lastKey, interactiveInfoJson)
                courseWareInfoEdit.putString(lastValue, cocosInfoJson)
                // apply commits to memory at once and writes to disk asynchronously, returning no
                // success result.
                courseWareInfoEdit.apply()
            }
        }
    }
}
