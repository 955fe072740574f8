/*
 * Wraps a single GPU texture as an IVideoFrameBuffer, keeping its size, rotation, texture id,
 * timestamp and a transform held as an android.graphics.Matrix. The float-array form of the
 * transform goes through RendererCommon in both directions: it becomes a Matrix when set or when
 * passed to the package-private constructor, and turns back into floats in
 * nativeGetTransformMatrix. An EGL context from either API can be attached with setEglContext.
 * Plane-based queries describe one plane that holds the texture.
 */
package com.ss.video.rtc.render;

import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ss.video.rtc.oner.video.render.RendererCommon;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class RtcTextureVideoFrame implements IVideoFrameBuffer{
    /**
     * Pairs each texture kind with its OpenGL target; the pairing is used to classify a frame and
     * is what getTextureType reports.
     */
    public enum Type {
        OES(GLES11Ext.GL_TEXTURE_EXTERNAL_OES),
        RGB(GLES20.GL_TEXTURE_2D);

        private final int glTarget;

        Type(int target) {
            glTarget = target;
        }

        public int getGlTarget() {
            return glTarget;
        }
    }

    public Type textureType;
    public int width = 0;

    public int height = 0;

    public int rotation = 0;

    public int textureId = 0;

    public long time = 0;

    /**
     * The public constructor stores the caller's Matrix object itself, so that object is shared
     * with the caller.
     */
    public Matrix mat = null;

    /**
     * Each setEglContext call sets at most one of these and leaves the other untouched.
     */
    public EGLContext eglContext11 = null;
    public android.opengl.EGLContext eglContext14 = null;

    public int srcWidth = 0;
    public int srcHeight = 0;
    public int dstWidth = 0;
    public int dstHeight = 0;

    /**
     * Constructs a new Texture Frame.
     */
    RtcTextureVideoFrame(
            int width, int height,
            int rotation, int textureId,
            int target,
            long timestamp,
            float[] transformMatrix )
    {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.textureId = textureId;
        this.time = timestamp;
        this.mat = RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);

        // Any target other than the OES one is classified as RGB, not only GL_TEXTURE_2D.
        if (target == Type.OES.getGlTarget()) {
            textureType = Type.OES;
        } else {
            textureType = Type.RGB;
        }
    }

    /**
     * Constructs a new Texture Frame.
     */
    public RtcTextureVideoFrame(
            int width, int height,
            int rotation, int textureId,
            long timestamp,
            Matrix transform)
    {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.textureId = textureId;
        this.time = timestamp;
        this.mat = transform;
        // This constructor always treats the texture as OES.
        this.textureType = Type.OES;
    }



    /**
     * Dispatches on runtime type; null, or an object of any other type, is ignored without error.
     */
    public void setEglContext(Object eglContext) {
        if (eglContext instanceof javax.microedition.khronos.egl.EGLContext) {
            this.eglContext11 = (javax.microedition.khronos.egl.EGLContext) eglContext;
        } else if (eglContext instanceof android.opengl.EGLContext) {
            this.eglContext14 = (android.opengl.EGLContext) eglContext;
        }

    }

    @Override
    public boolean isTexture() {
        return true;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public int getPixelformat() {
        return PIXEL_FORMAT.RGBA_8bit.getType();
    }

    @Override
    public float[] nativeGetTransformMatrix() {
        return RendererCommon.convertMatrixFromAndroidGraphicsMatrix(mat);
    }

    @Override
    public void setTransformMatrix(float[] matrix) {
        this.mat = RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix);
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public int getStrideOfPlane(int i) {
        return 0;
    }

    @Override
    public ByteBuffer getBaseAddressOfPlane(int i) {
        return null;
    }

    /**
     * The plane index is ignored, so the one texture serves every plane.
     */
    @Override
    public int getTextureID(int i) {
        return textureId;
    }

    /**
     * Also ignores the plane index and returns the GL target of the frame's texture type.
     */
    @Override
    public int getTextureType(int i) {
        return textureType.getGlTarget();
    }

    @Override
    public void release() {

    }

    @Override
    public int getPlaneCount() {
        return 1;
    }

    @Override
    public int getWidthOfPlane(int i) {
        return 0;
    }

    @Override
    public int getHeightOfPlane(int i) {
        return 0;
    }

}
