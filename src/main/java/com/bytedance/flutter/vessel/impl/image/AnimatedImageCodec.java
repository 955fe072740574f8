/*
 * Decodes frames of a Fresco animated image into a bitmap for the image codec layer. The
 * constructor stores the image and a requested render size, where a non-positive side means
 * "derive it". intCodec must succeed before getFrame returns anything; it fixes the sizes and
 * obtains the animation backend once. Each getFrame call redraws into one shared bitmap, and close
 * releases the backend, image and bitmap.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class AnimatedImageCodec extends ImageCodec {
  private CloseableAnimatedImage mAnimatedImage;
  private AnimationBackend mAnimationBackend;
  private boolean isInit;
  private int mWidth;
  private int mHeight;
  private int mRenderWidth;
  private int mRenderHeight;
  private Bitmap mLastBitmap;

  boolean isClosed() {
    return mAnimatedImage.isClosed();
  }

  void close() {
    if (mAnimationBackend != null) {
      mAnimationBackend.clear();
    }
    if (mAnimatedImage != null) {
      mAnimatedImage.close();
    }
    if (mLastBitmap != null) {
      mLastBitmap.recycle();
    }
  }

  @Override
  Bitmap getFrame(int frameIndex) {
    if (isInit && mAnimationBackend != null && mWidth > 0 && mHeight > 0) {
      // The bitmap is allocated once and reused, so each call overwrites the frame returned by the
      // previous one.
      if (mLastBitmap == null) {
        if (mAnimatedImage.getImageResult() != null
            && mAnimatedImage.getImageResult().getImage() != null
            && mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
          mLastBitmap = Bitmap.createBitmap(mRenderWidth, mRenderHeight, Bitmap.Config.ARGB_8888);
        } else {
          mLastBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
      }
      Canvas canvas = new Canvas(mLastBitmap);
      // Drawing transparent with SRC wipes every pixel, so transparent areas of the new frame do
      // not show the old frame.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
      mAnimationBackend.drawFrame(null, canvas, frameIndex);
      return mLastBitmap;
    }
    return null;
  }

  @Override
  boolean intCodec(Context context) {
    // Repeat calls after success return at once without rebuilding the backend.
    if (isInit) {
      return true;
    }
    if (mAnimatedImage == null || mAnimatedImage.getWidth() <= 0 || mAnimatedImage.getHeight() <= 0) {
      return false;
    }

    mWidth = mAnimatedImage.getWidth();
    mHeight = mAnimatedImage.getHeight();
    // Fill in a missing render dimension from the image's aspect ratio
    if (mRenderWidth <= 0 && mRenderHeight <= 0) {
      mRenderWidth = mWidth;
      mRenderHeight = mHeight;
    } else if (mRenderWidth > 0 && mRenderHeight <= 0) {
      // Keeps the aspect ratio: a 200x100 image with render width 50 gives height 50/200*100 = 25.
      mRenderHeight = (int) (((double) mRenderWidth / mWidth) * mHeight);
    } else if (mRenderWidth <= 0) {
      // Reached when only the height is set: 200x100 with render height 50 gives width 200/100*50
      // = 100.
      mRenderWidth = (int) (((double) mWidth / mHeight) * mRenderHeight);
    }

    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) Fresco.getImagePipelineFactory().getAnimatedDrawableFactory(context).createDrawable(mAnimatedImage);
    if (animatedDrawable2 == null) {
      return false;
    }
    mAnimationBackend = animatedDrawable2.getAnimationBackend();
    if (mAnimationBackend == null || mAnimationBackend.getFrameCount() < 1) {
      return false;
    }
    // Bounds are set only when the renderer can scale, matching the render-size bitmap chosen in
    // getFrame.
    if (mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
      mAnimationBackend.setBounds(new Rect(0, 0, mRenderWidth, mRenderHeight));
    }
    isInit = true;
    return true;
  }

  AnimatedImageCodec(CloseableAnimatedImage animatedImage, int width, int height) {
    this.mAnimatedImage = animatedImage;
    this.mRenderWidth = width;
    this.mRenderHeight = height;
  }
}
