/*
 * Base type for list items that wrap a Cell, handing it straight to AbstractViewItem as the item's
 * data.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

abstract class CellItem constructor(cell: Cell) : AbstractViewItem<Cell>(cell)
