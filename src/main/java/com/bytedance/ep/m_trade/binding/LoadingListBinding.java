/*
 * Binds a list screen layout whose ConstraintLayout root holds a loading view, a refresh layout
 * with its footer, a RecyclerView, a sticky header, a title TextView and a footer divider. The
 * inflate overloads inflate TradeResources.LayoutIds.loadingList and pass it to bind. bind checks
 * all seven children in a fixed order before building the binding, so no field is ever null. Every
 * static method first consults PatchProxy.proxy and returns its result in place of the normal path
 * when that result is supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.pagelist.SmartRefreshLayoutCompat;
import com.bytedance.ep.basebusiness.uikit.StickyHeaderLayout;
import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 带loading的列表Binding
 */
public final class LoadingListBinding implements ViewBinding {

  /**
   * Static hook shared by the proxy calls of all three static methods; public and not final.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final EPRefreshFooter refreshFooter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayoutCompat refreshLayout;

  @NonNull
  public final StickyHeaderLayout stickyHeader;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View footerDivider;

  private LoadingListBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingView loadingView,
      @NonNull EPRefreshFooter refreshFooter, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayoutCompat refreshLayout, @NonNull StickyHeaderLayout stickyHeader,
      @NonNull TextView titleText, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.refreshFooter = refreshFooter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stickyHeader = stickyHeader;
    this.titleText = titleText;
    this.footerDivider = footerDivider;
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
  public static LoadingListBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15785);
    if (proxyResult.isSupported) {
      return (LoadingListBinding) proxyResult.result;
    }
    // Shorthand for a detached inflate with no parent, so the root carries no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15786);
    if (proxyResult.isSupported) {
      return (LoadingListBinding) proxyResult.result;
    }
    // Inflating with attachToRoot false keeps layout parameters from the parent while leaving the
    // adding to the step below. That step dereferences parent, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(TradeResources.LayoutIds.loadingList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingListBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15784);
    if (proxyResult.isSupported) {
      return (LoadingListBinding) proxyResult.result;
    }
    int id;
    // Seven lookups run in this order, from loadingView to footerDivider. The first null breaks
    // out with id set to that view's id, and the later views are never searched.
    missingId:
    {
      id = TradeResources.Ids.loadingView;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = TradeResources.Ids.refreshFooter;
      EPRefreshFooter refreshFooter = rootView.findViewById(id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = TradeResources.Ids.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = TradeResources.Ids.refreshLayout;
      SmartRefreshLayoutCompat refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = TradeResources.Ids.stickyHeader;
      StickyHeaderLayout stickyHeader = rootView.findViewById(id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = TradeResources.Ids.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = TradeResources.Ids.footerDivider;
      View footerDivider = rootView.findViewById(id);
      if (footerDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type throws ClassCastException
      // even though every child lookup passed.
      return new LoadingListBinding((ConstraintLayout) rootView, loadingView, refreshFooter,
          recyclerView, refreshLayout, stickyHeader, titleText, footerDivider);
    }
    // Looks up the resource name of the id that failed and reports it in the exception. For
    // example, a layout without titleText, after the first five views are found, yields a message
    // naming titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
