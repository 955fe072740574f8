/*
 * Binds the scroll_list layout, whose root is a FixedVerticalScrollLayout holding a RecyclerView.
 * bind exposes the root twice, as the root and as scrollLayout. It finds the RecyclerView by id
 * and throws with the id's resource name if that view is absent. Each static method first returns
 * PatchProxy.proxy's result object when it is flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.uikit.widget.FixedVerticalScrollLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ScrollListBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final FixedVerticalScrollLayout rootView;

  public final FixedVerticalScrollLayout scrollLayout;

  public final RecyclerView recyclerView;

  private ScrollListBinding(FixedVerticalScrollLayout rootView,
      FixedVerticalScrollLayout scrollLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.scrollLayout = scrollLayout;
    this.recyclerView = recyclerView;
  }

  public FixedVerticalScrollLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static ScrollListBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15933);
    if (result.isSupported) {
      return (ScrollListBinding) result.result;
    }
    // Delegates with a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15932);
    if (result.isSupported) {
      return (ScrollListBinding) result.result;
    }
    View root = inflater.inflate(R.layout.scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollListBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15931);
    if (result.isSupported) {
      return (ScrollListBinding) result.result;
    }
    // The cast runs before any lookup, so a root of another type throws ClassCastException first.
    // A null root passes the cast and fails at findViewById below.
    FixedVerticalScrollLayout scrollLayout = (FixedVerticalScrollLayout) rootView;
    int id;
    missingId: {
      id = R.id.scroll_list_recycler;
      RecyclerView scrollListRecycler = rootView.findViewById(id);
      if (scrollListRecycler == null) {
        break missingId;
      }

      // rootView and scrollLayout are the same object, so changes through either field affect one
      // view.
      return new ScrollListBinding((FixedVerticalScrollLayout) rootView, scrollLayout, scrollListRecycler);
    }
    // id still holds R.id.scroll_list_recycler here, since that is the only lookup that can break
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
