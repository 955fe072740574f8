/*
 * Uploads custom crash records, each kept as a subdirectory of a custom_crash folder under the
 * given crash directory. uploadAll walks every entry, deletes those that yield no summary or are
 * marked as disaster drops, and passes the rest to uploadSummary. uploadSummary reuses or builds a
 * cached upload.json body, posts it with the summary's attachments, and deletes the record
 * directory only after a successful upload.
 */
package com.bytedance.crash.crash;

import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.logging.CrashLog;
import com.bytedance.crash.reporting.ErrorReporter;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.DirectoryUtils;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.NPTHLog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCrashUploader {

    /**
     * Parent folder whose children are each treated as one crash record.
     */
    private File customCrashDir;

    CustomCrashUploader(File crashDir) {
        if (crashDir != null) {
            customCrashDir = FileUtils2.getSubDirectory(crashDir, "custom_crash");
        }
    }

    public void uploadAll(CrashMonitor monitor) {
        // listFiles returns null when the folder is absent or unreadable, which ends the pass with
        // nothing uploaded.
        File[] customCrashList = customCrashDir.listFiles();
        if (customCrashList == null) {
            return;
        }
        for (File customCrash : customCrashList) {
            NPTHLog.logInfo("uploadAll " + customCrash.getAbsolutePath());
            CrashSummary summary = CrashSummary.loadFromDirectory(customCrash);
            NPTHLog.logInfo("uploadAll create summary");
            // An entry that cannot be loaded as a summary is deleted so it is not retried on every
            // pass, and disaster-drop records are removed without being uploaded.
            if (summary != null) {
                if (summary.isDisasterDrop) {
                    DirectoryUtils.removeDirectory(summary.getDirectory());
                } else {
                    uploadSummary(monitor, summary);
                }
            } else {
                FileUtils2.deleteRecursively(customCrash);
            }
        }
    }

    private boolean uploadSummary(CrashMonitor monitor, CrashSummary summary) {
        // A record whose directory was already deleted has nothing left to send.
        if (summary.isDeletedDirectory()) {
            return false;
        }

        // The cached body is read from the summary's own directory, so each summary in one pass
        // sees its own file.
        File uploadFile = new File(summary.getDirectory(), "upload.json");

        String body = FileUtils2.readFileToString(uploadFile);
        JSONObject bodyJson = null;
        JSONObject headerJson = null;
        // A missing or unparsable cached body, or one without a header object, leaves a field null
        // and falls through to the rebuild below.
        if (body != null) {
            try {
                bodyJson = new JSONObject(body);
                headerJson = bodyJson.optJSONObject("header");
            } catch (JSONException e) {
                //对象为空不在这里抛异常
            }
        }

        List<File> files = summary.getAttachmentFileList();
        boolean success = false;
        try {
            // The rebuild assembles the body from the summary, sets filters.from_custom to true,
            // and copies the header's session_id to the top level. It then writes the text back to
            // upload.json so later retries send the same body.
            if (bodyJson == null || headerJson == null) {
                CrashBody crashBody = summary.assemblyCrashBody(monitor);
                bodyJson = crashBody.getBody();
                headerJson = crashBody.getHeader();
                JSONObject filtersJson = bodyJson.optJSONObject("filters");
                if (filtersJson == null) {
                    filtersJson = new JSONObject();
                    bodyJson.put("filters", filtersJson);
                }
                filtersJson.put("from_custom", true);
                if (headerJson != null) {
                    if (headerJson.has("session_id")) {
                        bodyJson.put("session_id", headerJson.get("session_id"));
                    }
                }
                body = bodyJson.toString();
                FileUtils2.writeString(uploadFile, body);
            }
            String url = UploadUrlBuilder.buildUrl(summary.mCrashType, headerJson);
            CrashLog.log("uploadAll Url = " + url);
            CrashLog.log("uploadAll crashDir = " + customCrashDir.getAbsolutePath());
            // Any failure while assembling, writing or uploading is caught, logged and reported,
            // leaving success false.
            success = CrashUploader.createUpload(
                    summary.mCrashType.getName(),
                    url,
                    body,
                    files).execute();
        } catch (Throwable e) {
            CrashLog.logThrowable(e);
            ErrorReporter.report("upload exception", e);
        }
        // Only a successful upload removes the record, so a failure leaves the directory and its
        // cached body for the next uploadAll pass.
        if (success) {
            summary.deleteDirectory();
        }
        CrashLog.log("uploadAll " + customCrashDir.getAbsolutePath() + ", success=" + success);
        return success;
    }
}
