/*
 * Binds the category list layout to its RecyclerView and a LoadingView from the uikit widget
 * package, under a FrameLayout root. inflate loads the resource
 * video_lesson_fragment_categories_list_vlesson, whose name differs from the class name, and then
 * calls bind to resolve and check both views.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.ep.uikit.widget.loading.LoadingView;

/** View binding of the video_lesson_fragment_categories_list layout (the course's category list). */
public final class VideoLessonFragmentCategoriesListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView rcCategoriesList;

  /**
   * Filled from the view with id categoriesListLoading, not from an id named loadingView.
   */
  public final LoadingView loadingView;

  private VideoLessonFragmentCategoriesListBinding(FrameLayout rootView, RecyclerView rcCategoriesList,
      LoadingView loadingView) {
    this.rootView = rootView;
    this.rcCategoriesList = rcCategoriesList;
    this.loadingView = loadingView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoLessonFragmentCategoriesListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoLessonFragmentCategoriesListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so this call returns the layout root; the optional addView below
    // then attaches it.
    View root = inflater.inflate(R.layout.video_lesson_fragment_categories_list_vlesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoLessonFragmentCategoriesListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rcCategoriesList;
      RecyclerView rcCategoriesList = rootView.findViewById(id);
      if (rcCategoriesList == null) {
        break missingId;
      }
      // Field and id names differ here, so a missing loading view is reported as
      // categoriesListLoading in the exception.
      id = R.id.categoriesListLoading;
      LoadingView categoriesListLoading = rootView.findViewById(id);
      if (categoriesListLoading == null) {
        break missingId;
      }
      // Arguments follow constructor order: the RecyclerView, then the loading view.
      return new VideoLessonFragmentCategoriesListBinding((FrameLayout) rootView, rcCategoriesList, categoriesListLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
