/*
 * Wraps one Goods in a player event of type RECOMMEND_GOODS, carrying it both as the event payload
 * and as a typed property.
 */
package com.bytedance.ep.m_video_lesson.video.layer.recommend

import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.ss.android.videoshop.event.BaseEvent

class RecommendGoodsEvent(val goods: Goods) : BaseEvent(PlayerEvent.RECOMMEND_GOODS, goods)
