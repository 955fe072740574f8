/*
 * Fixed map from category id to display name, exposed read-only through categories.
 */
package com.bytedance.ep.m_mine.collectioncourse.category

object CollectionCategories {
  private val CATEGORIES = mapOf(
    0 to "全部",
    100 to "精品课",
    101 to "职业技能",
    102 to "兴趣生活",
    103 to "中小学",
    104 to "语言学习"
  )

  val categories get() = CATEGORIES
}
