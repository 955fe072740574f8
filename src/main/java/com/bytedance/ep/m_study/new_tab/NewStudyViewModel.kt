/*
 * Builds and patches the rows of a study page: a welcome message, an optional device-checker
 * entry, an in-progress lessons section, a recent lesson and a paged course list. Two separate
 * course lists are kept, chosen by newTab, and each has its own cursor, snapshot id, rank counter
 * and row cache. The PageListViewModel overrides (createCall, extractItems, extractCursor,
 * hasNextPage) build each request and its rows and advance the state of whichever list newTab
 * selects. refreshLearnData, also run on resume after a pause, publishes a fresh first page
 * through learnDataLiveData, and bindLearnData updates an existing ItemList in place from such a
 * response. replaceCachedItems and swapCachedItems exchange the course rows under the first
 * selectable LatelyCourseItem header, and loadNewTabData serves newItemCache or fetches a page
 * into itemsLiveData.
 */
package com.bytedance.ep.m_study.new_tab

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.new_view_holder.LatelyCourseItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.LessonItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.LessonListItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.MessageEntryItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.PlaceholderItem
import com.bytedance.ep.m_study.new_tab.new_view_holder.StudyCourseViewItem
import com.bytedance.ep.m_study.tab.viewholder.DeviceCheckerItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.CellExtra
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.LearnDataV2Response
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.rpc.MyCourseService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.keva.Keva
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager

class NewStudyViewModel : PageListViewModel<ApiResponse<LearnDataV2Response>, DiffableItem>() {

    /**
     * Chooses which course list every request, response and row rewrite below works on; rewritten
     * course rows get recentPurchase = !newTab.
     */
    private var newTab = false

    /**
     * Next-page cursors of the two lists, taken from studentCourse.nextCursor (0 when absent) and
     * reset to 0 when a refresh starts.
     */
    private var newCursor = 0L
    private var oldCursor = 0L

    /**
     * True between ON_PAUSE and the next ON_RESUME.
     */
    private var inBackground: Boolean = false

    /**
     * Snapshot ids sent with the next page request of each list; a refresh clears them and each
     * response replaces them with its snapshotId.
     */
    private var oldSnapshotId = ""
    private var newSnapshotId = ""

    /**
     * Saved course rows: replaceCachedItems fills oldItemCache with the rows it overwrites,
     * swapCachedItems fills newItemCache the same way and writes oldItemCache back, and
     * loadNewTabData serves newItemCache when it is not empty.
     */
    private var oldItemCache = mutableListOf<DiffableItem>()
    private var newItemCache = mutableListOf<DiffableItem>()

    /**
     * Last rank handed to a course row of each list; -1 means none yet, so the next ++ gives 0,
     * and ranks keep counting across pages until a refresh resets them.
     */
    private var oldIndex = -1
    private var newIndex = -1

    /**
     * Rows for the new list, posted by loadNewTabData from the cache or from buildItemList.
     */
    private val itemsLiveData = MutableLiveData<List<DiffableItem>>()

    /**
     * Receives highlightCourseId only from a refresh page that carries a non-blank id.
     */
    private val highlightLiveData = MutableLiveData<String>()

    /**
     * Receives the data of each successful refreshLearnData response.
     */
    private val learnDataLiveData = MutableLiveData<LearnDataV2Response>()

    /**
     * Key-value repo holding current_server_time and the device-checker keys; opened on first use.
     */
    private val keva: Keva by lazy {
        Keva.getRepo("repo_study")
    }

    fun getLearnDataLiveData(): MutableLiveData<LearnDataV2Response> {
        return learnDataLiveData
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        inBackground = true
    }

    fun isNewTab(): Boolean {
        return newTab
    }

    fun getItemsLiveData(): MutableLiveData<List<DiffableItem>> {
        return itemsLiveData
    }

    fun getHighlightLiveData(): MutableLiveData<String> {
        return highlightLiveData
    }

    /**
     * Updates rows of an already built list from one response instead of rebuilding it: first the
     * in-progress title and list, then the recent-lesson title and item, then the course rows by
     * newTab. Row positions are searched by item type each time, because every insert or removal
     * shifts the indexes of later rows.
     */
    fun bindLearnData(response: LearnDataV2Response, adapter: ItemList) {
        val history = response.history
        var historyLessons = history?.lessons
        var historyCell: Cell? = null

        // 如果非空才真正需要更新
        if (history != null && !historyLessons.isNullOrEmpty()) {
            historyCell = historyLessons.firstOrNull()
        } else {
            historyLessons = null
        }

        var studentCell = response.studentLesson
        var lessonsStudy = studentCell?.lessons
        // An empty lesson list is folded into null so the branch below treats it as nothing in
        // progress and removes the section.
        if (lessonsStudy.isNullOrEmpty()) {
            lessonsStudy = null
        }

        val userCourseList = response.studentCourse?.data
        val needReInitAllList = !userCourseList.isNullOrEmpty()
        // 移除占位项及其后的所有项
        if (needReInitAllList) {
            val placeholderIndex = adapter.items
                .indexOfFirst { item -> item is PlaceholderItem }
            // The count passed is itemCount minus the index, so with the placeholder at index 3 of
            // 5 rows, rows 3 and 4 go.
            adapter.removeRange(placeholderIndex, adapter.itemCount - placeholderIndex)
        }

        // 正在学习
        if (lessonsStudy != null) {
            // Looked up before any insert, so it tells whether the in-progress section already
            // exists.
            val lessonListItemIndex = adapter.items.indexOfFirst { item -> item is LessonListItem }
            // 读取服务端时间（结果未使用）
            keva.getLong("current_server_time", System.currentTimeMillis())
            // The section is missing: it goes right after the DeviceCheckerItem when there is one,
            // otherwise right after the MessageEntryItem.
            if (!adapter.isValidIndex(lessonListItemIndex)) {
                val deviceCheckerIndex = adapter.items.indexOfFirst { item -> item is DeviceCheckerItem }
                val messageEntryIndex = if (adapter.isValidIndex(deviceCheckerIndex)) {
                    deviceCheckerIndex
                } else {
                    adapter.items.indexOfFirst { item -> item is MessageEntryItem }
                }
                // Example: rows [MessageEntry, DeviceChecker, ...] give anchor 1, so the title
                // goes to 2 and the LessonListItem to 3; with no DeviceChecker the anchor is the
                // MessageEntry at 0 and the pair goes to 1 and 2.
                val titlePlaceAdapterItemIndex = messageEntryIndex + 1
                adapter.insert(
                    titlePlaceAdapterItemIndex,
                    LatelyCourseItem(
                        ResourceUtils.getString(R.string.study_learning_lessons_title),
                        tagVisible = true,
                        selectable = false,
                        cells = lessonsStudy
                    )
                )
                adapter.insert(
                    titlePlaceAdapterItemIndex + 1, LessonListItem(lessonsStudy)
                )
            } else {
                // 已有正在学习列表，直接刷新
                adapter.update(lessonListItemIndex, LessonListItem(lessonsStudy))
            }
        } else {
            // The title sits right before the LessonListItem, as both inserts here and
            // extractItems place it, so the two rows are removed together starting at the title.
            val lessonListItemIndex = adapter.items.indexOfFirst { item -> item is LessonListItem }
            // 没有正在进行的课，先清理
            if (lessonListItemIndex != -1) {
                val latelyTitleItemStudyIndex = lessonListItemIndex - 1
                if (adapter.isValidIndex(latelyTitleItemStudyIndex)) {
                    // Passes the title's index and 2, covering the title and the list row after
                    // it.
                    adapter.removeRange(latelyTitleItemStudyIndex, 2)
                }
            }
        }

        val historyLessonInfo = historyCell?.lessonInfo
        // Only the first history cell is shown, and only when it carries lessonInfo.
        if (historyCell != null && historyLessonInfo != null) {
            val adapterItemLessonItemIndex = adapter.items.indexOfFirst { item -> item is LessonItem }
            // An existing LessonItem is replaced in place, leaving its title row untouched.
            if (adapterItemLessonItemIndex != -1) {
                adapter.update(
                    adapterItemLessonItemIndex,
                    LessonItem(
                        historyLessonInfo,
                        historyCell.courseInfo,
                        historyCell.goods?.goodsId
                    )
                )
            } else {
                // One above the first course row is where the all-courses title sits, so the
                // recent title and lesson go before it and push it and the courses down.
                val latelyTitleItemIndex = adapter.items.indexOfFirst { item -> item is StudyCourseViewItem } - 1
                adapter.insert(
                    latelyTitleItemIndex,
                    LatelyCourseItem(
                        ResourceUtils.getString(R.string.study_recent_lesson_title)
                    )
                )
                // As in extractItems, the LessonItem is added only when the lesson has a video;
                // otherwise the title stands alone.
                if (historyLessonInfo.video != null) {
                    adapter.insert(
                        latelyTitleItemIndex + 1,
                        LessonItem(
                            historyLessonInfo, historyCell.courseInfo,
                            historyCell.goods?.goodsId
                        )
                    )
                }
            }
        }
        //分割线,以上是更新LessonSection
        if (isNewTab()) {
            //新tab的更新逻辑
            val dataList = mutableListOf<DiffableItem>()
            val rawData = response.studentCourse?.data
            val rawExtraData = response.studentCourse?.dataExtra
            // extraIndex advances only for cells that have courseInfo, so dataExtra, when present,
            // must hold an entry for each such cell or the index read throws.
            var extraIndex = 0
            if (rawData != null) {
                for (index in rawData.indices) {
                    val data = rawData[index]
                    val info = data.courseInfo ?: continue
                    // isNewTab() is true inside this branch, so ranks continue from newIndex; a
                    // page after ranks 0..19 starts at 20.
                    val rankIndex = if (isNewTab()) ++newIndex else ++oldIndex
                    val extra = if (rawExtraData != null) rawExtraData[extraIndex++] else null
                    dataList.add(StudyCourseViewItem(info, rankIndex, extra, !isNewTab()))
                }
            }
            // The course block starts at the first StudyCourseViewItem whose recentPurchase is
            // false.
            val courseListIndex = adapter.items.indexOfFirst { item ->
                item is StudyCourseViewItem && !item.recentPurchase
            }
            if (adapter.isValidIndex(courseListIndex)) {
                val oldLastIndex = adapter.itemCount - courseListIndex
                // oldList is used only for its size, compared with the number of incoming rows.
                val oldList = adapter.getRange(courseListIndex, oldLastIndex - 1)
                // Enough rows exist: the first dataList.size rows are overwritten in place and the
                // surplus removed; 5 old rows and 3 new ones rewrite three rows and remove 2 from
                // the next index.
                if (oldList.size >= dataList.size) {
                    var rtIndex = courseListIndex
                    if (dataList.size > 0) {
                        for (index in 0 until dataList.size) {
                            // A non-course row at this index is replaced by a fresh
                            // StudyCourseViewItem that takes the new values.
                            val item = (adapter.getItem(rtIndex) as? StudyCourseViewItem)
                                ?: StudyCourseViewItem(CourseInfo())
                            item.courseInfo = (dataList[index] as? StudyCourseViewItem)?.courseInfo
                                ?: CourseInfo()
                            item.cellExtra = (dataList[index] as? StudyCourseViewItem)?.cellExtra
                            item.rankIndex = (dataList[index] as? StudyCourseViewItem)?.rankIndex
                            item.recentPurchase = !isNewTab()
                            adapter.update(rtIndex, item)
                            rtIndex++
                        }
                    }
                    if (oldList.size > dataList.size) {
                        adapter.removeRange(rtIndex, oldList.size - dataList.size)
                    }
                } else {
                    // Fewer rows than incoming: every row from the block start to the end of the
                    // list is overwritten in order, then dataList entries past the last rewritten
                    // one are appended; 2 rows to the end and 5 new ones rewrite 2 and append 3.
                    val oldEndIndex = adapter.itemCount
                    var rtIndex = courseListIndex
                    var dataIndex = 0
                    while (rtIndex < oldEndIndex) {
                        val item = (adapter.getItem(rtIndex) as? StudyCourseViewItem)
                            ?: StudyCourseViewItem(CourseInfo())
                        item.courseInfo = (dataList[dataIndex] as? StudyCourseViewItem)?.courseInfo
                            ?: CourseInfo()
                        item.cellExtra = (dataList[dataIndex] as? StudyCourseViewItem)?.cellExtra
                        item.rankIndex = (dataList[dataIndex] as? StudyCourseViewItem)?.rankIndex
                        item.recentPurchase = !isNewTab()
                        adapter.update(rtIndex, item)
                        rtIndex++
                        dataIndex++
                    }
                    for (index in dataIndex until dataList.size) {
                        adapter.append(dataList[index])
                    }
                }
            } else {
                // No course block yet, so all built rows are appended at the end.
                for (index in 0 until dataList.size) {
                    adapter.append(dataList[index])
                }
            }
        } else {
            //旧tab走更新逻辑
            val originalList = response.studentCourse?.data
            val originalExtraList = response.studentCourse?.dataExtra
            var makeIsNewList = false
            // Here extraIndex advances for every data entry, including those without courseInfo,
            // so dataExtra is read one-for-one with data.
            var extraIndex = 0
            if (originalList != null) {
                for (index in 0 until originalList.size) {
                    val item = originalList[index]
                    val extra = if (originalExtraList != null) originalExtraList[extraIndex++] else null
                    //大新列表中，与上次所有item们不重复的项
                    val differenceList = mutableListOf<DiffableItem>()
                    // A course counts as already shown when any StudyCourseViewItem row has the
                    // same courseId; such courses are skipped, not updated.
                    val duplicatedFilterIndex =
                        adapter.items.indexOfFirst {
                            it is StudyCourseViewItem && it.courseInfo.courseId == item.courseInfo?.courseId
                        }.takeIf { i -> i > -1 }
                    // differenceList is rebuilt for each entry, so it holds at most that one new
                    // course.
                    if (duplicatedFilterIndex == null) {
                        val newCourse = item.courseInfo
                        if (newCourse != null) {
                            differenceList.add(StudyCourseViewItem(newCourse, 0, extra, !isNewTab()))
                        }
                    }
                    if (differenceList.isNotEmpty()) {
                        makeIsNewList = true
                        val boughtFlagIndex =
                            adapter.items.indexOfFirst { item -> item is StudyCourseViewItem }
                        // listEmpty holds isValidIndex of the first course row, so it is true when
                        // a course row exists.
                        val listEmpty = adapter.isValidIndex(boughtFlagIndex)
                        // Each new course is inserted at the first course row, so among several
                        // new courses in one response each later one lands above the earlier ones.
                        if (listEmpty) {
                            // 列表中已有课程项，插到第一个课程项处
                            adapter.insertAll(boughtFlagIndex, differenceList)
                        } else {
                            // 先追加标题，再追加课程项
                            adapter.append(
                                LatelyCourseItem(
                                    "我的课程",
                                    tagVisible = false,
                                    selectable = true,
                                    selected = true,
                                    isPaddingTop = !historyLessons.isNullOrEmpty()
                                )
                            )
                            // After this append a course row exists, so later new courses in the
                            // same loop take the insert branch and no second title is added; the
                            // title's top padding follows whether the response had history
                            // lessons.
                            adapter.appendAll(differenceList)
                        }
                    }
                    // 重新编排课程序号
                    if (makeIsNewList) {
                        // Every StudyCourseViewItem is renumbered 0, 1, 2... in list order;
                        // makeIsNewList stays true once set, so each later iteration renumbers
                        // again.
                        var rankIndex = -1
                        adapter.items.forEach { item ->
                            if (item is StudyCourseViewItem) {
                                rankIndex++
                                item.rankIndex = rankIndex
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites the course rows under the first selectable LatelyCourseItem with itemList and
     * deselects that header, after copying the rows being replaced into oldItemCache, which
     * swapCachedItems later writes back.
     */
    fun replaceCachedItems(itemList: List<DiffableItem>, adapter: ItemList) {
        // The header search runs over a clone; when adapter.items is not an ArrayList, items is
        // null and the index stays 0.
        val items = (adapter.items as? ArrayList<DiffableItem>)?.clone() as? ArrayList<*>
        // 未找到时等于列表长度
        var lastCourseIndex = 0
        items?.let {
            for (item in it) {
                if (item is LatelyCourseItem && item.selectable) {
                    break
                }
                lastCourseIndex++
            }
        }
        // No selectable header means no course block to replace, so nothing changes, oldItemCache
        // included.
        if (lastCourseIndex >= adapter.itemCount) {
            return
        }

        val lastCourse =
            (adapter.getItem(lastCourseIndex) as? LatelyCourseItem) ?: LatelyCourseItem("")
        lastCourse.selected = false
        adapter.update(lastCourseIndex, lastCourse)

        // Every row after the header counts as an old course row; a header at 1 with 5 rows gives
        // 3.
        val oldListSize = adapter.itemCount - lastCourseIndex - 1
        val newListSize = itemList.size
        oldItemCache.clear()
        var index = lastCourseIndex + 1
        // Copies, not the row objects, go into the cache, because the loops below mutate the row
        // objects in place and would otherwise change the cached values too.
        adapter.getRange(lastCourseIndex + 1, adapter.itemCount - lastCourseIndex - 2).forEach { item ->
            // 新增默认值
            val oldItem = if (item is StudyCourseViewItem) {
                item
            } else StudyCourseViewItem(CourseInfo())

            oldItemCache.add(
                StudyCourseViewItem(
                    oldItem.courseInfo, oldItem.rankIndex,
                    oldItem.cellExtra, !isNewTab()
                )
            )
        }

        // Example with the header at 1 and 3 old rows: 4 new items rewrite rows 2..4 from
        // itemList[0..2] and append itemList[3]; 2 new items take the else branch.
        if (newListSize >= oldListSize) {
            // The count is every row after the header, which equals oldListSize, so itemList[i]
            // stays in range while newListSize is at least oldListSize.
            for (i in 0 until adapter.itemCount - index) {
                val item = (adapter.getItem(index) as? StudyCourseViewItem) ?: StudyCourseViewItem(CourseInfo())
                item.courseInfo = (itemList[i] as? StudyCourseViewItem)?.courseInfo
                    ?: CourseInfo()
                item.cellExtra = (itemList[i] as? StudyCourseViewItem)?.cellExtra
                item.rankIndex = (itemList[i] as? StudyCourseViewItem)?.rankIndex
                item.recentPurchase = !isNewTab()
                adapter.update(index++, item)
            }

            for (i in oldListSize until newListSize) {
                adapter.append(itemList[i])
            }
        } else {
            // Only the first newListSize rows are rewritten; with the header at 1, 3 old rows and
            // 2 new items, rows 2 and 3 change and the loop below removes row 4.
            for (i in 0 until newListSize) {
                val item = (adapter.getItem(index) as? StudyCourseViewItem) ?: StudyCourseViewItem(CourseInfo())
                item.courseInfo = (itemList[i] as? StudyCourseViewItem)?.courseInfo
                    ?: CourseInfo()
                item.cellExtra = (itemList[i] as? StudyCourseViewItem)?.cellExtra
                item.rankIndex = (itemList[i] as? StudyCourseViewItem)?.rankIndex
                item.recentPurchase = !isNewTab()
                adapter.update(index++, item)
            }

            // Rows past the new list's length are then removed, from the last one back, so each
            // removeAt leaves the rows still to remove where they were.
            for (i in adapter.itemCount - 1 downTo newListSize + lastCourseIndex + 1) {
                adapter.removeAt(i)
            }
        }
    }

    /**
     * Refetches the current list's first page on resume only when a pause came before it, so the
     * first resume does not refetch; the flag is cleared either way.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        if (inBackground) {
            refreshLearnData()
        }
        inBackground = false
    }

    /**
     * Shows the new list from newItemCache without a request when the cache holds rows; otherwise
     * fetches one page at newCursor and builds its rows in buildItemList. Nothing is done on
     * failure.
     */
    fun loadNewTabData() {
        if (newItemCache.isNotEmpty()) {
            itemsLiveData.postValue(newItemCache)
        } else {
            // Reset before the request so buildItemList ranks the fetched rows from 0.
            newIndex = -1
            ApiServiceFactory.createService(MyCourseService::class.java)
                .learnDataV2(null, null, false, newCursor, 20L, oldSnapshotId)
                .a(object : e<ApiResponse<LearnDataV2Response>> {
                    override fun onFailure(
                        call: b_2<ApiResponse<LearnDataV2Response>>?,
                        throwable: Throwable?
                    ) {
                    }

                    override fun onResponse(
                        call: b_2<ApiResponse<LearnDataV2Response>>?,
                        res: v<ApiResponse<LearnDataV2Response>>?
                    ) {
                        // Stores the new list's cursor and snapshot id from the data of res.e(), 0
                        // and empty when missing, before the rows are built.
                        newCursor =
                            res?.e()?.data?.studentCourse?.nextCursor ?: 0L
                        newSnapshotId = res?.e()?.data?.snapshotId ?: ""
                        res?.e()?.let { buildItemList(it) }
                    }
                })
        }
    }

    /**
     * Fetches the current list's first page (cursor 0, empty snapshot id) and, on success,
     * publishes its data through learnDataLiveData; nothing is requested when areLogin2() is
     * false.
     */
    fun refreshLearnData() {
        if (!areLogin2()) {
            return
        }

        // The cursor and 20 go in the second argument pair of learnDataV2 for the new list and in
        // the first pair for the old list, matching createCall.
        val observableCall = if (newTab) {
            ApiServiceFactory.createService(MyCourseService::class.java)
                .learnDataV2(null, null, false, 0L, 20L, "")
        } else {
            ApiServiceFactory.createService(MyCourseService::class.java)
                .learnDataV2(0L, 20L, false, null, null, "")
        }

        observableCall.a(object : e<ApiResponse<LearnDataV2Response>> {
            override fun onResponse(
                call: b_2<ApiResponse<LearnDataV2Response>>?,
                res: v<ApiResponse<LearnDataV2Response>>?
            ) {
                // Only a response passing both the d() check and isApiOk is used; anything else is
                // dropped silently.
                if (res?.d() == true && res.e()?.isApiOk == true) {
                    // Stores the response time, or the device clock when it is missing, under
                    // current_server_time.
                    keva.storeLong(
                        "current_server_time",
                        res.e()?.time ?: System.currentTimeMillis()
                    )

                    getLearnDataLiveData().setValue(res.e()?.data)
                    // The cursor and snapshot id are filed under the list newTab selects when the
                    // response arrives, so paging continues after this first page.
                    if (isNewTab()) {
                        newCursor = res.e()?.data?.studentCourse?.nextCursor ?: 0L
                        newSnapshotId = res.e()?.data?.snapshotId ?: ""
                    } else {
                        oldCursor = res.e()?.data?.studentCourse?.nextCursor ?: 0L
                        oldSnapshotId = res.e()?.data?.snapshotId ?: ""
                    }

                }
            }

            override fun onFailure(
                call: b_2<ApiResponse<LearnDataV2Response>>?,
                throwable: Throwable?
            ) {
                EnsureManager.ensureNotReachHere(throwable)
            }
        })
    }

    /**
     * This is the reverse of replaceCachedItems. It selects the study tab, saves the current
     * rows into newItemCache, and writes oldItemCache back into the rows.
     */
    fun swapCachedItems(adapter: ItemList) {

        val items = (adapter.items as? ArrayList<DiffableItem>)?.clone() as? ArrayList<*>

        // 未找到时等于列表长度
        var lastCourseIndex = 0
        items?.let {
            for (item in it) {
                if (item is LatelyCourseItem && item.selectable) {
                    break
                }
                lastCourseIndex++
            }
        }

        // Without a selectable header nothing is swapped and both caches stay as they were.
        if (lastCourseIndex >= adapter.itemCount) {
            return
        }

        val lastCourse =
            (adapter.getItem(lastCourseIndex) as? LatelyCourseItem) ?: LatelyCourseItem("")
        lastCourse.selected = true
        adapter.update(lastCourseIndex, lastCourse)

        // Here the cached rows are the incoming list and the rows on screen the outgoing one, the
        // reverse of the size names in replaceCachedItems.
        val oldListSize = oldItemCache.size
        val newListSize = adapter.itemCount - lastCourseIndex - 1

        newItemCache.clear()
        var index = lastCourseIndex + 1
        // Copies are taken because the loops below overwrite these same row objects in place.
        adapter.getRange(lastCourseIndex + 1, adapter.itemCount - lastCourseIndex - 2).forEach { item ->
            // 新增默认值
            val oldItem = if (item is StudyCourseViewItem) {
                item
            } else StudyCourseViewItem(CourseInfo())

            newItemCache.add(
                StudyCourseViewItem(
                    oldItem.courseInfo, oldItem.rankIndex,
                    oldItem.cellExtra, !isNewTab()
                )
            )
        }

        // Example with the header at 1: 3 rows on screen and 2 cached rewrite rows 2 and 3 and
        // remove row 4; 2 rows on screen and 3 cached rewrite both rows and append
        // oldItemCache[2].
        if (newListSize > oldListSize) {
            for (i in 0 until oldListSize) {
                val item = (adapter.getItem(index) as? StudyCourseViewItem) ?: StudyCourseViewItem(CourseInfo())
                item.courseInfo = (oldItemCache[i] as? StudyCourseViewItem)?.courseInfo
                    ?: CourseInfo()
                item.cellExtra = (oldItemCache[i] as? StudyCourseViewItem)?.cellExtra
                item.rankIndex = (oldItemCache[i] as? StudyCourseViewItem)?.rankIndex
                item.recentPurchase = !isNewTab()
                adapter.update(index++, item)
            }

            for (i in adapter.itemCount - 1 downTo oldListSize + lastCourseIndex + 1) {
                adapter.removeAt(i)
            }

        } else {
            for (i in 0 until newListSize) {
                val item = (adapter.getItem(index) as? StudyCourseViewItem) ?: StudyCourseViewItem(CourseInfo())
                item.courseInfo = (oldItemCache[i] as? StudyCourseViewItem)?.courseInfo
                    ?: CourseInfo()
                item.cellExtra = (oldItemCache[i] as? StudyCourseViewItem)?.cellExtra
                item.rankIndex = (oldItemCache[i] as? StudyCourseViewItem)?.rankIndex
                item.recentPurchase = !isNewTab()
                adapter.update(index++, item)
            }
            for (i in newListSize until oldListSize) {
                adapter.append(oldItemCache[i])
            }
        }

    }

    fun setNewCursor(cursor: Long) {
        newCursor = cursor
    }

    fun setOldCursor(cursor: Long) {
        oldCursor = cursor
    }

    /**
     * Read at every request and response, so it must be set before the request meant for the other
     * list, not between a request and its response.
     */
    fun setNewTab(value: Boolean) {
        newTab = value
    }

    fun setOldSnapshotId(snapshotId: String) {
        oldSnapshotId = snapshotId
    }

    fun setNewSnapshotId(snapshotId: String) {
        newSnapshotId = snapshotId
    }

    /**
     * On refresh, clears the current list's cursor, snapshot id, row cache and rank counter, plus
     * the inherited cursor, so paging restarts; then requests 20 at that list's cursor and
     * snapshot id.
     */
    override fun createCall(): b_2<ApiResponse<LearnDataV2Response>> {
        if (refreshing) {
            if (newTab) {
                newCursor = 0
                newItemCache.clear()
                newSnapshotId = ""
                newIndex = -1
            } else {
                oldCursor = 0
                oldSnapshotId = ""
                oldItemCache.clear()
                oldIndex = -1
            }
            cursor = 0L
        }

        val observableCall = if (newTab) {
            ApiServiceFactory.createService(MyCourseService::class.java)
                .learnDataV2(null, null, false, newCursor, 20L, newSnapshotId)
        } else {
            ApiServiceFactory.createService(MyCourseService::class.java)
                .learnDataV2(oldCursor, 20L, false, null, null, oldSnapshotId)
        }

        return observableCall
    }

    /**
     * Returns studentCourse.nextCursor, 0 when absent, and stores it as the current list's cursor
     * so the next createCall continues from it.
     */
    override fun extractCursor(response: ApiResponse<LearnDataV2Response>): Long {
        val cursor =
            response.data?.studentCourse?.nextCursor ?: 0L
        if (newTab) {
            newCursor = cursor
        } else {
            oldCursor = cursor
        }
        return cursor
    }

    /**
     * A missing studentCourse or hasMore counts as no next page.
     */
    override fun hasNextPage(response: ApiResponse<LearnDataV2Response>): Boolean {
        return response.data?.studentCourse?.hasMore == true
    }

    /**
     * Turns a loadNewTabData response into new-list course rows, ranks continuing from newIndex
     * and recentPurchase false, and posts them without touching newItemCache.
     */
    private fun buildItemList(response: ApiResponse<LearnDataV2Response>) {
        val newCacheList = mutableListOf<DiffableItem>()

        val dataList = response.data?.studentCourse?.data
        if (dataList != null) {
            var extraIndex = 0
            for (data in dataList) {
                val info = data.courseInfo ?: continue
                // Ranks advance only for cells with courseInfo: three cells, one lacking it, get
                // ranks 0 and 1 after a reset.
                newIndex++
                val rawExtraData =
                    response.data?.studentCourse?.dataExtra?.get(extraIndex++)
                newCacheList.add(StudyCourseViewItem(info, newIndex, rawExtraData, false))
            }
        }

        itemsLiveData.postValue(newCacheList)
    }

    /**
     * Builds the rows for one page. A refresh page starts with a welcome MessageEntryItem, an
     * optional DeviceCheckerItem, the in-progress and recent sections and the all-courses title; a
     * later page carries only course rows, or the placeholder when the course list is empty.
     */
    override fun extractItems(response: ApiResponse<LearnDataV2Response>): List<DiffableItem> {
        val initList: MutableList<DiffableItem> = ArrayList()

        // The response time is stored as current_server_time for every page.
        keva.storeLong("current_server_time", response.time)

        val data = response.data
        // userFinishedAll needs studentCourse.data to be present and empty; a missing list does
        // not count.
        val userFinishedAll = data != null && data.studentCourse?.data?.isEmpty() == true
        if (refreshing) {
            // Welcome text order: an empty course list first, then an empty history list,
            // otherwise the default.
            val welcomeText = when {
                userFinishedAll -> {
                    ResourceUtils.getString(R.string.study_welcome_empty_course)
                }
                data?.history?.lessons?.isEmpty() == true -> {
                    ResourceUtils.getString(R.string.study_welcome_empty_history)
                }
                else -> {
                    ResourceUtils.getString(R.string.study_welcome_default)
                }
            }
            initList.add(MessageEntryItem(welcomeText))

            val hasPurchasedLiveCourse = data?.studentLesson?.hasBoughtLiveCourse == true
            val deviceCheckerFirstTimeLong = keva.getLong("device_checker_first_time", 0L)
            // Shows the checker only to users with a bought live course who have not clicked its
            // guide, from its first showing until 3 days (259,200,000 ms) of response.time later.
            val isNeedCheckerDevice = hasPurchasedLiveCourse &&
                    (deviceCheckerFirstTimeLong == 0L || (response.time - deviceCheckerFirstTimeLong < 3L * 24L * 60L * 60L * 1000L)) &&
                    !keva.getBoolean("device_checker_guide_clicked", false)

            if (isNeedCheckerDevice) {
                initList.add(DeviceCheckerItem(true))
                // The first showing records response.time, which starts the 3-day window.
                if (deviceCheckerFirstTimeLong == 0L) {
                    keva.storeLong("device_checker_first_time", response.time)
                }
            }
        }

        // 全部学完
        if (userFinishedAll) {
            // The placeholder ends the list early, so no lesson, history or course rows follow;
            // bindLearnData removes it and everything after it once courses arrive.
            initList.add(PlaceholderItem())
            return initList
        }

        var lessons = data?.studentLesson?.lessons
        // The in-progress section is built only on refresh; later pages leave it out.
        if (!refreshing || lessons.isNullOrEmpty()) {
            lessons = null
        }

        if (lessons != null) {
            initList.add(
                LatelyCourseItem(
                    ResourceUtils.getString(R.string.study_learning_lessons_title),
                    tagVisible = true,
                    selectable = false,
                    cells = lessons
                )
            )
            initList.add(LessonListItem(lessons))
        }

        val history = response.data?.history
        val historyLessons = history?.lessons

        // 如果非空才真正需要更新
        if (historyLessons != null && refreshing && historyLessons.isNotEmpty()) {
            val cell = historyLessons.firstOrNull()
            val lessonInfo = cell?.lessonInfo
            // The title is added even when the lesson has no video, and then no LessonItem follows
            // it.
            if (cell != null && lessonInfo != null) {
                initList.add(
                    LatelyCourseItem(
                        ResourceUtils.getString(R.string.study_recent_lesson_title)
                    )
                )
                //添加最近学习的课程
                if (lessonInfo.video != null) {
                    initList.add(
                        LessonItem(
                            lessonInfo,
                            cell.courseInfo,
                            cell.goods?.goodsId
                        )
                    )
                }
            }
        }

        val userCourseList = response.data?.studentCourse?.data
        val rawExtraData = response.data?.studentCourse?.dataExtra
        val needInsertAllList = !userCourseList.isNullOrEmpty()

        if (needInsertAllList) {
            if (refreshing) {
                val isRecentPurchase = isNewTab()
                // selected is true for the old list and false for the new one; top padding is set
                // only when history exists and its lessons are non-empty.
                initList.add(
                    LatelyCourseItem(
                        ResourceUtils.getString(R.string.study_all_courses_title),
                        tagVisible = false,
                        selectable = true,
                        selected = !isRecentPurchase,
                        isPaddingTop =
                        history != null && history.lessons.isNullOrEmpty() != true
                    )
                )
            }

            var extraIndex = 0
            // userCourseList is non-null here because needInsertAllList required it non-empty.
            for (data in userCourseList!!) {
                val info = data.courseInfo ?: continue
                var extra: CellExtra? = null
                // extraIndex advances only for cells with courseInfo, so dataExtra is read in step
                // with the kept cells.
                if (rawExtraData != null) {
                    extra = rawExtraData[extraIndex++]
                }
                if (isNewTab()) {
                    initList.add(StudyCourseViewItem(info, ++newIndex, extra, !isNewTab()))
                } else {
                    initList.add(
                        StudyCourseViewItem(
                            info,
                            ++oldIndex,
                            extra,
                            !isNewTab()
                        )
                    )
                }
            }
        }

        // Only a refresh page with a non-blank highlightCourseId reaches highlightLiveData; other
        // pages never clear it.
        var highlightCourseId = response.data?.highlightCourseId
        highlightCourseId = when {
            refreshing && !highlightCourseId.isNullOrBlank() -> {
                highlightCourseId
            }
            else -> {
                null
            }
        }

        if (highlightCourseId != null) {
            highlightLiveData.setValue(highlightCourseId)
        }

        // The snapshot id is stored for every page, empty when missing, so the next createCall
        // sends the latest one.
        if (isNewTab()) {
            newSnapshotId = response.data?.snapshotId ?: ""
        } else {
            oldSnapshotId = response.data?.snapshotId ?: ""
        }
        return initList
    }
}
