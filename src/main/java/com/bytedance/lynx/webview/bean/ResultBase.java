/*
 * Adds a free-form status string, "Success" unless setStatus replaces it, to a version and MD5
 * pair.
 */
package com.bytedance.lynx.webview.bean;

public class ResultBase extends VersionPair {
    private String status = "Success";

    public ResultBase() {
        super();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResultBase(String coreVersion, String coreMd5) {
        super(coreVersion, coreMd5);
    }
}
