/*
 * Reports a crop outcome through one of three calls: a result Uri, cancellation or an error
 * message.
 */
package com.bytedance.ep.i_imagecropper;

import android.net.Uri;

public interface ImageCropCallback {

  void onCropSuccess(Uri cropUrl);

  void onCropCancel();

  void onCropError(String errorMsg);
}
