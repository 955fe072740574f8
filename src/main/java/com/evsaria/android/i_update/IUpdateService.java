/*
 * Declares the update service contract: initialise the update component with its config, trigger
 * an automatic update check, report whether the installed version is outdated, and exit.
 */
package com.evsaria.android.i_update;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

public interface IUpdateService extends IService {

    /**
     * 初始化更新SDK
     */
     void init(Context context, UpdateConfig updateConfig);

    /**
     * 自动检查更新
     */
     void checkUpdateByAutomatic(Context context);

    /**
     * 版本是否过时
     */
    boolean isVersionOut();


    /**
     * 退出
     */
    void exit();
}
