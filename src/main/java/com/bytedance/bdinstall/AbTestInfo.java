/*
 * Exposes A/B experiment values as four strings and a numeric flag.
 */
package com.bytedance.bdinstall;

public interface AbTestInfo {
    String getAbVersion();

    String getAbClient();

    String getAbFeature();

    String getAbGroup();

    long getAbFlag();
}
