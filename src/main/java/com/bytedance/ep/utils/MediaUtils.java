/*
 * Reads a local video file's width, height and duration with MediaMetadataRetriever and returns
 * them as {width, height, duration}, swapping width and height for rotations of 90 and 270
 * degrees. Every failure path, from an empty or missing path to missing or unparsable metadata,
 * returns the placeholder {1, 1, 1} instead of throwing.
 */
package com.bytedance.ep.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class MediaUtils {
    public static ChangeQuickRedirect quickRedirect;
    public static int[] getVideoSize(String url){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, 31653);
        if (result.isSupported) {
            return (int[]) result.result;
        }

        if (TextUtils.isEmpty(url)){
            return new int[]{1, 1, 1};
        }
        File videoFile = new File(url);
        // Only an existing regular file reaches the retriever; web addresses and directories get
        // the placeholder.
        if (!videoFile.exists() || !videoFile.isFile()) {
            return new int[]{1, 1, 1};
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String degree = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever is released once the strings are read. The second release in the catch
            // is wrapped so that its own failure is ignored.
            retriever.release();
            // All four keys are required, so a file without rotation metadata also gets {1, 1, 1}.
            if (TextUtils.isEmpty(degree) || TextUtils.isEmpty(width) || TextUtils.isEmpty(height)|| TextUtils.isEmpty(duration)) {
                return new int[]{1, 1, 1};
            }

            int w = Integer.valueOf(width);
            int h = Integer.valueOf(height);
            // The duration is in milliseconds. A non-numeric value throws NumberFormatException,
            // which the catch turns into the placeholder.
            int d = Integer.valueOf(duration);
            int de = Integer.valueOf(degree);
            // A 1920x1080 stream rotated 90 or 270 degrees reports {1080, 1920, d}, its displayed
            // size.
            if (de == 90 || de == 270) {
                int temp = w;
                w = h;
                h = temp;
            }
            return new int[]{w,h,d};
        }catch (Exception E){
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            return new int[]{1, 1, 1};
        }

    }
}
