/*
 * Binds a panel with a text view and two seek bars whose views are inflated straight into a
 * caller-supplied parent. Unlike the other bindings, it has no detached inflate: the parent itself
 * becomes the root, and bind searches it for the three required children. Both static methods
 * first defer to PatchProxy when its result reports support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Objects;

public final class SeekBarPanelBinding implements ViewBinding {
  /**
   * Shared by both PatchProxy.proxy calls in this class. No shown code assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Typed as plain View because the root is whatever parent was passed in, not a view inflated
   * from this layout.
   */
  private final View rootView;
  public final TextView panelText;
  public final SeekBar firstSeekBar;
  public final SeekBar secondSeekBar;

  private SeekBarPanelBinding(View paramView, TextView paramTextView, SeekBar paramSeekBar1, SeekBar paramSeekBar2)
  {
    this.rootView = paramView;
    this.panelText = paramTextView;
    this.firstSeekBar = paramSeekBar1;
    this.secondSeekBar = paramSeekBar2;
  }

  @Override
  public View getRoot() { return this.rootView; }

  public static SeekBarPanelBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12293);
    if (proxyResult.isSupported)
      return (SeekBarPanelBinding)proxyResult.result; 
    // Lookups go panelText, firstSeekBar, secondSeekBar. i ends on the first id not found, and
    // that id is named in the exception.
    int i = HomeResource.HomeIds.panelText;
    TextView panelText = (TextView)paramView.findViewById(i);
    if (panelText != null)
    {
      i = HomeResource.HomeIds.firstSeekBar;
      SeekBar firstSeekBar = (SeekBar)paramView.findViewById(i);
      if (firstSeekBar != null)
      {
        i = HomeResource.HomeIds.secondSeekBar;
        SeekBar secondSeekBar = (SeekBar)paramView.findViewById(i);
        if (secondSeekBar != null)
          return new SeekBarPanelBinding(paramView, panelText, firstSeekBar, secondSeekBar);
      } 
    } 
    String missingId = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SeekBarPanelBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup }, null, patchRedirect, true, 12292);
    if (proxyResult.isSupported)
      return (SeekBarPanelBinding)proxyResult.result; 
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated.
    Objects.requireNonNull(paramViewGroup, "parent");
    // The two-argument LayoutInflater.inflate adds the inflated views to paramViewGroup.
    paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.seekBarPanel, paramViewGroup);
    // bind runs on the parent, so findViewById searches all of the parent's children. That
    // includes any views it held before this call.
    return bind(paramViewGroup);
  }
}
