/*
 * Binds the media_pager layout by checking its six required children in a fixed order and packing
 * them, together with the FrameLayout root, into one holder. inflate creates the layout detached,
 * optionally adds it to parent, and passes it to bind. The first child that is missing stops bind
 * with a NullPointerException naming its resource. Each static entry point first lets
 * PatchProxy.proxy supply a result and returns it when marked supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.m_trade.detail.widget.BottomMediaIndicator;
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatContainer;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class MediaPagerBinding implements ViewBinding {
  /**
   * Shared by every PatchProxy.proxy call in this class and never assigned here.
   */
  public static ChangeQuickRedirect patchRedirect;
  
  public final BottomMediaIndicator indicator;
  
  public final ImageView left;
  
  /**
   * Holds the view found under id media_layout; the field name and the id differ.
   */
  public final RelativeLayout layout;
  
  /**
   * Holds the view found under id view_pager, the same id DetailPageBinding uses; each binding
   * searches only its own root's subtree, so the two do not collide.
   */
  public final ViewPager2 pager;
  
  public final ViewPager2CompatContainer pagerContainer;
  
  public final ImageView right;
  
  private final FrameLayout rootFrame;
  
  public FrameLayout getRootFrame() {
    return this.rootFrame;
  }
  
  @Override
  public View getRoot() {
    return getRootFrame();
  }
  
  /**
   * Delegates with a null parent and attachToParent false, so the result is detached.
   */
  public static MediaPagerBinding inflate(LayoutInflater inflater) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater }, null, patchRedirect, true, 15778);
    return patchProxyResult.isSupported ? (MediaPagerBinding)patchProxyResult.result : inflate(inflater, null, false);
  }
  
  public static MediaPagerBinding bind(View rootView) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { rootView }, null, patchRedirect, true, 15780);
    if (patchProxyResult.isSupported)
      return (MediaPagerBinding)patchProxyResult.result; 
    // i tracks the id of the latest lookup; if left is found but right is not, i equals
    // TradeResources.Ids.right at the throw.
    int i = TradeResources.Ids.media_layout;
    RelativeLayout mediaLayout = rootView.findViewById(i);
    if (mediaLayout != null) {
      i = TradeResources.Ids.left;
      ImageView left = rootView.findViewById(i);
      if (left != null) {
        i = TradeResources.Ids.right;
        ImageView right = rootView.findViewById(i);
        if (right != null) {
          i = TradeResources.Ids.indicator;
          BottomMediaIndicator indicator = rootView.findViewById(i);
          if (indicator != null) {
            i = TradeResources.Ids.view_pager;
            ViewPager2 viewPager = rootView.findViewById(i);
            if (viewPager != null) {
              i = TradeResources.Ids.pager_container;
              ViewPager2CompatContainer pagerContainer = rootView.findViewById(i);
              // rootView is cast to FrameLayout only on this returning path, so a root of another
              // type fails with ClassCastException after all six lookups pass.
              if (pagerContainer != null)
                return new MediaPagerBinding((FrameLayout)rootView, mediaLayout, left, right, indicator, viewPager, pagerContainer); 
            } 
          } 
        } 
      } 
    } 
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  public static MediaPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater, parent, new Byte(attachToParent ? (byte)1 : 0) }, null, patchRedirect, true, 15779);
    if (patchProxyResult.isSupported)
      return (MediaPagerBinding)patchProxyResult.result; 
    // parent supplies layout parameters only; the view is added before bind, so it stays in parent
    // if bind throws, and a null parent fails at addView.
    View view = inflater.inflate(TradeResources.LayoutIds.media_pager, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  /**
   * Parameter order differs from field order: bind passes mediaLayout into layout and viewPager
   * into pager, so keep both lists aligned when editing.
   */
  private MediaPagerBinding(FrameLayout rootFrame, RelativeLayout layout, ImageView left, ImageView right, BottomMediaIndicator indicator, ViewPager2 pager, ViewPager2CompatContainer pagerContainer) {
    this.rootFrame = rootFrame;
    this.layout = layout;
    this.left = left;
    this.right = right;
    this.indicator = indicator;
    this.pager = pager;
    this.pagerContainer = pagerContainer;
  }
}
