/*
 * A RecyclerView whose measured height is capped by the value given to setMaxHeight.
 */
package com.bytedance.ep.m_chooser.impl.directory;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MaxHeightRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect patchRedirect;
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if(PatchProxy.proxy(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, patchRedirect, false, 6276).isSupported) {
            return;
        }
        // Replaces the parent's height spec with AT_MOST maxHeight, so the list wraps its content
        // up to that cap. Until setMaxHeight is called, the cap is 0.
        int spec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, spec);
    }
}
