/*
 * Marker type with no members, implemented by SupportLocateFeatureFragment.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.location

interface LocationEntranceHost
