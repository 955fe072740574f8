/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.bytedance.ep.m_feed.tab

import java.io.Serializable

class CategoryItem : Serializable
