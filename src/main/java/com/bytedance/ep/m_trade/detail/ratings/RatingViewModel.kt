/*
 * Loads pages of ratings for a goods item from the rating list API, turns each returned rating
 * into a RatingItem and publishes summary figures through LiveData. createCall resets the cursor
 * and offset when refreshing, then requests a page by goodsId, scoreLevel, cursor and pageSize.
 * extractItems publishes the positive ratio and the per-level totals, then builds beans tagged
 * with a sub-tab name and a running index. It advances offset by pageSize unless paging backward,
 * and extractCursor returns that offset as the next cursor. scoreLevel selects the filter: 1 bad,
 * 2 medium, 3 good, 97 picture, 99 all.
 */
package com.bytedance.ep.m_trade.detail.ratings

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingDouyinListResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.rpc.RatingApiService
import com.bytedance.retrofit2.Call
import java.util.ArrayList

class RatingViewModel : PageListViewModel<ApiResponse<RatingDouyinListResponse>, DiffableItem>() {
    var goodsId: Long = 0L
    var courseId: Long = 0L
        private set
    /**
     * Counts the items requested so far; it is the base for each bean's index and the value handed
     * back as the next cursor.
     */
    var offset = 0L

    /**
     * Starts on the "all" filter, so the first load is unfiltered.
     */
    var scoreLevel: Int = 99

    val pageSize: Int = 20

    val positiveRatio = MutableLiveData<Double>()

    val allCount = MutableLiveData<Long>()
    val pictureCount = MutableLiveData<Long>()
    val goodCount = MutableLiveData<Long>()
    val mediumCount = MutableLiveData<Long>()
    val badCount = MutableLiveData<Long>()

    override val qualityScene: QualityScene = BusinessScene.Goods.EvaluationList as QualityScene

    /**
     * The lambda reads goodsId, courseId, scoreLevel and offset when the report is built, not when
     * it is created, so it carries the values current at that moment.
     */
    override fun getReportCallback(): ((QualityEventBuilder) -> Unit)? = qualityParamBuild()

    fun qualityParamBuild(): (QualityEventBuilder.() -> Unit)? = {
        addExtras(
                mapOf(
                        "goods_id" to goodsId,
                        "course_id" to courseId,
                        "score_level" to scoreLevel,
                        "offset" to offset,
                        "count" to pageSize
                )
        )
    }

    override fun createCall(): Call<ApiResponse<RatingDouyinListResponse>> {
        // A refresh restarts from the first page, so both the cursor and the local offset must
        // return to zero before the request is made.
        if (refreshing) {
            cursor = 0 // for data key nextKey
            offset = 0L
        }
        return ApiServiceFactory.createService(RatingApiService::class.java).ratingDouyinList(goodsId, scoreLevel, cursor, pageSize)
    }

    /**
     * A missing data block or a missing hasMore flag counts as having no further page.
     */
    override fun hasNextPage(response: ApiResponse<RatingDouyinListResponse>): Boolean =
            response.data?.hasMore ?: false

    /**
     * This returns the offset already advanced by extractItems, not a value read from the
     * response.
     */
    override fun extractCursor(response: ApiResponse<RatingDouyinListResponse>): Long = offset

    override fun extractItems(response: ApiResponse<RatingDouyinListResponse>): List<DiffableItem> {
        val ratings = ArrayList<DiffableItem>()

        // update ratio
        response.data?.positiveRatio?.apply {
            // This is set only when the response carries a ratio; otherwise the previously
            // published value stays.
            positiveRatio.setValue(this)
        }


        // update count
        response.data?.scoreLevelTotal?.let { scoreLevelTotal ->
            scoreLevelTotal.takeIf { it.isNotEmpty() }?.keys?.forEach { scoreLevel ->
                val value = scoreLevel.toInt()
                // Keys other than 1, 2, 3, 97 and 99 are ignored, and a level missing from the
                // response keeps its earlier count.
                when (value) {
                    1 -> badCount.setValue(scoreLevelTotal[value])
                    2 -> mediumCount.setValue(scoreLevelTotal[value])
                    3 -> goodCount.setValue(scoreLevelTotal[value])
                    97 -> pictureCount.setValue(scoreLevelTotal[value])
                    99 -> allCount.setValue(scoreLevelTotal[value])
                }
            }
        }

        // Every bean in this page is tagged with the name of the active filter, and an unknown
        // level gives an empty name.
        val subTab = when (scoreLevel) {
            // 好评
            3 -> "good"
            // 中评
            2 -> "medium"
            // 差评
            1 -> "bad"
            // 有图评价
            97 -> "picture"
            // 所有评价
            99 -> "all"
            else -> ""
        }

        // An empty or missing list adds nothing, but offset still advances below. The index is the
        // position in this page plus offset; for example, the third rating on a page loaded at
        // offset 20 gets index 22.
        response.data?.ratings?.takeIf { it.isNotEmpty() }?.let { ratingList ->
            ratingList.forEach { rating ->
                val ratingBean = RatingBean(
                        rating.student?.avatar,
                        rating.student?.name,
                        rating.createTime,
                        rating.studyTime,
                        rating.text,
                        rating.images as ArrayList<Image>?,
                        rating.shopReply,
                        rating.video,
                        rating.canReport,
                        rating.canDelete,
                        rating.ratingId,
                        goodsId,
                        courseId,
                        rating.status,
                        ratingList.indexOf(rating) + offset.toInt(),
                        subTab,
                        rating.score
                )
                ratings.add(RatingItem(ratingBean))
            }
        }
        // For example, a forward load that starts at offset 0 leaves offset at 20, so
        // extractCursor returns 20 as the next cursor. A backward load leaves offset unchanged.
        if (direction != PageListViewModel.ListDirection.BACKWARD) {
            offset += pageSize.toLong()
        }
        return ratings
    }
}
