/*
 * Collects every required child of the detail_info layout into one holder, including three nested
 * row bindings. Callers get it through one of two paths: inflate, which passes the new view to
 * bind, or bind called directly on a view that is already inflated. bind checks the children one
 * at a time in a fixed order. It stops at the first absent child and throws a NullPointerException
 * that names that child's resource. Each static entry point first offers the call to
 * PatchProxy.proxy and returns that result instead when it is marked supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * View binding for the detail_info layout, with a ConstraintLayout root. Three rows are nested
 * bindings built with ImageTextBinding.bind from plain views.
 */
public final class DetailInfoBinding implements ViewBinding {
  /**
   * Static and shared by every PatchProxy.proxy call in this class; nothing in this class assigns
   * it, so it is null unless code elsewhere stores a value.
   */
  public static ChangeQuickRedirect patchRedirect;
  
  public final ImageView arrow;
  
  public final ImageView badge;
  
  public final TextView bottomText10;
  
  public final ImageView bottomText8;
  
  public final TextView bottomText9;
  
  public final ImageView cover;
  
  public final View divider1;
  
  public final View divider2;
  
  /**
   * Built from the view with id first_row; the row's own children are reached through this
   * binding, not through fields on this class.
   */
  public final ImageTextBinding firstRow;
  
  public final ImageView icon1;
  
  public final ImageView icon2;
  
  public final ImageView icon3;
  
  public final ImageView icon5;
  
  public final ImageView icon6;
  
  public final ImageView icon7;
  
  public final TextView label;
  
  public final ImageTextBinding secondRow;
  
  public final TextView text1;
  
  public final TextView text2;
  
  public final TextView text3;
  
  public final TextView text4;
  
  public final TextView text7;
  
  public final TextView text8;
  
  public final ImageTextBinding thirdRow;
  
  public final View titleBar;
  
  /**
   * Exposed as a ConstraintLayout through getRootLayout and, typed as a plain View, through
   * getRoot; both return this same instance.
   */
  private final ConstraintLayout rootLayout;
  
  public final TextView value;
  
  public final TextView wechatTitle;
  
  public ConstraintLayout getRootLayout() {
    return this.rootLayout;
  }
  
  @Override
  public View getRoot() {
    return getRootLayout();
  }
  
  /**
   * Unless the proxy supplies a result, this delegates to the three-argument inflate with a null
   * parent and attachToParent false, so the returned root is not attached to any view.
   */
  public static DetailInfoBinding inflate(LayoutInflater inflater) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater }, null, patchRedirect, true, 15760);
    return patchProxyResult.isSupported ? (DetailInfoBinding)patchProxyResult.result : inflate(inflater, null, false);
  }
  
  /**
   * rootView must be the detail_info root: it is cast to ConstraintLayout only at the final
   * return, so a view of another type fails with ClassCastException after all lookups succeed.
   * Every lookup searches rootView's subtree, and a null result falls out of the nesting to the
   * throw below.
   */
  public static DetailInfoBinding bind(View rootView) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { rootView }, null, patchRedirect, true, 15762);
    if (patchProxyResult.isSupported)
      return (DetailInfoBinding)patchProxyResult.result; 
    // i is set to each id just before its lookup, so when control falls out of the nested ifs it
    // holds exactly the id that came back null; for example, with title_bar, cover and badge found
    // but arrow absent, i is TradeResources.Ids.arrow when the message is built.
    int i = TradeResources.Ids.title_bar;
    View titleBar = rootView.findViewById(i);
    if (titleBar != null) {
      i = TradeResources.Ids.cover;
      ImageView cover = rootView.findViewById(i);
      if (cover != null) {
        i = TradeResources.Ids.badge;
        ImageView badge = rootView.findViewById(i);
        if (badge != null) {
          i = TradeResources.Ids.arrow;
          ImageView arrow = rootView.findViewById(i);
          if (arrow != null) {
            i = TradeResources.Ids.label;
            TextView label = rootView.findViewById(i);
            if (label != null) {
              i = TradeResources.Ids.value;
              TextView value = rootView.findViewById(i);
              if (value != null) {
                i = TradeResources.Ids.wechat_title;
                TextView wechatTitle = rootView.findViewById(i);
                if (wechatTitle != null) {
                  i = TradeResources.Ids.first_row;
                  View firstRowView = rootView.findViewById(i);
                  if (firstRowView != null) {
                    // ImageTextBinding.bind runs on each row as soon as its view is found, so any
                    // failure inside it surfaces before the lookups that follow.
                    ImageTextBinding firstRow = ImageTextBinding.bind(firstRowView);
                    i = TradeResources.Ids.divider1;
                    View divider1 = rootView.findViewById(i);
                    if (divider1 != null) {
                      i = TradeResources.Ids.text1;
                      TextView text1 = rootView.findViewById(i);
                      if (text1 != null) {
                        i = TradeResources.Ids.icon1;
                        ImageView icon1 = rootView.findViewById(i);
                        if (icon1 != null) {
                          i = TradeResources.Ids.icon2;
                          ImageView icon2 = rootView.findViewById(i);
                          if (icon2 != null) {
                            i = TradeResources.Ids.icon3;
                            ImageView icon3 = rootView.findViewById(i);
                            if (icon3 != null) {
                              i = TradeResources.Ids.text2;
                              TextView text2 = rootView.findViewById(i);
                              if (text2 != null) {
                                i = TradeResources.Ids.divider2;
                                View divider2 = rootView.findViewById(i);
                                if (divider2 != null) {
                                  i = TradeResources.Ids.text3;
                                  TextView text3 = rootView.findViewById(i);
                                  if (text3 != null) {
                                    i = TradeResources.Ids.icon5;
                                    ImageView icon5 = rootView.findViewById(i);
                                    if (icon5 != null) {
                                      i = TradeResources.Ids.icon6;
                                      ImageView icon6 = rootView.findViewById(i);
                                      if (icon6 != null) {
                                        i = TradeResources.Ids.text4;
                                        TextView text4 = rootView.findViewById(i);
                                        if (text4 != null) {
                                          i = TradeResources.Ids.bottom_text8;
                                          ImageView bottomText8 = rootView.findViewById(i);
                                          if (bottomText8 != null) {
                                            i = TradeResources.Ids.bottom_text9;
                                            TextView bottomText9 = rootView.findViewById(i);
                                            if (bottomText9 != null) {
                                              i = TradeResources.Ids.bottom_text10;
                                              TextView bottomText10 = rootView.findViewById(i);
                                              if (bottomText10 != null) {
                                                i = TradeResources.Ids.second_row;
                                                View secondRowView = rootView.findViewById(i);
                                                if (secondRowView != null) {
                                                  // The lookup order is fixed by this nesting, so when
                                                  // several views are missing only the first in this
                                                  // sequence is reported; second_row is reported only
                                                  // if every view from title_bar through bottom_text10
                                                  // was found.
                                                  ImageTextBinding secondRow = ImageTextBinding.bind(secondRowView);
                                                  i = TradeResources.Ids.icon7;
                                                  ImageView icon7 = rootView.findViewById(i);
                                                  if (icon7 != null) {
                                                    i = TradeResources.Ids.text7;
                                                    TextView text7 = rootView.findViewById(i);
                                                    if (text7 != null) {
                                                      i = TradeResources.Ids.text8;
                                                      TextView text8 = rootView.findViewById(i);
                                                      if (text8 != null) {
                                                        i = TradeResources.Ids.third_row;
                                                        View thirdRowView = rootView.findViewById(i);
                                                        if (thirdRowView != null) {
                                                          ImageTextBinding thirdRow = ImageTextBinding.bind(thirdRowView);
                                                          // The constructor's parameters follow this lookup
                                                          // order, not the field declaration order, so adding
                                                          // a view means inserting it at the matching position
                                                          // in both this argument list and the constructor
                                                          // signature.
                                                          return new DetailInfoBinding((ConstraintLayout)rootView, titleBar, cover, badge, arrow, label, value, wechatTitle, firstRow, divider1, text1, icon1, icon2, icon3, text2, divider2, text3, icon5, icon6, text4, bottomText8, bottomText9, bottomText10, secondRow, icon7, text7, text8, thirdRow);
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
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached only when some lookup returned null; getResourceName turns the numeric id left in i
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(i);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  /**
   * parent is used only for layout parameters during inflation (attachToRoot false), and the view
   * is then added by hand when attachToParent is true, which makes a null parent fail at addView.
   * The view is added before bind runs, so it stays in parent even if bind throws.
   */
  public static DetailInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { inflater, parent, new Byte(attachToParent ? (byte)1 : 0) }, null, patchRedirect, true, 15761);
    if (patchProxyResult.isSupported)
      return (DetailInfoBinding)patchProxyResult.result; 
    View view = inflater.inflate(TradeResources.LayoutIds.detail_info, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  /**
   * Called only from bind, after every argument has passed its null check, so every field of an
   * instance built here is non-null.
   */
  private DetailInfoBinding(ConstraintLayout rootLayout, View titleBar, ImageView cover, ImageView badge, ImageView arrow, TextView label, TextView value, TextView wechatTitle, ImageTextBinding firstRow, View divider1, TextView text1, ImageView icon1, ImageView icon2, ImageView icon3, TextView text2, View divider2, TextView text3, ImageView icon5, ImageView icon6, TextView text4, ImageView bottomText8, TextView bottomText9, TextView bottomText10, ImageTextBinding secondRow, ImageView icon7, TextView text7, TextView text8, ImageTextBinding thirdRow) {
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.cover = cover;
    this.badge = badge;
    this.arrow = arrow;
    this.label = label;
    this.value = value;
    this.wechatTitle = wechatTitle;
    this.firstRow = firstRow;
    this.divider1 = divider1;
    this.text1 = text1;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.text2 = text2;
    this.divider2 = divider2;
    this.text3 = text3;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.text4 = text4;
    this.bottomText8 = bottomText8;
    this.bottomText9 = bottomText9;
    this.bottomText10 = bottomText10;
    this.secondRow = secondRow;
    this.icon7 = icon7;
    this.text7 = text7;
    this.text8 = text8;
    this.thirdRow = thirdRow;
  }
}
