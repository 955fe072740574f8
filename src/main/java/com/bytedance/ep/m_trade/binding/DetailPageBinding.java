/*
 * Binds the detail_page layout: bind looks up eleven required children by id and wraps two of
 * them, the title and pager subtrees, in nested bindings. Control runs from inflate into bind, and
 * the returned holder's root is the ConstraintLayout that was passed in. The first child missing
 * in lookup order ends the chain with a NullPointerException that names its resource. As in the
 * other bindings, each static entry point first gives PatchProxy.proxy the chance to return its
 * own result.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.m_trade.detail.widget.GoodsDetailBottomBar;
import com.bytedance.ep.uikit.CoordinatorLayoutCompat;
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.android.material.appbar.AppBarLayout;

public final class DetailPageBinding implements ViewBinding {
  /**
   * Shared by every PatchProxy.proxy call here and never assigned within this class.
   */
  public static ChangeQuickRedirect patchRedirect;
  
  public final AppBarLayout appBar;
  
  public final FrameLayout bottomFrame;
  
  public final GoodsDetailBottomBar bottomView;
  
  public final CoordinatorLayoutCompat coordinator;
  
  public final FrameLayout headerFrame;
  
  public final LoadingView loadingView;
  
  public final FrameLayout pagerFrame;
  
  /**
   * Built by TradeBannerBinding.bind from the view with id pager_layout.
   */
  public final TradeBannerBinding pagerLayout;
  
  public final PagerTabIndicator pagerTabIndicator;
  
  private final ConstraintLayout rootLayout;
  
  /**
   * Built by TradeTitleBinding.bind from the view with id title_layout.
   */
  public final TradeTitleBinding titleLayout;
  
  public final ViewPager2 viewPager;
  
  public ConstraintLayout getRootLayout() {
    return this.rootLayout;
  }
  
  @Override
  public View getRoot() {
    return getRootLayout();
  }
  
  /**
   * Delegates with a null parent and attachToParent false, so the result is detached.
   */
  public static DetailPageBinding inflate(LayoutInflater inflater) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater }, null, patchRedirect, true, 15772);
    return patchProxyResult.isSupported ? (DetailPageBinding)patchProxyResult.result : inflate(inflater, null, false);
  }
  
  public static DetailPageBinding bind(View rootView) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { rootView }, null, patchRedirect, true, 15774);
    if (patchProxyResult.isSupported)
      return (DetailPageBinding)patchProxyResult.result; 
    // i holds the id of the latest lookup; if, say, loading_view is absent, i equals
    // TradeResources.Ids.loading_view when control reaches the throw.
    int i = TradeResources.Ids.app_bar;
    AppBarLayout appBar = rootView.findViewById(i);
    if (appBar != null) {
      i = TradeResources.Ids.pager_frame;
      FrameLayout pagerFrame = rootView.findViewById(i);
      if (pagerFrame != null) {
        i = TradeResources.Ids.bottom_frame;
        FrameLayout bottomFrame = rootView.findViewById(i);
        if (bottomFrame != null) {
          i = TradeResources.Ids.coordinator;
          CoordinatorLayoutCompat coordinator = rootView.findViewById(i);
          if (coordinator != null) {
            i = TradeResources.Ids.title_layout;
            // This local is reused for both nested roots; it is overwritten at pager_layout only
            // after the title binding has already been built from it.
            View view = rootView.findViewById(i);
            if (view != null) {
              // Built at once, so an exception raised inside TradeTitleBinding.bind surfaces
              // before bottom_view is even looked up.
              TradeTitleBinding tradeTitleBinding = TradeTitleBinding.bind(view);
              i = TradeResources.Ids.bottom_view;
              GoodsDetailBottomBar bottomView = rootView.findViewById(i);
              if (bottomView != null) {
                i = TradeResources.Ids.header_frame;
                FrameLayout headerFrame = rootView.findViewById(i);
                if (headerFrame != null) {
                  i = TradeResources.Ids.loading_view;
                  LoadingView loadingView = rootView.findViewById(i);
                  if (loadingView != null) {
                    i = TradeResources.Ids.pager_tab_indicator;
                    PagerTabIndicator pagerTabIndicator = rootView.findViewById(i);
                    if (pagerTabIndicator != null) {
                      i = TradeResources.Ids.pager_layout;
                      view = rootView.findViewById(i);
                      if (view != null) {
                        TradeBannerBinding tradeBannerBinding = TradeBannerBinding.bind(view);
                        i = TradeResources.Ids.view_pager;
                        ViewPager2 viewPager = rootView.findViewById(i);
                        // The only returning path; rootView is cast to ConstraintLayout here,
                        // after all eleven lookups have passed.
                        if (viewPager != null)
                          return new DetailPageBinding((ConstraintLayout)rootView, appBar, pagerFrame, bottomFrame, coordinator, tradeTitleBinding, bottomView, headerFrame, loadingView, pagerTabIndicator, tradeBannerBinding, viewPager); 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  public static DetailPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater, parent, new Byte(attachToParent ? (byte)1 : 0) }, null, patchRedirect, true, 15773);
    if (patchProxyResult.isSupported)
      return (DetailPageBinding)patchProxyResult.result; 
    // parent supplies layout parameters only; when attachToParent is true the view is added before
    // bind runs, so it remains in parent even if bind throws, and a null parent fails at addView.
    View view = inflater.inflate(TradeResources.LayoutIds.detail_page, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  /**
   * Arguments arrive in lookup order rather than field order; keep the bind call and this
   * signature aligned when adding views.
   */
  private DetailPageBinding(ConstraintLayout rootLayout, AppBarLayout appBar, FrameLayout pagerFrame, FrameLayout bottomFrame, CoordinatorLayoutCompat coordinator, TradeTitleBinding titleLayout, GoodsDetailBottomBar bottomView, FrameLayout headerFrame, LoadingView loadingView, PagerTabIndicator pagerTabIndicator, TradeBannerBinding pagerLayout, ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.pagerFrame = pagerFrame;
    this.bottomFrame = bottomFrame;
    this.coordinator = coordinator;
    this.titleLayout = titleLayout;
    this.bottomView = bottomView;
    this.headerFrame = headerFrame;
    this.loadingView = loadingView;
    this.pagerTabIndicator = pagerTabIndicator;
    this.pagerLayout = pagerLayout;
    this.viewPager = viewPager;
  }
}
