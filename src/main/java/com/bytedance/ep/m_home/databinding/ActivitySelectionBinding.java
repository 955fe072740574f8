/*
 * Binds the selection screen layout, turning one inflation into the root plus its two FrameLayout
 * slots, the fragment container and the title bar holder. The one-argument inflate delegates to
 * the three-argument one with no parent, which in turn calls bind, so every path ends in the same
 * lookup and null check.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;

/**
 * View binding for home_activity_selection: the //selection screen: the selection page's container under its title bar.
 */
public final class ActivitySelectionBinding implements ViewBinding {
    /**
     * Kept as a plain View, so bind accepts a root of any view type without a cast.
     */
    private final View rootView;
    public final FrameLayout fragmentContainer;
    public final FrameLayout selectionTitleBar;

    private ActivitySelectionBinding(View rootView, FrameLayout fragmentContainer, FrameLayout selectionTitleBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.selectionTitleBar = selectionTitleBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_activity_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelectionBinding bind(View rootView) {
        FrameLayout fragmentContainer = rootView.findViewById(R.id.home_selection_fragment_container);
        FrameLayout selectionTitleBar = rootView.findViewById(R.id.home_selection_title_bar);
        // If either id is missing, bind throws NullPointerException naming the layout resource
        // rather than return a binding with a null field.
        if (fragmentContainer == null || selectionTitleBar == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_activity_selection));
        }
        return new ActivitySelectionBinding(rootView, fragmentContainer, selectionTitleBar);
    }
}
