package io.agora.rtc.gl;

import android.graphics.Matrix;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class RendererCommon {
    public interface GlDrawer {
        void release();
    }

    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[]{
                values[0], values[3], 0, values[6],
                values[1], values[4], 0, values[7],
                0, 0, 1, 0,
                values[2], values[5], 0, values[8]};
    }
}
