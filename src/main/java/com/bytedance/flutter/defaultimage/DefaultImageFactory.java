/*
 * Factory that builds a new DefaultImage from the stored context on every create call; each
 * instance registers its own cache listener in its constructor.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;

import com.valneren.flutter.service.Factory;
import com.bytedance.flutter.imagesource.ImageSource;

public class DefaultImageFactory implements Factory<ImageSource> {
    private final Context context;

    public DefaultImageFactory(Context context) {
        this.context = context;
    }

    @Override
    public ImageSource create() {
        return new DefaultImage(context);
    }
}
