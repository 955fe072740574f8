package com.bytedance.im.core.client;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Settings of the IM SDK, handed to IMClient.init. Fields are read where they are used.
 */
public class IMOptions {

    /** The setting that names the IM server, e.g. http://127.0.0.1:8124 (system property). */
    public static final String SERVER_URL_PROPERTY = "ep.im.server.url";
    /** The same setting as an environment variable. */
    public static final String SERVER_URL_ENV = "EP_IM_SERVER_URL";

    /** Base URL of the IM server; requests are POSTed to host + "/v1/message/send". */
    public String host = System.getProperty(SERVER_URL_PROPERTY, System.getenv(SERVER_URL_ENV));
    /** The inboxes this app uses. */
    public int[] inboxes = {0};
    public String channel = "";
    public int versionCode;
    public int authType = 1;
    public boolean debuggable;
    public boolean enableExpectedUid;
    public boolean openMultiAppId;
    public boolean enableWCDB;
    public String passWord;
    public boolean autoMergeAttachment;
    public boolean isOpenDiskResume;
    public boolean msgSendReceiveUseSameThread;
    public boolean optOfflineMsgPullCost;
    /** 1: the wait list of conversations is checked after every page, else after the last. */
    public int pullConversationMode;
    public boolean pullRecentAndCmdParallel;
    public boolean sendMsgUseParallelQueue;
    /** Milliseconds a request waits for its response before it fails. */
    public long requestTimeout = 15000;
    public ExecutorService defaultExecutor;
    public RequestManagerThreadConfig requestManagerThreadConfig = new RequestManagerThreadConfig();

    /**
     * How requests are spread over the request managers.
     */
    public static class RequestManagerThreadConfig {
        public boolean enableRemoveSerial;
        public boolean delayInstCoreCmd;
        public boolean useDefaultWhenCoreCmdNotReady;
        /** Commands that get their own parallel manager. */
        public Set<Integer> coreCmdSet = new HashSet<>();

        @Override
        public String toString() {
            return "RequestManagerThreadConfig{enableRemoveSerial=" + enableRemoveSerial
                    + ", delayInstCoreCmd=" + delayInstCoreCmd
                    + ", useDefaultWhenCoreCmdNotReady=" + useDefaultWhenCoreCmdNotReady
                    + ", coreCmdSet=" + coreCmdSet + "}";
        }
    }
}
