/*
 * Captures the generic ConcurrentHashMap type of progress values keyed by repository Key, so Gson
 * can deserialize it.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class PlayProgressMapTypeToken internal constructor() :
    TypeToken<ConcurrentHashMap<CategoryLessonViewModel.MaxPlayProgressRepository.Key, Double>>()
