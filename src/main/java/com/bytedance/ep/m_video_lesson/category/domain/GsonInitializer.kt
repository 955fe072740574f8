/*
 * Factory for a Gson that serializes object map keys as key/value arrays.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.google.gson.Gson
import com.google.gson.GsonBuilder

val GsonInitializer: () -> Gson = {
    GsonBuilder().enableComplexMapKeySerialization().create()
}
