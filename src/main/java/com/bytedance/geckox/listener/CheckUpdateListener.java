package com.bytedance.geckox.listener;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * The course of a check and of each package's update. Every method does nothing here: a listener
 * takes the ones it wants.
 */
public abstract class CheckUpdateListener {
    /** The check found every target channel local and asked nothing. */
    public void onLocalVersion(UpdatePackage updatePackage, long version) {
    }

    /** The check could not start. */
    public void onCheckFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> localVersions,
                                            Map<String, List<UpdatePackage>> updates) {
    }

    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> localVersions, Throwable throwable) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
    }

    public void onUpdateSuccess(String channel, long version) {
    }

    public void onUpdateFailed(String channel, Throwable throwable) {
    }

    /** Older versions of the channel were removed. */
    public void onClean(String channel) {
    }

    /** The check and all its updates are over. */
    public void onUpdateFinish() {
    }
}
