/*
 * Gives typed access to the views of the banner pager layout, so callers need not look each one up
 * by id. Both inflate overloads create the layout and pass its new root to bind. bind checks each
 * required child, binds the included price item through PriceItemBinding2, and builds an instance
 * whose final fields never change afterwards. Every static entry point first calls PatchProxy and,
 * when the result reports support, returns that result in place of running its own body.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.widget.EpBannerViewPager;
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class BannerPagerBinding implements ViewBinding {
  /**
   * Passed to every PatchProxy.proxy call in this class. Nothing shown here assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final FrameLayout rootView;
  public final EpBannerViewPager bannerPager;
  public final FrameLayout container;
  public final RoundChildFrameLayout roundContainer;
  /**
   * Child binding for the included price item. PriceItemBinding2.bind builds it over the included
   * view, so its fields follow that class's lookup rules.
   */
  public final PriceItemBinding2 includedItem;

  private BannerPagerBinding(FrameLayout paramFrameLayout1, EpBannerViewPager paramEpBannerViewPager, FrameLayout paramFrameLayout2, RoundChildFrameLayout paramRoundChildFrameLayout, PriceItemBinding2 paramPriceItemBinding2)
  {
    this.rootView = paramFrameLayout1;
    this.bannerPager = paramEpBannerViewPager;
    this.container = paramFrameLayout2;
    this.roundContainer = paramRoundChildFrameLayout;
    this.includedItem = paramPriceItemBinding2;
  }

  public FrameLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static BannerPagerBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12334);
    // Delegates with a null parent and attach set to false, so the inflated root gets no layout
    // params from a parent view.
    return proxyResult.isSupported ? (BannerPagerBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static BannerPagerBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12332);
    if (proxyResult.isSupported)
      return (BannerPagerBinding)proxyResult.result; 
    // n always holds the id being looked up, so a failed check leaves it on the first missing
    // view. For example, if bannerPager is found but roundContainer is not, the message below
    // names roundContainer.
    int n = HomeResource.HomeIds.bannerPager;
    EpBannerViewPager bannerPager = (EpBannerViewPager)paramView.findViewById(n);
    if (bannerPager != null)
    {
      n = HomeResource.HomeIds.roundContainer;
      RoundChildFrameLayout roundContainer = (RoundChildFrameLayout)paramView.findViewById(n);
      if (roundContainer != null)
      {
        n = HomeResource.HomeIds.includedItem;
        View includedItem = paramView.findViewById(n);
        if (includedItem != null)
        {
          // Throws its own NullPointerException if any child of the included layout is missing,
          // before this binding is created.
          PriceItemBinding2 includedItemBinding = PriceItemBinding2.bind(includedItem);
          // The same root view is used for both rootView and container. The cast throws
          // ClassCastException if the root is not a FrameLayout.
          return new BannerPagerBinding((FrameLayout)paramView, bannerPager, (FrameLayout)paramView, roundContainer, includedItemBinding);
        } 
      } 
    } 
    String missingId = paramView.getResources().getResourceName(n);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BannerPagerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12333);
    if (proxyResult.isSupported)
      return (BannerPagerBinding)proxyResult.result; 
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. The addView call below needs a non-null parent whenever paramBoolean is true.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.bannerPager, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
