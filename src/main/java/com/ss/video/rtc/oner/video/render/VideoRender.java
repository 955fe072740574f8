/*
 * Takes raw video frames as I420 or RGBA bytes or as GL texture ids, and draws them through an
 * EglRenderer onto a single output surface. A caller calls init, attaches one target (a Surface, a
 * SurfaceTexture, a SurfaceView or a TextureView), then calls start, which hooks the view
 * callbacks on the main looper so that the EGL surface is created and released as the view's
 * surface comes and goes. Each consume overload picks a path by pixel format code, and each path
 * drops the frame unless init, start and the EGL surface flag are all set, checked under
 * mRenderLock. stop discards the frame converter, and release tears down the renderer and unhooks
 * the view listeners.
 */
package com.ss.video.rtc.oner.video.render;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the view's own surface and layout listener, so that it can manage the EGL surface before
 * passing each event on to the caller's listener.
 */
public class VideoRender implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener,
    View.OnLayoutChangeListener {

  private static final String TAG = "VideoRender";
  /**
   * Bound passed to awaitUninterruptibly while a destroy callback waits for the renderer to
   * release its EGL surface.
   */
  private static final long TIME_WAIT = 100;
  private static final String ERROR_EGL = "Only one egl surface allowed";

  /**
   * -1 means not set yet; the matching getter throws until a setter stores a real value.
   */
  private int mBufferType = -1;
  private int mPixelFormat = -1;
  /**
   * Written by the main-thread surface callbacks and read by the render paths on the frame
   * producer's thread, hence volatile.
   */
  private volatile boolean mHasEglSurface = false;
  private final AtomicBoolean mHasInitAtomic = new AtomicBoolean(false);
  private final AtomicBoolean mHasStartAtomic = new AtomicBoolean(false);
  /**
   * Lets only one render target be attached. Nothing in this class clears it, so any later
   * setRenderView or setRenderSurface call throws ERROR_EGL.
   */
  private final AtomicBoolean mHasRenderViewAtomic = new AtomicBoolean(false);

  private final EglRenderer eglRenderer;
  /**
   * Serialises renderer setup, teardown, the context query and every frame submission against each
   * other.
   */
  private final Object mRenderLock = new Object();
  private SurfaceView mSurfaceView;
  private TextureView mTextureView;
  private SurfaceTexture mSurfaceTexture;
  private Surface mSurface;
  /**
   * Caller listeners that get each surface event after this class has handled it.
   */
  private SurfaceHolder.Callback mSurfaceViewListener;
  private TextureView.SurfaceTextureListener mSurfaceTextureListener;

  private VideoFrameConverter frameConverter;

  public EglRenderer getEglRender() {
    return eglRenderer;
  }

  public boolean isHasEglSurface() {
    return mHasEglSurface;
  }

  public boolean hasInit() {
    return mHasInitAtomic.get();
  }

  public int getBufferType() {
    if (mBufferType == -1) {
      throw new IllegalArgumentException("Buffer type is not set");
    }
    return mBufferType;
  }

  public int getPixelFormat() {
    if (mPixelFormat == -1) {
      throw new IllegalArgumentException("Pixel format is not set");
    }
    return mPixelFormat;
  }

  /**
   * Read under the lock so the native handle isn't fetched while init or release is changing the
   * renderer.
   */
  public long getEGLContextHandle() {
    synchronized (mRenderLock) {
      return eglRenderer.getEglContext().getNativeEglContext();
    }
  }

  public VideoRender(String name) {
    eglRenderer = new EglRenderer(name);
  }

  /**
   * Uses the plain EGL config and a GlRectDrawer.
   */
  public void init(EglBase.Context sharedContext) {
    init(sharedContext, EglBase.CONFIG_PLAIN, new GlRectDrawer());
  }

  public void init(EglBase.Context sharedContext, int[] configAttributes,
      RendererCommon.GlDrawer drawer) {
    OnerLogUtil.i(TAG, "render init");
    // Only the first caller flips the flag; a second init, even a concurrent one, throws instead
    // of initialising the renderer twice.
    if (!mHasInitAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException("AgoraVideoRender: Already initialized");
    }
    synchronized (mRenderLock) {
      eglRenderer.init(sharedContext, configAttributes, drawer);
    }
  }

  public void setBufferType(MediaIO.BufferType bufferType) {
    this.mBufferType = bufferType.intValue();
  }

  public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
    this.mPixelFormat = pixelFormat.intValue();
  }

  /**
   * The EGL surface is made at once here and no view callbacks are involved, so this target is
   * ready for frames as soon as start runs.
   */
  public void setRenderSurface(SurfaceTexture surfaceTexture) {
    if (!mHasRenderViewAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException(ERROR_EGL);
    }
    mHasEglSurface = true;
    this.mSurfaceTexture = surfaceTexture;
    eglRenderer.createEglSurface(surfaceTexture);
  }

  /**
   * 设置渲染的界面
   */
  public void setRenderView(Surface surface) {
    if (!mHasRenderViewAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException(ERROR_EGL);
    }
    mHasEglSurface = true;
    this.mSurface = surface;
    eglRenderer.createEglSurface(surface);
  }

  /**
   * The flag is raised now, but the EGL surface itself is made later, in start's posted task or in
   * surfaceCreated.
   */
  public void setRenderView(SurfaceView surfaceView, SurfaceHolder.Callback surfaceViewListener) {
    if (!mHasRenderViewAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException(ERROR_EGL);
    }
    mHasEglSurface = true;
    this.mSurfaceView = surfaceView;
    this.mSurfaceViewListener = surfaceViewListener;
  }

  /**
   * The EGL flag stays false here and is raised only once the TextureView's SurfaceTexture is
   * available.
   */
  public void setRenderView(TextureView textureView,
      TextureView.SurfaceTextureListener surfaceTextureListener) {
    if (!mHasRenderViewAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException(ERROR_EGL);
    }
    this.mTextureView = textureView;
    this.mSurfaceTextureListener = surfaceTextureListener;
  }

  public boolean start() {
    frameConverter = new VideoFrameConverter();
    OnerLogUtil.i(TAG, "render start");
    // Only the first start since the last stop passes; stop resets the flag so start can be called
    // again.
    if (!mHasStartAtomic.compareAndSet(false, true)) {
      throw new IllegalStateException("AgoraVideoRender: Already started");
    }
    // View APIs and the callbacks below must run on the main thread, so the hookup is posted and
    // start returns before it has run.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (mSurfaceView != null) {
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // A surface that already exists gets no surfaceCreated after addCallback, so the EGL
        // surface is made for it directly.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
          surfaceCreated(surfaceHolder);
        }
        surfaceHolder.addCallback(this);
        mSurfaceView.addOnLayoutChangeListener(this);
        // Aspect ratio is width over height; a 1280 by 720 view gives about 1.78.
        eglRenderer.setLayoutAspectRatio((float) mSurfaceView.getWidth() / mSurfaceView.getHeight());
      } else if (mTextureView != null) {
        // A non-null SurfaceTexture is already available and won't trigger
        // onSurfaceTextureAvailable again, so the EGL surface is made here.
        if (mTextureView.getSurfaceTexture() != null) {
          eglRenderer.createEglSurface(mTextureView.getSurfaceTexture());
          mHasEglSurface = true;
        }
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.addOnLayoutChangeListener(this);
        eglRenderer.setLayoutAspectRatio(
            (float) mTextureView.getWidth() / mTextureView.getHeight());
      }
    });
    return true;
  }

  public void stop() {
    OnerLogUtil.i(TAG, "render stop");
    // Throws unless started. Clearing the converter makes both I420 paths drop their frames.
    if (!mHasStartAtomic.compareAndSet(true, false)) {
      throw new IllegalStateException("AgoraVideoRender: render did not start yet.");
    }
    frameConverter = null;
  }

  public void release() {
    // Clearing the init flag first makes every render path return early once it next takes the
    // lock.
    if (!mHasInitAtomic.compareAndSet(true, false)) {
      throw new IllegalStateException("AgoraVideoRender: Already released");
    }
    OnerLogUtil.i(TAG, "release render start");
    CountDownLatch doneLatch = new CountDownLatch(1);
    OnerLogUtil.i(TAG, "release releaseEglSurface start");
    synchronized (mRenderLock) {
      eglRenderer.release();
      eglRenderer.createEglSurface((Surface) null);
    }
    OnerLogUtil.i(TAG, "release end");

    // Unhooks only the view that start hooked; a SurfaceView is checked first, the same order
    // start used.
    if (mSurfaceView != null) {
      mSurfaceView.getHolder().removeCallback(this);
      mSurfaceView.removeOnLayoutChangeListener(this);
    } else if (mTextureView != null) {
      mTextureView.setSurfaceTextureListener(null);
      mTextureView.removeOnLayoutChangeListener(this);
    }
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    ThreadUtils.checkIsOnMainThread();
    // Aspect from the new bounds: left 0, right 1080, top 0, bottom 1920 gives 0.5625.
    eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
    updateSurfaceSize();
  }

  /**
   * SurfaceTextureListener start
   */
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    ThreadUtils.checkIsOnMainThread();
    // The EGL surface is made before the caller hears of the surface, so frames can draw as soon
    // as the flag is raised.
    eglRenderer.createEglSurface(surface);
    mHasEglSurface = true;
    if (mSurfaceTextureListener != null) {
      mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    OnerLogUtil.e(TAG, "onSurfaceTextureSizeChanged: width- " + width + ", height: " + height);
    if (mSurfaceTextureListener != null) {
      mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    ThreadUtils.checkIsOnMainThread();
    // Clearing the flag first makes new frames drop while the surface is being torn down.
    mHasEglSurface = false;
    CountDownLatch countDownLatch = new CountDownLatch(1);
    // Blocks the main thread for at most TIME_WAIT until the renderer reports the EGL surface
    // released, so the renderer is done with it before the TextureView is told it may release the
    // SurfaceTexture.
    eglRenderer.releaseEglSurface(countDownLatch::countDown);
    ThreadUtils.awaitUninterruptibly(countDownLatch, TIME_WAIT);
    if (mSurfaceTextureListener != null) {
      mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
    }
    // Returning true tells the TextureView that it may release the SurfaceTexture itself.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    if (mSurfaceTextureListener != null) {
      mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
    }
  }
  /**
   * SurfaceTextureListener end
   */

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    // Same order as the TextureView path: make the EGL surface, raise the flag, then forward the
    // event.
    eglRenderer.createEglSurface(holder.getSurface());
    mHasEglSurface = true;
    if (mSurfaceViewListener != null) {
      mSurfaceViewListener.surfaceCreated(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    ThreadUtils.checkIsOnMainThread();
    OnerLogUtil.i(TAG, "surfaceChanged: format: " + format + " size: " + width + "x" + height);
    if (mSurfaceViewListener != null) {
      mSurfaceViewListener.surfaceChanged(holder, format, width, height);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    ThreadUtils.checkIsOnMainThread();
    mHasEglSurface = false;
    CountDownLatch countDownLatch = new CountDownLatch(1);
    // The surface must not be drawn to after surfaceDestroyed returns, so this waits, for at most
    // TIME_WAIT, until the renderer has let it go.
    eglRenderer.releaseEglSurface(countDownLatch::countDown);
    ThreadUtils.awaitUninterruptibly(countDownLatch, TIME_WAIT);
    if (mSurfaceViewListener != null) {
      mSurfaceViewListener.surfaceDestroyed(holder);
    }
  }

  private void updateSurfaceSize() {

  }

  // pixelFormat 1 is I420, 4 is RGBA
  public void consume(ByteBuffer byteBuffer, int pixelFormat, int width, int height, int rotation,
      long timestamp) {
    // Any other format code is dropped without error.
    if (pixelFormat == 1) {
      rendI420Frame(byteBuffer, pixelFormat, width, height, rotation, timestamp);
    } else if (pixelFormat == 4) {
      rendRGBAFrame(byteBuffer, pixelFormat, width, height, rotation, timestamp);
    }
  }

  private void rendI420Frame(ByteBuffer byteBuffer, int pixelFormat, int width, int height,
      int rotation, long timestamp) {
    synchronized (mRenderLock) {
      // A frame is drawn only while initialised, started and holding an EGL surface; otherwise it
      // is discarded.
      if (!mHasInitAtomic.get() || !mHasStartAtomic.get() || !mHasEglSurface) {
        return;
      }
      // stop clears the field without taking the lock, so a local copy keeps it from turning null
      // between the check and the call.
      VideoFrameConverter converter = frameConverter;
      // A null buffer or a stopped converter drops the frame; a null conversion result is ignored
      // by renderFrame.
      if (byteBuffer != null && converter != null) {
        renderFrame(converter.convertToI420Buffer(byteBuffer, width, height), rotation,
            timestamp);
      }
    }
  }

  private void renderFrame(VideoFrameConverter.I420BufferEntity i420BufferEntity, int rotation,
      long timestamp) {
    // Java monitors are reentrant, so taking the lock again inside rendI420Frame is fine.
    synchronized (mRenderLock) {
      if (i420BufferEntity != null) {
        // Wraps the converted Y, U and V planes and their strides, passing on the entity's release
        // callback to run when the buffer is freed.
        JavaI420Buffer i420Buffer = JavaI420Buffer.wrap(i420BufferEntity.width,
            i420BufferEntity.height, i420BufferEntity.dataY, i420BufferEntity.strideY,
            i420BufferEntity.dataU, i420BufferEntity.strideU, i420BufferEntity.dataV,
            i420BufferEntity.strideV, i420BufferEntity.releaseCallback);
        VideoFrame videoFrame = new VideoFrame(i420Buffer, rotation, timestamp);
        eglRenderer.renderFrame(videoFrame);
        // Released right after submission, so the renderer must keep any reference it needs past
        // this call.
        videoFrame.release();
      }
    }
  }

  private void releaseBuffer(ByteBuffer buffer) {

  }

  public void consume(byte[] bytes, int pixelFormat, int width, int height, int rotation,
      long timestamp) {
    if (pixelFormat == 1) {
      rendI420Frame(bytes, pixelFormat, width, height, rotation, timestamp);
    } else if (pixelFormat == 4) {
      rendRGBAFrame(bytes, pixelFormat, width, height, rotation, timestamp);
    }
  }

  private void rendI420Frame(byte[] bytes, int pixelFormat, int width, int height, int rotation,
      long timestamp) {
    synchronized (mRenderLock) {
      if (!mHasInitAtomic.get() || !mHasStartAtomic.get() || !mHasEglSurface) {
        return;
      }
      VideoFrameConverter converter = frameConverter;
      // Unlike the ByteBuffer overload, an empty array is also dropped here.
      if (bytes == null || bytes.length == 0 || converter == null) {
        return;
      }
      VideoFrameConverter.I420BufferEntity i420BufferEntity = converter.convertToI420Buffer(
          bytes, width, height);
      renderFrame(i420BufferEntity, rotation, timestamp);
    }
  }

  private void rendRGBAFrame(byte[] bytes, int pixelFormat, int width, int height, int rotation,
      long timestamp) {
    synchronized (mRenderLock) {
      if (!mHasInitAtomic.get() || !mHasStartAtomic.get() || !mHasEglSurface) {
        return;
      }
      if (bytes == null || bytes.length == 0) {
        return;
      }
      // ByteBuffer.wrap shares the array, so the caller must not change the bytes while the frame
      // is drawn.
      ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
      RgbaBuffer rgbaBuffer = new RgbaBuffer(byteBuffer, width, height,
          () -> releaseBuffer(byteBuffer));
      VideoFrame videoFrame = new VideoFrame(rgbaBuffer, rotation, timestamp);
      eglRenderer.renderFrame(videoFrame);
      videoFrame.release();
    }
  }

  private void rendRGBAFrame(ByteBuffer byteBuffer, int pixelFormat, int width, int height,
      int rotation, long timestamp) {
    synchronized (mRenderLock) {
      if (!mHasInitAtomic.get() || !mHasStartAtomic.get() || !mHasEglSurface) {
        return;
      }
      if (byteBuffer != null) {
        RgbaBuffer rgbaBuffer = new RgbaBuffer(byteBuffer, width, height,
            () -> releaseBuffer(byteBuffer));
        VideoFrame videoFrame = new VideoFrame(rgbaBuffer, rotation, timestamp);
        eglRenderer.renderFrame(videoFrame);
        videoFrame.release();
      }
    }
  }

  // pixelFormat 11 is an OES texture, 10 is a 2D texture
  public void consume(int textureId, int pixelFormat, int width, int height, int rotation,
      long timestamp, float[] matrix) {
    // The format code chooses the texture type; any other code drops the frame.
    VideoFrame.TextureBuffer.Type type;
    if (pixelFormat == 11) {
      type = VideoFrame.TextureBuffer.Type.OES;
    } else if (pixelFormat == 10) {
      type = VideoFrame.TextureBuffer.Type.RGB;
    } else {
      return;
    }
    rendTextureFrame(textureId, type, width, height, rotation, timestamp, matrix);
  }

  private void rendTextureFrame(int textureId, VideoFrame.TextureBuffer.Type type, int width,
      int height, int rotation, long timestamp, float[] matrix) {
    synchronized (mRenderLock) {
      if (!mHasInitAtomic.get() || !mHasStartAtomic.get() || !mHasEglSurface) {
        return;
      }

      // Turns the caller's float array transform into the android.graphics.Matrix that
      // TextureBufferImpl needs.
      Matrix matrix1 = RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix);
      // The no-op release callback leaves the texture id with the caller; releasing the frame here
      // never frees the texture.
      final TextureBufferImpl buffer = new TextureBufferImpl(width, height, type, textureId,
          matrix1, null, () -> {});

      VideoFrame videoFrame = new VideoFrame(buffer, rotation, timestamp);
      // Reentrant: the lock is already held by the outer block.
      synchronized (mRenderLock) {
        eglRenderer.renderFrame(videoFrame);
      }
      videoFrame.release();
    }
  }
}
