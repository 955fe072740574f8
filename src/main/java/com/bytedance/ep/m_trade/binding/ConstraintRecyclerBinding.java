/*
 * Binds constraint_recycler_layout to an object holding a nested header binding, a RecyclerView
 * and a title text view. The inflate overloads meet in the three-argument form, which inflates the
 * layout and calls bind. bind resolves the header sub-tree through ImageTextBinding.bind before it
 * looks up the other two views, and throws naming the first ID not found. Each static method asks
 * PatchProxy first and returns its result when supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ConstraintRecyclerBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootLayout;

  /**
   * Built from the view found under header_layout rather than from the root, so its fields reach
   * only that sub-tree.
   */
  public final ImageTextBinding headerBinding;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static ConstraintRecyclerBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15887);
    if (proxy.isSupported) {
      return (ConstraintRecyclerBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static ConstraintRecyclerBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15888);
    if (proxy.isSupported) {
      return (ConstraintRecyclerBinding) proxy.result;
    }

    int id;
    // The header check is nested rather than flat. A missing header_layout goes straight to the
    // throw with id still R.id.header_layout. A missing title_text leaves both ifs with id at
    // R.id.title_text.
    missingId: {
      id = R.id.header_layout;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding != null) {
        // The header's children are bound before content_recycler_view is looked up, so any
        // failure from ImageTextBinding.bind surfaces ahead of the checks on the remaining views.
        ImageTextBinding binding = ImageTextBinding.bind(headerBinding);
        id = R.id.content_recycler_view;
        RecyclerView contentRecyclerView = (RecyclerView) rootView.findViewById(id);
        if (contentRecyclerView == null) {
          break missingId;
        }
        id = R.id.title_text;
        TextView titleView = (TextView) rootView.findViewById(id);
        if (titleView != null) {
          // The cast needs a ConstraintLayout root, otherwise ClassCastException is thrown.
          return new ConstraintRecyclerBinding((ConstraintLayout) rootView, binding, contentRecyclerView,
              titleView);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15886);
    if (proxy.isSupported) {
      return (ConstraintRecyclerBinding) proxy.result;
    }

    // Same sequence as the other bindings: inflate detached, then add to parent only on request.
    // In that case parent must be non-null.
    View root = inflater.inflate(R.layout.constraint_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private ConstraintRecyclerBinding(ConstraintLayout rootLayout, ImageTextBinding headerBinding,
      RecyclerView recyclerView, TextView titleView) {
    this.rootLayout = rootLayout;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }
}
