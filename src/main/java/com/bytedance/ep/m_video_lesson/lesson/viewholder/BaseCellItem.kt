package com.bytedance.ep.m_video_lesson.lesson.viewholder

import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * Base for items wrapping one Cell, which is also handed to AbstractViewItem.
 */
abstract class BaseCellItem(
        val cell: Cell
) : AbstractViewItem<Cell>(cell)
