package com.bytedance.bdinstall;

/**
 * Stand-in for the maker's install SDK (not served): the host app's config, here its device
 * category (null unless set).
 */
public class AppConfig {
    private String deviceCategory;

    public String getDeviceCategory() {
        return deviceCategory;
    }
}
