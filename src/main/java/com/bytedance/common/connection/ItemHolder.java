/*
 * Contract for holding an AppInfo2 item along with a timestamp and a readiness flag.
 */
package com.bytedance.common.connection;

import com.bytedance.common.model.AppInfo2;

public interface ItemHolder {

    public AppInfo2 getItem();

    public void setItem(AppInfo2 appInfo);

    public long getTimestamp();

    public boolean isReady();
}
