/*
 * Supplies the current category name and optional extra fields for analytics events.
 */
package com.bytedance.ep.m_mine.collectioncourse.fragment

import java.util.HashMap

interface CollectionPageInfo {

    fun categoryName(): String

    fun logExtras(): HashMap<String, Any>?
}
