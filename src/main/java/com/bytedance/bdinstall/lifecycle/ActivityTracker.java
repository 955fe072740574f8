/*
 * Tracks foreground state by counting activities resumed but not yet paused: the count leaving
 * zero marks foreground, and returning to zero marks background. The resumed flag latches on the
 * first resume and is never cleared. The resume callback fires on every resume.
 */
package com.bytedance.bdinstall.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, LifecycleState {
    private int activeCount;
    private boolean foreground;
    private boolean resumed;
    private ResumeCallback resumeCallback;

    private void onEnterBackground() {
        foreground = false;
    }

    private void onEnterForeground() {
        foreground = true;
    }

    @Override
    public boolean hasResumed() {
        return resumed;
    }


    @Override
    public boolean isForeground() {
        return foreground;
    }


    @Override
    public void setResumeCallback(ResumeCallback callback) {
        this.resumeCallback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Clamping here and after a pause keeps an unmatched pause from pushing the count below
        // zero.
        if(activeCount < 0) {
            activeCount = 0;
        }
        if (activeCount == 0) {
            onEnterForeground();
        }
        activeCount++;

        resumed = true;
        if (resumeCallback != null) {
            resumeCallback.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // E.g. when switching activities, A pauses (1 to 0, background) and then B resumes (0 to
        // 1, foreground again).
        if (--activeCount <= 0) {
            onEnterBackground();
        }
        if(activeCount < 0) {
            activeCount = 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
