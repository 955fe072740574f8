/*
 * Gives the shared check-helper base the target app's fixed package name and signature, plus its
 * API-level checks. Each capability check first requires the app to be installed, then asks
 * isAppSupportAPI about a given activity and level.
 */
package com.bytedance.sdk.open.douyin.impl;

import android.content.Context;

import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;
import com.bytedance.sdk.open.aweme.command.CommandHelper;
import com.bytedance.sdk.open.aweme.utils.AppUtil;

public class DouyinCheckHelper extends BaseCheckHelperImpl {

    public DouyinCheckHelper(Context context) {
        super(context);
    }

    @Override
    public String buildComponentClassName(String packageName, String className) {
        return AppUtil.buildComponentClassName(packageName, className);
    }

    @Override
    public boolean isShareSupportFileProvider() {
        // File-provider sharing is tested against the auth entry activity at level 7; `&&` skips
        // the version lookup when the app is absent.
        return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 7);
    }

    @Override
    protected int getAuthRequestApi() {
        return 1;
    }

    public boolean isApiSupported(int apiName) {
        // The SDK's api id is mapped through CommandHelper.getRemoteApi to the value the installed
        // app's common-ability activity is checked against.
        int tiktokApiValue = CommandHelper.getRemoteApi(apiName);
        return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, tiktokApiValue);
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme";
    }

    @Override
    public String getSignature() {
        return "aea615ab910015038f73c47e45d21466";
    }
}
