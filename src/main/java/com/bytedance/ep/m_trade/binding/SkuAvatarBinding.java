/*
 * Binds the sku_avatar layout: a ConstraintLayout root holding a SimpleDraweeView avatar and three
 * TextViews. The one-argument inflate calls the three-argument one with no parent; that one
 * inflates, attaches only when asked, and calls bind. bind finds each child by id and throws
 * naming the first missing one. Every static method returns PatchProxy.proxy's result object
 * instead when it is flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SkuAvatarBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final SimpleDraweeView avatar;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final TextView tertiaryText;

  private SkuAvatarBinding(ConstraintLayout rootView, SimpleDraweeView avatar, TextView primaryText,
      TextView secondaryText, TextView tertiaryText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static SkuAvatarBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15911);
    if (result.isSupported) {
      return (SkuAvatarBinding) result.result;
    }
    return inflate(inflater, null, false);
  }

  public static SkuAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The boolean is packed as a Byte of 1 or 0 so it can sit in the Object argument array.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15912);
    if (result.isSupported) {
      return (SkuAvatarBinding) result.result;
    }
    // Passing false keeps the inflater from attaching, while the parent still shapes the root's
    // layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sku_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SkuAvatarBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15910);
    if (result.isSupported) {
      return (SkuAvatarBinding) result.result;
    }
    // Updated before every lookup, so after a break it holds the failed id. For example, it holds
    // R.id.secondary_text when avatar and primary_text were found but that view was not.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_text;
      TextView tertiaryText = rootView.findViewById(id);
      if (tertiaryText == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root of another type throws ClassCastException here.
      return new SkuAvatarBinding((ConstraintLayout) rootView, avatar, primaryText, secondaryText,
          tertiaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
