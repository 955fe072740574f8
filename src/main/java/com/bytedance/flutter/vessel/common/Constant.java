/*
 * Shared string keys, event names and error code/message pairs for bridge parameters and results;
 * the image bridge reads KEY_URL and KEY_DRAWABLE_URL from its JSON parameters.
 */
package com.bytedance.flutter.vessel.common;

public class Constant {
    public static final String KEY_URL = "url";
    /**
     * The key read is "drawableName"; the image bridge requires it for fetchDrawable and getScale.
     */
    public static final String KEY_DRAWABLE_URL = "drawableName";
    public static final String KEY_UPLOAD_DOMAIN = "uploadDomain";
    public static final String KEY_UPLOAD_PATH = "uploadPath";
    public static final String KEY_USER_KEY = "userKey";
    public static final String KEY_HEADER = "header";
    public static final String KEY_AUTHORIZATION = "authorization";

    /**
     * These snake_case keys differ from the camelCase parameter keys around them, so the two sets
     * are not interchangeable.
     */
    public static final String KEY_ERR_MSG = "err_msg";
    public static final String KEY_FILE_PATH = "file_path";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_STATUS_CODE = "status_code";
    public static final String KEY_TASK_ID = "task_id";
    public static final String KEY_TOTAL_BYTES_DONE = "total_bytes_done";
    public static final String KEY_TOTAL_BYTES_EXPECTED = "total_bytes_expected";
    public static final String FILE_TYPE_VIDEO = "video";
    public static final String FILE_TYPE_IMAGE = "image";
    public static final String KEY_PARAM_FILE_PATH = "filePath";
    public static final String KEY_PARAM_FILE_TYPE = "fileType";
    /**
     * Error codes run from -1000 to -1003, and each is paired with the message constant on the
     * following line.
     */
    public static final int error_code_bridge_not_existed = -1000;
    public static final String error_msg_bridge_not_existed = "Interface method not found";
    public static final int error_code_bridge_not_supported = -1001;
    public static final String error_msg_bridge_not_supported = "Interface method is being developed, not currently supported";
    public static final int error_code_service_not_existed = -1002;
    public static final String error_msg_service_not_existed = "The host does not implement the interface";
    public static final int error_code_args_error = -1003;
    public static final String error_msg_args_error = "Parameter abnormal";

    // download
    public static final String EVENT_DOWNLOAD_PROGRESS_UPDATE = "download_progress_update";
    public static final String EVENT_DOWNLOAD_COMPLETE = "download_complete";
    public static final String EVENT_DOWNLOAD_FAIL = "download_fail";

    // upload
    public static final String EVENT_UPLOAD_PROGRESS_UPDATE = "upload_progress_update";
    public static final String EVENT_UPLOAD_COMPLETE = "upload_complete";
    public static final String EVENT_UPLOAD_FAIL = "upload_fail";

    public static final String TEMP_FILE_SUFFIX = ".tmp";
    /**
     * Group 1 takes everything up to and including the last slash, and group 2 takes the name
     * after it, so "a/b/c.mp4" gives "a/b/" and "c.mp4"; a name with no slash does not match,
     * because group 1 needs at least one slash.
     */
    public static final String REG_FILE_NAME = "(.*\\/)([^\\/]*)$";
}
