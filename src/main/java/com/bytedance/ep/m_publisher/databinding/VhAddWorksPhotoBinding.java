/*
 * Binds the add-button layout. inflate creates the view, and bind finds its one required child,
 * failing at once if it is missing.
 */
package com.bytedance.ep.m_publisher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_publisher.R;

/**
 * View binding for vh_add_works_photo: the add button of the works media list.
 */
public final class VhAddWorksPhotoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView btnAdd;

    private VhAddWorksPhotoBinding(FrameLayout rootView, ImageView btnAdd) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhAddWorksPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its layout params but left unattached. When asked,
        // addView does the attaching.
        View root = inflater.inflate(R.layout.vh_add_works_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VhAddWorksPhotoBinding bind(View rootView) {
        int id = R.id.btn_add;
        ImageView btnAdd = rootView.findViewById(id);
        if (btnAdd == null) {
            // The message names the missing view's resource, so a layout without btn_add fails
            // here.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root must be a FrameLayout, or the cast throws.
        return new VhAddWorksPhotoBinding((FrameLayout) rootView, btnAdd);
    }
}
