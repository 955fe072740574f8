package com.drariza.scene.teach;

/**
 * The teaching scene's resource ids under the names its code uses; each points at a resource of
 * src/main/res (named *_scene).
 */
public final class TeachResources {

    public static final class LayoutIds {
        public static final int feedbackOption = R.layout.feedback_option_scene;
    }
}
