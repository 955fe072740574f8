// Stand-in for the maker's monitor SDK (com.bytedance.framwork.core.monitor, not served): the upload
// of the app's log files. No log collection service is reachable, so an upload is kept as one
// "alog_upload" log (b_2) of the files it would send, marked as not sent.
package com.bytedance.framwork.core.monitor;

import com.bytedance.apm.alog.AlogFlushCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplicationHolder {
    private ApplicationHolder() {
    }

    /** The files of logDir last written between beginSec and endSec (seconds), for the scene. */
    public static void uploadAlogFiles(String logDir, long beginSec, long endSec, String scene,
                                       AlogFlushCallback flushCallback) {
        if (flushCallback != null) {
            flushCallback.flushAlogDataToFile();
        }
        int files = 0;
        File[] list = logDir == null ? null : new File(logDir).listFiles();
        if (list != null) {
            for (File file : list) {
                long modifiedSec = file.lastModified() / 1000;
                if (file.isFile() && modifiedSec >= beginSec && modifiedSec <= endSec) {
                    files++;
                }
            }
        }
        JSONObject log = new JSONObject();
        try {
            log.put("scene", scene).put("begin", beginSec).put("end", endSec).put("files", files).put("sent", false);
        } catch (JSONException ignored) {
        }
        b_2.a("alog_upload", log);
    }
}
