/*
 * Binds the info_card layout to typed fields. Its ConstraintLayout root holds an image, title,
 * description and subtitle texts, a ShapeTextView action button and a divider. inflate builds the
 * view tree and passes it to bind. bind resolves the six children by id in a fixed order and
 * either returns a binding holding all of them or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.bytedance.ep.uikit.widget.shape.ShapeTextView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class InfoCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView titleText;
    public final ShapeTextView actionButton;
    public final TextView descriptionText;
    public final TextView subtitleText;
    /**
     * Held as a plain View, so a view of any type with the divider id satisfies the lookup.
     */
    public final View divider;

    public static ChangeQuickRedirect changeQuickRedirect;

    private InfoCardBinding(ConstraintLayout rootView, ImageView imageView, TextView titleText,
                            ShapeTextView actionButton, TextView descriptionText,
                            TextView subtitleText, View divider) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument overload with a null parent and attachToParent false.
     */
    public static InfoCardBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 239);
        if (proxy.isSupported) {
            return (InfoCardBinding) proxy.result;
        }
        return inflate(inflater, null, false);
    }

    public static InfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 238);
        if (proxy.isSupported) {
            return (InfoCardBinding) proxy.result;
        }
        // attachToParent is carried out by addView below, not by inflate; a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.info_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoCardBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 240);
        if (proxy.isSupported) {
            return (InfoCardBinding) proxy.result;
        }
        // Breaks out with the id of the first missing view.
        int id;
        missingId:

        {
            // Lookups run image, title, action button, description, subtitle, divider; if
            // title_text and divider are both missing, title_text is the one reported.
            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            // The found view is cast to ShapeTextView on assignment, so a plain TextView under
            // this id throws ClassCastException instead of the missing-view error.
            ShapeTextView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all six children have been
            // found.
            return new InfoCardBinding((ConstraintLayout) rootView, imageView, titleText, actionButton, descriptionText, subtitleText, divider);
        }

        // The resource name of the failing id goes into the message, so the error names the child
        // rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
