/*
 * Binds three TextViews from the textTriple layout, which are added directly into a parent the
 * caller supplies; the binding's root is that parent, not a view of its own. inflate requires the
 * parent, attaches the layout into it and then calls bind on the parent. bind finds the three
 * texts in order and throws on the first one missing. Both static methods return the
 * PatchProxy.proxy result instead when it is supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 三行文本Binding
 */
public final class TextTripleBinding implements ViewBinding {

  /**
   * Public static hook passed to both proxy calls; it is not final.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private TextTripleBinding(@NonNull View rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextTripleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent}, null, patchRedirect, true, 15812);
    if (proxyResult.isSupported) {
      return (TextTripleBinding) proxyResult.result;
    }
    // The null check runs after the proxy call, so a supported proxy result is returned even when
    // parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent because parent is non-null,
    // so the content becomes children of parent.
    inflater.inflate(TradeResources.LayoutIds.textTriple, parent);
    // Binds on parent itself, so the lookups search all of parent's descendants, including any
    // views it already held.
    return bind(parent);
  }

  @NonNull
  public static TextTripleBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15811);
    if (proxyResult.isSupported) {
      return (TextTripleBinding) proxyResult.result;
    }
    int id;
    missingId:
    {
      id = TradeResources.Ids.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = TradeResources.Ids.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = TradeResources.Ids.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // No cast is applied, so any View can serve as the root passed to bind.
      return new TextTripleBinding(rootView, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
