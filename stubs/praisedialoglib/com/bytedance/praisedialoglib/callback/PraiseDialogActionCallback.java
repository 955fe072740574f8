package com.bytedance.praisedialoglib.callback;

/**
 * Stand-in for the praise-dialog library (not served): the app's part of a prompt, asked to show its
 * own dialog for one launch.
 */
public interface PraiseDialogActionCallback {
    void showDialog(EventSender sender);
}
