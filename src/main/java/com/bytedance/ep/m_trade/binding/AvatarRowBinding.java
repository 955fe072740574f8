/*
 * Holds typed references to the three child views of the avatar-row layout, which has a
 * ConstraintLayout root. Both inflate overloads inflate TradeResources.LayoutIds.avatarRow and
 * pass the result to bind; bind can also be called directly on a view that is already inflated.
 * bind builds the binding only when every child id is found, so each public field is non-null once
 * an instance exists. Each static entry point first calls PatchProxy.proxy and returns that result
 * instead when it is marked supported.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 头像文本ViewBinding
 */
public final class AvatarRowBinding implements ViewBinding {

  /**
   * Static hook passed to every PatchProxy.proxy call below; it is public and not final, so code
   * outside this class can assign it.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final TextView nameText;

  private AvatarRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull SimpleDraweeView avatarImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.icon = icon;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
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
  public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15816);
    if (proxyResult.isSupported) {
      return (AvatarRowBinding) proxyResult.result;
    }
    // With a null parent, the inflated root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15817);
    if (proxyResult.isSupported) {
      return (AvatarRowBinding) proxyResult.result;
    }
    // Inflates with attachToRoot false so the parent only supplies layout parameters. Attaching
    // happens separately below, so passing attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(TradeResources.LayoutIds.avatarRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarRowBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15818);
    if (proxyResult.isSupported) {
      return (AvatarRowBinding) proxyResult.result;
    }
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. For example, if avatarRowImage is absent, icon has already been found and the message
    // names avatarRowImage.
    missingId:
    {
      id = TradeResources.Ids.avatarRowIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = TradeResources.Ids.avatarRowImage;
      SimpleDraweeView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = TradeResources.Ids.avatarRowName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after all three children are found.
      return new AvatarRowBinding((ConstraintLayout) rootView, icon, avatarImage, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
