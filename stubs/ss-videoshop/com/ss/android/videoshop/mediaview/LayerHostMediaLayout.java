package com.ss.android.videoshop.mediaview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the player library's layout inside a media view that holds the picture: the
 * stand-in decodes nothing, so its texture container is a plain frame that takes a background.
 */
public class LayerHostMediaLayout extends FrameLayout {
    private final FrameLayout textureContainer;

    public LayerHostMediaLayout(Context context) {
        super(context);
        textureContainer = new FrameLayout(context);
        addView(textureContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the picture lies. */
    public FrameLayout getTextureContainer() {
        return textureContainer;
    }
}
