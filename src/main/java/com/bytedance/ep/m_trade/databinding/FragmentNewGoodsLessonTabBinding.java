/*
 * Gives the lesson tab typed handles to its seven views, so the fragment can show or hide the
 * update tip, drive the refresh layout and footer, feed the RecyclerView inside the sticky header
 * layout, and toggle the loading view. Creating the binding always ends in bind, whether it starts
 * from inflate or from an existing view. Bind looks the views up in a fixed order, and either
 * every one is found and stored in final fields, or the first missing one is reported by resource
 * name. The root here is a ConstraintLayout, not the LinearLayout used by the other item bindings.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.basebusiness.uikit.StickyHeaderLayout;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of the fragment_new_goods_lesson_tab layout (the goods detail page's lesson tab:
 * the lesson-count tip, the sticky grouped lesson list in its refresh layout, the loading view).
 */
public final class FragmentNewGoodsLessonTabBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View vUpdateLessonNumberTipBackground;

  public final TextView tvCourseUpdateLessonNumberTip;

  public final StickyHeaderLayout stickyHeader;

  public final SmartRefreshLayout sflcRefreshLayout;

  public final RecyclerView recyclerView;

  public final EPRefreshFooter refreshFooter;

  public final LoadingView loadingView;

  private FragmentNewGoodsLessonTabBinding(ConstraintLayout rootView,
      View vUpdateLessonNumberTipBackground, TextView tvCourseUpdateLessonNumberTip,
      StickyHeaderLayout stickyHeader, SmartRefreshLayout sflcRefreshLayout,
      RecyclerView recyclerView, EPRefreshFooter refreshFooter, LoadingView loadingView) {
    this.rootView = rootView;
    this.vUpdateLessonNumberTipBackground = vUpdateLessonNumberTipBackground;
    this.tvCourseUpdateLessonNumberTip = tvCourseUpdateLessonNumberTip;
    this.stickyHeader = stickyHeader;
    this.sflcRefreshLayout = sflcRefreshLayout;
    this.recyclerView = recyclerView;
    this.refreshFooter = refreshFooter;
    this.loadingView = loadingView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentNewGoodsLessonTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewGoodsLessonTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached, and the parent only selects the layout-params type; with
    // attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_new_goods_lesson_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNewGoodsLessonTabBinding bind(View rootView) {
    int id;
    // If recycler_view is absent while the four views before it exist, the break fires there with
    // id still equal to recycler_view, the exception names that resource, and refresh_footer and
    // loading_view are never searched.
    missingId: {
      id = R.id.v_update_lesson_number_tip_background;
      View vUpdateLessonNumberTipBackground = rootView.findViewById(id);
      if (vUpdateLessonNumberTipBackground == null) {
        break missingId;
      }
      id = R.id.tv_course_update_lesson_number_tip;
      TextView tvCourseUpdateLessonNumberTip = rootView.findViewById(id);
      if (tvCourseUpdateLessonNumberTip == null) {
        break missingId;
      }
      id = R.id.sticky_header;
      StickyHeaderLayout stickyHeader = rootView.findViewById(id);
      if (stickyHeader == null) {
        break missingId;
      }
      id = R.id.sflc_refresh_layout;
      SmartRefreshLayout sflcRefreshLayout = rootView.findViewById(id);
      if (sflcRefreshLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.refresh_footer;
      EPRefreshFooter refreshFooter = rootView.findViewById(id);
      if (refreshFooter == null) {
        break missingId;
      }
      id = R.id.loading_view;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with any other top element fails here
      // even when every child was found.
      return new FragmentNewGoodsLessonTabBinding((ConstraintLayout) rootView,
          vUpdateLessonNumberTipBackground, tvCourseUpdateLessonNumberTip, stickyHeader,
          sflcRefreshLayout, recyclerView, refreshFooter, loadingView);
    }
    // Reached only through a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
