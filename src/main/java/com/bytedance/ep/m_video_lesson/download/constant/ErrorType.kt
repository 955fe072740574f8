/*
 * Lists four download failure kinds: network, resource, disk space, unknown.
 */
package com.bytedance.ep.m_video_lesson.download.constant

enum class ErrorType {
    NETWORK_ERROR,
    RESOURCE_ERROR,
    NOT_ENOUGH_DISK_SPACE,
    UNKNOWN;
}
