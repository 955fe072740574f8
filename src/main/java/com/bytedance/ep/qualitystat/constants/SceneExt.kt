/*
 * Helpers that compare, merge and convert scenes, with "*" acting as a wildcard in any part.
 * isMatch compares up to four parts in a fixed order. mergeScenes combines two scenes part by
 * part. The converters wrap a plain Scene2 into a QualityRequestParams, and keep the match key
 * only when the source is already an ExtScene.
 */
package com.bytedance.ep.qualitystat.constants

import com.bytedance.ep.qualitystat.data.QualityRequestParams

/**
 * 当 A == B 或者 A或B等于*通配符
 */
fun isSceneMatch(scene: String?, targetScene: String?) = scene == targetScene
        || scene == "*"
        || targetScene == "*"

/**
 * 用途：按照提供的算法合并两个扩展场景对象
 */
fun mergeScenes(start: ExtScene, end: ExtScene): ExtScene {
    // When both main or both sub parts are "*", the merge yields null, which becomes an empty
    // string here; detail and key may stay null.
    return QualityRequestParams(
        mainScene = mergeWildcard(start.mainScene, end.mainScene) ?: "",
        subScene = mergeWildcard(start.subScene, end.subScene) ?: "",
        detailScene = mergeWildcard(start.detailScene, end.detailScene),
        sceneMatchKey = mergeWildcard(start.sceneMatchKey, end.sceneMatchKey)
    )
}

/**
 * 用途：合并两个通配符表达式，按照规则优先返回精确匹配的表达式
 * 若两者都是*，则返回null
 */
private fun mergeWildcard(start: String?, end: String?): String? {
    // Examples: ("*","*") gives null, ("a","*") gives "a", ("*","b") gives "b", ("a","b") gives
    // "a", (null,"b") gives "b".
    val overlap = start == end && start == "*"
    return when {
        overlap -> null
        end == "*" -> start
        start == "*" -> end
        else -> start ?: end
    }
}

/**
 * An ExtScene is returned as is; any other scene is wrapped in a new object.
 */
fun Scene2.toExtScene(): ExtScene = this as? ExtScene ?: QualityRequestParams(this, null)

fun Scene2.getReportScene(): String = "$mainScene.$subScene"

fun ExtScene.getDetailInfo(): String {
    return with(this) {
        // e.g. scene "a.b.d" with key "k" gives "a.b.d(k)".
        scene + if (sceneMatchKey != null) "($sceneMatchKey)" else ""
    }
}

fun Scene2.detail(detail: String): QualityRequestParams {
    return if (this is ExtScene) {
        QualityRequestParams(this, detail, sceneMatchKey)
    } else {
        QualityRequestParams(this, detail, null)
    }
}

/**
 * deep sets how many parts are compared, in the order main, sub, detail, key; deep 2 checks only
 * main and sub. Two null parts match, and deep 0 or below accepts any non-null other.
 */
fun ExtScene.isMatch(other: ExtScene?, deep: Int = 4): Boolean {
    if (other == null) {
        return false
    }
    var currentFlag = true
    if (deep >= 1) {
        currentFlag = isSceneMatch(mainScene, other.mainScene)
        if (!currentFlag) {
            return currentFlag
        }
    }
    if (deep >= 2) {
        currentFlag = isSceneMatch(subScene, other.subScene)
        if (!currentFlag) {
            return currentFlag
        }
    }
    if (deep >= 3) {
        currentFlag = isSceneMatch(detailScene, other.detailScene)
        if (!currentFlag) {
            return currentFlag
        }
    }
    if (deep >= 4) {
        currentFlag = isSceneMatch(sceneMatchKey, other.sceneMatchKey)
        if (!currentFlag) {
            return currentFlag
        }
    }
    return currentFlag
}
