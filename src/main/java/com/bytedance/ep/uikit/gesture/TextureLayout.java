/*
 * Empty annotation kept only in source and dropped at compile time.
 */
package com.bytedance.ep.uikit.gesture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextureLayout {
}
