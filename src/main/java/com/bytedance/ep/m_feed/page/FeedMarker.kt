/*
 * Declares an empty interface with no members, which types can implement as a tag.
 */
package com.bytedance.ep.m_feed.page

interface FeedMarker
