/*
 * Holds the file upload settings plus one poster string that callers set and read back.
 */
package com.bytedance.im.sugar.multimedia;

/**
 * 视频相关的配置参数对象：文件上传的配置，另加封面
 */
public class VideoUploadConfig extends FileUploadConfig {

    /**
     * Null until setPoster is called.
     */
    private String poster;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
