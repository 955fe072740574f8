/*
 * Keeps video download tasks in memory, indexed first by course id and then by lesson id, both
 * parsed from a task description of the form "courseId:lessonId". Parsed keys are memoized in an
 * LRU cache of 100 descriptions, so repeated lookups skip the split. Both map levels are
 * ConcurrentHashMaps, and forEachTask walks snapshot() of each entry set rather than the live
 * maps.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import com.bytedance.ep.m_video_lesson.download.util.SimpleLruCache
import com.bytedance.ep.m_video_lesson.utils.snapshot
import com.bytedance.ep.utils.LogHelper
import com.ss.ttvideoengine.download.DownloadTask
import com.ss.ttvideoengine.download.DownloadVidTask
import java.util.concurrent.ConcurrentHashMap

class TaskHolder {
    private val mapper = ConcurrentHashMap<Long, ConcurrentHashMap<Long, DownloadVidTask>>()

    private val descriptionCache = SimpleLruCache<String, Pair<Long, Long>>(100)

    /**
     * Returns null when the description does not split into exactly two parts: "12:34" gives (12,
     * 34), while "12:34:5" gives null. A part that is not a number makes toLong throw
     * NumberFormatException to the caller. Failed parses are not cached.
     */
    private fun parseTaskKey(description: String): Pair<Long, Long>? {
        var result = descriptionCache.get(description)
        if (result == null) {
            description.split(":").takeIf { it.size == 2 }?.let { s ->
                val item = Pair(s[0].toLong(), s[1].toLong())
                descriptionCache.put(description, item)
                result = item
            }
        }
        return result
    }

    fun resolveTaskKey(task: DownloadTask?): Pair<Long, Long>? {
        return task?.taskDescription?.let { parseTaskKey(it) }
    }

    fun upsert(task: DownloadVidTask?) {
        task?.taskDescription?.let { description ->
            parseTaskKey(description)?.let {
                // putIfAbsent keeps the first inner map installed for a course, so concurrent
                // inserts all land in the same map.
                if (mapper[it.first] == null) {
                    mapper.putIfAbsent(it.first, ConcurrentHashMap())
                }
                // Reading the map again after putIfAbsent picks up whichever inner map won; an
                // existing task for the same lesson is replaced.
                this.mapper[it.first]?.put(it.second, task)
                LogHelper.debug("LessonDownload", "TaskHolder.upsert -> Task upserted:$task")
            }
        }
    }

    /**
     * Null entries and entries that are not DownloadVidTask become null through the safe cast, and
     * upsert skips them.
     */
    fun upsertAll(tasks:List<DownloadTask?>?){
        tasks?.forEach { task ->
            upsert(task as? DownloadVidTask)
        }
    }

    fun forEachTask(callback: (courseId: Long, lessonId: Long, task: DownloadVidTask) -> Unit) {
        mapper.entries.snapshot().forEach { courseIdToTaskMap ->
            courseIdToTaskMap.value.entries.snapshot().forEach { lessonIdToTask ->
                callback(courseIdToTaskMap.key, lessonIdToTask.key, lessonIdToTask.value)
            }
        }
    }

    fun getTask(courseId: Long, lessonId: Long): DownloadVidTask? {
        return mapper[courseId]?.get(lessonId)
    }

    /**
     * Returns the removed task, or null if there was none; the course's inner map stays in mapper
     * even when it becomes empty.
     */
    fun delete(courseId: Long, lessonId: Long): DownloadVidTask? {
        return this.mapper[courseId]?.remove(lessonId)?.also {
            LogHelper.debug("LessonDownload", "TaskHolder.delete -> Task deleted:$it")
        }
    }
}
