/*
 * Binds the vh_sku_info layout: a FrameLayout root with an ImageView icon and a TextView label.
 * inflate(inflater) passes a null parent and false to the full inflate, which inflates, attaches
 * only when asked and calls bind. bind finds icon, then label, by id and throws naming whichever
 * is missing first. Each static method first returns PatchProxy.proxy's result object when it is
 * flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class VhSkuInfoBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final FrameLayout rootView;

  public final ImageView icon;

  public final TextView label;

  private VhSkuInfoBinding(FrameLayout rootView, ImageView icon, TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static VhSkuInfoBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15930);
    if (result.isSupported) {
      return (VhSkuInfoBinding) result.result;
    }
    return inflate(inflater, null, false);
  }

  public static VhSkuInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is boxed as a Byte, 1 or 0, to fit the Object argument array.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15928);
    if (result.isSupported) {
      return (VhSkuInfoBinding) result.result;
    }
    View root = inflater.inflate(R.layout.vh_sku_info, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhSkuInfoBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15929);
    if (result.isSupported) {
      return (VhSkuInfoBinding) result.result;
    }
    int id;
    missingId: {
      // Checked first, so when both views are missing the message names icon, not label.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked, so a root of another type throws ClassCastException.
      return new VhSkuInfoBinding((FrameLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
