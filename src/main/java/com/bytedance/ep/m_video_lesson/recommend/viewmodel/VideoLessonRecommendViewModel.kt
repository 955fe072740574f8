/*
 * Builds the recommendation list shown with a video lesson and runs two single-shot recommendation
 * requests beside it. updateRecommendParams copies ids and flags out of a course detail response.
 * The paging base class then calls createCall, hasNextPage and extractItems to fetch
 * RecommendResponse pages and turn them into list items. isSpecialRecommendMode chooses both the
 * request and the item builder. requestLearningRecommend fills recommendGoodsLiveData and
 * requestFSRecommend fills recommendResponseLiveData. Every id starts at 0, so
 * updateRecommendParams must run before any request.
 */
package com.bytedance.ep.m_video_lesson.recommend.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseRecommendItem
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem
import com.bytedance.ep.m_video_lesson.recommend.goodscard.MatchTabItem
import com.bytedance.ep.m_video_lesson.recommend.goodscard.RecommendCellItem
import com.bytedance.ep.m_video_lesson.recommend.goodscard.SpecialTitleModel
import com.bytedance.ep.m_video_lesson.recommend.goodscard.SpecialTitleSection
import com.bytedance.ep.m_video_lesson.recommend.goodscard.SpecialTitleViewType
import com.bytedance.ep.m_video_lesson.utils.helper.getCourseId
import com.bytedance.ep.m_video_lesson.utils.helper.getGoodsId
import com.bytedance.ep.m_video_lesson.utils.helper.getMainTeacherId
import com.bytedance.ep.m_video_lesson.utils.helper.getOrgId
import com.bytedance.ep.m_video_lesson.utils.helper.hasRecommendSpecialIssue
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import com.bytedance.ep.rpc_idl.assist.format.NumberFormatter
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.assist.rpc_client.RecommendApiServiceClient
import com.bytedance.ep.rpc_idl.business_model.lesson.RecommendResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.LabelType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.retrofit2.Call

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoLessonRecommendViewModel : PageListViewModel<ApiResponse<RecommendResponse>, DiffableItem>() {
    /**
     * Filled from getGoodsId in updateRecommendParams and sent as the course id in every request;
     * lessonId below is filled from getCourseId instead.
     */
    var courseId: Long = 0
        private set
    /**
     * Filled from getMainTeacherId and sent as the group id in the list and learning requests.
     */
    var groupId: Long = 0
        private set
    var lessonId: Long = 0
        private set

    /**
     * Compared with each cell's goods orgId in fillCellItems to pick a label.
     */
    private var teacherOrgId: Long = 0


    /**
     * Not touched by updateRecommendParams; whatever callers assign here is passed unchanged into
     * every SpecialTitleItem.
     */
    var courseDetail: CourseDetailInfoResponse? = null

    private var personalRecommendEnabled = false  // 是否可以推荐个性化课程
    private var specialRecommendEnabled = false       // 是否展示特刊需要的key
    /**
     * Starts at 1; the value 2 turns on special mode and the list header, and the value is also
     * sent as the request position.
     */
    private var pageType = 1

    val recommendGoodsLiveData = MutableLiveData<Goods>()
    val recommendResponseLiveData = MutableLiveData<RecommendResponse>()

    /**
     * Fire and forget: all gating happens inside getLessonRecommendCourse, so a call may send no
     * request at all.
     */
    fun requestLearningRecommend() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getLessonRecommendCourse()
            }
        }
    }

    fun requestFSRecommend() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getSFRecommendCourse()
            }
        }
    }

    /**
     * All three conditions must hold, and the check runs again on each call, so createCall and
     * extractItems only agree if pageType and the flag stay the same between them.
     */
    fun isSpecialRecommendMode(): Boolean {
        return specialRecommendEnabled && pageType == 2 && DataPlatformExperiments.isSpecialRecommendEnable(false)
    }

    override fun createCall(): Call<ApiResponse<RecommendResponse>> {
        // A refresh resets the cursor so paging restarts from the first page instead of continuing
        // after the last loaded one.
        if (refreshing) {
            cursor = 0L
        }
        return buildRecommendRequest()
    }

    private fun buildRecommendRequest(): Call<ApiResponse<RecommendResponse>> {
        // The special-issue request sends only courseId and no cursor.
        return if (isSpecialRecommendMode()) {
            ApiServiceFactory.createService(RecommendApiServiceClient::class.java)
                    .getSpecialIssueRecommendGoodsRequest(courseId)
        } else {
            ApiServiceFactory.createService(RecommendApiServiceClient::class.java).getRecommendCourseList(
                    courseId,
                    groupId,
                    cursor,
                    abtestGroup = 1L,
                    position = pageType,
                    goodsSupply = NativeHomeManager.getGoodsSupplyType()
            )
        }
    }

    /**
     * Single request for six items with no cursor. An exception yields null, so nothing is posted
     * and observers keep their old value.
     */
    private suspend fun getSFRecommendCourse() {
        withContext(Dispatchers.IO) {
            val recommendCourseListResponse = try {
                ApiServiceFactory.createService(RecommendApiServiceClient::class.java).getRecommendCourseList(
                    courseId,
                    groupId,
                    count = 6L,
                    goodsSupply = NativeHomeManager.getGoodsSupplyType())
                    .a()
            } catch (e: Exception) {
                null
            }

            // The data is read and posted only when d() returns true; postValue is used because
            // this runs on an IO thread.
            if (recommendCourseListResponse?.d() == true) {
                val response = recommendCourseListResponse.e()
                recommendResponseLiveData.postValue(response?.data)
            }
        }
    }
    override fun extractCursor(response: ApiResponse<RecommendResponse>): Long {
        return response.data?.nextCursor ?: 0
    }

    override fun onCacheLoaded(cacheData: PageListState<DiffableItem>) {
        //do nothing
    }

    /**
     * Besides answering, this stores nextCursor for the next createCall; missing data leaves
     * cursor 0 and hasMore false, which stops paging.
     */
    override fun hasNextPage(response: ApiResponse<RecommendResponse>): Boolean {
        cursor = response.data?.nextCursor ?: 0
        return response.data?.hasMore == true
    }

    /**
     * Together with the empty onCacheLoaded, this means no cached state is ever shown before the
     * first load.
     */
    override fun getCachedData(): PageListState<DiffableItem>? {
        return null
    }

    override fun extractItems(response: ApiResponse<RecommendResponse>): List<DiffableItem> {
        val result = ArrayList<DiffableItem>()

        if (isSpecialRecommendMode()) {
            fillSpecialItems(response, result)
        } else {
            fillCellItems(response, result)
        }

        return result
    }


    /**
     * Three gates are checked in order: the experiment, the purchase flag from
     * updateRecommendParams, and a stored user setting that counts as on when absent. If any gate
     * fails, the method returns before any request is made.
     */
    private suspend fun getLessonRecommendCourse() {
        if (!DataPlatformExperiments.isPersonalRecommendEnable(false)) {
            return
        }

        if (!personalRecommendEnabled) {
            return
        }

        if (!getValue(KEY_PERSONAL_RECOMMEND, true, KEVA_PERSONAL_RECOMMEND)) {
            return
        }

        withContext(Dispatchers.IO) {
            val recommendCourseResponse = try {
                ApiServiceFactory.createService(RecommendApiService::class.java)
                    .getRecommendGoodsInLearning(courseId, lessonId, groupId)
                    .a()
            } catch (e: Exception) {
                null
            }

            if (recommendCourseResponse.isResponseOk()) {
                val response = recommendCourseResponse!!.e()
                val recommendGoods = response?.data?.recommendGoods

                // LiveData setValue must run on the main thread, hence the switch; a missing goods
                // object is set as null.
                withContext(Dispatchers.Main) {
                    recommendGoodsLiveData.setValue(recommendGoods?.goods)
                }
            }
        }
    }

    /**
     * Only stores the parameters and sends no request, so callers start loading afterwards.
     */
    fun updateRecommendParams(pageType: Int, result: CourseDetailInfoResponse?) {
        //商品信息
        this.courseId = getGoodsId(result)
        this.groupId = getMainTeacherId(result)
        this.teacherOrgId = getOrgId(result)
        this.lessonId = getCourseId(result)
        this.personalRecommendEnabled = isPurchasedActive(result)
        this.specialRecommendEnabled = hasRecommendSpecialIssue(result)
        this.pageType = pageType
    }

    private fun fillCellItems(response: ApiResponse<RecommendResponse>, result: MutableList<DiffableItem>) {
        // Limits the repurchase-rate label to one cell per page.
        var secondRepurchaseRateGot = false

        // The header title item is added only to the first page of a pageType 2 list.
        if (refreshing && pageType == 2) {
            result.add(CourseRecommendItem(ResourceUtils.getString(VideoLessonResources.StringId.course_recommend_title)))
        }
        response.data?.cellList?.forEachIndexed { index, cell ->
            val tag = if (refreshing) {
                val orgId = cell.goods?.orgId
                if (orgId != null && orgId != 0L) {
                    // Branch order decides the label. Example, with teacherOrgId T and cells of
                    // org T, X (rate 0.125) and Y (rate 0.5): index 0 gets the teacher label.
                    // Index 1 gets a rate label built from 12.5. Index 2 gets null because the
                    // flag is already set. A cell of org T at index 3 or later also gets null.
                    when {
                        index < 3 && orgId == teacherOrgId -> Label(LabelType.GoodsTags.value, "学过该老师的课")
                        !secondRepurchaseRateGot && orgId != teacherOrgId -> {
                            val repurchaseRate = cell.goods?.goodsExtra?.thridCategoryRepurchaseRate ?: 0.0
                            if (repurchaseRate > 0) {
                                secondRepurchaseRateGot = true
                                Label(LabelType.ThirdCategory.value, "${NumberFormatter.formatTwoDecimals(repurchaseRate * 100)}%的人同时在学")
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }

            // Every cell is added whether or not it got a label, and each carries the response
            // requestId.
            result.add(RecommendCellItem(cell, response.data?.requestId, pageType, tag))
        }
    }

    private fun fillSpecialItems(response: ApiResponse<RecommendResponse>, result: MutableList<DiffableItem>) {
        // When isApiOk is false nothing is added, so that page contributes no items.
        if (response.isApiOk) {
            val items = mutableListOf<SpecialTitleItem>()
            response.data?.cellList?.forEachIndexed { index, cell ->
                val item = SpecialTitleItem(tabId = cell.cellId,
                        tabTitle = cell.block?.title ?: "",
                        hasMoreText = cell.block?.hasMoreText,
                        bgImage = cell.block?.image,
                        isChecked = false,
                        titlePos = index,
                        courseId = lessonId,
                        courseDetail = courseDetail)
                items.add(item)

                result.add(SpecialTitleModel(item))
                cell.block?.goodsList?.forEach {
                    // Each goods item is wrapped in a new Goods-type cell that keeps its block's
                    // cellId, so every goods row can be tied back to its tab.
                    val itemCell = Cell().apply {
                        cellId = cell.cellId
                        cellType = CellType.Goods.value
                        this.goods = it
                    }
                    result.add(MatchTabItem(itemCell, cell.block?.title
                            ?: "", cell.cellId))
                }
            }

            // The section is inserted only after the loop because it needs the full tab list. The
            // two inserts at index 0 leave the view type first and the section second. Example:
            // blocks with 2 and 1 goods give ViewType, Section, Model, Match, Match, Model, Match.
            result.add(0, SpecialTitleSection(items))
            result.add(0, SpecialTitleViewType())
        }
    }

    /**
     * Store name and key of the personal-recommend setting read in getLessonRecommendCourse.
     */
    companion object {
        const val KEVA_PERSONAL_RECOMMEND = "keva_personal_recommend"
        const val KEY_PERSONAL_RECOMMEND = "key_personal_recommend"
    }
}
