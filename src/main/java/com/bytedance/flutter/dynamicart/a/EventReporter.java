package com.bytedance.flutter.dynamicart.a;

/**
 * Hears how a package download goes.
 */
public interface EventReporter {
    void onStart();

    void onProgress(SelectableList list);

    void onSuccess(SelectableList list);

    void onFailed(SelectableList list);
}
