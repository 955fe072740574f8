/*
 * Carries one of NetworkFileDownloader's numeric error codes and an optional cause.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

class NetFetcherException(val errorCode: Int, msg: String, e: Throwable? = null) : Exception(
        msg,
        e
)
