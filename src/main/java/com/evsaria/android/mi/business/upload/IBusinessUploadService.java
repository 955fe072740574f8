/*
 * Declares an image-upload service registered as an IService: a configuration step, a cancel call,
 * and startUploadImage overloads taking one URL or an array, optionally with a description, each
 * reporting to an IUploadCallback.
 */
package com.evsaria.android.mi.business.upload;

import com.bytedance.news.common.service.manager.IService;

public interface IBusinessUploadService extends IService {
    public void init(IUploadConfig iUploadConfig);
    public void cancel();
    public void startUploadImage(String url, IUploadCallback uploadCallback);
    public void startUploadImage(String url, String describtion, IUploadCallback uploadCallback);
    public void startUploadImage(String[] urls, IUploadCallback uploadCallback);
    public void startUploadImage(String[] urls, String describtion, IUploadCallback uploadCallback);

}
