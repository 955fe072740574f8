/*
 * Exception carrying an integer code: the download SDK's error code, or one of the negative local
 * codes below.
 */
package com.edu.classroom.base.preload.resource.rxtask

/**
 * 下载任务内部的异常
 */
class DownloadTaskException(
        val code: Int,
        message: String
) : Exception(message) {

    companion object {
        const val ERROR_CODE_UNKNOWN = -1
        const val ERROR_CODE_EMPTY_DIR = -2
        const val ERROR_CODE_EMPTY_PATH = -3
    }
}
