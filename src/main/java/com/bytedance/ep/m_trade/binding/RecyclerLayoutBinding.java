/*
 * Binds recycler_layout, a LinearLayout root holding a single RecyclerView. inflate builds the
 * tree and hands its root to bind, which looks up recycler_view and either wraps both views or
 * throws naming the missing ID. Each static method first calls PatchProxy with its own constant
 * and returns that result instead when isSupported is true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class RecyclerLayoutBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final LinearLayout rootLayout;

  /**
   * Found under R.id.recycler_view; bind guarantees it is non-null.
   */
  public final RecyclerView recyclerView;

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15881);
    if (proxy.isSupported) {
      return (RecyclerLayoutBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static RecyclerLayoutBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15880);
    if (proxy.isSupported) {
      return (RecyclerLayoutBinding) proxy.result;
    }

    int id;
    missingId: {
      id = R.id.recycler_view;
      // findViewById returns null when the ID is absent from the tree, and that sends control to
      // the throw with id still R.id.recycler_view.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView != null) {
        // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new RecyclerLayoutBinding((LinearLayout) rootView, recyclerView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private RecyclerLayoutBinding(LinearLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The boolean is boxed as a Byte of 1 or 0 because proxy receives its arguments as an Object
    // array.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15882);
    if (proxy.isSupported) {
      return (RecyclerLayoutBinding) proxy.result;
    }

    // Inflating with attachToRoot false keeps parent's layout params while attaching stays under
    // the caller's control; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
