/*
 * Three constants with no fields or methods of their own, naming the conditions under which images
 * load.
 */
package com.bytedance.ep.image;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public enum LoadImagePolicy {

  //仅wifi下加载
  WIFI_ONLY,
  //全天下加载
  ALWAYS,
  //永不加载
  NEVER;

  public static ChangeQuickRedirect changeQuickRedirect;

}
