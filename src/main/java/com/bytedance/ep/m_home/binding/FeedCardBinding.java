/*
 * Binds the feed card layout to one object that holds its image, three text views and label
 * layout. inflate builds the view tree and passes it to bind. bind looks up five required children
 * in a fixed order and stops at the first one that is missing. Each static method first lets
 * PatchProxy supply a replacement result and uses the normal path only when that result reports no
 * support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.m_home.discovery.category_block.feed.widget.GoodsLabelLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FeedCardBinding implements ViewBinding {
  /**
   * Shared by every PatchProxy.proxy call in this class. It is not assigned anywhere in this
   * class.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final ConstraintLayout rootView;
  /**
   * Holds the same object as rootView, because bind passes the root view in for both fields.
   */
  public final ConstraintLayout container;
  public final SimpleDraweeView feedImage;
  public final TextView priceText;
  public final TextView subText;
  public final GoodsLabelLayout goodsLabels;
  public final TextView extraText;

  private FeedCardBinding(ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, SimpleDraweeView paramSimpleDraweeView, TextView paramTextView1, TextView paramTextView2, GoodsLabelLayout paramGoodsLabelLayout, TextView paramTextView3)
  {
    this.rootView = paramConstraintLayout1;
    this.container = paramConstraintLayout2;
    this.feedImage = paramSimpleDraweeView;
    this.priceText = paramTextView1;
    this.subText = paramTextView2;
    this.goodsLabels = paramGoodsLabelLayout;
    this.extraText = paramTextView3;
  }

  public ConstraintLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static FeedCardBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12320);
    // The one-argument form inflates with no parent and without attaching.
    return proxyResult.isSupported ? (FeedCardBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static FeedCardBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12322);
    if (proxyResult.isSupported)
      return (FeedCardBinding)proxyResult.result; 
    // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than a missing-view error.
    ConstraintLayout constraintLayout = (ConstraintLayout)paramView;
    // Lookups run in the order feedImage, priceText, subText, goodsLabels, extraText. i is
    // reassigned before each one, so it names the view that failed. For example, if the first four
    // are present and extraText is absent, i ends on the extraText id.
    int i = HomeResource.HomeIds.feedImage;
    SimpleDraweeView feedImage = (SimpleDraweeView)paramView.findViewById(i);
    if (feedImage != null)
    {
      i = HomeResource.HomeIds.priceText;
      TextView priceText = (TextView)paramView.findViewById(i);
      if (priceText != null)
      {
        i = HomeResource.HomeIds.subText;
        TextView subText = (TextView)paramView.findViewById(i);
        if (subText != null)
        {
          i = HomeResource.HomeIds.goodsLabels;
          GoodsLabelLayout goodsLabels = (GoodsLabelLayout)paramView.findViewById(i);
          if (goodsLabels != null)
          {
            i = HomeResource.HomeIds.extraText;
            TextView extraText = (TextView)paramView.findViewById(i);
            // The object is built only after all five views are non-null. Any null falls through
            // to the throw below.
            if (extraText != null)
              return new FeedCardBinding(constraintLayout, (ConstraintLayout)paramView, feedImage, priceText, subText, goodsLabels, extraText);
          } 
        } 
      } 
    } 
    // getResourceName turns the numeric id into its resource name, so the exception message
    // identifies the missing view.
    String missingId = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FeedCardBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12321);
    if (proxyResult.isSupported)
      return (FeedCardBinding)proxyResult.result; 
    // The parent is used only for layout params here. Attaching, when requested, is done through
    // addView and requires a non-null parent.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.feedCard, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
