/*
 * Binds the goods_item views on the parent they are inflated into, rather than on a standalone
 * root. inflate inflates the layout into parent and then runs bind on parent itself, so the root
 * is the caller's container and every lookup searches that container's whole subtree. bind
 * requires six children and throws a NullPointerException naming the first one it cannot find.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class GoodsItemBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  
  /**
   * A plain View because it is whatever bind was given; after inflate it is the parent passed by
   * the caller.
   */
  private final View rootView;
  
  public final FrameLayout container;
  
  public final ImageView icon;
  
  public final LinearLayout labelLayout;
  
  public final SimpleDraweeView photo;
  
  public final TextView priceText;
  
  public final TextView titleText;
  
  @Override
  public View getRoot() {
    return this.rootView;
  }
  
  /**
   * i is set to each id before its lookup, so if titleText is missing the message is built from
   * TradeResources.Ids.title_text.
   */
  public static GoodsItemBinding bind(View view) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { view }, null, patchRedirect, true, 15942);
    if (patchProxyResult.isSupported)
      return (GoodsItemBinding)patchProxyResult.result; 
    int i = TradeResources.Ids.container;
    FrameLayout container = view.findViewById(i);
    if (container != null) {
      i = TradeResources.Ids.icon;
      ImageView icon = view.findViewById(i);
      if (icon != null) {
        i = TradeResources.Ids.label_layout;
        LinearLayout labelLayout = view.findViewById(i);
        if (labelLayout != null) {
          i = TradeResources.Ids.photo;
          SimpleDraweeView photo = view.findViewById(i);
          if (photo != null) {
            i = TradeResources.Ids.title_text;
            TextView titleText = view.findViewById(i);
            if (titleText != null) {
              i = TradeResources.Ids.price_text;
              TextView priceText = view.findViewById(i);
              if (priceText != null)
                return new GoodsItemBinding(view, container, icon, labelLayout, photo, titleText, priceText); 
            } 
          } 
        } 
      } 
    } 
    String missingId = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  public static GoodsItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater, parent }, null, patchRedirect, true, 15941);
    if (patchProxyResult.isSupported)
      return (GoodsItemBinding)patchProxyResult.result; 
    // Checked first, so a null parent fails here with the message "parent" before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches what it inflates to parent, which is why this class has no
    // attachToParent choice.
    inflater.inflate(TradeResources.LayoutIds.goods_item, parent);
    // bind runs on parent rather than on the inflated view, so getRoot returns parent, and each
    // findViewById returns the first match anywhere in parent's subtree.
    return bind((View)parent);
  }
  
  private GoodsItemBinding(View rootView, FrameLayout container, ImageView icon, LinearLayout labelLayout, SimpleDraweeView photo, TextView titleText, TextView priceText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.labelLayout = labelLayout;
    this.photo = photo;
    this.titleText = titleText;
    this.priceText = priceText;
  }
}
