/*
 * Lets callers supply an Activity on demand.
 */
package com.bytedance.bdturing;

import android.app.Activity;

public interface ActivityProvider {

  /**
   * 获取当前的Activity
   */
  Activity getActivity();
}
