/*
 * Callback that receives a tapped CustomImageSpan together with its source string.
 */
package com.edu.ev.latex.android.formula;

import com.edu.ev.latex.android.span.CustomImageSpan;

public interface ImageTapListener {
    void onImageTap(CustomImageSpan customImageSpan, String source);
}
