/*
 * Builds quality-stat events for a scene and hands them to QualityStat as start, success, error,
 * failure or custom events. Each Scene2 function first calls PatchProxy.proxy with the shared
 * patchRedirect field and returns at once when that reports isSupported. Otherwise it makes a
 * QualityEventBuilder set to the scene, lets the optional block add fields, and sends the builder
 * on. The response variants build through buildResponseStat, and the QualityScene overloads wrap
 * the scene in QualityRequestParams and call the Scene2 versions.
 */
package com.bytedance.ep.basebusiness.utils

import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.getErrCode
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.google.gson.JsonParseException

/**
 * Passed to every PatchProxy.proxy call in this file except in reportStart, which makes no such
 * call.
 */
@JvmField
var patchRedirect: ChangeQuickRedirect? = null

fun Scene2.reportSuccess(block: ((QualityEventBuilder) -> Unit)?) {
    if (PatchProxy.proxy(arrayOf(this, block), null, patchRedirect, true, 1961).isSupported) {
        return
    }
    val builder = QualityEventBuilder().setScene(scene)
    if (block != null) {
        block.invoke(builder)
    }
    // setStatus runs after the block, so the "success" status is applied last.
    QualityStat.onSuccess(this, builder.setStatus("success"))
}

fun Scene2.reportError(e: Throwable? = null, block: ((QualityEventBuilder) -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf(this, e, block), null, patchRedirect, true, 1968).isSupported) {
        return
    }
    val isParseError = e is JsonParseException
    // -10001 marks a parse failure, -10000 any other error
    val builder = QualityEventBuilder().setScene(scene).setStatus("error").setErrorCode(if (isParseError) -10001 else -10000)
    // A null or absent throwable gives an empty string, so the "trace" extra is added on every
    // call.
    val stack = e?.stackTraceToString() ?: ""

    val tracedBuilder = builder.addExtra("trace", stack)
    // The block runs after status, error code and trace are set, so the caller can add more fields
    // on top of them.
    if (block != null) {
        block.invoke(tracedBuilder)
    }
    // The second argument is false for a JsonParseException and true for any other throwable or
    // for null.
    QualityStat.onFailure(this, !isParseError, tracedBuilder)
}

fun Scene2.reportCustom(block: ((QualityEventBuilder) -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf(this, block), null, patchRedirect, true, 1966).isSupported) {
        return
    }
    val builder = QualityEventBuilder().setScene(scene)
    if (block != null) {
        block.invoke(builder)
    }
    QualityStat.onEvent(this, builder)
}

fun Scene2.reportFailure(code: Int, block: ((QualityEventBuilder) -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf(this, code, block), null, patchRedirect, true, 1967).isSupported) {
        return
    }
    // Unlike reportError, the status is "failed" and the code comes from the caller unchanged.
    val builder = QualityEventBuilder().setScene(scene).setStatus("failed").setErrorCode(code)
    if (block != null) {
        block.invoke(builder)
    }
    QualityStat.onFailure(this, false, builder)
}

private fun <T> Scene2.buildResponseStat(response: SsResponse<ApiResponse<T>>?, block: ((QualityEventBuilder) -> Unit)?): QualityEventBuilder {
    val result = PatchProxy.proxy(arrayOf(this, response, block), null, patchRedirect, true, 1969)
    if (result.isSupported) {
        // When the proxy handles the call, its result stands in for the built builder.
        return result.result as QualityEventBuilder
    }
    // toLogMap and getErrCode are called straight on the nullable response, so they accept null; a
    // null response gives HTTP status -1.
    val builder = QualityEventBuilder().addExtras(response.toLogMap()).setHttpStatus(if (response == null) {
        -1
    } else {
        response.code()
    }).setServerErrCode(response.getErrCode()).setScene(scene)
    // The block runs after the response fields are set but before the callers add status and error
    // code.
    if (block != null) {
        block.invoke(builder)
    }

    return builder
}

/**
 * The response is non-null here, so the HTTP status is always response.code().
 */
fun <T> Scene2.reportResponse(response: SsResponse<ApiResponse<T>>, block: ((QualityEventBuilder) -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf(this, response, block), null, patchRedirect, true, 1958).isSupported) {
        return
    }
    QualityStat.onSuccess(this, buildResponseStat(response, block).setStatus("success"))
}

fun <T> Scene2.reportResponseFailure(response: SsResponse<ApiResponse<T>>?, code: Int, block: ((QualityEventBuilder) -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf(this, response, code, block), null, patchRedirect, true, 1965).isSupported) {
        return
    }
    // Status and error code are set after the block has run, so they are applied last.
    QualityStat.onFailure(this, false, buildResponseStat(response, block).setStatus("failed").setErrorCode(code))
}

/** What a scene's start tells: its description and extras, set in reportStart's block. */
class QualityStartInfo {
    var description: String? = null
    var extra: Map<String, Any?>? = null
}

/**
 * Starts the scene on the quality stats' time axis (its end is reported by reportSuccess,
 * reportError and the like); the block sets the start's description and extras.
 */
fun reportStart(scene: QualityScene, block: (QualityStartInfo.() -> Unit)? = null) {
    val info = QualityStartInfo()
    // A null block leaves description and extra as null.
    block?.invoke(info)
    val builder = QualityEventBuilder().setScene(scene.scene).addExtras(info.extra)
    // The "description" extra is added only when the block set one.
    info.description?.let { builder.addExtra("description", it) }
    QualityStat.start(scene, builder)
}

// BusinessScene's scenes (QualityScene) report as the Scene2 that QualityRequestParams makes of them.
fun QualityScene.reportSuccess(block: ((QualityEventBuilder) -> Unit)? = null) = QualityRequestParams(this).reportSuccess(block)

/**
 * Each of these overloads builds a new QualityRequestParams per call.
 */
fun QualityScene.reportError(e: Throwable? = null, block: ((QualityEventBuilder) -> Unit)? = null) = QualityRequestParams(this).reportError(e, block)

fun QualityScene.reportFailure(code: Int, block: ((QualityEventBuilder) -> Unit)? = null) = QualityRequestParams(this).reportFailure(code, block)

fun <T> QualityScene.reportResponse(response: SsResponse<ApiResponse<T>>, block: ((QualityEventBuilder) -> Unit)? = null) = QualityRequestParams(this).reportResponse(response, block)

fun <T> QualityScene.reportResponseFailure(response: SsResponse<ApiResponse<T>>?, code: Int, block: ((QualityEventBuilder) -> Unit)? = null) = QualityRequestParams(this).reportResponseFailure(response, code, block)
