package com.bytedance.ep.m_study.tab.viewholder

/**
 * A section header of the study list, shown by StudyTitleItem: its title (replaced when a live
 * lesson starts or ends), an optional subtitle, the "more" link's text and the schema it opens
 * (given as desc), and the title's top margin.
 */
class SectionHeaderItem(
    var title: String,
    val subtitle: String? = null,
    val moreText: String? = null,
    desc: String? = null,
    val topMargin: Int = 0
) {
    val schema: String? = desc
}
