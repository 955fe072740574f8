/*
 * Marker for recommend list items, adding nothing beyond DiffableItem.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

interface RecommendItem : DiffableItem
