package com.bytedance.praisedialoglib.callback;

/**
 * Stand-in for the praise-dialog library (not served): what the app's review dialog tells the
 * library of the person's answer.
 */
public interface PraiseDialogCallback {
    void onDialogShow();

    void onDialogConfirm();

    void onDialogCancel();
}
