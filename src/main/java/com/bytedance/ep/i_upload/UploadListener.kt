package com.bytedance.ep.i_upload

interface UploadListener {

    /**
     * 上传成功回调
     * @param code       上传成功回调code
     * @param url        上传成功回调url
     */
    fun onSuccess(code: Int, url: String?) {}

    /**
     * 上传进度回调
     * @param progress 进度
     */
    fun onProgress(progress: Int) {}

    /**
     * 上传失败
     * @param code     上传失败code
     * @param e        上传异常e
     */
    fun onUploadFail(code: Int,imagepath : String, e: Exception? = null)

    /**
     * 已经拿到当前需要上传文件的真正路径，这个时候可以使用这个path去创建文件
     * @param path 文件真正的路径
     */
    fun onPathReady(path: String) {}

    /**
     * 上传过程中图片资源有更新时的回调，请重新获取path
     * @param newPath 文件真正的路径
     */
    fun onPathUpdated(path: String, newPath: String?) {}

    /**
     * 已经发送的字节数，用于计算上传速度等
     * @param bytes 已经发送的字节数
     */
    fun onBytesSent(bytes: Long)

    /**
     * 上传过程中的状态变化
     * @param status 上传过程中的状态
     */
    fun onStatus(status: String)

    /**
     * An empty companion lets extensions be declared on UploadListener.Companion.
     */
    companion object
}
