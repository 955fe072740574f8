/*
 * Gives TaskListener an open no-op implementation so callers override only the callbacks they
 * need.
 */
package com.edu.classroom.base.preload.resource.rxtask

/**
 * 默认的空实现
 */
open class DefaultTaskListener<T> : TaskListener<T> {

    override fun onStart() {}

    override fun onSuccess(result: T) {}

    override fun onError(e: Throwable) {}

    override fun onProgress(progress: Int) {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onFinally() {}
}
