/*
 * Keeps the classroom's courseware display in step with the page state pushed by the room. Each
 * incoming PageData is resolved against in-memory courseware and page maps and turned into a
 * KeynotePage, which is published through LiveData. reset() must run first: it starts the initial
 * room courseware fetch and subscribes to page data, uploaded pages, interactive messages,
 * equipment, window mode and player FSM fields. When a courseware or page is missing or the
 * version changes, the code fetches from the server (and the local cache), keeping the latest
 * PageData in pendingPageData so a fetch callback can apply it later. A shared fetchState counter
 * serializes courseware fetches and caps repeated failures, and stop() tears down the shared
 * renderers, web views, listeners and subscriptions.
 */
package com.edu.classroom.courseware

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.edu.classroom.authorize.AuthLog
import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.courseware.api.CoursewareTrace
import com.edu.classroom.courseware.api.PrepareCallback
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageFactory
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourcePreloader
import com.edu.classroom.courseware.api.provider.keynote.normal.PdfRendererHolder
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import com.edu.classroom.courseware.api.provider.keynote.showlog.PageShowReporter
import com.edu.classroom.courseware.repo.CoursewareRepo
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.user.api.StudentListController
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.EquipmentType
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.common.SettingStatus
import edu.drariza.common.UpdateEquipmentTips
import edu.drariza.common.UserVideoMode
import edu.drariza.common.UserWindowMode
import edu.drariza.common.UserWindowModeChange
import edu.drariza.page.Courseware
import edu.drariza.page.FileContent
import edu.drariza.page.FileSource
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.UploadPage
import edu.drariza.student.list.StatusType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Uses MainScope as its coroutine scope, so coroutines started with launch run on the main
 * dispatcher and are cancelled by stop().
 */
abstract class BaseCoursewareManager(private val roomId: String) :
    CoursewareApi2,
    CoroutineScope by MainScope() {

    companion object {
        private const val TAG = "BaseCoursewareManager"
    }

    /**
     * Both ids are overwritten by every handlePageData call; coursewareId stays null until the
     * first PageData arrives, which makes start() a no-op before then.
     */
    private var coursewareId: String? = null
    private var pageId: String? = null

    /**
     * True only while the last AuthStatus seen was full auth; updateAuthorized logs just the
     * transitions of this flag.
     */
    private var authorized = false

    /**
     * Only read when the room courseware fetch fails, where it receives code 14 and an error
     * number through onPageScrolled.
     */
    protected var callback: PrepareCallback? = null
        private set

    /**
     * The injected members are lateinit, so they must be injected before reset() or start() touch
     * them; repo serves both the room courseware fetch and the single-page fetch.
     */
    @Inject
    lateinit var repo: CoursewareRepo

    @Inject
    lateinit var pageManager: PageDataProvider

    @Inject
    lateinit var fsmManager: MultiFieldSubscriber

    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var userManager: StudentListController

    @Inject
    lateinit var authorizeManager: AuthPublisher

    //最近一次收到的 PageData，课件拉取完成后用于重试
    private var pendingPageData: PageData? = null

    /**
     * While false, applyPageData pushes the courseware's cocos_info to CocosManager on every
     * applied page; while true that push is skipped.
     */
    private var cocosPreloadEnabled = false

    //字段缓存页面数据,以 key 为 courseware 维度，二级为 page id
    private var pagesByCoursewareId: ConcurrentHashMap<String, MutableMap<String, Page>> =
        ConcurrentHashMap()

    //字段缓存课件数据元数据
    private val coursewareById: ConcurrentHashMap<String, Courseware> = ConcurrentHashMap()

    /**
     * Receives every interactive event, status and auth dispatch in list order; reset() and stop()
     * both empty it.
     */
    private val interactiveListeners: MutableList<EventListener2> = ArrayList()

    /**
     * Created on first use and shared by all fetch paths: its locked flag guards room courseware
     * fetches, and its paused flag is held while a single-page fetch runs.
     */
    private val fetchState: CoursewarePlayCounter by lazy { CoursewarePlayCounter() }
    /**
     * Holds the Rx subscriptions for page data, local cache loads and room fetches; stop() calls
     * clear(), which disposes them but keeps the container usable for later additions.
     */
    protected val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Read once from the core settings on first access; missing settings count as false.
     */
    private val cocosEnabled: Boolean by lazy {
        CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.cocosOptimize == true
    }

    private val interactiveStatusMap: MutableMap<String, InteractiveStatusInfo> = LinkedHashMap()

    /**
     * Last non-unknown video mode published; setVideoMode compares against it to drop repeats.
     */
    private var lastVideoMode = UserVideoMode.UserVideoModeUnknown
    /**
     * Mirrors the last window mode published, so the window-mode listener can ignore messages that
     * repeat it.
     */
    private var userWindowMode: UserWindowMode = UserWindowMode.UserWindowModeUnknown
    /**
     * Starts at Unknown so observers of videoMode get a value right away.
     */
    private var videoModeData = MutableLiveData<UserVideoMode>().apply {
        setValue(UserVideoMode.UserVideoModeUnknown)
    }
    private val videoModeLiveData: LiveData<UserVideoMode> = videoModeData
    override val videoMode: LiveData<UserVideoMode> get() = videoModeLiveData

    /**
     * Has no initial value, so observers see nothing until the first changed, non-unknown window
     * mode arrives.
     */
    private var userWindowModeData = MutableLiveData<UserWindowMode>()
    private val userWindowModeLiveData: LiveData<UserWindowMode> = userWindowModeData

    private var enabled = true

    /**
     * Created as a MutableLiveData because the update_equipment listener casts it back to post
     * tips; an override must keep that type.
     */
    open val equipmentTips: LiveData<String> = MutableLiveData<String>()

    /**
     * The single display output. A null value means no page is shown: it is cleared when the fetch
     * limit is reached or a copied page cannot be built. The fetch callbacks also treat null as
     * the signal to retry pendingPageData.
     */
    protected val keynotePageData = MutableLiveData<KeynotePage>()
    private val keynotePageLiveData: LiveData<KeynotePage> = keynotePageData
    override val keynotePage: LiveData<KeynotePage> get() = keynotePageLiveData

    //quiz 页面与当前页面的发布者
    private val quizPagePublisher: BehaviorSubject<Page> = BehaviorSubject.create<Page>()
    /**
     * Receives the cached page at the start of every handlePageData call, before any version
     * check; only quizPagePublisher is exposed, through pageUpdates.
     */
    private val pagePublisher: BehaviorSubject<Page> = BehaviorSubject.create<Page>()

    /**
     * -1 means no PageData version has been seen yet.
     */
    private var coursewareVersion: Int = -1

    /**
     * Lets subclasses decide whether applyPageData should skip pushing cocos_info to CocosManager.
     */
    protected fun setCocosPreloadEnabled(enabled: Boolean) {
        cocosPreloadEnabled = enabled
    }

    /**
     * 处理 PageData：
     * 1、课件不存在时拉取课件
     * 2、课件版本变化时重新拉取课件
     * 3、否则将 page 映射为 keynotePage 展示
     */
    protected fun handlePageData(pageData: PageData) {
        CoursewareLogger.d(
            "handle page data courseware_id:${pageData.courseware_id}" +
                " page_id:${pageData.page_id} page_type:${pageData.page_type}"
        )

        // Stored before any branch so that a fetch started below can retry exactly this PageData
        // when it completes.
        coursewareId = pageData.courseware_id
        pageId = pageData.page_id
        pendingPageData = pageData

        // Only cached pages are emitted here; an unknown page emits nothing.
        val page = getPage(pageData.courseware_id, pageData.page_id)
        if (page != null) {
            pagePublisher.onNext(page)
        }

        //该版本号用于判断课件是否更新
        if (coursewareVersion == -1) {
            // Seeds the version from the first PageData so that page does not count as a version
            // change. Example: first version 3 sets -1 to 3, and the check below sees 3 == 3.
            coursewareVersion = pageData.version
        }

        val currentCoursewareId = pageData.courseware_id

        //如果课件不存在，则触发一次课件拉取
        val currentCourseware = coursewareById[currentCoursewareId]
        // The courseware is unknown: record its version and load it from the local cache and the
        // server. Nothing is shown now; the load callbacks apply pendingPageData if no page is
        // displayed by then.
        if (currentCourseware == null) {
            coursewareVersion = pageData.version
            fetchCourseware(currentCoursewareId)
            return
        }

        // Example: cached version 3 and PageData version 4 store 4 and refetch from the server
        // only. The fetch callback retries pendingPageData only while no page is shown, so a page
        // already on screen stays until the next PageData.
        if (pageData.version == null || pageData.version != coursewareVersion) {
            coursewareVersion = pageData.version
            val coursewareLogInfo = Bundle().apply {
                putInt("version", pageData.version)
                putString("courseware_id", currentCoursewareId)
            }
            CoursewareLogger.i("courseware_change_courseware", coursewareLogInfo)
            //课件版本变化，重新拉取课件
            fetchRoomCourseware(false, currentCoursewareId)
            return
        }

        applyPageData(pageData, currentCourseware)
    }

    /**
     * Pushes courseware-level state into shared singletons (interactive info, cocos info,
     * interactive version, the PDF renderer's courseware). It then either shows an inserted or
     * copied page directly, or maps the cached Page to a KeynotePage. A page missing from the
     * cache starts a page fetch and shows nothing for now. Called from handlePageData and from
     * both fetch callbacks for the pending page.
     */
    private fun applyPageData(pageData: PageData, courseware: Courseware) {
        //更新互动信息
        courseware.interactive_info?.let {
            // Cocos files apply the interactive info outright when the cocos setting is on; every
            // other case goes through tryUpdateInteractive.
            if (pageData.file_data.file_type === FileType.FileTypeCocos && cocosEnabled) {
                LegoParamsManager.applyInteractiveInfo(it)
            } else {
                LegoParamsManager.tryUpdateInteractive(it)
            }
        }

        if (!cocosPreloadEnabled) {
            CocosManager.updateCocosInfo(courseware.cocos_info)
        }

        PageShowReporter.updateInteractiveVersion(courseware)

        //字段更新缓存中的课件信息
        if (PdfRendererHolder.courseware != courseware) {
            // Replaced only when the courseware compares unequal (!=, that is, equals), so
            // repeated pages of one courseware keep the same renderer courseware.
            PdfRendererHolder.setCourseware(courseware)
        }

        //是否需要展示 KeynotePage
        if (showKeynotePage(pageData, courseware)) {
            return
        }

        //pageData 与 page 的映射
        val currentCoursewareId = pageData.courseware_id
        val currentPageId = pageData.page_id
        val page = getPage(currentCoursewareId, currentPageId)
        // Uploaded pages are fetched without the request-limit check; other sources are dropped
        // once the limit applies. The fetched page is only cached, and it is shown when a later
        // PageData for it arrives.
        if (page == null) {
            fetchPageData(pageData)
            return
        }

        //quiz 页面更新
        quizPagePublisher.onNext(page)
        // Captured before setValue so the new page can be compared with the one currently shown.
        val lastKeynotePage = keynotePageData.value
        val pageLayout = pageData.page_layout
        // The factory builds the page from the cached Page and courseware; the PageData-specific
        // sequence ids, indices and layout are then laid over it.
        val keynotePage = KeynotePageFactory.toKeynotePage(pageData.courseware_id, page, courseware)
        keynotePage.apply {
            interactiveSeqId = pageData.file_data.interactive_status_seq_id
            interactiveIndex = pageData.file_data.interactive_index
            cocosSeqId = pageData.file_data.cocos_status_seq_id
            cocosIndex = pageData.file_data.cocos_index
            this@apply.pageLayout = pageLayout
        }

        // When KeynotePage equality treats the new page as the one already shown, the old instance
        // also gets the new indices, so holders of that instance see them. The log line is written
        // only when the page changes, and the new instance is still published below.
        if (lastKeynotePage == keynotePage) {
            //修改上一个 keynotePage 的交互信息
            lastKeynotePage?.apply {
                interactiveIndex = keynotePage.interactiveIndex
                interactiveSeqId = keynotePage.interactiveSeqId
                cocosIndex = keynotePage.cocosIndex
                cocosSeqId = keynotePage.cocosSeqId
            }
        } else {
            //页面变化时打印日志
            CoursewareLogger.i(
                "courseware_receive_page page_id=${keynotePage.pageId} pageType:${keynotePage.pageType}"
            )
        }

        //页面展示
        SdkMonitor.reportPreCoursewareDuration2()
        // LiveData.setValue must run on the main thread, so every path into applyPageData has to
        // be on it.
        keynotePageData.setValue(keynotePage)
    }

    /**
     * Fetches one page of the PageData's courseware in a coroutine and merges it into the page
     * cache. Null ids end it early. When dropIfLocked is true, canShowPage can veto the request.
     * paused stays true for the whole request and is cleared in finally on both outcomes, and
     * failures are recorded against the courseware and page pair. A successful fetch does not
     * display the page.
     */
    private fun fetchPageIds(pageData: PageData, dropIfLocked: Boolean) {
        val coursewareId = pageData.courseware_id ?: return
        val pageId = pageData.page_id ?: return

        //受请求次数限制时不再拉取
        if (dropIfLocked && !fetchState.canShowPage(coursewareId, pageId)) {
            return
        }

        fetchState.paused = true
        launch {
            val pageInfoBundle = Bundle().apply {
                putString("courseware_id", coursewareId)
                putString("page_ids", pageId)
            }
            try {
                CoursewareLogger.i("fetch_page_ids", pageInfoBundle)

                val pageMap = repo.getPageMap(
                    roomId = roomId,
                    coursewareId = coursewareId,
                    pageIdList = listOf(pageId)
                )

                cachePages(coursewareId, pageMap)
                CoursewareLogger.i("fetch_page_ids_success", pageInfoBundle)
            } catch (e: Throwable) {
                fetchState.recordPageView(coursewareId, pageId)
                CoursewareLogger.e("fetch_page_ids_failed", e, pageInfoBundle)
            } finally {
                fetchState.paused = false
            }
        }
    }

    /**
     * Replaces both caches wholesale with the server list: pages added by uploads or single-page
     * fetches that the list does not contain are dropped. Within one courseware, a repeated
     * page_id keeps the later page. coursewareById is refilled with one putAll after all page maps
     * are built.
     */
    private fun cacheCoursewares(coursewareList: List<Courseware>) {
        pagesByCoursewareId.clear()
        coursewareById.clear()
        val coursewareMap: MutableMap<String, Courseware> = LinkedHashMap()
        for (courseware in coursewareList) {
            val coursewareId = courseware.courseware_id
            val pageMap: MutableMap<String, Page> = LinkedHashMap()
            val pageList = courseware.page_list
            for (page in pageList) {
                pageMap[page.page_id] = page
            }
            pagesByCoursewareId[coursewareId] = pageMap
            coursewareMap[courseware.courseware_id] = courseware
        }
        coursewareById.putAll(coursewareMap)
    }

    /**
     * Merges pages into the courseware's existing map, creating one if absent; a null id or an
     * empty map changes nothing. Example: existing {p1} merged with {p1', p2} becomes {p1', p2}.
     */
    private fun cachePages(courseWareId: String?, pageMap: Map<String, Page>) {
        if (courseWareId == null) {
            return
        }
        if (pageMap.isEmpty()) {
            return
        }

        val newPageMap = pagesByCoursewareId[courseWareId] ?: LinkedHashMap()
        newPageMap.putAll(pageMap)
        pagesByCoursewareId[courseWareId] = newPageMap
    }

    /**
     * Null status is ignored; otherwise each registered listener gets it as a STATUS event.
     */
    protected open fun dispatchInteractiveStatus(info: InteractiveStatusInfo?) {
        if (info == null) {
            return
        }
        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.STATUS, info)
        }
    }

    /**
     * Null events are ignored; each listener gets the event as an EVENT message after a debug log.
     */
    protected fun dispatchInteractiveEvent(info: InteractiveEvent?) {
        if (info == null) {
            return
        }

        CoursewareLogger.d("courseware_interactive_event page_id=${info.page_id}")
        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.EVENT, info)
        }
    }

    /**
     * updateAuthorized runs before the null check, so a null status counts as not authorized and
     * can log a revoke without notifying any listener.
     */
    protected fun dispatchAuthStatus(status: AuthStatus?) {
        updateAuthorized(status)

        if (status == null) {
            return
        }
        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.AUTHORITY, status)
        }
    }

    private fun fetchRoomCoursewareInit() {
        // An init fetch skips the lock and limit checks, and its failure is not counted against
        // any courseware.
        fetchRoomCourseware(true, "")
    }

    /**
     * Marks the preloader as out of class and releases it.
     */
    protected fun resetCocosPreload() {
        CocosResourcePreloader.isInClass = false
        CocosResourcePreloader.release()
    }

    /**
     * Watches the quiz, game, player and link_mic fields together. While any of them is on, cocos
     * downloads are paused unless the preloader is forced; when all are off, downloads resume
     * whether forced or not. Snapshots are ignored while the preloader has no room id.
     */
    private fun registerPlayerFsm() {
        fsmManager.subscribeQuad<CommonFieldData<*>, CommonFieldData<*>, CommonFieldData<*>, CommonFieldData<*>>(
            TAG,
            "quiz",
            "game",
            "player",
            "link_mic"
        ) { quizSnapshot, gameSnapshot, playerSnapshot, linkMicSnapshot ->
            val roomId = CocosResourcePreloader.getRoomId()

            if (roomId.isNullOrBlank()) {
                return@subscribeQuad
            }

            val inAv = quizSnapshot?.status == FsmField.FieldStatus.QuizOn ||
                gameSnapshot?.status == FsmField.FieldStatus.GameOn ||
                playerSnapshot?.status == FsmField.FieldStatus.PlayerOn ||
                linkMicSnapshot?.status == FsmField.FieldStatus.LinkMicOn

            if (inAv) {
                if (!CocosResourcePreloader.isForced) {
                    CocosResourcePreloader.pauseDownloads()
                }
            } else {
                CocosResourcePreloader.resumeDownloads()
            }
        }
    }

    private fun registerPageListener() {
        //RTP 课件
        RxUtils.subscribeWith(pageManager.getPageData(), disposables, {
            // Every PageData from the page provider goes through handlePageData; the subscription
            // lives in disposables, so stop() ends it.
            handlePageData(it)
        })
    }

    /**
     * Uploaded pages are only merged into the page cache under the message's courseware id; they
     * are displayed once a PageData refers to them.
     */
    private fun registerUploadPageListener() {
        //动态上传的页面
        messageDispatcher.addKeyedListener(
            "upload_page",
            object : MessageObserver<UploadPage> {
                override fun onMessage(message: UploadPage?) {
                    if (message == null) {
                        return
                    }
                    val page = message.page
                    cachePages(
                        message.courseware_id,
                        mapOf(page.page_id to page)
                    )
                }
            }
        )
    }

    /**
     * Publishes a window mode only when it is not Unknown and differs from the last one applied. A
     * null message fails the last condition and is ignored.
     */
    private fun registerUserWindowListener() {
        CoursewareLogger.i("checkUserWindowState register")
        messageDispatcher.addKeyedListener(
            "user_window_mode_change",
            object : MessageObserver<UserWindowModeChange> {
                override fun onMessage(message: UserWindowModeChange?) {
                    CoursewareLogger.i(
                        "checkUserWindowState onMessage curWindowMode = ${userWindowMode.name} , newWindowMode = ${message?.latest_user_window_mode?.name}"
                    )
                    val newUserWindowMode = message?.latest_user_window_mode
                    if (newUserWindowMode != UserWindowMode.UserWindowModeUnknown &&
                        userWindowMode != newUserWindowMode &&
                        message != null
                    ) {
                        CoursewareLogger.i(
                            "checkUserWindowState : ${message.latest_user_window_mode.name}"
                        )
                        userWindowModeData.setValue(message.latest_user_window_mode)
                        userWindowMode = message.latest_user_window_mode
                    }
                }
            }
        )
    }

    private fun registerEquipmentListener() {
        // Only non-null equipment snapshots are handled, and only their video mode is used.
        fsmManager.subscribeSingle<CommonFieldData<EquipmentFsmField>>(TAG, "equipment") {
            if (it != null) {
                handleEquipmentFsm(it)
            }
        }
    }

    /**
     * Clears the fetch counters for the last seen courseware, then refetches it from the server.
     * The fetch is still skipped while another courseware fetch holds the lock.
     */
    override fun start() {
        val coursewareId = coursewareId ?: return
        fetchState.resetCourseware(coursewareId)
        fetchRoomCourseware(false, coursewareId)
    }

    /**
     * 监听更新设备提示
     */
    private fun registerUpdateEquipmentListener() {
        // The current user's state holder is looked up once here and read each time a message
        // arrives.
        val stateData = userManager.getUserState(
            ClassroomConfig2.instance.accountInfo.userId()
        )
        messageDispatcher.addKeyedListener(
            "update_equipment",
            object : MessageObserver<UpdateEquipmentTips> {
                override fun onMessage(message: UpdateEquipmentTips?) {
                    if (message == null) return

                    //设备状态无更新，不展示toast
                    if (!message.tips.isNullOrEmpty() && message.equipment_type == EquipmentType.EquipmentTypeAudio) {
                        // Tips are dropped when the requested setting already equals the user's
                        // final audio status. Example: a setting that maps to the same StatusType
                        // as the current audio_status shows no toast.
                        val setting = toStatusType(message.setting)
                        val audioValue = stateData.studentStatusLive.value?.audio_status?.final_status
                        if (setting == audioValue) return

                        // A null or empty target list addresses everyone; otherwise only listed
                        // user ids get the tip.
                        if (message.target_uid_list.isNullOrEmpty() || message.target_uid_list.contains(stateData.userId)) {
                            (equipmentTips as MutableLiveData<String>).setValue(message.tips)
                        }
                    }
                }
            }
        )
    }

    /**
     * Both message kinds are passed straight to the dispatch methods, which ignore nulls.
     */
    private fun registerInteractiveListeners() {
        //课件互动事件
        messageDispatcher.addKeyedListener(
            "interactive_event",
            object : MessageObserver<InteractiveEvent> {
                override fun onMessage(message: InteractiveEvent?) {
                    dispatchInteractiveEvent(message)
                }
            }
        )

        //互动同步状态信息
        messageDispatcher.addKeyedListener(
            "interactive_status",
            object : MessageObserver<InteractiveStatusInfo> {
                override fun onMessage(message: InteractiveStatusInfo?) {
                    dispatchInteractiveStatus(message)
                }
            }
        )
    }

    /**
     * Starts a session: it empties the listeners, initializes the PDF renderer, starts the initial
     * room courseware fetch and then registers every listener. start() depends on this, since it
     * needs a coursewareId that arrives through the page listener registered here.
     */
    override fun reset() {
        interactiveListeners.clear()

        CoursewareLogger.i("init")

        PdfRendererHolder.initRenderer()

        //初始化课件数据
        fetchRoomCoursewareInit()

        //监听课件切换
        registerPageListener()

        //监听课件页面上传
        registerUploadPageListener()

        //监听课件内互动事件
        registerInteractiveListeners()

        //处理设备同步数据
        registerEquipmentListener()

        //监听学生界面切换
        registerUserWindowListener()

        CoursewareTrace.startTrace()

        registerUpdateEquipmentListener()

        registerPlayerFsm()
    }

    /**
     * Ends a session: it releases the shared Lego, Cocos, web view and PDF resources, cancels
     * classroom preloads, clears listeners and subscriptions, and cancels the coroutine scope,
     * which stops in-flight page fetches.
     */
    override fun stop() {
        LegoParamsManager.reset()
        LegoWebViewManager.destroyViews()
        CocosManager.clearCocosInfo()
        WebViewFactory.destroyAll()

        interactiveListeners.clear()

        PdfRendererHolder.releaseRenderer()

        KeynotePreloadManager.cancelInClassroomPreload()
        KeynotePreloadManager.clearPreFetchedUrls()

        disposables.clear()

        // Cleared so no later callback retries a page from the ended session.
        pendingPageData = null
        cancel()
    }

    /**
     * Maps by numeric value, so the two enums must share values for the comparison in the
     * equipment listener to hold.
     */
    private fun toStatusType(setting: SettingStatus): StatusType = StatusType.fromValue(setting.value)

    private fun handleEquipmentFsm(field: CommonFieldData<EquipmentFsmField>) {
        val data = field.data
        setVideoMode(data.video_mode)
    }

    private fun fetchPageData(pageData: PageData) {
        // Uploaded pages pass dropIfLocked = false, so they are fetched even when canShowPage
        // would refuse.
        fetchPageIds(pageData, pageData.file_data.file_source != FileSource.SourceUpload)
    }

    /**
     * Reports 1 for a cache hit, 0 for a miss and -1 for a load error.
     */
    private fun reportLocalCoursewareResult(state: Int) {
        val json = JSONObject().apply {
            put("fetch_local_courseware_result", state)
        }
        SdkMonitorLogger.report(
            "classroom_courseware_service",
            json
        )
    }

    private fun setVideoMode(mode: UserVideoMode) {
        // Unknown is logged but neither published nor stored. Example: last X, then Unknown, then
        // X: Unknown leaves last at X, so the second X is dropped.
        if (lastVideoMode == mode) return

        CoursewareLogger.i("setVideoMode: videoMode = ${mode.name}")

        if (mode == UserVideoMode.UserVideoModeUnknown) return
        videoModeData.setValue(mode)
        lastVideoMode = mode
    }

    /**
     * Loads the courseware from the local cache when caching is enabled. putIfAbsent lets data
     * already fetched from the server win, and pages are cached only when this load inserted the
     * courseware. The pending PageData is applied only if nothing is shown yet and it belongs to
     * the loaded courseware.
     */
    private fun fetchLocalCourseware(coursewareId: String) {
        if (!CoursewareCache.isCacheEnabled()) {
            return
        }

        val action = CoursewareCache.loadCourseware(coursewareId)

        RxUtils.subscribe(
            RxUtils.applySchedulers(action),
            disposables, { courseware ->
                if (courseware != null) {
                    CoursewareLogger.d("$TAG#fetchLocalCourseware, hasCache")
                    if (coursewareById.putIfAbsent(courseware.courseware_id, courseware) == null) {
                        cachePages(courseware.courseware_id, courseware.page_list.associateBy { it.page_id })
                    }

                    val curData = keynotePageData.value
                    if (curData == null && pendingPageData != null &&
                        pendingPageData?.courseware_id == courseware.courseware_id
                    ) {
                        CoursewareLogger.d("$TAG#fetchLocalCourseware, retry page:$pendingPageData")
                        applyPageData(pendingPageData!!, courseware)
                    }
                }

                reportLocalCoursewareResult(if (courseware == null) 0 else 1)
            },
            {
                reportLocalCoursewareResult(-1)
            }
        )
    }

    /**
     * Loads the room's whole courseware list. Outside init, it is skipped while another fetch
     * holds the lock, and once the failure limit for this courseware is reached it clears the
     * shown page instead. On success it replaces the caches, saves them locally, preloads a web
     * view and retries the pending page. Both outcomes release the lock and report the duration.
     */
    private fun fetchRoomCourseware(isInit: Boolean, coursewareId: String) {
        if (!isInit) {
            if (fetchState.locked) {
                return
            }

            if (fetchState.isCoursewareLimitReached(coursewareId)) {
                keynotePageData.setValue(null) //超过拉取次数限制，清空当前页面
                return
            }
        }

        // Set before the request and released in both the success and the error callback.
        fetchState.locked = true
        val courseWareInfoBundle =
            Bundle().apply {
                putString("courseware_id", coursewareId)
            }

        CoursewareLogger.i(
            "fetch_courseware_list",
            courseWareInfoBundle
        )

        val startTime = NtpClock.now()

        PageShowReporter.recordFirstShowTime(null, startTime)

        val action = repo.getRoomCourseware(roomId)

        RxUtils.subscribe(
            RxUtils.applySchedulers(action.firstOrError()),
            disposables, { response ->
                val coursewareList = response.courseware_list
                val defaultCoursewareId = response.default_courseware_id
                CoursewareLogger.d(
                    "$TAG fetchRoomCourseware defaultId:$defaultCoursewareId size:${coursewareList.size} coursewareList:$coursewareList "
                )

                val defaultCourseware = coursewareList.find { it.courseware_id == defaultCoursewareId }

                if (Logger.debug()) {
                    for (courseware in coursewareList) {
                        Logger.d(TAG, "fetchRoomCourseware course list courseware_id:${courseware.courseware_id}")
                    }
                }

                cacheCoursewares(coursewareList)

                CoursewareCache.saveCoursewares(coursewareList)

                //预加载 webview
                val preloadCourseware = defaultCourseware ?: coursewareList.firstOrNull()
                if (preloadCourseware != null) {
                    WebViewFactory.loadCourseWareWebView(
                        ClassroomConfig2.instance.context,
                        roomId,
                        preloadCourseware,
                        true
                    )
                }

                val curData = keynotePageData.value
                // Retries only while no page is displayed, and only if the pending PageData's
                // courseware is in the new list.
                if (curData == null && pendingPageData != null) {
                    CoursewareLogger.d("$TAG fetchRoomCourseware retry page:$pendingPageData")
                    val retryData = pendingPageData!!
                    //课件列表拉取完成前收到的 pageData，在此重试
                    coursewareList.find { it.courseware_id == retryData.courseware_id }
                        ?.let { applyPageData(retryData, it) }
                }

                val courseWareSuccessInfoBundle =
                    Bundle().apply {
                        putString("courseware_id", coursewareId)
                    }

                CoursewareLogger.i(
                    "fetch_courseware_list_success",
                    courseWareSuccessInfoBundle
                )

                fetchState.locked = false

                val duration = NtpClock.now() - startTime
                // A missing default courseware id is reported as an empty string.
                PageShowReporter.reportCoursewareInfoGet(duration, defaultCoursewareId ?: "")
            },
            { throwable ->
                callback?.let {
                    // Uses the server's error number when the failure is an ApiServerException,
                    // otherwise SERVER_INTERNAL_ERROR.
                    val errNo = (
                        throwable as? ApiServerException
                        )?.errNo ?: ErrNo.SERVER_INTERNAL_ERROR.value
                    it.onPageScrolled(14, errNo)
                }

                // Only non-init failures count toward the per-courseware limit checked at the top.
                if (!isInit) {
                    fetchState.incrementCourseware(coursewareId)
                }

                val errorBundle =
                    Bundle().apply {
                        putString("room_id", roomId)
                        putString("courseware_id", coursewareId)
                        putBoolean("is_init", isInit)
                    }

                CoursewareErrorMonitor.fetchError(errorBundle, throwable)
                fetchState.locked = false
                val duration = NtpClock.now() - startTime
                // Prefers the throwable's cause for the reported message.
                PageShowReporter.reportCoursewareInfoGet(duration, coursewareId, 14, "not_support", (throwable.cause ?: throwable).toString())
            }
        )
    }

    /**
     * The local cache load and the server fetch start together; either callback may apply the
     * pending page, and the server result replaces whatever the cache inserted.
     */
    private fun fetchCourseware(coursewareId: String) {
        fetchLocalCourseware(coursewareId)
        fetchRoomCourseware(false, coursewareId)
    }

    /**
     * SourceInsert / SourceCopy 的页面直接构造 KeynotePage 展示，返回是否已处理
     */
    private fun showKeynotePage(pageData: PageData, coursware: Courseware): Boolean {
        // A null file_data takes the else branch, so the page goes through the normal mapping.
        when (pageData.file_data?.file_source) {
            FileSource.SourceInsert -> {
                val keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)

                val fileContent = pageData.file_data.file_content
                // content_urls is keyed by the file content's numeric value. When an entry exists,
                // it needs at least two image and two PDF URLs: index 0 feeds the main address and
                // index 1 the Bk address.
                val contentUrls = coursware.content_urls[fileContent.value]
                if (null != contentUrls) {
                    keynotePage.pageWebpAddr = contentUrls.img_urls[0]
                    keynotePage.pageWebpBkAddr = contentUrls.img_urls[1]
                    keynotePage.pageAddr = contentUrls.pdf_urls[0]
                    keynotePage.pageBkAddr = contentUrls.pdf_urls[1]
                }

                keynotePage.pageType = pageData.file_data.file_type
                keynotePage.interactiveInfo = coursware.interactive_info
                keynotePage.interactiveIndex = pageData.file_data.interactive_index
                keynotePage.pageId = pageData.page_id
                keynotePage.pageNum = pageData.file_data.file_index
                keynotePage.pageContent = pageData.file_data.file_content.value
                keynotePage.coursewareId = pageData.courseware_id

                keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                keynotePage.cocosInfo = coursware.cocos_info
                keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
                keynotePage.cocosIndex = pageData.file_data.cocos_index
                keynotePage.status = 2
                keynotePage.pageType = pageData.file_data.file_type

                keynotePageData.setValue(keynotePage)

                val bundle = Bundle().apply {
                    putString("source", "insert")
                }
                CoursewareLogger.i("BaseCoursewareManager show keynotePage ", bundle)
            }
            // buildKeynotePage can return null, which is still published and clears the shown
            // page; the branch reports the page as handled either way.
            FileSource.SourceCopy -> {
                val keynotePage = buildKeynotePage(pageData, coursware)
                keynotePage?.let {
                    it.pageType = pageData.file_data.file_type
                }
                keynotePageData.setValue(keynotePage)
                val bundle = Bundle().apply {
                    putString("source", "copy")
                }
                CoursewareLogger.i("BaseCoursewareManager show keynotePage", bundle)
            }
            else -> return false
        }
        return true
    }

    /**
     * Builds a page for the copy source. Origin content finds the courseware page whose file id
     * equals copy_file_id, publishes it as the quiz page and maps it through the factory. Blank
     * and Rest content build the page from content_urls, like inserted pages. Any other content,
     * or an origin page that is not found, yields null.
     */
    private fun buildKeynotePage(pageData: PageData, coursware: Courseware): KeynotePage? {
        val fileData = pageData.file_data
        var keynotePage: KeynotePage? = null

        // 原始内容：查找被复制的 quiz page
        if (fileData.file_content == FileContent.ContentOrigin) {
            val page = coursware.page_list
                .find { it.file?.file_id == fileData.copy_file_id }

            if (null == page) {
                CoursewareLogger.w("not found page for copy file id: ${fileData.copy_file_id}")
            }

            page ?: return keynotePage

            // publish quiz page
            quizPagePublisher.onNext(page)

            val layout = pageData.page_layout
            keynotePage = KeynotePageFactory.toKeynotePage(pageData.courseware_id, page, coursware)
            keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
            keynotePage.interactiveIndex = pageData.file_data.interactive_index
            keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
            keynotePage.cocosIndex = pageData.file_data.cocos_index
            keynotePage.pageLayout = layout
        } else if (fileData.file_content == FileContent.ContentBlank ||
            fileData.file_content == FileContent.ContentRest
        ) {
            keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)

            val contentUrls = coursware.content_urls[pageData.file_data.file_content.value]
            if (null != contentUrls) {
                keynotePage.pageWebpAddr = contentUrls.img_urls[0]
                keynotePage.pageWebpBkAddr = contentUrls.img_urls[1]
                keynotePage.pageAddr = contentUrls.pdf_urls[0]
                keynotePage.pageBkAddr = contentUrls.pdf_urls[1]
            }

            keynotePage.pageType = pageData.file_data.file_type
            keynotePage.interactiveInfo = coursware.interactive_info
            keynotePage.interactiveIndex = pageData.file_data.interactive_index
            keynotePage.pageId = pageData.page_id
            keynotePage.pageNum = pageData.file_data.file_index
            keynotePage.pageContent = pageData.file_data.file_content.value
            keynotePage.coursewareId = pageData.courseware_id

            keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
            keynotePage.cocosInfo = coursware.cocos_info
            keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
            keynotePage.cocosIndex = pageData.file_data.cocos_index
            keynotePage.status = 2
        }
        return keynotePage
    }

    /**
     * hide() exposes only the Observable; as a BehaviorSubject, it replays the latest quiz page to
     * each new subscriber.
     */
    override val pageUpdates: Observable<Page> get() = quizPagePublisher.hide()

    /**
     * Returns null when either the courseware map or the page is not cached.
     */
    private fun getPage(currentCoursewareId: String, currentPageId: String): Page? {
        val pageMap = pagesByCoursewareId[currentCoursewareId]
        return pageMap?.get(currentPageId)
    }

    /**
     * Only AuthStatusFullAuth counts as authorized. Example: full auth logs grant_auth, and a
     * later null or partial status logs revoke_auth once; repeats log nothing.
     */
    private fun updateAuthorized(status: AuthStatus?) {
        val authorized = status === AuthStatus.AuthStatusFullAuth
        if (authorized == this.authorized) {
            return
        }
        val trace = if (authorized) "grant_auth" else "revoke_auth"
        AuthLog.i(
            trace,
            Bundle().apply {
                putInt("type", AuthType.AuthTypeCourseware.value)
            }
        )
        this.authorized = authorized
    }

    /**
     * Schedules the room's cocos preload with the scheduled end time (0 when absent), pauses
     * downloads unless the preloader is forced, marks the preloader in class and starts
     * preloading.
     */
    protected fun handleRoomInfo(result: RoomInfoProvider) {
        //预加载cocos
        CocosResourcePreloader.preloadRoomDelay(disposables, result.roomInfo.scheduled_end_ts ?: 0L)
        if (!CocosResourcePreloader.isForced) {
            CocosResourcePreloader.pauseDownloads()
        }
        CocosResourcePreloader.isInClass = true
        CocosResourcePreloader.startPreload()
    }
}
