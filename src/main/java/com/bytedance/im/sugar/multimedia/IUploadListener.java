/*
 * Callbacks for a media upload: progress, upload success or failure, and download-URL success or
 * failure; each of the last four carries an isAllDone flag.
 */
package com.bytedance.im.sugar.multimedia;

public interface IUploadListener {
    /**
     * 上传推进进度
     */
    void onUploadProgress(TaskRecord task);

    /**
     * 上传成功
     */
    void onUploadSuccess(TaskRecord record, boolean isAllDone);

    /**
     * 上传失败
     */
    void onUploadFail(FailResult err, boolean isAllDone);

    /**
     * 获取下载url成功
     */
    void onGetUrlSuccess(TaskRecord task, boolean isAllDone);

    /**
     * 获取下载url失败
     */
    void onGetUrlFail(FailResult err, boolean isAllDone);
}
