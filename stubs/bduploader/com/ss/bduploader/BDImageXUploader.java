package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's ImageX uploader (the maker's SDK, not to be had): start() sends
 * each file in turn (see Upload) on its own thread and tells the listener 1 (100, the file sent)
 * then 6 with the file's index and key for each, then 0; 2 with the error on the first failure. The upload goes to the
 * app's server replacement when one is set (system property "ep.server.url", as the network
 * stand-in reads it), else to the upload domain. Tuning settings are kept but not applied.
 */
public class BDImageXUploader {

    private final Upload upload = new Upload();
    private String[] paths = new String[0];
    private BDImageXUploaderListener listener;

    public BDImageXUploader() {
        upload.objectType = "image";
    }

    public void setListener(BDImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void setUploadDomain(String domain) {
        upload.domain = domain;
    }

    public void setEnableHttps(boolean enable) {
        upload.https = enable;
    }

    public void setTopAccessKey(String key) {
        upload.accessKey = key;
    }

    public void setTopSecretKey(String key) {
        upload.secretKey = key;
    }

    public void setTopSessionToken(String token) {
        upload.sessionToken = token;
    }

    public void setServiceID(String serviceId) {
        upload.spaceName = serviceId;
    }

    public void setFilePath(int count, String[] paths) {
        this.paths = paths != null ? paths : new String[0];
    }

    public void setServerParameter(String parameter) {
    }

    public void setMaxConcurrentFileNum(int num) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setNetworkType(int type, int value) {
    }

    public void setOpenBoe(boolean open) {
    }

    public void start() {
        upload.stopped = false;
        String server = System.getProperty("ep.server.url", System.getenv("EP_SERVER_URL"));
        if (server != null && !server.isEmpty()) {
            java.net.URI uri = java.net.URI.create(server);
            upload.https = "https".equals(uri.getScheme());
            upload.domain = uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.length; i++) {
                    BDImageXInfo info = new BDImageXInfo();
                    info.mFileIndex = i;
                    try {
                        upload.path = paths[i];
                        String key = upload.send(upload.read());
                        tell(1, 100, info);
                        info.mImageTosKey = key;
                        upload.log("success", key, 0);
                        tell(6, 0, info);
                    } catch (Upload.Failure e) {
                        fail(info, e.code, e.getMessage());
                        return;
                    } catch (Exception e) {
                        fail(info, -1, String.valueOf(e));
                        return;
                    }
                }
                tell(0, 0, null);
            }
        }, "bd-imagex-uploader").start();
    }

    private void fail(BDImageXInfo info, int code, String message) {
        info.mErrorCode = code;
        info.mErrorMsg = message;
        upload.log("fail", null, code);
        tell(2, 0, info);
    }

    private void tell(int status, long parameter, BDImageXInfo info) {
        BDImageXUploaderListener l = listener;
        if (l != null && !upload.stopped) {
            l.onNotify(status, parameter, info);
        }
    }

    public void stop() {
        upload.stopped = true;
    }

    public void close() {
        upload.stopped = true;
        listener = null;
    }
}
