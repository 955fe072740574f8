/*
 * Describes a video frame held either as CPU-side pixel planes or as GPU textures, with per-plane
 * stride, base address, size and texture accessors, plus frame-wide size, rotation, time and
 * transform matrix.
 */
package com.ss.video.rtc.render;

import java.nio.ByteBuffer;

public interface IVideoFrameBuffer {
    /**
     * Each constant carries a numeric code read through getType; for example, NV21_8bit gives 2.
     */
    public enum PIXEL_FORMAT{
        I420P_YU12_8bit(0),
        NV12_8bit(1),
        NV21_8bit(2),
        RGBA_8bit(3),
        ;

        private int type;
        PIXEL_FORMAT(int pixelFormat){
            this.type = pixelFormat;
        }

        public int getType(){
            return type;
        }
    }

    boolean isTexture();

    long getTime();

    int getPixelformat();

    float[] nativeGetTransformMatrix();
    void    setTransformMatrix(float[] matrix);

    int getWidth();
    int getHeight();
    int getRotation();
    int getStrideOfPlane(int plane);
    ByteBuffer getBaseAddressOfPlane(int plane);

    int getTextureID(int plane);
    int getTextureType(int plane);

    // Resource management
    void release();

    int getPlaneCount();

    int getWidthOfPlane(int plane);
    int getHeightOfPlane(int plane);

}
