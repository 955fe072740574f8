/*
 * Keeps the room's courseware and page caches in step with classroom messages and turns each
 * incoming page_data into a KeynotePage for display. init starts an entry fetch of the room's
 * courseware list and subscribes to the page manager's page data. It also registers listeners for
 * uploaded pages, interactive events, FSM video mode, photo capture and equipment tips, and
 * observes the local user's status to flip the camera. handlePageData checks free browsing and
 * version, then shows a cached page or launches a fetch on the main scope that refills the caches.
 * CoursewareDataController gates those fetches, and release undoes the camera, subscriptions,
 * coroutines and observer that init set up.
 */
package com.edu.classroom.courseware

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.subscribeAndAdd
import com.edu.classroom.base.sdkmonitor.ClassroomMonitor
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.TakePhotoApi
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.interactive.InteractiveListener
import com.edu.classroom.courseware.api.log.CoursewareLoggers
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageFactory
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteCoursewareHolder
import com.edu.classroom.courseware.api.provider.keynote.normal.prefetch.CoursewarePrefetcher
import com.edu.classroom.courseware.repo.CoursewareRepo
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageListener
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.rtc.api.RtcManager
import com.edu.classroom.user.api.UserInfoProvider

import edu.drariza.common.EquipmentType
import edu.drariza.common.Fsm
import edu.drariza.common.SettingStatus
import edu.drariza.page.CapturePhoto
import edu.drariza.page.Courseware
import edu.drariza.page.FileContent
import edu.drariza.page.FileSource
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.UploadPage
import edu.drariza.student.list.StatusType
import edu.drariza.student.list.StudentStatus
import edu.drariza.student.list.StudentStreamMode
import edu.drariza.user.EquipmentFsmField
import edu.drariza.user.UpdateEquipmentTips
import edu.drariza.user.VideoMode

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Coroutines launched by the fetch methods run in MainScope, so cancel() in release stops any
 * fetch still in flight.
 */
class CoursewareManagerImpl(private val roomId: String) : CoursewareService, CoroutineScope by MainScope() {

    /**
     * Must be assigned before init, because init immediately launches a fetch that calls
     * repo.getRoomCourseware.
     */
    lateinit var repo: CoursewareRepo

    // key:courseware_id

    private val pageMap = ConcurrentHashMap<String, MutableMap<String, Page>>()
    /**
     * Keyed by courseware_id, like pageMap above it (courseware_id, then page_id to Page);
     * replaceCoursewareList clears and refills both together, while putPages only adds to pageMap.
     */
    private val coursewareMap = ConcurrentHashMap<String, Courseware>()

    //链接得到的PageManager的实现
    lateinit var pageManager: PageManager
    lateinit var messageDispatcher: MessageDispatcher
    lateinit var userManager: UserInfoProvider
    lateinit var rtcManager: RtcManager
    lateinit var takePhotoManager: TakePhotoApi

    //收到的Notifiers
    private val interactiveListeners = ArrayList<InteractiveListener>()
    //控制课件与页面请求的状态
    private val coursewareDataController by lazy { CoursewareDataController() }
    private val disposables by lazy { CompositeDisposable() }
    //前后置的摄像头
    private var frontCamera = true
    //视频模式被预设为板书(VideoModeBoard)
    private var videoMode = VideoMode.VideoModeBoard
    /**
     * Only receives a value when updateVideoMode sees a known mode that differs from videoMode.
     */
    private val videoModeLiveData = MutableLiveData<VideoMode>()


    //ppt的显示
    private val keynotePageLiveData = MutableLiveData<KeynotePage>()
    /**
     * Read-only view of keynotePageLiveData, which showKeynotePage and fetchRoomCourseware write
     * to.
     */
    override val keynotePageData: LiveData<KeynotePage> = keynotePageLiveData
    /**
     * Set from every page_data; null until the first one arrives, so refreshCourseware does
     * nothing before that.
     */
    private var currentCoursewareId: String? = null

    /**
     * Kept so release can detach the same observer instance that bindUserStatus attached.
     */
    private var userStatusObserver: Observer<StudentStatus>? = null
    /**
     * -1 means no page_data has been seen yet; the first page_data adopts its version without
     * triggering a refetch.
     */
    private var version: Int = -1
    /**
     * Emits a page when it is actually shown, or on every page_data while free browsing; as a
     * BehaviorSubject it replays the latest page to new subscribers.
     */
    private val pageSubject: BehaviorSubject<Page> = BehaviorSubject.create<Page>()
    /**
     * Receives every page_data whose page is cached, whether or not free browsing is on, and is
     * exposed through followPageObservable.
     */
    private val followPagePublisher: BehaviorSubject<Page> = BehaviorSubject.create<Page>()

    /**
     * Returns null when either the courseware or the page id is not cached.
     */
    private fun findPage(courseWareId: String, pageId: String): Page? {
        return pageMap[courseWareId]?.get(pageId)
    }

    /**
     * Declared as LiveData but created mutable; the update_equipment handler casts it back to
     * write tips.
     */
    override val equipmentTips: LiveData<String> = MutableLiveData<String>()

    /**
     * Both message types are forwarded to every registered InteractiveListener, tagged EVENT or
     * STATUS so listeners can tell the payloads apart; null messages are dropped.
     */
    private fun registerInteractiveListeners() {
        messageDispatcher.registerListener("interactive_event", object : MessageListener<InteractiveEvent> {
            override fun onMessage(message: InteractiveEvent?) {
                if (message == null) {
                    return
                }
                interactiveListeners.forEach {
                    it.onInteractiveMessage(InteractiveEventMessageType.EVENT, message)
                }
            }
        })

        messageDispatcher.registerListener("interactive_status", object : MessageListener<InteractiveStatusInfo> {
            override fun onMessage(message: InteractiveStatusInfo?) {
                if (message == null) {
                    return
                }
                interactiveListeners.forEach {
                    it.onInteractiveMessage(InteractiveEventMessageType.STATUS, message)
                }
            }
        })
    }
    //绑定PageManager并将收到的消息传递到handlePageData
    private fun bindPageManager() {
        // The subscription is added to disposables, so release ends it along with any others.
        pageManager.pageDataObservable().subscribeAndAdd(disposables) { handlePageData(it) }
    }
    //注册UploadPageHandler，对于上传页面数据的处理，这里是在pageMap加入Page
    private fun registerUploadPageHandler() {
        messageDispatcher.registerListener("upload_page", object : MessageListener<UploadPage> {
            override fun onMessage(message: UploadPage?) {
                if (message == null) {
                    return
                }
                message.let {
                    val pageId = it.page.page_id
                    // Only the single uploaded page is merged into the courseware's map; other
                    // cached pages of that courseware stay.
                    putPages(it.courseware_id,mapOf(pageId to it.page))
                }
            }
        })
    }
    //绑定由传来的UserInfo抽取出的StudentStatus
    private fun bindUserStatus() {
        // Each status change runs updateCameraByStreamMode, which can switch the RTC camera.
        userStatusObserver = Observer { updateCameraByStreamMode(it) }
        userManager.getUserInfo(ClassroomConfig2.instance.accountInfo.userId()).statusLiveData.let {
            it.b(userStatusObserver!!)
            it.a(userStatusObserver!!)
        }
    }
    //注册FSM处理器
    private fun registerFsmHandler() {
        messageDispatcher.registerListener("fsm", object : MessageListener<Fsm> {
            override fun onMessage(message: Fsm?) {
                handleFsm(message)
            }
        })
    }
    //用fsm中的video_mode更新视频模式
    private fun handleFsm(fsm: Fsm?) {
        // Nothing happens when the fsm, its equipment or its data is null; otherwise the bytes are
        // decoded with the EquipmentFsmField adapter and only video_mode is used.
        fsm?.equipment?.data?.let { data ->
            EquipmentFsmField.ADAPTER.decode(data)
        }?.let { equipment ->
            updateVideoMode(equipment.video_mode)
        }
    }
    //初始化courseware
    private fun fetchInitialCourseware() {
        // isOnEntry = true skips the controller's gate and failure recording in
        // fetchRoomCourseware.
        fetchRoomCourseware(true,"")
    }
    //初始化重要步骤
    override fun init() {
        // Clears listeners left from an earlier session before the message listeners are
        // registered again.
        interactiveListeners.clear()
        CoursewareLoggers.info("init")
        KeynoteCoursewareHolder.init()
        // The fetch is launched before the page stream is bound, so page_data arriving early may
        // find coursewareMap empty and trigger another fetch through handlePageData.
        fetchInitialCourseware()
        bindPageManager()
        registerUploadPageHandler()
        registerInteractiveListeners()
        registerFsmHandler()
        bindUserStatus()
        registerCapturePhotoHandler()
        registerEquipmentUpdateHandler()
    }
    //释放重要步骤
    override fun release() {
        // Puts the camera back to the front one, matching the default frontCamera = true for the
        // next init.
        if (!frontCamera) {
            rtcManager.switchCamera()
            frontCamera = true
        }
        interactiveListeners.clear()
        KeynoteCoursewareHolder.clear()
        disposables.a()
        // Cancels the MainScope, stopping pending fetches.
        cancel()
        // Detaches the observer from the same user's status LiveData that bindUserStatus used.
        userStatusObserver?.let {
            userManager.getUserInfo(ClassroomConfig2.instance.accountInfo.userId()).statusLiveData.b(it)
        }
    }

    //放置一些PageID和Page，如果原PageMap里没有相应coursewareId对应的pagMap，就新建一个，再把Page对应的放进去
    private fun putPages(coursewareId: String?, pages: Map<String, Page>) {
        // A null id or an empty map leaves the cache untouched.
        if (coursewareId == null) {
            return
        }
        if (pages.isEmpty()) {
            return
        }
        // Merges into the existing map if there is one; a page id already present is overwritten
        // by the new Page.
        val pageMap = pageMap[coursewareId] ?: mutableMapOf<String, Page>()
        pageMap.putAll(pages)
        this.pageMap[coursewareId] = pageMap
    }
    //更新课件列表
    private fun replaceCoursewareList(coursewareList: List<Courseware>) {
        // Both caches are emptied first, so any page or courseware missing from the new list is
        // dropped rather than kept stale.
        pageMap.clear()
        coursewareMap.clear()
        val newCoursewareMap = mutableMapOf<String, Courseware>()
        coursewareList.forEach { courseware ->
            val coursewareId = courseware.courseware_id
            // If a courseware lists the same page_id twice, toMap keeps the last one.
            val pageMap = courseware.page_list.map { page ->
                Pair(page.page_id, page)
            }.toMap().toMutableMap()
            this.pageMap[coursewareId] = pageMap
            newCoursewareMap[courseware.courseware_id] = courseware
        }
        // Courseware is copied in only after all page maps are built, so a present coursewareMap
        // entry implies its pageMap entry exists.
        coursewareMap.putAll(newCoursewareMap)
    }

    //取回courseware
    private fun fetchRoomCourseware(isOnEntry:Boolean = false,coursewareId: String) {
        // The first call in init bypasses the gate, so the entry fetch always runs.
        if(!isOnEntry){//当不是第一次进课程时，需要判断一下是否可以进行请求
            // The flag is set true just before launch and false when the coroutine ends, so a
            // non-entry request made while a fetch runs is dropped.
            if (coursewareDataController.getEnabled()) {
                return
            }
            // A courseware the controller reports as blocked is not requested again; the displayed
            // keynote page is given null instead.
            if (coursewareDataController.isCoursewareBlocked(coursewareId)) {
                keynotePageLiveData.b(null)
                return
            }
        }
        //请求courseware，成功就更新列表；失败就记录失败
        coursewareDataController.setEnabled(true)
        // Runs on the main scope; the flag is released in both the success and failure paths.
        launch {
            try {
                val startArgs = Bundle().apply {
                    putString("courseware_id", coursewareId)
                }
                CoursewareLoggers.info("fetch_courseware_list", startArgs)
                val fetchRoomCoursewareResp = repo.getRoomCourseware(roomId)
                // On entry, prefetches the matching courseware starting from the id of its first
                // page before the caches are replaced.
                if (isOnEntry) {
                    val courseWare = fetchRoomCoursewareResp.find {
                        it.courseware_id == coursewareId
                    }
                    if (courseWare != null) {
                        // Indexing [0] throws if page_list is empty; the catch below logs that as
                        // a fetch failure.
                        val currentPageId = courseWare.page_list[0]?.page_id
                        CoursewarePrefetcher.prefetch(courseWare, currentPageId, false, null)
                    }
                }
                // Any successful response replaces both caches wholesale.
                replaceCoursewareList(fetchRoomCoursewareResp)
                val successArgs = Bundle().apply {
                    putString("courseware_id", coursewareId)
                }
                CoursewareLoggers.info("fetch_courseware_list_success", successArgs)
            } catch (e: Throwable) {
                try {
                    // Failures are recorded only for non-entry fetches, feeding
                    // isCoursewareBlocked for later requests.
                    if (!isOnEntry) {
                        coursewareDataController.recordCoursewareFailure(coursewareId)
                    }
                    val args = Bundle().apply {
                        putString("courseware_id", coursewareId)
                    }
                    CoursewareLoggers.error("fetch_courseware_list_failed", e, args)
                } finally {
                    coursewareDataController.setEnabled(false)
                }
            }
            coursewareDataController.setEnabled(false)
        }
    }
    //切换前后摄像头
    private fun updateCameraByStreamMode(status: StudentStatus) {
        CoursewareLoggers.info(" checkTheCamera  user stream mode : ${status.stream_mode}")
        // Secondary mode wants the back camera and primary the front one; switchCamera toggles, so
        // it is called only when the tracked side differs. Example: frontCamera = true and
        // Secondary switches once and sets false; a second Secondary does nothing.
        when (status.stream_mode) {
            StudentStreamMode.StudentStreamModeSecondary -> {
                if (this.frontCamera) {
                    CoursewareLoggers.info("front switch to back  roomid: $roomId ")
                    this.rtcManager.switchCamera()
                }
                frontCamera = false
            }
            StudentStreamMode.StudentStreamModePrimary -> {
                if (!this.frontCamera) {
                    CoursewareLoggers.info("back switch to front  roomid: $roomId ")
                    this.rtcManager.switchCamera()
                }
                frontCamera = true
            }
        }
    }
    //video mode 不是Unknown且与当前值不同时才更新
    private fun updateVideoMode(newVideoMode: VideoMode) {
        // Unknown never replaces the current mode.
        if (newVideoMode == VideoMode.VideoModeUnknown) {
            return
        }
        // Repeated FSM messages with the same mode do not re-emit to the LiveData.
        if (videoMode != newVideoMode) {
            videoModeLiveData.b(newVideoMode)
            videoMode = newVideoMode
        }
    }

    // 非上传来源的页面在远程获取前需要先检查
    private fun handleRoomPageData(data: PageData) {
        // Uploaded pages skip the block check in fetchRoomPage; all other sources are subject to
        // it.
        val fetchRemoteData = data.file_data.file_source != FileSource.SourceUpload
        fetchRoomPage(data, fetchRemoteData)
    }

    //远程获取房间Page，fetchRemoteData为true时需先经过coursewareDataController判断
    private fun fetchRoomPage(pageData: PageData, fetchRemoteData: Boolean) {
        val coursewareId = pageData.courseware_id?: return
        val pageId = pageData.page_id?: return
        // A page the controller reports as blocked is not fetched again.
        if (fetchRemoteData) {
            if (coursewareDataController.isPageBlocked(coursewareId, pageId)) {
                return
            }
        }
        // Set before launch and cleared after the coroutine finishes, including on failure.
        coursewareDataController.setPageCheckDisabled(true)
        launch {
            try {
                val currentPages = Bundle().apply {
                    putString("courseware_id", coursewareId)
                    putString("page_ids", pageId)
                    CoursewareLoggers.info("fetch_page_ids", this)
                    // Fetched pages are only stored; they are shown when a later page_data finds
                    // them in the cache.
                    val fetchRoomPageResp = repo.getPages(roomId, coursewareId, listOf<String>(pageId))
                    putPages(coursewareId, fetchRoomPageResp)
                }
                CoursewareLoggers.info("fetch_page_ids_success", currentPages)
            } catch (e: Throwable) {
                try {
                    // Recording the failure lets isPageBlocked decide on later requests for this
                    // page.
                    coursewareDataController.recordPageFailure(coursewareId, pageId)
                    val args = Bundle().apply {
                        putString("courseware_id", coursewareId)
                        putString("page_ids", pageId)
                    }
                    CoursewareLoggers.error("fetch_page_ids_failed", e, args)
                } finally {
                    coursewareDataController.setPageCheckDisabled(false)
                }
            }
            coursewareDataController.setPageCheckDisabled(false)
        }

    }

    // 处理 “page_data”
    private fun handlePageData(data: PageData) {
        CoursewareLoggers.info(
            "handle page data courseware_id:${data.courseware_id} page_id:${data.page_id} page_type:${data.page_type}"
        )
        // Updated before any early return, so refreshCourseware always targets the latest
        // page_data's courseware.
        currentCoursewareId = data.courseware_id
        // The follow stream sees every cached page, including while free browsing.
        findPage(data.courseware_id, data.page_id)?.let {
            followPagePublisher.onNext(it)
        }

        // While free browsing the page is only published to pageSubject; the version check,
        // display and any fetch are skipped.
        if (pageManager.isFreeBrowsing()) {
            findPage(data.courseware_id, data.page_id)?.let {
                pageSubject.onNext(it)
            }
            return
        }

        // 收到的 page_data 中的 version 与本地值不一致时，就重新获取 courseware
        if (this.version == -1) {
            this.version = data.version
        }
        val coursewareId = data.courseware_id
        val courseware = coursewareMap[coursewareId]
        if (courseware != null) {
            // A version change means the cached courseware may be stale, so the list is refetched
            // instead of showing the page now.
            if (data.version != version) {
                this.version = data.version
                fetchRoomCourseware(false, coursewareId)
            } else {
                showKeynotePage(data, courseware)
            }
        } else {
            // Unknown courseware: the version is adopted and the whole list is fetched; the page
            // is not shown in this call.
            this.version = data.version
            fetchCoursewareList(coursewareId)
        }
    }
    //根据FileSource更新对于ppt的setting，并通过keynotePageLiveData更新傳參
    private fun showKeynotePage(data: PageData, courseware: Courseware) {
        // Inserted and copied pages are built directly from the page data and courseware; all
        // other sources go through the page cache below.
        when (data.file_data?.file_source) {
            FileSource.SourceInsert -> {
                val keynotePage = KeynotePage(data.page_id, data.courseware_id)
                val fileContent = data.file_data.file_content
                // content_urls is keyed by the FileContent's numeric value; when an entry exists,
                // both img_urls and pdf_urls must hold at least two items or indexing throws.
                val url = courseware.content_urls[fileContent.getValue()]
                if (url != null) {
                    keynotePage.setPageWebpAddr(url.img_urls[0])
                    keynotePage.setPagewebpBkAddr(url.img_urls[1])
                    keynotePage.setPageAddr(url.pdf_urls[0])
                    keynotePage.setPageBKAddr(url.pdf_urls[1])
                }
                keynotePage.setPageType(data.file_data.file_type)
                keynotePage.interactive_info = courseware.interactive_info
                keynotePage.interactiveIndex = data.file_data.interactive_index
                keynotePage.setPageId(data.page_id)
                keynotePage.setPageNum(data.file_data.file_index)
                keynotePage.setPageContent(data.file_data.file_content.getValue())
                keynotePage.setCourseWareId(data.courseware_id)
                keynotePage.interactiveSeqId = data.file_data.interactive_status_seq_id
                keynotePage.setStatus(2)
                keynotePageLiveData.b(keynotePage)
                return
            }
            FileSource.SourceCopy -> {
                // createKeynotePage can return null for unsupported content or a missing source
                // page, and that null is still passed on.
                keynotePageLiveData.b(createKeynotePage(data, courseware))
                return
            }
            else ->  {}
        }
        // A page missing from the cache triggers a remote fetch and returns without showing
        // anything.
        val newPage = findPage(data.courseware_id, data.page_id)
        if (newPage == null) {
            // Uploaded pages are fetched without the block check, other sources only if not
            // blocked.
            handleRoomPageData(data)
            return
        }
        pageSubject.onNext(newPage)
        val keynotePage =
            KeynotePageFactory.create(data.courseware_id, newPage, courseware)
        keynotePage.interactiveSeqId = data.file_data.interactive_status_seq_id
        keynotePage.interactiveIndex = data.file_data.interactive_index
        keynotePageLiveData.b(keynotePage)
        val keyNote = KeynoteCoursewareHolder.currentCourseware()
        // The holder is updated only when its courseware differs from this one.
        if (keyNote != courseware) {
            KeynoteCoursewareHolder.updateCourseware(courseware)
        }
    }
    //通过FileContent创建KeynotePage
    private fun createKeynotePage(pageData: PageData, courseware: Courseware): KeynotePage? {
        // Blank and rest content build a page from the courseware's content_urls like the insert
        // case; origin content reuses the courseware page whose file id equals copy_file_id; any
        // other content yields null.
        return when (pageData.file_data.file_content) {
            FileContent.ContentBlank, FileContent.ContentRest -> {
                val keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)
                val fileContent = pageData.file_data.file_content
                val url = courseware.content_urls[fileContent.getValue()]
                if (url != null) {
                    keynotePage.setPageWebpAddr(url.img_urls[0])
                    keynotePage.setPagewebpBkAddr(url.img_urls[1])
                    keynotePage.setPageAddr(url.pdf_urls[0])
                    keynotePage.setPageBKAddr(url.pdf_urls[1])
                }
                keynotePage.setPageType(pageData.file_data.file_type)
                keynotePage.interactive_info = courseware.interactive_info
                keynotePage.interactiveIndex = pageData.file_data.interactive_index
                keynotePage.setPageId(pageData.page_id)
                keynotePage.setPageNum(pageData.file_data.file_index)
                keynotePage.setPageContent(pageData.file_data.file_content.getValue())
                keynotePage.setCourseWareId(pageData.courseware_id)
                keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                keynotePage.setStatus(2)
                keynotePage
            }

            FileContent.ContentOrigin -> {
                // Pages with a null file never match, and the first match wins.
                val page = courseware.page_list.firstOrNull {
                    it.file?.file_id == pageData.file_data.copy_file_id
                }
                // A missing page is logged and the method returns null.
                if (page == null) {
                    CoursewareLoggers.warn("not found page for copy file id: ${pageData.file_data.copy_file_id}")
                }
                page?.let {
                    KeynotePageFactory.create(pageData.courseware_id, it, courseware)
                        .apply {
                            interactiveSeqId = pageData.file_data.interactive_status_seq_id
                            interactiveIndex = pageData.file_data.interactive_index
                        }
                }
            }

            else -> null
        }
    }
    //拍照，非成功的回调里恢复本地视频流
    private fun takePhoto(seqId: String) {
        // Uses the tracked camera side so the capture matches the camera currently in use.
        this.takePhotoManager.takePhoto(frontCamera, roomId, seqId, object : TakePhotoApi.Callback {
            override fun onSuccess() {
            }

            override fun onFailure() {
                // Failure, error and cancel all unmute the local video stream that startTakePhoto
                // muted; onSuccess does nothing here.
                rtcManager.muteLocalVideoStream(false)
            }

            override fun onError() {
                rtcManager.muteLocalVideoStream(false)
            }

            override fun onCancel() {
                rtcManager.muteLocalVideoStream(false)
            }
        })
    }
    //需要开始拍照
    private fun startTakePhoto(seqId: String) {
        ClassroomMonitor.onCapturePhoto()
        // The local video stream is muted before the capture starts, and the callbacks in
        // takePhoto unmute it when the capture does not succeed.
        this.rtcManager.muteLocalVideoStream(true)
        takePhoto(seqId)
    }
    //注册拍照处理
    private fun registerCapturePhotoHandler() {
        messageDispatcher.registerListener("capture_photo", object : MessageListener<CapturePhoto> {
            override fun onMessage(message: CapturePhoto?) {
                if (message == null) {
                    return
                }
                CoursewareLoggers.info(
                    " capture_photo  message seq_id : ${message.seq_id}    target_user_id ${message.target_user_id}"
                )
                // Only requests carrying a seq_id and addressed to this account's user id start a
                // capture; others are just logged.
                if (message.seq_id != null && message.target_user_id == ClassroomConfig2.instance.accountInfo.userId()) {
                    startTakePhoto(message.seq_id)
                }
            }
        })
    }
    //注册设备更新处理
    private fun registerEquipmentUpdateHandler() {
        val userInfo = userManager.getUserInfo(ClassroomConfig2.instance.accountInfo.userId())
        messageDispatcher.registerListener("update_equipment", object : MessageListener<UpdateEquipmentTips> {
            override fun onMessage(message: UpdateEquipmentTips?) {
                if (message == null) {
                    return
                }
                // A null or empty tip ends handling.
                message.tips?.takeIf {
                    it.isNotEmpty()
                } ?: return

                // Only audio equipment messages are acted on; other equipment types are ignored.
                if (message.equipment_type == EquipmentType.EquipmentTypeAudio) {
                    val studentStatus = toStatusType(message.setting)
                    // The tip is shown only when the requested audio setting differs from the
                    // user's current final audio status.
                    if (studentStatus != userInfo.statusLiveData.a()?.audio_status?.final_status) {
                        // A null or empty target list applies to everyone; otherwise the user's
                        // uid must be listed.
                        if (!message.target_uid_list.isNullOrEmpty() && !message.target_uid_list.contains(userInfo.uid)) {
                            return
                        }
                        (equipmentTips as MutableLiveData<String?>).b(message.tips)
                    }
                }
            }
        })
    }

    /**
     * Non-entry fetch, so it goes through the controller's gate and block check.
     */
    private fun fetchCoursewareList(coursewareId: String) {
        fetchRoomCourseware( false,coursewareId)
    }
    //SettingStatus转为StatusType
    private fun toStatusType(status: SettingStatus): StatusType {
        // Maps by numeric value, so SettingStatus and StatusType must share values for the
        // comparison above to hold.
        return StatusType.fromValue(status.getValue())
    }

    //--------对外暴露的接口----------
    //重新获取当前课件
    override fun refreshCourseware() {
        // Resets the controller's state for this courseware first, so a courseware that was
        // blocked can be requested again.
        currentCoursewareId?.let {
            coursewareDataController.resetCourseware(it)
            fetchRoomCourseware(false, it)
        }
    }
    //返回followPagePublisher的观察对象
    override fun followPageObservable(): Observable<Page> {
        // hide() exposes only the Observable side, so callers cannot push pages into the subject.
        return followPagePublisher.hide()
    }
}
