package com.bytedance.ep.m_mine.interest.model

import java.io.Serializable

/**
 * 兴趣标签数据类。
 * 用于表示兴趣标签树形结构，支持多级分类，可自引用。
 */
data class InterestLabel constructor(
    /**
     * 标签唯一标识 ID
     */
    val id: Long = 0,

    /**
     * 标签显示名称
     */
    val name: String? = null,

    /**
     * 标签所在层级
     */
    val level: Int = 0,

    /**
     * 子标签列表
     */
    val children: List<InterestLabel>? = null,

    /**
     * 该标签是否已被用户选中
     */
    var isSelected: Boolean = false
) : Serializable {
}
