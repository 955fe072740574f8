/*
 * Serializable pair of an optional url and an integer expires, defaulting to zero.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import java.io.Serializable

data class UrlInfo(val url: String? = null, val expires: Int = 0) : Serializable
