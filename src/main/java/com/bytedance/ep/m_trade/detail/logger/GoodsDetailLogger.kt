/*
 * Collects analytics parameters for the goods detail page in one map that is created lazily and
 * reused for the logger's lifetime. putCellParams clears that map, copies in the caller's params
 * and adds goods-level fields. putSkuParams then layers course, price and teacher fields on top,
 * so calling it after putCellParams lets the cell's cover-video flag win. getLogExtra hands the
 * map out through copyMap, and an uptime-based timer and an enabled flag sit alongside it.
 */
package com.bytedance.ep.m_trade.detail.logger

import android.os.SystemClock
import com.bytedance.ep.m_trade.detail.utils.isOwned
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.getCourseTypeName
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.utils.copyMap

class GoodsDetailLogger {

    companion object

    /**
     * Starts true and is read and written only through isEnabled and setEnabled.
     */
    private var loggingEnabled = true

    /**
     * Holds the uptime in milliseconds captured by resetTimer and stays 0 until the first reset,
     * so getElapsedMillis before then reports the full uptime.
     */
    private var startTime: Long = 0L

    /**
     * A single map is reused across calls, so putCellParams clears it instead of replacing it.
     */
    private val logParamsLazy by lazy {
        HashMap<String, Any?>()
    }

    fun isEnabled(): Boolean {
        return loggingEnabled
    }

    private fun getLogParams(): HashMap<String, Any?> {
        return logParamsLazy
    }

    fun getLogExtra(): HashMap<String, Any?> {
        return getLogParams().copyMap()
    }

    fun resetTimer() {
        startTime = SystemClock.uptimeMillis()
    }

    fun getElapsedMillis(): Long {
        // Clamped so that a start time later than now reports 0 instead of a negative duration.
        return maxOf(SystemClock.uptimeMillis() - startTime, 0L)
    }

    fun setEnabled(enabled: Boolean) {
        this.loggingEnabled = enabled
    }

    fun putSkuParams(skuInfo: SkuInfo) {
        val params = getLogParams()

        val courseInfo = skuInfo.courseInfo
        params["teacher_id"] = courseInfo?.mainTeacher?.uidStr
        params["course_id"] = courseInfo?.courseIdStr
        params["course_type"] = courseInfo?.getCourseTypeName()
        // Flags mix the strings "1"/"0" with the Ints 1/0, so any reader must match the type; for
        // example, is_cover_video is compared against the Int 1 below.
        params["is_bought"] = if (skuInfo.isOwned()) "1" else "0"
        params["is_contain_try"] = if (courseInfo?.firstTrialLesson != null) "1" else "0"
        params["is_textbook"] = if (skuInfo.supportWithMaterial) 1 else 0
        params["price"] = SkuInfoUtils.getPriceNumber(skuInfo).toString()
        params["coupon_price"] = SkuInfoUtils.getDisplayPrice(skuInfo).toString()
        params["is_discount"] = if (SkuInfoUtils.isPromotional(skuInfo)) 1 else 0
        params["is_seckill"] = if (SkuInfoUtils.hasActivity(skuInfo)) 1 else 0
        params["seckill_price"] = SkuInfoUtils.getEcomPriceNumber(skuInfo).toString()

        // Missing teacher data counts as 0 fans, and the threshold is strict: exactly 1000 fans
        // gives "0", while 1001 gives "1".
        val fansCount = courseInfo?.mainTeacher?.teacher?.teacherStatistics?.fansCount ?: 0L
        params["aweme_fans_num"] = fansCount
        params["is_aweme_fans"] = if (fansCount > 1000L) "1" else "0"
        params["is_verified"] = if (courseInfo?.mainTeacher?.teacher?.hasSelected == true) "1" else "0"
        val opus = courseInfo?.mainTeacher?.teacher?.opus
        // A null opus list and an empty one both report "0".
        params["has_portfolio"] = if (opus.isNullOrEmpty()) "0" else "1"
        params["has_homework"] = if ((courseInfo?.studentPaperInfo?.totalCount ?: 0L) > 0L) "1" else "0"

        // Only fill the cover video flags when the goods cell did not already report a cover video
        if (params["is_cover_video"] != 1) {
            // A missing key or a 0 left by putCellParams reaches this point and lets the SKU's
            // cover video decide, while a 1 from the cell is kept together with its is_upload.
            val isCoverVideo = if (skuInfo.coverVideo != null) 1 else 0
            params["is_cover_video"] = isCoverVideo
            if (isCoverVideo != 0) {
                params["is_upload"] = if (skuInfo.isUploadCoverVideo) 1 else 0
            } else {
                // Removed when there is no cover video, so a value from an earlier call does not
                // linger.
                params.remove("is_upload")
            }
        }
    }

    fun putCellParams(params: HashMap<String, Any?>?, cell: Cell) {
        val logParams = getLogParams()
        // Clearing first drops everything from a previous cell or SKU, so putSkuParams must run
        // after this for its fields to be present.
        logParams.clear()
        if (params != null) {
            logParams.putAll(params)
        }
        logParams["event_page"] = "course_detail"

        // Without goods, the map holds only the caller's params and event_page.
        val goods = cell.goods ?: return
        // Reads the caller's params rather than logParams, so only an enter_from equal to
        // "ranklist" gives "1".
        logParams["is_from_ranklist_page"] = if (params?.get("enter_from") == "ranklist") "1" else "0"
        logParams["cell_type"] = CellType.Goods.value.toString()
        logParams["is_collected"] = if (goods.goodsExtra?.isFavorite == true) "1" else "0"
        logParams["course_version_id"] = goods.version
        logParams["goods_version"] = goods.version
        logParams["goods_id"] = goods.goodsIdStr
        logParams["goods_type"] = goods.goodsType
        logParams["is_available"] = 1
        val rankInfo = goods.rankInfo
        val rankLabel = rankInfo?.rankLabel
        // A rank info with a null or empty label counts as off the ranklist, and any category or
        // position copied in from params is dropped.
        if (rankInfo != null && !rankLabel.isNullOrEmpty()) {
            logParams["is_ranklist"] = "1"
            logParams["ranklist_category"] = rankInfo.rankName
            logParams["ranklist_position"] = rankInfo.rankPos.toString()
        } else {
            logParams["is_ranklist"] = "0"
            logParams.remove("ranklist_category")
            logParams.remove("ranklist_position")
        }
        // This is the value putSkuParams checks later: a 1 here stops the SKU from overwriting
        // is_cover_video and is_upload.
        val isCoverVideo = if (goods.coverVideo != null) 1 else 0
        logParams["is_cover_video"] = isCoverVideo
        if (isCoverVideo != 0) {
            logParams["is_upload"] = if (goods.isUploadCoverVideo) 1 else 0
        } else {
            logParams.remove("is_upload")
        }
        logParams["is_selected"] = if (goods.selectionInfo?.isSelected == true) "1" else "0"
    }

}
