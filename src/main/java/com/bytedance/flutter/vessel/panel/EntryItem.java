package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.View;

/**
 * One row of the Flutter info panel.
 */
public interface EntryItem {
    View makeItemView(Context context);
}
