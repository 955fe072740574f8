/*
 * Binds the list layout, a FrameLayout root that must contain a NestScrollParentRecycleView with
 * id recycler_view. inflate creates the layout detached, adds it to parent if asked, and hands it
 * to bind. bind either returns both views or throws a NullPointerException naming the missing id.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.uikit.widget.NestScrollParentRecycleView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ListBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  
  /**
   * Exposed through getRootFrame and, as a plain View, through getRoot.
   */
  private final FrameLayout rootFrame;
  
  public final NestScrollParentRecycleView recyclerView;
  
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
  public static ListBinding inflate(LayoutInflater inflater) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater }, null, patchRedirect, true, 15776);
    return patchProxyResult.isSupported ? (ListBinding)patchProxyResult.result : inflate(inflater, null, false);
  }
  
  /**
   * rootView must be a FrameLayout, and the cast happens only after the child is found. A wrong
   * root type that contains a valid child therefore gives a ClassCastException, while a missing
   * child gives the NullPointerException below.
   */
  public static ListBinding bind(View rootView) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { rootView }, null, patchRedirect, true, 15777);
    if (patchProxyResult.isSupported)
      return (ListBinding)patchProxyResult.result; 
    int i = TradeResources.Ids.recycler_view;
    NestScrollParentRecycleView recyclerView = rootView.findViewById(i);
    if (recyclerView != null)
      return new ListBinding((FrameLayout)rootView, recyclerView); 
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  /**
   * Called only from bind, after the recycler view has passed its null check.
   */
  private ListBinding(FrameLayout rootFrame, NestScrollParentRecycleView recyclerView) {
    this.rootFrame = rootFrame;
    this.recyclerView = recyclerView;
  }
  
  /**
   * The view is added to parent before bind runs, so it stays there if bind throws; attachToParent
   * true with a null parent fails at addView.
   */
  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater, parent, new Byte(attachToParent ? (byte)1 : 0) }, null, patchRedirect, true, 15775);
    if (patchProxyResult.isSupported)
      return (ListBinding)patchProxyResult.result; 
    View view = inflater.inflate(TradeResources.LayoutIds.list, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
