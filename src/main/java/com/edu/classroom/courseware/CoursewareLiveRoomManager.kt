/*
 * Drives courseware setup for a live room. Both start and room entry fetch the NPY Cocos frontier
 * URL for the room. The URL goes to the PrepareCallback as a success, and an empty result or
 * failure goes to onPageSelected(12). Room entry also decodes the first page data from the room's
 * FSM and hands it to handlePageData on this class's main-thread scope. Reset subscribes to
 * group-auth updates and dispatches the current user's courseware auth status. The callback and
 * disposables used throughout come from BaseCoursewareManager.
 */
package com.edu.classroom.courseware

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.courseware.api.PrepareCallback
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.room.RoomSyncCallbacks
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.GroupAuth
import edu.drariza.courseware.GetNpyFrontierRequest
import edu.drariza.courseware.GetNpyFrontierResponse
import edu.drariza.page.PageData
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException

@ClassroomScope
internal class CoursewareLiveRoomManager @Inject constructor(
    @Named("roomId") private val roomId: String,
)
    : BaseCoursewareManager(roomId), RoomSyncCallbacks, CoroutineScope {

    /**
     * Every launch in this class runs in this main-thread scope, exposed through coroutineContext.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    override fun reset() {
        super.reset()
        // Each reset adds a new auth subscription to disposables after the base reset runs.
        registerPageListener()
    }

    override fun start() {
        super.start()
        // The cache flag is true here, so a successful fetch calls onPrepareSuccess(true, url).
        requestNpyFrontier(true, callback)
    }

    /**
     * stop runs only once the returned Completable is subscribed.
     */
    override fun onRoomExit() = Completable.fromAction { stop() }

    @Throws(JSONException::class)
    override fun onRoomEntered(result: RoomInfoProvider) {
        handleRoomInfo(result)
        SdkMonitor.reportPreCoursewareDuration()
        // Other RoomInfoProvider types stop here, and so does missing page data on the next line,
        // so neither sends the frontier request.
        if (result !is LiveRoomInfo) return
        val dataStr = result.fsm?.page?.data ?: return
        // A decode failure is logged and execution still reaches the frontier request. Exceptions
        // thrown inside the launched block run later and are not caught by this try.
        try {
            val pageData = PageData.ADAPTER.decode(dataStr)
            launch {
                SdkMonitor.reportPreCoursewareDuration1()
                handlePageData(pageData)
            }
        } catch (t: Throwable) {
            CoursewareLogger.error("parse first page data error", error = t)
        }
        if (callback != null) {
            CoursewareLogger.info("LiveCoursewareManagerImpl.onEnterRoom=$result")
            requestNpyFrontier(false, callback)
        }

    }

    /**
     * A new CoursewareApi is created on every call, and the single response is routed to the
     * loaded or error handler.
     */
    private fun requestNpyFrontier(cache: Boolean, callback: PrepareCallback?) {
        val request = GetNpyFrontierRequest.Builder()
            .room_id(roomId)
            .build()
        val api = ClassroomConfig2.instance.networkService.create(CoursewareApi::class.java)
        api.getNPYCocosFrontier(request).applySchedulers()
            .subscribe({
                onNpyFrontierLoaded(callback, cache, it)
            }, {
                onNpyFrontierError(callback, it)
            })
    }

    private fun onNpyFrontierLoaded(
        callback: PrepareCallback?,
        cache: Boolean,
        response: GetNpyFrontierResponse?
    ) {
        // The value is null when the response or any nested field is null.
        val cocosUrl = response?.frontier_urls?.cocos_frontier_url
        val bundle = Bundle()
        // The bundle records status success even when the URL is null.
        bundle.putString("frontier", cocosUrl)
        bundle.putString("status", "success")
        CoursewareLogger.info("npy_cocos_frontier", bundle)
        // A null or empty URL takes the same onPageSelected(12) path as a request error.
        if (cocosUrl.isNullOrEmpty()) {
            callback?.onPageSelected(12)
        } else {
            callback?.onPrepareSuccess(cache, cocosUrl)
        }
    }

    private fun onNpyFrontierError(callback: PrepareCallback?, throwable: Throwable) {
        // Cocos preload is enabled before the callback is told to fall back.
        setCocosPreloadEnabled(true)
        callback?.onPageSelected(12)
        CoursewareLogger.error("npy_cocos_frontier", error = throwable)
    }

    private fun registerPageListener() {
        val uid = ClassroomConfig2.instance.accountInfo.userId()
        disposables.add(authorizeManager.observeGroupAuth().applySchedulers().subscribe({ groupAuth: GroupAuth ->
            val auth = groupAuth.UserAuthMap?.get(uid)?.AuthMap?.get(AuthType.AuthTypeCourseware.value)?.auth_status
            dispatchAuthStatus(auth?.let { AuthStatus.fromValue(it.value) } ?: AuthStatus.AuthStatusNoAuth)
        }, { throwable ->
            dispatchAuthStatus(AuthStatus.AuthStatusNoAuth)
            throwable.printStackTrace()
        }))
    }
}
