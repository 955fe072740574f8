/*
 * A category tip whose view type and layout is the empty-tip layout.
 */
package com.bytedance.ep.m_video_lesson.category.list.tip

import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class NothingCategoryTipEmptyItem(data: Cell) :
    CategoryTipItem(data, R.layout.video_lesson_item_nothing_category_tip_empty)
