/*
 * resolveCacheKey prefers an explicit cacheKey and otherwise names the URL. withUsedUrl overwrites
 * cacheKey in place from another URL and returns the same request.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.FileNameGenerator

fun ImageRequest2.resolveCacheKey(evaluator: FileNameGenerator): String =
        this.cacheKey ?: evaluator.toFileName(this.url)

fun ImageRequest2.withUsedUrl(evaluator: FileNameGenerator, usedUrl: String): ImageRequest2 {
    cacheKey = evaluator.toFileName(usedUrl)
    return this
}
