/*
 * Recursively converts API Category trees into InterestLabel trees, copying id, name and level and
 * marking every label unselected; a null input list returns null.
 */
package com.bytedance.ep.m_mine.interest

import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category

/**
 * 将 API 返回的 Category 树递归映射为 InterestLabel 树。
 */
object InterestLabelMapper {

    private fun toInterestLabel(category: Category): InterestLabel {
        // Null children stay null rather than becoming an empty list, at every depth of the tree.
        val children = category.children?.map { toInterestLabel(it) }
        return InterestLabel(
            id = category.categoryId,
            name = category.categoryName,
            level = category.level,
            children = children,
            isSelected = false
        )
    }

    fun toInterestLabels(categories: List<Category>?): List<InterestLabel>? {
        return categories?.map { toInterestLabel(it) }
    }
}
