/*
 * Thrown by checkValue in local test builds when a required route parameter is missing.
 */
package com.bytedance.ep.route_model.base

class RouteModelException(override val message: String) : Exception(message)
