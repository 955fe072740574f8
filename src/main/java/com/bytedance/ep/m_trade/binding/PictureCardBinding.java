/*
 * Binds the picture card layout, a ConstraintLayout root with a cover image, a badge, a name text,
 * an avatar image, a price text and a divider. The inflate overloads inflate
 * TradeResources.LayoutIds.pictureCard and give it to bind. bind finds the six children in order
 * and throws on the first missing one, so every field is non-null in a built instance. Each static
 * method returns the PatchProxy.proxy result instead when that result is supported.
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
 * 图片卡片Binding
 */
public final class PictureCardBinding implements ViewBinding {

  /**
   * Public static hook handed to each proxy call; code outside this class can reassign it.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final TextView priceText;

  /**
   * Filled from the view with id cardDivider, not Ids.divider; the field name and the id differ.
   */
  @NonNull
  public final View divider;

  private PictureCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView coverImage, @NonNull ImageView badge, @NonNull TextView nameText,
      @NonNull SimpleDraweeView avatarImage, @NonNull TextView priceText, @NonNull View divider) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.badge = badge;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.priceText = priceText;
    this.divider = divider;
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
  public static PictureCardBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15808);
    if (proxyResult.isSupported) {
      return (PictureCardBinding) proxyResult.result;
    }
    // Forwards with a null parent and no attaching, leaving the root detached and without layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15809);
    if (proxyResult.isSupported) {
      return (PictureCardBinding) proxyResult.result;
    }
    // Inflated detached so the parent is used only for layout parameters. A later addView attaches
    // it, and a null parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(TradeResources.LayoutIds.pictureCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureCardBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15810);
    if (proxyResult.isSupported) {
      return (PictureCardBinding) proxyResult.result;
    }
    int id;
    // Each failed check breaks out of this block with id naming the view that was not found, and
    // the lookups after it are skipped.
    missingId:
    {
      id = TradeResources.Ids.coverImage;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = TradeResources.Ids.badge;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = TradeResources.Ids.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = TradeResources.Ids.avatarImage;
      SimpleDraweeView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = TradeResources.Ids.priceText;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // The divider lookup uses cardDivider; a layout that only defines a view with Ids.divider
      // fails here.
      id = TradeResources.Ids.cardDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all six
      // lookups have passed.
      return new PictureCardBinding((ConstraintLayout) rootView, coverImage, badge, nameText,
          avatarImage, priceText, divider);
    }
    // Converts the leftover id to its resource name for the error. For example, if coverImage,
    // badge and nameText are found but avatarImage is not, the message names avatarImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
