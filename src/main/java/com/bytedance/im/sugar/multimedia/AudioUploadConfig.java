package com.bytedance.im.sugar.multimedia;

/**
 * 音频相关的配置参数对象
 */

public class AudioUploadConfig extends FileUploadConfig {

}
