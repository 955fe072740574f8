/*
 * Base state for patches: a status of -1 (unset), 0 (ready) or 1 (failed), an installed flag, and
 * a validity check that subclasses override.
 */
package com.bytedance.hotfix.runtime.patch;

public class PatchState {
    protected int status = -1;
    /**
     * 是否已经安装
     */
    private boolean installed = false;

    public void markReady() {
        this.status = 0;
    }

    public void markFailed() {
        this.status = 1;
    }

    public boolean getInstalled() {
        return installed;
    }

    public boolean isReady() {
        return status == 0;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isValid() {
        return true;
    }
}
