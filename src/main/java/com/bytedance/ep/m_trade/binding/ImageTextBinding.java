/*
 * Binds the image-text layout, a ConstraintLayout root holding an ImageView icon and a TextView
 * label. Both inflate overloads inflate TradeResources.LayoutIds.imageText and hand the view to
 * bind. bind finds both children or throws a NullPointerException that names the first missing id.
 * When PatchProxy.proxy reports a supported result, each static method returns that result
 * instead.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 图文结构ViewBinding
 */
public final class ImageTextBinding implements ViewBinding {

  /**
   * Public, mutable static hook passed to the proxy calls in the three static methods.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15801);
    if (proxyResult.isSupported) {
      return (ImageTextBinding) proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15799);
    if (proxyResult.isSupported) {
      return (ImageTextBinding) proxyResult.result;
    }
    // The inflated view is attached only through the explicit addView below. A null parent is fine
    // while attachToParent is false, but it throws there when attachToParent is true.
    View root = inflater.inflate(TradeResources.LayoutIds.imageText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15800);
    if (proxyResult.isSupported) {
      return (ImageTextBinding) proxyResult.result;
    }
    int id;
    // The icon is looked up before the label, so when both are missing the error names the icon's
    // id.
    missingId:
    {
      id = TradeResources.Ids.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = TradeResources.Ids.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ImageTextBinding((ConstraintLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
