/*
 * Builds the study tab's feed from a paged learn-data request, and offers a second path that
 * patches an existing list in place. createCall issues each page request, and extractCursor,
 * hasNextPage and extractItems read every page response: a refresh yields the header, live-lesson,
 * recent-study and course rows, while later pages yield only course rows. loadLearnData fetches
 * the first page again, on demand or on resume after a pause, and posts its data to
 * learnDataLiveData. applyResponseToAdapter can apply such data to an ItemList by updating,
 * inserting or removing rows by type. Each response's server time is stored under
 * current_server_time so lesson titles can be judged against server time rather than the device
 * clock.
 */
package com.bytedance.ep.m_study.tab.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.viewholder.ActivityEntranceItem
import com.bytedance.ep.m_study.tab.viewholder.CourseItem
import com.bytedance.ep.m_study.tab.viewholder.DeviceCheckerItem
import com.bytedance.ep.m_study.tab.viewholder.LatestStudyItem
import com.bytedance.ep.m_study.tab.viewholder.LessonItem
import com.bytedance.ep.m_study.tab.viewholder.SearchWordItem
import com.bytedance.ep.m_study.tab.viewholder.SectionHeaderItem
import com.bytedance.ep.m_study.tab.viewholder.StudyTitleItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataV2Response
import com.bytedance.ep.rpc_idl.rpc.MyCourseService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.keva.Keva
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager

class StudyViewModel : PageListViewModel<ApiResponse<LearnDataV2Response>, DiffableItem>() {

    /**
     * Passed as the third argument of both learnDataV2 calls; it stays null until setFilter is
     * called.
     */
    private var filter: Boolean? = null
    /**
     * Posted only during a refresh, and only when the response carries a non-blank
     * highlightCourseId.
     */
    val highlightCourseIdLiveData = MutableLiveData<String>()
    /**
     * Filled only by loadLearnData; paged responses from createCall never post here.
     */
    val learnDataLiveData = MutableLiveData<LearnDataV2Response>()

    val title: String = ResourceUtils.getString(R.string.study_tab_title)

    /**
     * Set on pause and cleared on resume, so onForeground reloads only when returning from a pause
     * and not on the first resume.
     */
    private var inBackground = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        if (PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 15729).isSupported) {
            return
        }
        if (inBackground) {
            loadLearnData()
        }
        inBackground = false
    }

    /**
     * Opened lazily, so the repo is fetched on the first read through keva.
     */
    private val kevaLazy = lazy { Keva.getRepo("repo_study") }

    private val keva: Keva
        get() {
            val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 15725)
            if (result.isSupported) {
                return result.result as Keva
            }
            return kevaLazy.value
        }

    fun loadLearnData() {
        // When the user is not logged in nothing is requested and learnDataLiveData keeps its last
        // value.
        if (PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 15738).isSupported || !areLogin2()) {
            return
        }
        val service = ApiServiceFactory.createService(MyCourseService::class.java)
        // Requests cursor 0 with a page size of 20, the same arguments createCall uses on a
        // refresh, so the result mirrors the first page.
        service.learnDataV2(0, 20, filter, null, null, null).a(object :
            e<ApiResponse<LearnDataV2Response>> {
            override fun onFailure(call: b_2<ApiResponse<LearnDataV2Response>>?, t: Throwable) {
                if (PatchProxy.proxy(arrayOf(call, t), this, callbackQuickRedirect, false, 15723).isSupported) {
                    return
                }
                // Failures are only reported through EnsureManager; no state changes and nothing
                // reaches the UI.
                EnsureManager.ensureNotReachHere(t)
            }

            override fun onResponse(call: b_2<ApiResponse<LearnDataV2Response>>,
                                    response: v<ApiResponse<LearnDataV2Response>>) {
                if (PatchProxy.proxy(arrayOf(call, response), this, callbackQuickRedirect, false, 15722).isSupported) {
                    return
                }
                // Both transport success and an OK API result are required; anything else is
                // dropped silently. The stored time falls back to the device clock when the
                // response has none.
                if (response?.d() == true && response.e()?.isApiOk == true) {
                    keva.storeLong("current_server_time", response.e()?.time ?: System.currentTimeMillis())
                    learnDataLiveData.postValue(response.e()?.data)
                }
            }

        })
    }

    /**
     * Yields 0 when data or studentCourse is missing.
     */
    override fun extractCursor(response: ApiResponse<LearnDataV2Response>): Long {
        val result = PatchProxy.proxy(arrayOf(response), this, quickRedirect, false, 15726)
        if (result.isSupported) {
            return result.result as Long
        }
        return response.data?.studentCourse?.nextCursor ?: 0L
    }

    override fun hasNextPage(response: ApiResponse<LearnDataV2Response>): Boolean {
        val result = PatchProxy.proxy(arrayOf(response), this, quickRedirect, false, 15732)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Missing data counts as having no further page, which ends paging.
        return response.data?.studentCourse?.hasMore ?: false
    }

    override fun extractItems(response: ApiResponse<LearnDataV2Response>):
            MutableList<DiffableItem> {
        val proxyResult = PatchProxy.proxy(arrayOf(response), this, quickRedirect, false, 15737)
        if (proxyResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxyResult.result as MutableList<DiffableItem>
        }
        val result = mutableListOf<DiffableItem>()

        // Stored for every page, so the patch path in applyResponseToAdapter judges lesson state
        // against the latest known server time.
        keva.storeLong("current_server_time", response.time)

        // Header rows are built only on a refresh, so load-more pages append course rows and
        // nothing else.
        if (refreshing) {
            result += SearchWordItem(title)
            result += ActivityEntranceItem(response.data?.activityEntrance)
            val hasBoughtLiveCourse = response.data?.studentLesson?.hasBoughtLiveCourse ?: false
            // 0 means the guide has never been shown. The first display records response.time, and
            // the time window is measured from that server time afterwards.
            val firstTime = keva.getLong("device_checker_first_time", 0)
            // The device checker guide stays for three days after it is first shown, until clicked
            if (hasBoughtLiveCourse && (firstTime == 0L || response.time - firstTime < 259200000L) && !keva.getBoolean("device_checker_guide_clicked", false)) {
                result += DeviceCheckerItem()
                if (firstTime == 0L) {
                    keva.storeLong("device_checker_first_time", response.time)
                }
            }
        }
        // Only the first lesson is shown. Its section title depends on whether isLessonActive
        // holds at the response's server time.
        response.data?.studentLesson?.lessons?.takeIf { refreshing && it.isNotEmpty() }
            ?.firstOrNull()?.let { cell ->
                cell.lessonInfo?.let { lessonInfo ->
                    val title = if (MyCourseNavigator.isLessonActive(lessonInfo, response.time)) "正在直播" else "直播预告"
                    result += StudyTitleItem(SectionHeaderItem(title, moreText = "直播课表", desc = "my_lesson_calendar"))
                    result += LessonItem(lessonInfo, cell.courseInfo)
                }
            }
        // Likewise, only the first history entry becomes a recent-study row, and only on a
        // refresh.
        response.data?.history?.lessons?.takeIf { refreshing && it.isNotEmpty() }?.firstOrNull()?.let { cell ->
            cell.lessonInfo?.let { lessonInfo ->
                result += StudyTitleItem(SectionHeaderItem("最近学习", moreText = "学习历史", desc = "play_history"))
                result += LatestStudyItem(lessonInfo, cell.courseInfo)
            }
        }
        // courseIndex keeps counting across pages and is reset only in createCall on a refresh.
        // For example, a first page of three courses gets 0, 1 and 2, and the next page starts at
        // 3.
        response.data?.studentCourse?.data?.takeIf { it.isNotEmpty() }?.let { courseList ->
            if (refreshing) {
                result += StudyTitleItem(SectionHeaderItem("我的课程"))
            }
            courseList.forEach { studentCourse ->
                studentCourse.courseInfo?.let { courseInfo -> result += CourseItem(courseInfo, false, ++courseIndex) }
            }
        }
        response.data?.highlightCourseId?.takeIf { refreshing && !it.isNullOrBlank() }?.let {
            highlightCourseIdLiveData.postValue(it)
        }
        return result
    }

    /**
     * Compares the response with the rows already in the adapter and edits them in place, in three
     * passes: the live lesson, the recent-study entry, then the courses. Rows the response does
     * not touch keep their positions.
     */
    fun applyResponseToAdapter(response: LearnDataV2Response, adapter: ItemList) {
        if (PatchProxy.proxy(arrayOf(response, adapter), this, quickRedirect, false, 15728).isSupported) {
            return
        }
        response.studentLesson?.lessons?.takeIf { it.isNotEmpty() }?.firstOrNull()?.lessonInfo?.let { lessonInfo ->
            val lessonItemIndex = adapter.items.indexOfFirst { it is LessonItem }
            if (!adapter.isValidIndex(lessonItemIndex)) {
                // The live section goes below the device checker if present, otherwise below the
                // activity entrance. If neither exists, -1 + 1 gives 0, the top of the list. With
                // [search, activity, course…] the activity is at 1, so the insert goes at 2.
                var insertIndex = adapter.items.indexOfFirst { it is DeviceCheckerItem }
                if (insertIndex == -1) {
                    insertIndex = adapter.items.indexOfFirst { it is ActivityEntranceItem }
                }
                insertIndex += 1
                // The posted data carries no time of its own, so the value loadLearnData stored
                // before posting is used.
                val currentServerTime: Long = keva.getLong("current_server_time", System.currentTimeMillis())
                val itemList = mutableListOf<DiffableItem>()
                val title = if (MyCourseNavigator.isLessonActive(lessonInfo, currentServerTime)) "正在直播" else "直播预告"
                itemList += StudyTitleItem(SectionHeaderItem(title, moreText = "直播课表", desc = "my_lesson_calendar"))
                itemList += LessonItem(lessonInfo)
                // Falls back to appending when insertIndex is not a valid position in the adapter.
                if (adapter.isValidIndex(insertIndex)) {
                    adapter.insertAll(insertIndex, itemList)
                } else {
                    adapter.appendAll(itemList)
                }
            } else {
                val itemInList = adapter.items.get(lessonItemIndex)
                if (itemInList is LessonItem) {
                    itemInList.lessonInfo = lessonInfo
                    adapter.update(lessonItemIndex, itemInList, "")
                }
                // The section title is expected to sit directly above the LessonItem; it is only
                // changed if that row really is a StudyTitleItem.
                val titleItemIndex = lessonItemIndex - 1
                if (adapter.isValidIndex(titleItemIndex)) {
                    val titleInList = adapter.items.get(titleItemIndex)
                    if (titleInList is StudyTitleItem) {
                        val currentServerTime: Long = keva.getLong("current_server_time", System.currentTimeMillis())
                        val title = if (MyCourseNavigator.isLessonActive(lessonInfo, currentServerTime)) "正在直播" else "直播预告"
                        titleInList.titleInfo.title = title
                        // The new title string is passed as the update payload, while the lesson
                        // row above is updated with an empty one.
                        adapter.update(lessonItemIndex - 1, titleInList, title)
                    }
                }
            }
        } ?: let {
            val lessonItemIndex = adapter.items.indexOfFirst { it is LessonItem }
            if (lessonItemIndex != -1) {
                val titleIndex = lessonItemIndex - 1
                if (adapter.isValidIndex(titleIndex)) {
                    adapter.removeRange(titleIndex, 2)
                }
            }
        }

        response.history?.lessons?.takeIf { it.isNotEmpty() }?.firstOrNull()?.lessonInfo?.let { lessonInfo ->
            val lessonItemIndex = adapter.items.indexOfFirst { it is LatestStudyItem }
            if (!adapter.isValidIndex(lessonItemIndex)) {
                // The recent-study pair goes just above the course section header, or to the end
                // if that header is missing.
                var insertIndex = adapter.items.indexOfFirst { it is StudyTitleItem && it.titleInfo.title == "我的课程" }
                val itemList = mutableListOf<DiffableItem>()
                itemList += StudyTitleItem(SectionHeaderItem("最近学习", moreText = "学习历史", desc = "play_history"))
                itemList += LatestStudyItem(lessonInfo)
                if (adapter.isValidIndex(insertIndex)) {
                    adapter.insertAll(insertIndex, itemList)
                } else {
                    adapter.appendAll(itemList)
                }
            } else {
                val itemInList = adapter.items.get(lessonItemIndex)
                if (itemInList is LatestStudyItem) {
                    // The row is rebound only when isEqualLesson reports a different lesson, which
                    // avoids needless updates.
                    if (!LessonInfoUtils.isEqualLesson(itemInList.lessonInfo, lessonInfo)) {
                        itemInList.lessonInfo = lessonInfo
                        adapter.update(lessonItemIndex, itemInList)
                    }
                }
            }
        }

        var needChangeIndex = false
        var newCourseCount = 0
        // Courses already shown, matched by courseId, are updated in place and keep their old
        // index when isSameItem reports a change. Unknown courses are inserted.
        response.studentCourse?.data?.forEach { cell ->
            val itemList = mutableListOf<DiffableItem>()
            val homeItemIndex = adapter.items.indexOfFirst { it is CourseItem && it.courseInfo.courseId == cell.courseInfo?.courseId }
            val courseInfo = cell.courseInfo
            if (homeItemIndex > -1 && courseInfo != null) {
                val oldItem = adapter.items.get(homeItemIndex) as? CourseItem
                val courseItem = CourseItem(courseInfo, false, oldItem?.index)
                if (!courseItem.isSameItem(adapter.items.get(homeItemIndex))) {
                    adapter.update(homeItemIndex, courseItem)
                }
            } else {
                // Index 0 is provisional; the renumbering pass below assigns the real index.
                courseInfo?.let { itemList.add(CourseItem(it, false, 0)) }
            }
            if (itemList.isNotEmpty()) {
                val firstCourseIndex = adapter.items.indexOfFirst { it is CourseItem }
                // New courses go to the top of the course block in response order. If the first
                // CourseItem is at 5, the first new course lands at 5, is now the first
                // CourseItem, and the next one goes to 5 + 1 = 6.
                val insertIndex = firstCourseIndex + newCourseCount
                if (adapter.isValidIndex(insertIndex)) {
                    adapter.insertAll(insertIndex, itemList)
                } else {
                    // When no course row exists yet, the section header is appended before the
                    // first new course.
                    if (firstCourseIndex == -1) {
                        adapter.append(StudyTitleItem(SectionHeaderItem("我的课程")))
                    }
                    adapter.appendAll(itemList)
                }
                newCourseCount += itemList.size
                needChangeIndex = true
            }
        }
        if (needChangeIndex) {
            // Renumber the course items in the order they appear
            var courseItemIndex = -1
            adapter.items.forEach { diffableItem ->
                if (diffableItem is CourseItem) {
                    courseItemIndex++
                    diffableItem.index = courseItemIndex
                }
            }
        }
    }

    /**
     * Nothing is restored from cache beyond the redirect check.
     */
    override fun onCacheLoaded(cacheData: PageListState<DiffableItem>) {
        if (PatchProxy.proxy(arrayOf(cacheData), this, quickRedirect, false, 15733).isSupported) {
            return
        }
    }

    /**
     * Returning null offers no cached state for this list.
     */
    override fun getCachedData(): PageListState<DiffableItem>? {
        return null
    }

    /**
     * Takes effect on the next request; it does not trigger a reload.
     */
    fun setFilter(filter: Boolean?) {
        this.filter = filter
    }

    override val qualityScene: QualityScene? = BusinessScene.MainChannel.Study

    /**
     * Pre-incremented in extractItems, so the first course of a refresh gets index 0.
     */
    private var courseIndex = -1
    override fun createCall(): b_2<ApiResponse<LearnDataV2Response>> {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 15736)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as b_2<ApiResponse<LearnDataV2Response>>
        }
        // A refresh restarts paging from cursor 0 and restarts course numbering.
        if (refreshing) {
            cursor = 0
            courseIndex = -1
        }
        val service = ApiServiceFactory.createService(MyCourseService::class.java)
        return service.learnDataV2(cursor, 20, filter, null, null, null)
    }

    companion object {
        // Hotfix redirect hooks
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Used by the anonymous callback in loadLearnData, separately from quickRedirect, which
         * the view model's own methods check.
         */
        @JvmField
        var callbackQuickRedirect: ChangeQuickRedirect? = null
    }

}
