/*
 * Page visibility source that holders find through findDependency to read isPageVisible.
 */
package com.bytedance.ep.m_mine.collectioncourse.callback

import com.bytedance.ep.basebusiness.page.PageInfoProvider

interface PageVisibilityListener : PageInfoProvider
