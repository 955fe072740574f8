package com.bytedance.im.sugar.multimedia;

/**
 * Result codes for file uploads. 2000 means success, 104xx are request or token problems, and
 * 105xx are server-side failures.
 */
public class UploadErrorCode {

    public static final long SUCCESS = 2000;

    public static final long TOKEN_CHECK_FAILED = 10401;  //文件上传 token 校验失败

    public static final long ACCESS_KEY_MISSING = 10402; //文件上传缺少 access_key

    public static final long TOKEN_MISSING = 10403; //文件上传缺少 token

    /**
     * Upload throttling; requests sent too often get rate-limited.
     */
    public static final long REQUEST_THROTTLING = 10404; //文件上传流控 如果频次过快,则会流控

    public static final long ACTION_NOT_SUPPORTED = 10405;//文件上传 获取上传url 时action 不支持

    public static final long MISS_CORE_PARAMS = 10406; //文件上传 参数缺失

    public static final long MISS_PARAMS = 10407;//缺少必要的请求参数

    public static final long UNKNOWN_ERROR = 10501;

    public static final long SERVER_ERROR = 10502;

    public static final long INTERNAL_ERROR = 10503;

}
