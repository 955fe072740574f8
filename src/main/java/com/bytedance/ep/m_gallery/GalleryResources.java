/*
 * Gives the gallery module's generated resource ids second names, in nested classes named like R's
 * own; each field repeats the int of the R entry with the same name.
 */
package com.bytedance.ep.m_gallery;

/**
 * The gallery's resources under the names its image pages use (src/main/res/*_gallery files).
 */
public final class GalleryResources {
    public static final class layout {
        public static final int gallery_image_loader = R.layout.gallery_image_loader;
    }

    public static final class id {
        public static final int gallery_image_view = R.id.gallery_image_view;
        public static final int gallery_loading_animate_view = R.id.gallery_loading_animate_view;
        public static final int gallery_download = R.id.gallery_download;
    }

    public static final class drawable {
        public static final int gallery_placeholder = R.drawable.gallery_placeholder;
    }
}
