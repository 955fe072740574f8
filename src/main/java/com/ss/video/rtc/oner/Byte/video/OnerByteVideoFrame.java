/*
 * Converts an OnerVideoFrame into the engine's ExtVideoFrame by copying each field by name onto a
 * new object, with no format conversion or validation.
 */
package com.ss.video.rtc.oner.Byte.video;

import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

public class OnerByteVideoFrame {

    public static ExtVideoFrame getExtVideoFrame(OnerVideoFrame onerVideoFrame) {
        // A null argument throws NullPointerException on the first field read.
        ExtVideoFrame subVideoFrame = new ExtVideoFrame();
        subVideoFrame.format = onerVideoFrame.format;

        subVideoFrame.timeStamp = onerVideoFrame.timeStamp;

        subVideoFrame.width = onerVideoFrame.width;
        subVideoFrame.height = onerVideoFrame.height;
        subVideoFrame.stride = onerVideoFrame.stride;
        subVideoFrame.textureID = onerVideoFrame.textureID;
        subVideoFrame.syncMode = onerVideoFrame.syncMode;

        subVideoFrame.transform = onerVideoFrame.transform;
        subVideoFrame.eglContext11 = onerVideoFrame.eglContext11;
        subVideoFrame.eglContext14 = onerVideoFrame.eglContext14;

        // Plain assignments: object-valued fields such as the buffer are shared with the source
        // frame rather than copied.
        subVideoFrame.buf = onerVideoFrame.buf;

        subVideoFrame.cropLeft = onerVideoFrame.cropLeft;
        subVideoFrame.cropTop = onerVideoFrame.cropTop;
        subVideoFrame.cropRight = onerVideoFrame.cropRight;
        subVideoFrame.cropBottom = onerVideoFrame.cropBottom;

        subVideoFrame.rotation = onerVideoFrame.rotation;
        return subVideoFrame;
    }
}
