/*
 * Binds the fragment_works_publish layout, a FrameLayout root holding one UploadingView with id
 * upload_status, and hands both views to callers. The inflate overloads build the view tree and
 * pass its root to bind. Bind looks the child up once, so later code reads the uploadStatus field
 * and getRoot without searching the tree again.
 */
package com.bytedance.ep.m_publisher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_publisher.R;
import com.bytedance.ep.uikit.widget.loading.UploadingView;

/**
 * View binding for fragment_works_publish: the works upload's status over the page.
 */
public final class WorksPublishBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final UploadingView uploadStatus;

    private WorksPublishBinding(FrameLayout rootView, UploadingView uploadStatus) {
        this.rootView = rootView;
        this.uploadStatus = uploadStatus;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WorksPublishBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WorksPublishBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the root by hand, so the root gets layout
        // params from parent in both cases; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_works_publish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WorksPublishBinding bind(View rootView) {
        int id = R.id.upload_status;
        UploadingView uploadStatus = rootView.findViewById(id);
        if (uploadStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new WorksPublishBinding((FrameLayout) rootView, uploadStatus);
    }
}
