package com.alvabex.touchtileimageview;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * An encoded image that TouchTileImageView decodes in tiles; the view closes it when it lets the
 * image go.
 */
public interface ImageFile extends Closeable {
    InputStream openStream() throws IOException;
}
