/*
 * Binds a rounded frame layout that holds an included price image item and two drawee images.
 * inflate creates the layout and calls bind. bind binds the included item through
 * PriceImageItemBinding, then checks the two images, and throws for the first view that is absent.
 * Each static method returns PatchProxy's result instead of its own when that result reports
 * support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RoundFrameBinding implements ViewBinding {
  /**
   * Passed into each PatchProxy.proxy call in this class. It is not set here.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final RoundChildFrameLayout rootView;
  /**
   * Child binding created by PriceImageItemBinding.bind from the included view.
   */
  public final PriceImageItemBinding includedItem;
  public final SimpleDraweeView primaryImage;
  public final SimpleDraweeView secondaryImage;

  private RoundFrameBinding(RoundChildFrameLayout paramRoundChildFrameLayout, PriceImageItemBinding paramPriceImageItemBinding, SimpleDraweeView paramSimpleDraweeView1, SimpleDraweeView paramSimpleDraweeView2)
  {
    this.rootView = paramRoundChildFrameLayout;
    this.includedItem = paramPriceImageItemBinding;
    this.primaryImage = paramSimpleDraweeView1;
    this.secondaryImage = paramSimpleDraweeView2;
  }

  public RoundChildFrameLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static RoundFrameBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12263);
    // Delegates to the three-argument inflate with no parent and no attaching.
    return proxyResult.isSupported ? (RoundFrameBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static RoundFrameBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12261);
    if (proxyResult.isSupported)
      return (RoundFrameBinding)proxyResult.result; 
    int i = HomeResource.HomeIds.includedItem;
    View includedItem = paramView.findViewById(i);
    if (includedItem != null)
    {
      // The included item is bound right after it is found, before the images are looked up. If
      // that bind throws, the image checks never run.
      PriceImageItemBinding includedItemBinding = PriceImageItemBinding.bind(includedItem);
      i = HomeResource.HomeIds.primaryImage;
      // i moves on to primaryImage and then secondaryImage. A missing secondaryImage, for example,
      // leaves i on its id for the message below.
      SimpleDraweeView primaryImage = (SimpleDraweeView)paramView.findViewById(i);
      if (primaryImage != null)
      {
        i = HomeResource.HomeIds.secondaryImage;
        SimpleDraweeView secondaryImage = (SimpleDraweeView)paramView.findViewById(i);
        // The root is cast to RoundChildFrameLayout only at this point, so a root of another type
        // fails with ClassCastException after every lookup has succeeded.
        if (secondaryImage != null)
          return new RoundFrameBinding((RoundChildFrameLayout)paramView, includedItemBinding, primaryImage, secondaryImage);
      } 
    } 
    String missingId = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RoundFrameBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12262);
    if (proxyResult.isSupported)
      return (RoundFrameBinding)proxyResult.result; 
    // The view is created without attaching. The addView call below requires a non-null parent
    // when paramBoolean is true.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.roundFrame, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
