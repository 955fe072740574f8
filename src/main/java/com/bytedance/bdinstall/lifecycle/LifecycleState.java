/*
 * Read-only view of foreground and resume state, plus a hook run on resume.
 */
package com.bytedance.bdinstall.lifecycle;

public interface LifecycleState {

    boolean isForeground();

    boolean hasResumed();

    void setResumeCallback(ResumeCallback callback);

    interface ResumeCallback {
        void onResume();
    }

}
