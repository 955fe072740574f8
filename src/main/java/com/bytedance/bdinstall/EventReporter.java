/*
 * Receives three-string event reports, and request results carrying a success flag, response JSON
 * and URL.
 */
package com.bytedance.bdinstall;

public interface EventReporter {
    void reportEvent(String category, String action, String label);
    void reportResult(boolean success, String category, String header, String resJson, String tag, String url, String label);

}
