package com.bytedance.im.sugar.multimedia;

/**
 * 图像上传相关的配置参数对象
 */

public class ImageUploadConfig extends AbsUploadConfig {

}
