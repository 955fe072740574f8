package com.bytedance.ep.upload

import com.bytedance.news.common.service.manager.IService

interface IBusinessUploadService: IService{

    fun init(config: UploadConfig)

    /**
     * 从磁盘上传图片，通过回调callback返回图片上传后的key
     * @param imagePath 本地图片地址
     * @param callback 上传的告调
     */
    fun startUploadImage(imagePath: String, callback: UploadCallback)

    /**
     * 从磁盘上传图片，通过回调callback返回图片上传后的key
     * @param imagePaths 本地图片地址
     * @param callback 上传的告调
     */
    fun startUploadImage(imagePaths: Array<String>, callback: UploadCallback)

    /**
     * Overload of the single-path upload that also passes an extra string; as with the others, the
     * result comes back through the callback, not a return value.
     */
    fun startUploadImage(imagePath: String, extra: String, callback: UploadCallback)

    /**
     * Batch form of the extra-string overload, with one callback for the whole array.
     */
    fun startUploadImage(imagePaths: Array<String>, extra: String, callback: UploadCallback)

    fun cancel()
}
