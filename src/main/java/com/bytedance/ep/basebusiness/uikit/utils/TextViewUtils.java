/*
 * Keeps each text style as a size in sp and a colour resource applied together; the private
 * constructor keeps the holder from being instantiated.
 */
package com.bytedance.ep.basebusiness.uikit.utils;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.ep.basebusiness.R;

/**
 * Shared text styles for the business layer's views.
 */
public final class TextViewUtils {
    /** Body text of dialogs and notices. */
    public static final TextStyle info = new TextStyle(14f, R.color.basebusiness_dialog_text);

    private TextViewUtils() {
    }

    public static final class TextStyle {
        private final float textSizeSp;
        private final int colorRes;

        TextStyle(float textSizeSp, int colorRes) {
            this.textSizeSp = textSizeSp;
            this.colorRes = colorRes;
        }

        public void apply(TextView textView) {
            if (textView == null) {
                return;
            }
            // Sizing in sp makes the text follow the user's font scale; the colour is resolved
            // through the view's own context.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
        }
    }
}
