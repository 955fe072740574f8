/*
 * Reads a query parameter, yielding null instead of throwing for opaque URIs.
 */
package com.bytedance.ies.bullet.service.router

import android.net.Uri

fun Uri.getQueryParameterSafely(key: String): String? = takeIf { isHierarchical }?.getQueryParameter(key)
