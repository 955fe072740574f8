/*
 * List item contract exposing an optional category and sub-category alongside a required, non-null
 * cell.
 */
package com.bytedance.ep.m_feed.classify.item

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

interface CategoryItem : DiffableItem {
    val category: Category?
    val subCategory: Category?
    val cell: Cell
}
