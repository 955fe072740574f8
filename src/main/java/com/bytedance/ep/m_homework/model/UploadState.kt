/*
 * Upload lifecycle of a material; only success and failure carry a non-empty report label.
 */
package com.bytedance.ep.m_homework.model

sealed class UploadState(val label: String = "") {
    object Idle : UploadState()
    class Progress(val progress: Long) : UploadState()
    object Success : UploadState("success")
    object Failure : UploadState("fail")
}
