/*
 * Lists the three states of a network load: loading, success and error.
 */
package com.bytedance.ep.m_classroom.network

enum class LoadStatus {
    LOADING, SUCCESS, ERROR
}
