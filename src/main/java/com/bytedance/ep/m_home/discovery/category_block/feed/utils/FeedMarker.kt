package com.bytedance.ep.m_home.discovery.category_block.feed.utils

/**
 * Empty marker interface with no members, for types to implement as a tag.
 */
interface FeedMarker
