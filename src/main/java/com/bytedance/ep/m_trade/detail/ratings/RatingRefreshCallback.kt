package com.bytedance.ep.m_trade.detail.ratings

/**
 * 评价刷新回调协议
 */
interface RatingRefreshCallback {
    /**
     * 调整载入中item的位置
     * @param pos 当前视图中的position
     */
    fun adjustLoadingPosition(pos: Int)

    /**
     * Reloads the list for the given score level.
     */
    fun refreshAll(currentScoreLevel: Int)
}
