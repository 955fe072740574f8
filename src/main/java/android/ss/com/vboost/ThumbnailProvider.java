/*
 * Declares the callback a vendor supplies to decode a media thumbnail into a Bitmap.
 */
package android.ss.com.vboost;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface ThumbnailProvider {

    public interface ThumbnailSource {
        Bitmap decodeThumbnail(int id, long mediaId, int width, int height, BitmapFactory.Options opts);
    }

}
