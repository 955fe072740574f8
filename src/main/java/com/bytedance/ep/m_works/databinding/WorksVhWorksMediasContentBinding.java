/*
 * Binds works_vh_works_medias_content, whose root must be a FrameLayout holding a MediaBanner with
 * id banner. inflate never attaches during inflation and adds the root afterwards only when asked.
 * bind throws NullPointerException naming banner when it is absent.
 */
package com.bytedance.ep.m_works.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.uikit.mediabanner.MediaBanner;
import com.bytedance.ep.m_works.R;

/**
 * View binding of works_vh_works_medias_content: the works detail page's media row, a banner of
 * the works' pictures and videos.
 */
public final class WorksVhWorksMediasContentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final MediaBanner banner;

    private WorksVhWorksMediasContentBinding(FrameLayout rootView, MediaBanner banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WorksVhWorksMediasContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Adding the root when attachToParent is true needs a non-null parent.
        View root = inflater.inflate(R.layout.works_vh_works_medias_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WorksVhWorksMediasContentBinding bind(View rootView) {
        int id = R.id.banner;
        MediaBanner banner = rootView.findViewById(id);
        if (banner != null) {
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new WorksVhWorksMediasContentBinding((FrameLayout) rootView, banner);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
