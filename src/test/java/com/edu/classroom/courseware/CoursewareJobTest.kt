/*
 * Follows courseware from the page data a room carries to the page the classroom shows. A lego web
 * view is loaded and driven through its JS bridge, and a page with no file becomes a KeynotePage.
 * A courseware manager from CoursewareHandlerFactory follows the teacher's writes to the room's
 * "page" fsm field. The fsm tests store a courseware on the test server with a teacher call and
 * give the InteractTestRoom a page field decoder. Each manager is reset before pages are turned
 * and stopped at the end. Students and group auth are stubbed, so only the room and the server
 * feed the manager.
 */
package com.edu.classroom.courseware

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageFactory
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.repo.CoursewareRepo
import com.edu.classroom.courseware.repo.RepoFactory
import com.edu.classroom.page.PageManagerImpl
import com.edu.classroom.page.decoder.PageFsmFieldDecoder
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.user.api.UserStateStore2
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import edu.drariza.common.GroupAuth
import edu.drariza.page.Courseware
import edu.drariza.page.File
import edu.drariza.page.FileData
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveInfo
import edu.drariza.page.InteractiveVersion
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import edu.drariza.page.UrlInfo
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * A courseware page loads in its web view and is shown at the page's index once the page says it
 * swiped there; the teacher turns the room's pages through its fsm and the student's courseware
 * manager shows each one from the room's courseware on the server.
 */
@RunWith(RobolectricTestRunner::class)
class CoursewareJobTest {
    /**
     * The template the lego web view is created for; the URL the view loads must begin with it.
     */
    private val template = "https://lego.courseware.example/elego/classroom/index.html"

    private fun page(id: String, index: Int, type: FileType = FileType.FileTypeInteractive) = Page.Builder()
        .page_id(id).page_type(PageType.PageTypeDefault)
        .file(File.Builder().file_id("f-$id").file_type(type).interactive_index(index).file_index(index)
            .url_info(UrlInfo.Builder().img_urls(listOf("https://img.example/$id.webp")).pdf_urls(emptyList()).build())
            .build())
        .build()

    /** The page calls the bridge on its web view (as LegoJsBridgeModuleTest does). */
    private fun pageCalls(view: android.webkit.WebView, func: String, params: JSONObject) {
        // The object the web view exposes to page scripts under BridgeDelegate.JS_INTERFACE_NAME;
        // calling it plays the page's script.
        val bridge = shadowOf(view).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        val message = JSONObject().put("__msg_type", "call").put("func", func)
            .put("__callback_id", "cb-$func").put("params", params)
        // The call runs on its own thread and is joined, so it has returned before the wait below
        // starts.
        Thread { bridge.call(message.toString()) }.apply { start(); join() }
        // Waits until a script evaluated on the view names this call's callback id, which is the
        // bridge's answer to the call.
        idleUntil { shadowOf(view).lastEvaluatedJavascript?.contains("cb-$func") == true }
    }

    @Test
    fun aCoursewarePageLoadsInItsWebViewAndShowsAtItsIndex() {
        ClassroomTestRoom.start("courseware page")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interactive info for the template, data URL and lego version is applied before the
        // view is requested with that same data URL and template.
        LegoParamsManager.applyInteractiveInfo(InteractiveInfo.Builder().interactive_template_urls(listOf(template))
            .interactive_data_urls(listOf("https://data.example/cw1/data.json"))
            .version(InteractiveVersion.InteractiveVersionLego).build())
        val view = WebViewFactory.getOrCreateLegoWebView(activity, "https://data.example/cw1/data.json", template)
        val loaded = shadowOf(view).lastLoadedUrl
        // The loaded URL must start with the template and carry the config's device id as did. The
        // URL is passed as the failure message, so a mismatch prints it.
        assertTrue(loaded, loaded.startsWith(template) && loaded.contains("did=" + ClassroomConfig2.instance.appProperty.deviceId()))

        val shown = mutableListOf<String>()
        // Records each listener callback as a string, so the order of progress and error reports
        // can be compared as one list.
        view.keynoteViewListener = object : KeynoteView.KeynoteViewListener {
            override fun onError(pageId: String?, errorCode: Int, throwable: Throwable?) { shown += "error $pageId $errorCode" }
            override fun onProgress(pageId: String?, currentIndex: Long, totalIndex: Long) { shown += "shown $pageId $currentIndex" }
        }
        // The page reports it has loaded before any page is shown on it.
        pageCalls(view, "classroom.pageLoad", JSONObject())
        val keynotePage = KeynotePage("p2", "cw1").apply { pageType = FileType.FileTypeInteractive; interactiveIndex = 2 }
        // Asks the view to show interactive index 2; the view passes this to the page through
        // lego.onPageChange and then waits for the page to confirm.
        view.showKeynotePage(keynotePage, "test", false)
        // the page is told to turn to the page's index, then says it did
        assertTrue(shadowOf(view).lastEvaluatedJavascript, shadowOf(view).lastEvaluatedJavascript.contains("lego.onPageChange"))
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("\"index\":2"))
        // The page confirms it swiped to index 2.
        pageCalls(view, "lego.pageSwipe", JSONObject().put("page_index", 2).put("status", "success"))
        // The list must end with two progress reports for p2, first with index -1 and then with 0,
        // and no error.
        assertEquals(listOf("shown p2 -1", "shown p2 0"), shown)
        // Destroys the factory's web views, so none outlive this test.
        WebViewFactory.destroyAll()
    }

    @Test
    fun aPageWithoutAFileStillBecomesAKeynotePage() {
        val page = Page.Builder().page_id("q1").page_type(PageType.PageTypeDefault).build()
        // A page with no file, together with a null third argument, still maps to a KeynotePage
        // that keeps the page and courseware ids.
        val keynotePage = KeynotePageFactory.toKeynotePage("cw1", page, null)
        assertEquals("q1", keynotePage.pageId)
        assertEquals("cw1", keynotePage.coursewareId)
    }

    @Test
    fun theTeacherTurnsTheRoomsPagesThroughItsFsm() {
        // The page field decoder lets the room turn the teacher's writes to the "page" field into
        // page data.
        val room = InteractTestRoom(ClassroomTestRoom.start("courseware fsm"), fieldDecoders = mapOf("page" to PageFsmFieldDecoder()))
        val courseware = Courseware.Builder().courseware_id("cw1").page_list(listOf(page("p1", 0, FileType.FileTypeStatic), page("p2", 1, FileType.FileTypeStatic))).build()
        // The courseware, with static pages p1 and p2, is stored on the server before the student
        // enters and the manager is reset.
        ClassroomTestRoom.teacherCall("/classroom/courseware/page/v1/teacher/put_courseware/?room_id=${room.roomId}", courseware.encode())
        room.enter()
        // A dynamic proxy plays StudentListController: getUserState returns a new UserStateStore2
        // for the id it is given, and every other method returns null.
        val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StudentListController::class.java)) { _, method, args ->
            if (method.name == "getUserState") UserStateStore2(args[0] as String) else null
        } as StudentListController
        // Group auth that never emits, so no authorization change reaches the manager during the
        // test.
        val auth = object : AuthPublisher {
            override fun observeGroupAuth(): Observable<GroupAuth> = Observable.never()
        }
        // The factory takes providers for the room id, a repo over the config's network service, a
        // page manager and the room's fsm, the dispatcher, the students and the auth; get() yields
        // the manager.
        val manager: BaseCoursewareManager = CoursewareHandlerFactory.create(Provider { room.roomId },
            Provider<CoursewareRepo> { RepoFactory.newInstance(ClassroomConfig2.instance.networkService) }, Provider { PageManagerImpl(room.fsm) },
            Provider { room.fsm }, Provider { room.dispatcher }, Provider { users }, Provider { auth }).get()
        // The manager is reset before the first page write, so it already follows the room when p1
        // arrives.
        manager.reset()

        // Writes PageData for courseware cw1 to field "page" at index 0, with version 1 and file
        // id "f-" plus the page id. These match the file ids that page() gave the stored
        // courseware.
        fun turnTo(pageId: String) = room.teacherSetsField("page", 0, PageData.Builder().courseware_id("cw1").page_id(pageId)
            .page_type(PageType.PageTypeDefault).version(1).file_data(FileData.Builder().file_id("f-$pageId")
                .file_type(FileType.FileTypeStatic).build()).build().encode())
        turnTo("p1")
        // The manager updates keynotePage asynchronously, so each turn is awaited until the page
        // id matches.
        idleUntil { manager.keynotePage.value?.pageId == "p1" }
        turnTo("p2")
        idleUntil { manager.keynotePage.value?.pageId == "p2" }
        assertEquals("cw1", manager.keynotePage.value!!.coursewareId)
        // The image URL comes from the stored courseware's page p2; the field write carries no
        // URL.
        assertEquals("https://img.example/p2.webp", manager.keynotePage.value!!.pageWebpAddr)
        // Stops the manager so it no longer follows the room after the test.
        manager.stop()
    }

    @Test
    fun aCoursewareTheTeacherPutsAfterTheClassStartedIsShown() {
        val room = InteractTestRoom(ClassroomTestRoom.start("courseware put later"), fieldDecoders = mapOf("page" to PageFsmFieldDecoder()))
        room.enter()
        val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StudentListController::class.java)) { _, method, args ->
            if (method.name == "getUserState") UserStateStore2(args[0] as String) else null
        } as StudentListController
        val auth = object : AuthPublisher {
            override fun observeGroupAuth(): Observable<GroupAuth> = Observable.never()
        }
        val manager: BaseCoursewareManager = CoursewareHandlerFactory.create(Provider { room.roomId },
            Provider<CoursewareRepo> { RepoFactory.newInstance(ClassroomConfig2.instance.networkService) }, Provider { PageManagerImpl(room.fsm) },
            Provider { room.fsm }, Provider { room.dispatcher }, Provider { users }, Provider { auth }).get()
        // the room has no courseware yet when the student's manager fetches its list
        manager.reset()
        // Runs the main looper for about two seconds, idling every 50 ms, so the manager's first
        // fetch against the empty room can finish before the courseware exists.
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val courseware = Courseware.Builder().courseware_id("cw1").page_list(listOf(page("p1", 0, FileType.FileTypeStatic))).build()
        // The courseware is stored only now, after that first fetch, and the page write below
        // names it.
        ClassroomTestRoom.teacherCall("/classroom/courseware/page/v1/teacher/put_courseware/?room_id=${room.roomId}", courseware.encode())
        room.teacherSetsField("page", 0, PageData.Builder().courseware_id("cw1").page_id("p1")
            .page_type(PageType.PageTypeDefault).version(1).file_data(FileData.Builder().file_id("f-p1")
                .file_type(FileType.FileTypeStatic).build()).build().encode())
        // Showing p1 means the manager picked up a courseware that did not exist when it was
        // reset.
        idleUntil { manager.keynotePage.value?.pageId == "p1" }
        manager.stop()
    }
}
