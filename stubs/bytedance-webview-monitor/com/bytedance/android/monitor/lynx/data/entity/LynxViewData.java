package com.bytedance.android.monitor.lynx.data.entity;

import com.bytedance.android.monitor.base.MonitorData;

/**
 * Stand-in for the maker's hybrid monitor SDK (not served): a Lynx view's data, named by its page.
 */
public class LynxViewData extends MonitorData {
    private String pageName = "";

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
