/*
 * Binds the seek_bar_progress layout to typed fields for a SeekBar and two TextViews whose ids
 * name the current time and the duration. inflate adds the layout into a required parent and binds
 * that parent, so rootView is the caller's ViewGroup. bind throws a NullPointerException naming
 * the first child id it cannot find.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class SeekBarProgressBinding implements ViewBinding {
    private final View rootView;
    public final SeekBar seekBar;
    public final TextView currentTimeText;
    public final TextView durationText;

    public static ChangeQuickRedirect changeQuickRedirect;

    private SeekBarProgressBinding(View rootView, SeekBar seekBar, TextView currentTimeText,
                                   TextView durationText) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.durationText = durationText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Requires a parent: a null one throws NullPointerException with message "parent" before any
     * inflation.
     */
    public static SeekBarProgressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent}, null, changeQuickRedirect, true, 224);
        if (proxy.isSupported) {
            return (SeekBarProgressBinding) proxy.result;
        }
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating into parent attaches the views to it, and bind then searches parent's whole
        // subtree for the three ids.
        inflater.inflate(R.layout.seek_bar_progress, parent);
        return bind(parent);
    }

    public static SeekBarProgressBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 225);
        if (proxy.isSupported) {
            return (SeekBarProgressBinding) proxy.result;
        }
        // Breaks out with the id of the first missing view.
        int id;
        missingId:

        {
            // seek_bar is checked first, then current_time_text, then duration_text; the first
            // missing one is reported.
            id = R.id.seek_bar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.current_time_text;
            TextView currentTimeText = rootView.findViewById(id);
            if (currentTimeText == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            // rootView is not cast, so the binding accepts any View that contains the three
            // children.
            return new SeekBarProgressBinding(rootView, seekBar, currentTimeText, durationText);
        }

        // The message carries the resource name of the missing id rather than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
