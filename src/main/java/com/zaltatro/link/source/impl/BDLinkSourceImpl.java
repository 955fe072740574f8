/*
 * Sends media to a remote receiver and controls its playback over HTTP. It finds receivers through
 * SSDP, confirms one by fetching its device info, and POSTs JSON commands that are Base64-encoded
 * and then passed through SecurityUtil.encode. Control commands run one at a time on
 * singleThreadExecutor; free-form messages go to a separate pool. Incoming messages arrive through
 * a local HTTP server that calls httpRequestRecieved. After a play succeeds, a Handler on a
 * private Looper thread schedules GetStatusInfo polls, each reply scheduling the next, with
 * serviceInfo, status, lastStatus and the counters shared across these paths.
 */
package com.zaltatro.link.source.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.NetworkUtil;
import com.zaltatro.cast.common.PreferenceUtils;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.common.api.ISendResultListener;
import com.zaltatro.cast.common.api.IWriteCacheListener;
import com.zaltatro.cast.common.bean.DanmakuSetting;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.bean.DramaInfo;
import com.zaltatro.cast.common.bean.GetDeviceInfo;
import com.zaltatro.cast.common.bean.MediaInfo;
import com.zaltatro.cast.common.bean.Resolution;
import com.zaltatro.cast.common.bean.Speed;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.config.IMediaInfoListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.threadpool.CastThreadExecutorsUtils;
import com.zaltatro.cast.common.threadpool.CastThreadFactory;
import com.zaltatro.cast.common.threadpool.CastThreadPoolExecutor;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.common.utils.GsonUtils;
import com.zaltatro.cast.common.utils.PlayerInfoUtils;
import com.zaltatro.cast.linkcommon.cybergarage.cast.CastControlPoint;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPRequest;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPRequestListener;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPResponse;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPServer;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPServerList;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPServerType;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;
import com.zaltatro.cast.linkcommon.security.SecurityUtil;
import com.zaltatro.link.source.api.BDLinkServiceInfo;
import com.zaltatro.link.source.api.IBrowseListener;
import com.zaltatro.link.source.api.IConnectListener;
import com.zaltatro.link.source.api.IMessageListener;
import com.zaltatro.link.source.api.IPlayerListener;
import com.zaltatro.link.source.api.IRegisterResultListener;
import com.zaltatro.link.source.api.PlayerInfo;
import com.zaltatro.link.source.bean.ChangeResolution;
import com.zaltatro.link.source.bean.Cmd;
import com.zaltatro.link.source.bean.Danmaku;
import com.zaltatro.link.source.bean.DramaConstants;
import com.zaltatro.link.source.bean.GetMessage;
import com.zaltatro.link.source.bean.GetMessageResponse;
import com.zaltatro.link.source.bean.GetNetInfo;
import com.zaltatro.link.source.bean.GetNetInfoResponse;
import com.zaltatro.link.source.bean.GetStatusInfo;
import com.zaltatro.link.source.bean.Message;
import com.zaltatro.link.source.bean.NetInfo;
import com.zaltatro.link.source.bean.Play;
import com.zaltatro.link.source.bean.PlayDramaId;
import com.zaltatro.link.source.bean.Register;
import com.zaltatro.link.source.bean.Response;
import com.zaltatro.link.source.bean.Resume;
import com.zaltatro.link.source.bean.Seek;
import com.zaltatro.link.source.bean.SetDramaList;
import com.zaltatro.link.source.bean.SetVolume;
import com.zaltatro.link.source.bean.SpeedV2;
import com.zaltatro.link.source.bean.Unregister;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BDLinkSourceImpl implements HTTPRequestListener, IBDLinkSource {
    private static final String TAG = "BDLinkSourceImpl";
    private static final String BDLINK_CHANNEL = "BDLink";

    /**
     * Also caps the number of fast 500 ms polls in sendQueryMessageDelay, so one constant bounds
     * both the ignored early STOPPED replies and the quick-query phase.
     */
    private static final int IGNORE_STOPPED_MAX_COUNT = 10;//最多忽略stop，次数
    private static final int QUERY_STATE_INTERVAL = 1000;//给设备发送查询播放状态指令时间间隔
    /**
     * Used for the first poll after a play and for the fast polls made while no receiver status
     * has been recorded yet.
     */
    private static final int MIN_QUERY_STATE_INTERVAL = 500;//给设备发送查询播放状态指令时间间隔
    /**
     * Handler message code for a status poll; removeQueryMessage cancels every pending poll by
     * this code.
     */
    private static final int WHAT_QUERY_STATE_INFO = 1;
    /**
     * Values of status: CMD_START_PLAY while a play or drama switch is in flight, CMD_PLAY_SUCCESS
     * once the receiver accepted it. getStatusInfo drops any reply unless status is
     * CMD_PLAY_SUCCESS.
     */
    private static final int CMD_PLAY_SUCCESS = 111;
    private static final int CMD_START_PLAY = 110;
    /**
     * Per-attempt request timeout for Play in milliseconds, twice the general 15 s timeout.
     */
    private static final int TIMEOUT_FOR_PLAY = 30000;
    /**
     * Total Play attempts, the first one included; a 502 reply ends retrying before this limit.
     */
    private static final int MAX_TRY_PLAY_TIMES = 2;
    /**
     * getStatusInfo reschedules after a failed poll only while the failure counter is below this,
     * so 11 consecutive failures end polling; any successful poll resets the counter to 0.
     */
    private static final int RETRY_MAX_COUNT_FOR_GET_STATUS_INFO = 10;
    private static final int TIMEOUT_FOR_QUERY_STATE = 15000;//给设备发送查询播放状态指令超时时间
    private static final int TIMEOUT_FOR_GENERAL = 15000;//给设备发送其他的常规指令超时时间
    private static final int TIMEOUT_FOR_PING = 5000;//ping请求超时时间
    private static final int TIMEOUT_FOR_SEND_MESSAGE = 5000;//给设备发送消息
    /**
     * Ping requests carry cmd set to ping as a header and send no body, unlike other commands,
     * whose name sits inside the encoded body.
     */
    private static final String HTTP_HEADER_CMD = "cmd";
    private static final String HTTP_HEADER_VERSION = "version";
    private static final String CMD_PING = "ping";
    /**
     * Sent as the version header on every outgoing request; incoming requests whose version header
     * is below this are dropped unread.
     */
    private static final int VERSION = 1;
    /**
     * Fallback port for the local HTTP server that receives messages from receivers; also returned
     * unchecked while init has not supplied a Context.
     */
    private static final int HTTP_DEFAULT_PORT = 3531;

    /**
     * Set by init and passed to every outgoing post and to preference access; while it is null
     * getHTTPServerPort returns the default port without testing it.
     */
    private Context mContext;
    /**
     * Handed to the device manager on each startSsdpBrowse, so a listener set later takes effect
     * only at the next browse.
     */
    private IBrowseListener mBrowseListener; //ssdp的回调
    private IConnectListener mConnectListener;
    private IMessageListener mMessageListener;
    private IPlayerListener mPlayerListener;
    private IMediaInfoListener mMediaInfoListener;
    private IBrowseListener mBrowseResultListener;

    /**
     * Consecutive failed status polls; reset by play, prepareForGetStatusInfo, a successful poll
     * and a successful getMediaInfo with a listener set.
     */
    private int retryCountForGetStatusInfo = 0;
    /**
     * STOPPED replies counted while lastStatus is still null; early STOPPED replies are counted
     * here instead of ending the session, until the cap is reached.
     */
    private int ignoreStoppedCount = 0;
    /**
     * -1 until the first play, then CMD_START_PLAY or CMD_PLAY_SUCCESS.
     */
    private int status = -1;
    /**
     * Polls scheduled at the short interval since the last firstSendQueryMessageDelay, which
     * restarts it at 1.
     */
    private int queryStateCount = 0;

    /**
     * Compared with the channel a receiver reports in GetDeviceInfo so receivers of another
     * channel are rejected; defaults to BDLINK_CHANNEL and is replaced by init or
     * setPrivateChannel.
     */
    private String privateChannel = BDLINK_CHANNEL; //私有协议标识
    /**
     * Service type string rebuilt from the channel in startBrowse and setPrivateChannel, in the
     * form _name._tcp.
     */
    private String mServiceType = "_BDLink._tcp.";

    /**
     * Playback, volume, drama, status, register and SSDP start/stop tasks all run here one after
     * another, so commands reach the receiver in the order they were issued.
     */
    private ExecutorService singleThreadExecutor = CastThreadExecutorsUtils.newSingleThreadExecutor(new CastThreadFactory("BDLinkCommand"));
    /**
     * Pool for send and getMsg: 4 core threads, growing toward 32 only once the 64-slot queue is
     * full. When both are exhausted the oldest queued message is discarded and its listener is
     * never called.
     */
    private ThreadPoolExecutor sendMessageThreadExecutor = new CastThreadPoolExecutor(4, 32, 10, TimeUnit.SECONDS,
        new ArrayBlockingQueue<Runnable>(64), new CastThreadFactory(TAG), new ThreadPoolExecutor.DiscardOldestPolicy());

    private CastControlPoint mControlPoint;
    private SsdpDeviceManager mDeviceManager;
    private CastMonitor mMonitor;
    private CastLogger mLogger;

    private BDLinkSourceThread bdlinkSourceThread;
    /**
     * Bound to BDLinkSourceThread's Looper; it is null until that thread has run, and every
     * scheduling helper returns early while it is null.
     */
    private Handler handler;

    private boolean debug;
    private volatile boolean isBrowseState;
    private float currentSpeed = 1.0f;
    private String deviceName = "";
    /**
     * Host of the last receiver that sent a request to the local server; preferred over browsedIps
     * when choosing among several local IPs.
     */
    private String sinkIp;
    /**
     * Its first entry is the fallback for choosing a local IP when sinkIp is empty.
     */
    private CopyOnWriteArrayList<String> browsedIps = new CopyOnWriteArrayList<>();
    /**
     * The current receiver. Volatile because caller threads write it while executor tasks and the
     * poll thread read it; most tasks re-check it for null when they run.
     */
    private volatile BDLinkServiceInfo serviceInfo;
    /**
     * Together with playContent, used only as log text in playSuccess and playFailure; getNetInfo
     * sets playerInfo and clears playContent.
     */
    private PlayerInfo playerInfo = null;
    private String playContent = "";
    private String mSsdpPrivateChannel = "";

    /**
     * Cleared by disableQueryPlayState; both scheduling helpers refuse to post a poll while it is
     * false.
     */
    private boolean isEnableQueryPlayState = true;
    /**
     * Maps a command name to its fully encoded body, so parameterless commands are serialized and
     * encoded once.
     */
    private final Map<String, String> cmdCacheMap = new ConcurrentHashMap<String, String>();//线程安全的命令缓存
    private ContextManager.CastContext mCastContext;

    /**
     * Built lazily from the bind addresses and port in effect at the first getHTTPServerList call;
     * httpPort is then updated from the chosen port before the list is opened.
     */
    private HTTPServerList httpServerList = null;
    private InetAddress[] httpBinds = null;
    private int httpPort = HTTP_DEFAULT_PORT;
    /**
     * Last receiver status reported by a poll, or null since the last play; it decides which
     * listener event fires and whether a STOPPED reply is ignored.
     */
    private String lastStatus;
    private TeaEventTrack teaEventTrack;

    /**
     * Starts the poll thread right away, so its handler exists shortly after construction; the
     * device manager shares the control point created here.
     */
    public BDLinkSourceImpl(ContextManager.CastContext context) {
        mCastContext = context;
        mLogger = ContextManager.getLogger(context);
        mMonitor = ContextManager.getMonitor(context);
        teaEventTrack = ContextManager.getTeaEventTrack(context);
        bdlinkSourceThread = new BDLinkSourceThread("BDLinkSource");
        bdlinkSourceThread.start();
        mControlPoint = new CastControlPoint(mCastContext);
        mDeviceManager = new SsdpDeviceManager(mCastContext, this, mControlPoint);
    }

    @Override
    public void addVolume() {
        mLogger.d(TAG, "addVolume");
        sendAddVolumeCmd();
    }

    /**
     * Checks serviceInfo on the caller thread and again inside the task, because it may be
     * replaced or cleared before the task runs. The body comes from getCachedCmd and is sent as
     * is. A null reply, a non-200 code, or a body whose status is not success each report the same
     * error pair; nothing is reported when no player listener is set.
     */
    private void sendAddVolumeCmd() {
        if (serviceInfo != null && serviceInfo.ip != null) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (serviceInfo != null && serviceInfo.ip != null) {
                        String content = getCachedCmd("AddVolume");
                        HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_GENERAL, serviceInfo.ip, serviceInfo.port);
                        // The request is still sent when no player listener exists; only the
                        // result is discarded.
                        if (mPlayerListener == null) {
                            return;
                        }
                        if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                            mLogger.d(TAG, "addVolume http response:" + httpResponse.getContentString());
                            Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                            if (response == null || !TextUtils.equals(response.status, "success")) {
                                mPlayerListener.onError(210100
                                    , 210012);
                            }
                        } else {
                            mPlayerListener.onError(210100
                                , 210012);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void disableQueryPlayState() {
        mLogger.i(TAG, "bdlink disableQueryPlayState success");
        isEnableQueryPlayState = false;
        removeQueryMessage();
    }

    @Override
    public boolean disConnect(BDLinkServiceInfo serviceInfo) {
        mLogger.i(TAG,"disConnect");
        if (mConnectListener != null) {
            mConnectListener.onDisconnect(serviceInfo, 200, 400);
        }
        return false;
    }

    @Override
    public List<ServiceInfo> getSsdpServiceInfoList() {
        if (mDeviceManager != null) {
            return mDeviceManager.getServiceInfoList();
        }
        return null;
    }

    @Override
    public void pause() {
        mLogger.d(TAG, "pause");
        sendPauseCmd();
    }

    /**
     * Same flow as sendAddVolumeCmd with the Pause command and its own error code.
     */
    private void sendPauseCmd() {
        if (serviceInfo != null && serviceInfo.ip != null) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (serviceInfo != null && serviceInfo.ip != null) {
                        String content = getCachedCmd("Pause");
                        HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_GENERAL, serviceInfo.ip, serviceInfo.port);
                        if (mPlayerListener == null) {
                            return;
                        }
                        if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                            mLogger.d(TAG, "pause http response:" + httpResponse.getContentString());
                            Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                            if (response == null || !TextUtils.equals(response.status, "success")) {
                                mPlayerListener.onError(210020
                                    , 210012);
                            }
                        } else {
                            mPlayerListener.onError(210020
                                , 210012);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void resume() {
        mLogger.d(TAG, "resume");
        sendResumeCmd();
    }

    /**
     * Resume is serialized with currentSpeed, taken from the last PlayerInfo, on the caller
     * thread. Unlike the cached commands, the task does not re-check serviceInfo; sendCmd reads
     * the field again when it builds the request.
     */
    private void sendResumeCmd() {
        if (serviceInfo != null && serviceInfo.ip != null) {
            final Resume resume = new Resume();
            resume.speed = currentSpeed;
            final String content = GsonUtils.toJsonIgnoreException(resume);
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HTTPResponse httpResponse = sendCmd(resume,content);
                    if (mPlayerListener == null) {
                        return;
                    }
                    if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                        mLogger.d(TAG, "resume http response:" + httpResponse.getContentString());
                        Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                        if (response == null || !TextUtils.equals(response.status, "success")) {
                            mPlayerListener.onError(210040
                                , 210012);
                        }
                    } else {
                        mPlayerListener.onError(210040
                            , 210012);
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        mLogger.d(TAG, "stop");
        sendStopCmd();
    }

    /**
     * Cancels pending polls first so no further status events follow the stop. The caller then
     * blocks up to 500 ms for the Stop request, whose own timeout is 15 s; after the wait onStop
     * fires whether or not the request finished or succeeded. If serviceInfo is cleared before the
     * task runs, the latch is never counted down and the caller waits the full 500 ms.
     */
    private void sendStopCmd() {
        if (serviceInfo != null && serviceInfo.ip != null) {
            removeQueryMessage();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (serviceInfo != null && serviceInfo.ip != null) {
                        String content = getCachedCmd("Stop");
                        HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_GENERAL, serviceInfo.ip, serviceInfo.port);
                        if (mPlayerListener != null) {
                            if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                                mLogger.d(TAG, "stop http response:" + httpResponse.getContentString());
                                Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                            }
                        }
                        mLogger.d(TAG, "notify stop finished");
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                countDownLatch.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mPlayerListener != null) {
                mLogger.d(TAG, "will onStop");
                mPlayerListener.onStop();
            }
        }
    }

    /**
     * Removes only messages not yet delivered; a status poll already handed to the executor still
     * runs.
     */
    private void removeQueryMessage() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(WHAT_QUERY_STATE_INFO);
    }

    /**
     * Only records the browse state and recomputes mServiceType, using BDLINK_CHANNEL when
     * privateChannel is empty; no network work happens here.
     */
    @Override
    public void startBrowse() {
        mLogger.d(TAG, "startBrowse ");
        isBrowseState = true;
        if (TextUtils.isEmpty(privateChannel)) {
            mServiceType = String.format("_%s._tcp.", BDLINK_CHANNEL);
        } else {
            mServiceType = String.format("_%s._tcp.", privateChannel);
        }
        mLogger.i(TAG,"startBrowse, mServiceType:" + mServiceType);
    }

    /**
     * Stores the name that register and send put in their bodies, then opens the server on the
     * dispatcher's thread, so the server may not be listening yet when this returns.
     */
    @Override
    public void startServer(String deviceName) {
        this.deviceName = deviceName;
        Dispatcher.getInstance().runOnByteCastThread(new Runnable() {
            @Override
            public void run() {
                startHTTPServer();
            }
        });
    }

    /**
     * Configures the control point, then replays devices the device manager already knows before
     * any new search. If the control point is running and cycle search is enabled, finding devices
     * is left to the periodic search; otherwise one search, or a start when stopped, is queued on
     * the command executor.
     */
    @Override
    public void startSsdpBrowse() {
        mLogger.d(TAG, " startSsdpBrowse");
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_start_browse", null);
        mDeviceManager.setBrowseListener(mBrowseListener);
        mControlPoint.setProtocol(BDLINK_CHANNEL);
        mControlPoint.setSourceVersion("3.10.0.5");
        if (TextUtils.isEmpty(mSsdpPrivateChannel)) {
            mControlPoint.setSearchTarget(BDLINK_CHANNEL);
        } else {
            mControlPoint.setSearchTarget(mSsdpPrivateChannel);
        }
        mDeviceManager.onBrowseAlreadyExistDeviceList();
        if (mControlPoint.isStart() && DLNAOptionUtils.isEnableSsdpCycleSearch(mCastContext)) {
            mLogger.d(TAG, " startSsdpBrowse cycle search is open,return!");
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mControlPoint.isStart()) {
                    mControlPoint.search();
                } else {
                    mControlPoint.start();
                }
            }
        });
    }

    /**
     * Only clears the flag; SSDP search is stopped separately by stopSsdpBrowse.
     */
    @Override
    public void stopBrowse() {
        mLogger.d(TAG, "stopBrowse ");
        isBrowseState = false;
    }

    /**
     * Asynchronous on the dispatcher's thread, like startServer, so the two keep their call order
     * there.
     */
    @Override
    public void stopServer() {
        Dispatcher.getInstance().runOnByteCastThread(new Runnable() {
            @Override
            public void run() {
                stopHTTPServer();
            }
        });
    }

    /**
     * Runs on the command executor, so it takes effect after any search queued by an earlier
     * startSsdpBrowse; cached results are cleared only after the control point has stopped.
     */
    @Override
    public void stopSsdpBrowse() {
        mLogger.d(TAG, " stopSsdpBrowse");
        mMonitor.getSourceMonitor().trackSsdpBrowseEvent("ssdp_stop_browse", null);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mControlPoint.stop();
                mDeviceManager.clearBrowseResult();
            }
        });
    }

    @Override
    public void subVolume() {
        mLogger.d(TAG, "subVolume");
        sendSubVolumeCmd();
    }

    /**
     * Same flow as sendAddVolumeCmd with the SubVolume command and its own error code.
     */
    private void sendSubVolumeCmd() {
        if (serviceInfo != null && serviceInfo.ip != null) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (serviceInfo != null && serviceInfo.ip != null) {
                        String content = getCachedCmd("SubVolume");
                        HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_GENERAL, serviceInfo.ip, serviceInfo.port);
                        if (mPlayerListener == null) {
                            return;
                        }
                        if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                            mLogger.d(TAG, "subVolume http response:" + httpResponse.getContentString());
                            Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                            if (response == null || !TextUtils.equals(response.status, "success")) {
                                mPlayerListener.onError(210110
                                    , 210012);
                            }
                        } else {
                            mPlayerListener.onError(210110
                                , 210012);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true at once if any server in the list is already open, so repeated startServer
     * calls do not reopen it. Otherwise it picks a port, opens the list on it, registers this
     * object as request listener and starts serving; a failed port lookup or open sends a monitor
     * event and returns false. The listener is added before start so the first request already
     * reaches httpRequestRecieved.
     */
    private boolean startHTTPServer() {
        mLogger.d(TAG, "start HTTP Server");
        // USE_ONLY_IPV4_ADDR is a static flag, so setting it here affects every later host lookup
        // in the process; this method never sets it back.
        if (!DLNAOptionUtils.isEnableSourceBDLinkIpv6(mCastContext)) {
            HostInterface.USE_ONLY_IPV4_ADDR = true;
            mLogger.d(TAG, "startHTTPServer close bdlink ipv6");
        }
        HTTPServerList serverList = getHTTPServerList();
        boolean isHTTPServerRunning = false;
        if (serverList.size() > 0) {
            for (int i = 0; i < serverList.size(); i++) {
                HTTPServer httpServer = serverList.getHTTPServer(i);
                if (httpServer != null && httpServer.isOpened()) {
                    isHTTPServerRunning = true;
                    break;
                }
            }
        }
        if (isHTTPServerRunning) {
            return true;
        }
        int mHttpPort = getHTTPServerPort();
        if (-1 == mHttpPort) {
            mLogger.d(TAG, "start server failure, port:" + mHttpPort);
            mMonitor.sendSourceEvent("BDLink_Start_Server_Failure",
                    "Start server failure, failed to allocate port -1");
            return false;
        }
        setHTTPPort(mHttpPort);
        boolean isOpen = serverList.open(getHTTPPort());
        if (!isOpen) {
            mLogger.d(TAG, "start server failure, open failure port:" + getHTTPPort());
            mMonitor.sendSourceEvent("BDLink_Start_Server_Failure",
                    "start server failure, open failure. port:" + getHTTPPort());
            return false;
        }
        serverList.addRequestListener(this);
        serverList.start();
        mLogger.d(TAG, "start server success, port:" + getHTTPPort());
        mMonitor.sendSourceEvent("BDLink_Start_Server_Success",
                "Start server success, server port:" + getHTTPPort());
        return true;
    }

    /**
     * Reads the port stored for the project id, default 3531, and verifies it can be bound. If
     * not, it asks the system for a free port and stores it so later starts reuse it. Example: a
     * stored 3531 already in use makes checkDefaultPort return -1, findAvaiablePort then returns
     * an ephemeral port such as 40321, which is saved and returned. A negative result is returned
     * without saving and makes startHTTPServer fail.
     */
    private int getHTTPServerPort() {
        if (mContext == null) {
            return HTTP_DEFAULT_PORT;
        }
        String key = "http_server_port";
        int defaultValue = HTTP_DEFAULT_PORT;
        int mHttpPort = PreferenceUtils.getValue(mContext, BDLINK_CHANNEL
                , mCastContext == null ? "" : mCastContext.getProjectId(), key, defaultValue);
        mHttpPort = checkDefaultPort(mHttpPort);
        if (-1 == mHttpPort) {
            mHttpPort = findAvaiablePort();
            if (mHttpPort < 0 || mHttpPort > 65535) {
                mMonitor.sendSourceEvent("BDLink_Start_Server_Info",
                        "get Http server port failure cause port range. port:" + mHttpPort);
                return mHttpPort;
            }
            PreferenceUtils.setValue(mContext, BDLINK_CHANNEL
                    , mCastContext == null ? "" : mCastContext.getProjectId()
                    , key, mHttpPort);
        }
        return mHttpPort;
    }

    /**
     * Binding port 0 lets the system choose a free port; the socket is closed before returning, so
     * the port was free only at the moment of the check. Returns -1 when binding fails.
     */
    private int findAvaiablePort() {
        ServerSocket ssocket = null;
        int port = -1;
        try {
            ssocket = new ServerSocket(0);
            port = ssocket.getLocalPort();
        } catch (IOException ex) {
            mLogger.d(TAG, "Couldn't assign port to your service.");
            mMonitor.sendSourceEvent("BDLink_Start_Server_Info",
                    "find Couldn't assign port to your service.e:" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (ssocket != null) {
                try {
                    ssocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return port;
    }

    /**
     * Returns -1 for ports outside 0 to 65535 or when the port cannot be bound, else the bound
     * local port. For port 0 the system picks an ephemeral port, so the result differs from the
     * input; that case is logged and the ephemeral port is returned, and getHTTPServerPort does
     * not store it.
     */
    private int checkDefaultPort(int port) {
        if (port < 0 || port > 65535) {
            mMonitor.sendSourceEvent("BDLink_Start_Server_Info",
                    "port range error port:" + port);
            return -1;
        }
        ServerSocket ssocket = null;
        int localPort = -1;
        try {
            ssocket = new ServerSocket(port);
            localPort = ssocket.getLocalPort();
            if (localPort != port) {
                mLogger.d(TAG, "check Http server port port:" + port + ",local port:" + localPort);
                mMonitor.sendSourceEvent("BDLink_Start_Server_Info",
                        "check Http server port port:" + port + ",local port:" + localPort);

            }
        } catch (IOException ex) {
            mLogger.d(TAG, "Couldn't assign port to your service.");
            mMonitor.sendSourceEvent("BDLink_Start_Server_Info",
                    "check Couldn't assign port to your service.e:" + ex.getMessage());
            ex.printStackTrace();
            localPort = -1;
        } finally {
            if (ssocket != null) {
                try {
                    ssocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localPort;
    }

    /**
     * Stops, closes and clears the servers in that order; the same HTTPServerList object is kept
     * for later starts.
     */
    private void stopHTTPServer() {
        mLogger.d(TAG, "stop HTTP Server");

        HTTPServerList serverList = getHTTPServerList();
        serverList.stop();
        serverList.close();
        serverList.clear();
    }

    /**
     * Created once; later changes to httpBinds do not reach the existing list, while
     * startHTTPServer passes the current port to open.
     */
    public HTTPServerList getHTTPServerList() {
        if (httpServerList == null) {
            httpServerList = new HTTPServerList(mCastContext, httpBinds, httpPort, HTTPServerType.BDLINK_SOURCE);
        }
        return httpServerList;
    }

    @Override
    public BDLinkServiceInfo getCurrentPlayServiceInfo() {
        return serviceInfo;
    }

    /**
     * Unlike the play-type drama commands, it neither resets polling state nor shows loading.
     */
    @Override
    public void clearDramaList() {
        mLogger.d(TAG, "ClearDramaList");
        sendDramaCmd(new Cmd("ClearDramaList"));
    }

    /**
     * prepareForGetStatusInfo runs before sending so polls already queued see CMD_START_PLAY and
     * drop their replies; a success reply restarts polling through startGetStatusInfoForDramaCmd.
     */
    @Override
    public void playNextDrama() {
        mLogger.d(TAG, "PlayNextDrama");
        prepareForGetStatusInfo();
        sendDramaCmd(new Cmd("PlayNextDrama"));
    }

    @Override
    public void playPreDrama() {
        mLogger.d(TAG, "PlayPreDrama");
        prepareForGetStatusInfo();
        sendDramaCmd(new Cmd("PlayPreDrama"));
    }

    @Override
    public void playDramaId(String dramaId) {
        mLogger.d(TAG, "PlayDramaId, dramaId: " + dramaId);
        prepareForGetStatusInfo();
        PlayDramaId playDramaId = new PlayDramaId();
        playDramaId.dramaId = dramaId;
        sendDramaCmd(playDramaId);
    }

    /**
     * Drops the command silently without a receiver, and after logging when its name has no error
     * type. The JSON is built on the caller thread and sent on the command executor. A parsed 200
     * reply with a player listener ends in the switch: success may restart polling, dramaIdNull
     * and dramaListNull report their own error extras with a monitor event, any other status is
     * logged.
     */
    private void sendDramaCmd(Cmd cmdBean) {
        if (serviceInfo == null || serviceInfo.ip == null) {
            return;
        }
        final int playerListenerErrorType = getPlayerListenerErrorTypeForDramaCmd(cmdBean);
        if (playerListenerErrorType == -1) {
            return;
        }
        onLoadingEventForDramaCmd(cmdBean);
        String content = GsonUtils.toJsonIgnoreException(cmdBean);
        mLogger.d(TAG, cmdBean.getCmd() + ", json content is: " + content);
        singleThreadExecutor.execute(() -> {
            HTTPResponse response = sendCmd(cmdBean, content);
            if (response != null && response.getStatusCode() == 200) {
                mLogger.d(TAG, cmdBean.getCmd() + " http response:" + response.getContentString());
                Response response1 = GsonUtils.fromJsonIgnoreException(
                    response.getContentString(), Response.class);
                // When the body does not parse or no player listener is set, control falls through
                // to the generic error report below.
                if (response1 != null && mPlayerListener != null) {
                    switch (response1.status) {
                        case "success":
                            mLogger.d(TAG, "drama cmd response success.");
                            startGetStatusInfoForDramaCmd(cmdBean);
                            break;
                        case "dramaIdNull":
                            mPlayerListener.onError(210120,
                                210128);
                            mLogger.d(TAG, "drama cmd response error id null type:" +
                                playerListenerErrorType);
                            mMonitor.sendSourceEvent("bytecast_drama_error_id_null",
                                "playerListenerErrorType:" + playerListenerErrorType,
                                getDeviceConnectId());
                            break;
                        case "dramaListNull":
                            mPlayerListener.onError(210120,
                                210127);
                            mLogger.d(TAG, "drama cmd response error list null type:" +
                                playerListenerErrorType);
                            mMonitor.sendSourceEvent("bytecast_drama_error_list_null",
                                "playerListenerErrorType:" + playerListenerErrorType,
                                getDeviceConnectId());
                            break;
                        default:
                            mLogger.e(TAG,"drama cmd response error, response.status:" + response1.status
                                + ", type:" + playerListenerErrorType);
                            break;
                    }
                    return;
                }
            }
            // Example: PlayNextDrama answered with 502 reaches this line and calls onError(210125,
            // 210012); answered with 200 and status dramaListNull it instead calls onError(210120,
            // 210127).
            if (mPlayerListener != null) {
                mPlayerListener.onError(playerListenerErrorType, 210012);
            }

        });
    }

    /**
     * Restarts polling only for commands that change the playing item, and only while the last
     * known status is neither PLAYING nor PAUSED_PLAYBACK. It sets CMD_PLAY_SUCCESS so poll
     * replies are accepted, and schedules through sendQueryMessageDelay, so queryStateCount is not
     * reset to 1.
     */
    private void startGetStatusInfoForDramaCmd(Cmd cmdBean) {
        if (cmdBean == null) {
            return;
        }
        if (!TextUtils.equals(lastStatus, "PLAYING")
                && !TextUtils.equals(lastStatus, "PAUSED_PLAYBACK")) {
            switch (cmdBean.getCmd()) {
                case "PlayDramaId":
                case "PlayNextDrama":
                case "PlayPreDrama":
                    status = CMD_PLAY_SUCCESS;
                    removeQueryMessage();
                    sendQueryMessageDelay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the poll state to the start of a play: cancels pending polls, sets CMD_START_PLAY so
     * a poll already queued ignores its reply, and clears lastStatus and both counters.
     */
    private void prepareForGetStatusInfo() {
        removeQueryMessage();
        status = CMD_START_PLAY;
        retryCountForGetStatusInfo = 0;
        lastStatus = null;
        ignoreStoppedCount = 0;
    }

    /**
     * Maps each drama command to the error type reported on failure; -1 marks a command not
     * allowed here and makes sendDramaCmd drop it.
     */
    private int getPlayerListenerErrorTypeForDramaCmd(Cmd cmdBean) {
        if (cmdBean == null || cmdBean.getCmd() == null) {
            return -1;
        }
        switch (cmdBean.getCmd()) {
            case "SetDramaList":
                return 210122;
            case "PlayDramaId":
                return 210123;
            case "PlayNextDrama":
                return 210125;
            case "PlayPreDrama":
                return 210124;
            case "ClearDramaList":
                return 210126;
            default:
                mLogger.e(TAG,"getPlayerListenerErrorTypeForDramaCmd method received: "
                    + cmdBean.getCmd() + ", but it only allowed receiving the following" +
                    " actions: " + DramaConstants.describeDramaCmd());
                return -1;
        }
    }

    /**
     * Only commands that change the playing item show loading; list edits do not.
     */
    private void onLoadingEventForDramaCmd(Cmd cmdBean) {
        if (cmdBean == null || mPlayerListener == null) {
            return;
        }
        switch (cmdBean.getCmd()) {
            case "PlayDramaId":
            case "PlayNextDrama":
            case "PlayPreDrama":
                mPlayerListener.onLoading();
                break;
        }
    }

    /**
     * Resumes polling only after a successful play that has not reported STOPPED, restarting with
     * the 500 ms first delay and queryStateCount reset to 1. In other states it only logs, since
     * the next successful play starts polling through playSuccess.
     */
    @Override
    public void enableQueryPlayState() {
        mLogger.i(TAG,"bdlink enableQueryPlayState success");
        isEnableQueryPlayState = true;
        if (!TextUtils.equals(lastStatus, "STOPPED")
            && status == CMD_PLAY_SUCCESS) {
            mLogger.d(TAG, "enableQueryPlayState, send query message.");
            removeQueryMessage();
            firstSendQueryMessageDelay();
        } else {
            mLogger.d(TAG, "enableQueryPlayState, needn't send query message,"
                + " lastStatus is " + lastStatus + ", status is " + status);
        }
    }

    /**
     * Stored now but given to the device manager only at the next startSsdpBrowse.
     */
    @Override
    public void setSsdpBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    @Override
    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseResultListener = listener;
    }

    @Override
    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setHTTPBindAddress(final InetAddress[] binds) {
        httpBinds = binds;
    }

    public InetAddress[] getHTTPBindAddress() {
        return httpBinds;
    }

    /**
     * startHTTPServer overwrites this with the port it selects before opening the server.
     */
    public void setHTTPPort(final int port) {
        httpPort = port;
    }

    public int getHTTPPort() {
        return httpPort;
    }

    @Override
    public void setMediaInfoListener(IMediaInfoListener listener) {
        mMediaInfoListener = listener;
    }

    @Override
    public void setMessageListener(IMessageListener listener) {
        mMessageListener = listener;
    }

    @Override
    public void setPlayerListener(IPlayerListener listener) {
        mPlayerListener = listener;
    }

    /**
     * An empty value makes startSsdpBrowse search for BDLINK_CHANNEL instead.
     */
    @Override
    public void setSsdpPrivateChannel(String channel) {
        mSsdpPrivateChannel = channel;
    }

    @Override
    public void setSsdpWriteCacheListener(IWriteCacheListener listener) {
        if (mDeviceManager != null) {
            mDeviceManager.setSsdpWriteCacheListener(listener);
        }
    }

    /**
     * Ignored while SSDP search is disabled by option; otherwise the device is dropped from the
     * control point first and then from the device manager.
     */
    @Override
    public void onSsdpDeviceOffline(ServiceInfo info) {
        if (!DLNAOptionUtils.isEnableSsdpSearch(mCastContext)) {
            return;
        }
        if (mControlPoint != null) {
            mControlPoint.onDeviceOffline(info);
        }
        if (mDeviceManager != null) {
            mDeviceManager.ensureDeviceRemoved(info);
        }
    }

    /**
     * Ignored while SSDP search is disabled by option; otherwise the device manager handles the
     * cached service.
     */
    @Override
    public void onDiskCacheFoundService(ServiceInfo info) {
        if (!DLNAOptionUtils.isEnableSsdpSearch(mCastContext)) {
            return;
        }
        if (mDeviceManager != null) {
            mDeviceManager.onDiskCacheFoundService(info);
        }
    }

    /**
     * Stores the Context used for HTTP posts and preferences and applies the private channel from
     * config; a null config or empty channel keeps the current channel.
     */
    @Override
    public void init(Context context, Config config) {
        mContext = context;
        debug = config != null && config.isEnableDebug();
        String channel = "";
        if (config != null) {
            channel = config.getPrivateChannel();
        }
        if (!TextUtils.isEmpty(channel)) {
            setPrivateChannel(channel);
        }
    }

    /**
     * Quits the poll Looper, after which the handler still exists but delivers nothing. Both
     * executors are shut down, so queued tasks may finish but new ones are not run, and the server
     * stop happens later on the dispatcher's thread.
     */
    @Override
    public void destroy() {
        removeQueryMessage();
        if (handler != null) {
            handler.getLooper().quit();
        }
        singleThreadExecutor.shutdown();
        sendMessageThreadExecutor.shutdown();
        stopServer();
    }

    /**
     * Drops requests whose version header is below 1 or whose body is empty, then reverses the
     * sender's encoding: SecurityUtil.decode, Base64 decode, String conversion. The remote host
     * becomes sinkIp before the body is parsed, so even unparsable requests update it. Only the
     * Message command is answered; messages flagged handleInside are consumed by isInsideMessage,
     * and no reply is posted for them or when no message listener is set.
     */
    @Override
    public void httpRequestRecieved(HTTPRequest httpRequest) {
        mLogger.d(TAG, "receive http request:" + httpRequest.getContentString() + ", remote address:"
                + httpRequest.getRemoteAddress() + ", version:" + httpRequest.getIntegerHeaderValue(HTTP_HEADER_VERSION)
                + ", thread:" + Thread.currentThread());
        if (httpRequest.getIntegerHeaderValue(HTTP_HEADER_VERSION) < VERSION) {
            return;
        }
        String contentString = httpRequest.getContentString();
        if (TextUtils.isEmpty(contentString)) {
            return;
        }
        contentString = SecurityUtil.decode(contentString);
        byte[] base64Bytes = Base64.decode(contentString, Base64.NO_WRAP);
        contentString = new String(base64Bytes);
        mLogger.d(TAG, "receive http body:" + contentString);

        // Keeps the text before the first colon of the remote address, which is the host when the
        // address has the form host:port.
        sinkIp = httpRequest.getRemoteAddress().split(":")[0];

        Message message = GsonUtils.fromJsonIgnoreException(contentString, Message.class);
        if (message == null) {
            return;
        }
        mMonitor.sentBDLinkSourceReceiveMessageEvent(message.toString());

        if (mMessageListener == null || isInsideMessage(message)) {
            return;
        }
        switch (message.getCmd()) {
            case "Message":
                BDLinkServiceInfo serviceInfo = new BDLinkServiceInfo();
                serviceInfo.ip = message.ip;
                serviceInfo.port = message.port;
                serviceInfo.name = message.name;
                serviceInfo.data = message.data;
                // The reply is posted before onMessage runs, so the sender gets the onMessageSync
                // result without waiting for onMessage.
                sendMessageResponse(httpRequest, message.message);
                mLogger.d(TAG, "receive http request: message serviceInfo:" + serviceInfo + ", message:" + message.message);
                mMessageListener.onMessage(serviceInfo, message.message);
                break;
        }
    }

    /**
     * Makes serviceInfo current at once, so commands issued before the check finishes already go
     * to this receiver. The device check runs on the dispatcher: on success the receiver's name,
     * data and version are copied into the same serviceInfo object and onConnect fires; on failure
     * onDisconnect fires with 201 and 400. Nothing is reported when no connect listener is set.
     */
    @Override
    public void connect(BDLinkServiceInfo serviceInfo) {
        mLogger.d(TAG, "connect(), serviceInfo:" + serviceInfo);
        this.serviceInfo = serviceInfo;
        getDeviceInfo(serviceInfo.ip, serviceInfo.port, new DeviceInfoListener() {
            @Override
            public void onResult(DeviceInfo deviceInfo) {
                mLogger.d(TAG, "connect(), connectListener.onConnect deviceInfo:" + deviceInfo);
                if (mConnectListener != null) {
                    if (deviceInfo == null) {
                        mConnectListener.onDisconnect(serviceInfo,
                                201, 400);
                    } else {
                        serviceInfo.name = deviceInfo.name;
                        serviceInfo.data = deviceInfo.data;
                        serviceInfo.version = deviceInfo.version;
                        mConnectListener.onConnect(serviceInfo, 0);
                        mLogger.d(TAG, "connect(), connectListener.onConnect serviceInfo:" + serviceInfo);
                    }
                }
            }
        });
    }

    /**
     * Resets the poll state and takes speed and receiver from the PlayerInfo. With an empty URL
     * the media is served from this device: getNetInfo builds a URL from localPath and plays it,
     * or does nothing when no local address is found.
     */
    @Override
    public void play(final PlayerInfo player) {
        mLogger.d(TAG, "play playerInfo:" + player);
        removeQueryMessage();
        status = CMD_START_PLAY;
        retryCountForGetStatusInfo = 0;
        currentSpeed = player.getSpeed();
        serviceInfo = player.getServiceInfo();
        if (TextUtils.isEmpty(player.getUrl())) {
            getNetInfo(player);
        } else {
            playImpl(player);
        }
    }

    /**
     * Stores the receiver and then always throws UnsupportedOperationException.
     */
    @Override
    public void play(BDLinkServiceInfo serviceInfo, Uri uri, final int type) {
        this.serviceInfo = serviceInfo;
        throw new UnsupportedOperationException();
    }

    /**
     * Describes this sender's own endpoint for a receiver: one local IP plus the local HTTP server
     * port. With several local IPs, NetworkUtil.filterIp chooses using sinkIp, else the first
     * browsed IP, else the first local IP is kept. Returns null when no local IP is known.
     */
    public BDLinkServiceInfo getServiceInfo() {
        BDLinkServiceInfo serviceInfo = null;
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips != null && ips.size() >= 1) {
            String ip = ips.get(0);
            if (ips.size() > 1) {
                mLogger.d(TAG,"local multiple ip before get ServiceInfo "
                    + " sink ip:" + sinkIp + ",browsed ip:"
                    + (browsedIps != null && browsedIps.size() > 0 ? browsedIps.get(0) : "null"));
                if (!TextUtils.isEmpty(sinkIp)) {
                    ip = NetworkUtil.filterIp(ips, sinkIp);
                    mLogger.d(TAG,"local multiple ip before get ServiceInfo, " +
                        "final ip:" + ip + " by sink ip:" + sinkIp);
                } else if (browsedIps != null && browsedIps.size() > 0 && !TextUtils.isEmpty(browsedIps.get(0))) {
                    ip = NetworkUtil.filterIp(ips, browsedIps.get(0));
                    mLogger.d(TAG,"local multiple ip before get ServiceInfo, " +
                        "final ip:" + ip + " by browsedIps ip:" + browsedIps.get(0));
                }
            }
            serviceInfo = new BDLinkServiceInfo();
            serviceInfo.ip = ip;
            serviceInfo.port = getHTTPPort();
        }
        return serviceInfo;
    }

    /**
     * Blocking: sends on the caller thread and waits up to 5 s. Returns null for an invalid
     * receiver or when no local IP exists, the receiver's message for a 200 reply with status
     * success, and an empty string for every other outcome. The body carries the local IP, chosen
     * as in getServiceInfo, and the server port; unlike send it sets no name, data or
     * handleInside.
     */
    @Override
    public String sendSync(BDLinkServiceInfo serviceInfo, String message) {
        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.ip) || serviceInfo.port < 0) {
            return null;
        }
        mLogger.d(TAG,"sendSync BDLinkServiceInfo:" + serviceInfo + ", message:" + message);
        Message messageBean = new Message("Message");
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() < 1) {
            return null;
        }
        String ip = ips.get(0);
        if (ips.size() > 1) {
            mLogger.d(TAG,"local multiple ip before sendSync message"
                + " sink ip:" + sinkIp + ",browsed ip:"
                + (browsedIps != null && browsedIps.size() > 0 ? browsedIps.get(0) : "null"));
            if (!TextUtils.isEmpty(sinkIp)) {
                ip = NetworkUtil.filterIp(ips, sinkIp);
                mLogger.d(TAG,"local multiple ip before sendSync message, " +
                    "final ip:" + ip + " by sink ip:" + sinkIp);
            } else if (browsedIps != null && browsedIps.size() > 0 && !TextUtils.isEmpty(browsedIps.get(0))) {
                ip = NetworkUtil.filterIp(ips, browsedIps.get(0));
                mLogger.d(TAG,"local multiple ip before sendSync message, " +
                    "final ip:" + ip + " by browsedIps ip:" + browsedIps.get(0));
            }
        }
        messageBean.ip = ip;
        messageBean.port = getHTTPPort();
        messageBean.message = message;
        String content = GsonUtils.toJsonIgnoreException(messageBean);
        mMonitor.sentBDLinkSourceSendMessageEvent(serviceInfo.toString(), message);
        // Tracking events are sent on every outcome of this call, success and failure alike.
        HTTPResponse httpResponse = sendMessage(content, TIMEOUT_FOR_SEND_MESSAGE, serviceInfo.ip, serviceInfo.port);
        if (httpResponse != null && httpResponse.getStatusCode() == 200) {
            mLogger.d(TAG,"sendSync http response:" + httpResponse.getContentString());
            mMonitor.sentBDLinkSourceSendSuccessMessageEvent(serviceInfo.toString(), message);
            teaEventTrack.trackBDLinkSourceSendMessageEvent("success", serviceInfo.toString(), message, "");
            GetMessageResponse response = GsonUtils.fromJsonIgnoreException(
                httpResponse.getContentString(), GetMessageResponse.class);
            if (response != null && TextUtils.equals(response.status, "success")) {
                return response.message;
            }
            return "";
        } else {
            teaEventTrack.trackBDLinkSourceSendMessageEvent("failure", serviceInfo.toString(), message, "" + (httpResponse == null ? -1 : httpResponse.getStatusCode()));
            mMonitor.sentBDLinkSourceSendFailureMessageEvent(httpResponse == null ? -1 : httpResponse.getStatusCode(), serviceInfo.toString(), message);
            return "";
        }
    }

    /**
     * Asynchronous form on the message pool that also fills name, data and handleInside. Invalid
     * input or no local IP returns without calling the listener. The listener gets onSuccess for
     * any 200 reply regardless of its body, or onFailure with the status code, -1 when there was
     * no reply.
     */
    @Override
    public void send(BDLinkServiceInfo serviceInfo, String message, ISendResultListener listener) {
        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.ip) || serviceInfo.port < 0) {
            return;
        }
        mLogger.d(TAG,"send BDLinkServiceInfo:" + serviceInfo + ", message:" + message);
        Message messageBean = new Message("Message");
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() < 1) {
            return;
        }
        String ip = ips.get(0);
        if (ips.size() > 1) {
            mLogger.d(TAG,"local multiple ip before send message"
                + " sink ip:" + sinkIp + ",browsed ip:"
                + (browsedIps != null && browsedIps.size() > 0 ? browsedIps.get(0) : "null"));
            if (!TextUtils.isEmpty(sinkIp)) {
                ip = NetworkUtil.filterIp(ips, sinkIp);
                mLogger.d(TAG,"local multiple ip before send message, " +
                    "final ip:" + ip + " by sink ip:" + sinkIp);
            } else if (browsedIps != null && browsedIps.size() > 0 && !TextUtils.isEmpty(browsedIps.get(0))) {
                ip = NetworkUtil.filterIp(ips, browsedIps.get(0));
                mLogger.d(TAG,"local multiple ip before send message, " +
                    "final ip:" + ip + " by browsedIps ip:" + browsedIps.get(0));
            }
        }
        messageBean.name = deviceName;
        messageBean.data = "";
        messageBean.ip = ip;
        messageBean.port = getHTTPPort();
        messageBean.message = message;
        // True only for Track_Drama; on receipt, httpRequestRecieved passes flagged messages to
        // isInsideMessage instead of the message listener.
        messageBean.handleInside = isHandleInside(message);
        String content = GsonUtils.toJsonIgnoreException(messageBean);
        mMonitor.sentBDLinkSourceSendMessageEvent(serviceInfo.toString(), message);
        teaEventTrack.trackBDLinkSourceSendMessageEvent("start", serviceInfo.toString(), message, "");
        sendMessageThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPResponse httpResponse = sendMessage(content, TIMEOUT_FOR_SEND_MESSAGE, serviceInfo.ip, serviceInfo.port);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    mMonitor.sentBDLinkSourceSendSuccessMessageEvent(serviceInfo.toString(), message);
                    teaEventTrack.trackBDLinkSourceSendMessageEvent("success", serviceInfo.toString(), message, "");
                } else {
                    if (listener != null) {
                        listener.onFailure(httpResponse == null ? -1 : httpResponse.getStatusCode(), message);
                    }
                    mMonitor.sentBDLinkSourceSendFailureMessageEvent(httpResponse == null ? -1 : httpResponse.getStatusCode(), serviceInfo.toString(), message);
                    teaEventTrack.trackBDLinkSourceSendMessageEvent("failure", serviceInfo.toString(), message, "" + (httpResponse == null ? -1 : httpResponse.getStatusCode()));
                }
            }
        });
    }

    /**
     * Asynchronous like send but reads the reply like sendSync: a 200 reply with status success
     * passes its message to onReceive, a 200 reply with any other body calls no listener method,
     * and other outcomes call onFailure.
     */
    @Override
    public void getMsg(BDLinkServiceInfo serviceInfo, String message, ISendResultListener listener) {
        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.ip) || serviceInfo.port < 0) {
            return;
        }
        mLogger.d(TAG,"sendSync BDLinkServiceInfo:" + serviceInfo + ", message:" + message);
        Message messageBean = new Message("Message");
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() < 1) {
            return;
        }
        String ip = ips.get(0);
        if (ips.size() > 1) {
            mLogger.d(TAG,"local multiple ip before sendSync message"
                + " sink ip:" + sinkIp + ",browsed ip:"
                + (browsedIps != null && browsedIps.size() > 0 ? browsedIps.get(0) : "null"));
            if (!TextUtils.isEmpty(sinkIp)) {
                ip = NetworkUtil.filterIp(ips, sinkIp);
                mLogger.d(TAG,"local multiple ip before sendSync message, " +
                    "final ip:" + ip + " by sink ip:" + sinkIp);
            } else if (browsedIps != null && browsedIps.size() > 0 && !TextUtils.isEmpty(browsedIps.get(0))) {
                ip = NetworkUtil.filterIp(ips, browsedIps.get(0));
                mLogger.d(TAG,"local multiple ip before sendSync message, " +
                    "final ip:" + ip + " by browsedIps ip:" + browsedIps.get(0));
            }
        }
        messageBean.ip = ip;
        messageBean.port = getHTTPPort();
        messageBean.message = message;
        String content = GsonUtils.toJsonIgnoreException(messageBean);
        mMonitor.sentBDLinkSourceSendMessageEvent(serviceInfo.toString(), message);
        sendMessageThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPResponse httpResponse = sendMessage(content, TIMEOUT_FOR_SEND_MESSAGE, serviceInfo.ip, serviceInfo.port);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG,"getMsg http response:" + httpResponse.getContentString());
                    mMonitor.sentBDLinkSourceSendSuccessMessageEvent(serviceInfo.toString(), message);
                    teaEventTrack.trackBDLinkSourceSendMessageEvent("success", serviceInfo.toString(), message, "");
                    if (listener != null) {
                        GetMessageResponse response = GsonUtils.fromJsonIgnoreException(
                                httpResponse.getContentString(), GetMessageResponse.class);
                        if (response != null && TextUtils.equals(response.status, "success")) {
                            listener.onReceive(response.message);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(httpResponse == null ? -1 : httpResponse.getStatusCode(), message);
                    }
                    teaEventTrack.trackBDLinkSourceSendMessageEvent("failure", serviceInfo.toString(), message, "" + (httpResponse == null ? -1 : httpResponse.getStatusCode()));
                    mMonitor.sentBDLinkSourceSendFailureMessageEvent(httpResponse == null ? -1 : httpResponse.getStatusCode(), serviceInfo.toString(), message);
                }
            }
        });
    }

    /**
     * Announces this sender's callback address to the receiver: one local IP chosen as in
     * getServiceInfo, the server port and the device name. A null receiver, null receiver IP or no
     * local IP returns without calling the listener.
     */
    @Override
    public void register(BDLinkServiceInfo serviceInfo, IRegisterResultListener listener) {
        if (serviceInfo == null) {
            return;
        }
        if (serviceInfo.ip == null) {
            return;
        }
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() == 0) {
            return;
        }
        String ip = ips.get(0);
        if (ips.size() > 1) {
            mLogger.d(TAG,"local multiple ip before register"
                + " sink ip:" + sinkIp + ",browsed ip:"
                + (browsedIps != null && browsedIps.size() > 0 ? browsedIps.get(0) : "null"));
            if (!TextUtils.isEmpty(sinkIp)) {
                ip = NetworkUtil.filterIp(ips, sinkIp);
                mLogger.d(TAG,"local multiple ip before register, " +
                    "final ip:" + ip + " by sink ip:" + sinkIp);
            } else if (browsedIps != null && browsedIps.size() > 0 && !TextUtils.isEmpty(browsedIps.get(0))) {
                ip = NetworkUtil.filterIp(ips, browsedIps.get(0));
                mLogger.d(TAG,"local multiple ip before register, " +
                    "final ip:" + ip + " by browsedIps ip:" + browsedIps.get(0));
            }
        }
        Register register = new Register();
        register.ip = ip;
        register.port = getHTTPPort();
        register.name = deviceName;
        mMonitor.sentBDLinkRegisterEvent(register.toString(), serviceInfo.toString());
        register(register, serviceInfo, listener);
    }

    /**
     * Sends one Unregister per local IP, so whichever local IP was registered is covered; the
     * listener is called once per request.
     */
    @Override
    public void unregister(BDLinkServiceInfo serviceInfo, IRegisterResultListener listener) {
        if (serviceInfo == null) {
            return;
        }
        if (serviceInfo.ip == null) {
            return;
        }
        List<String> ips = NetworkUtil.getLocalIpAddr();
        for (String ip : ips) {
            Unregister unregister = new Unregister();
            unregister.ip = ip;
            unregister.port = getHTTPPort();
            unregister.name = deviceName;
            mMonitor.sentBDLinkUnregisterEvent(unregister.toString(), serviceInfo.toString());
            unregister(unregister, serviceInfo, listener);
        }
    }

    /**
     * No-op when the channel is unchanged. The new value also changes which receivers pass the
     * channel check in the device-info methods.
     */
    @Override
    public void setPrivateChannel(String channel) {
        if (TextUtils.equals(channel, privateChannel)) {
            return;
        }
        privateChannel = channel;
        mServiceType = String.format("_%s._tcp.", channel);
        mLogger.d(TAG,"setPrivateChannel, privateChannel:" + channel + ", mServiceType:" + mServiceType);
    }

    @Override
    public void setVolume(int volume) {
        mLogger.d(TAG, "setVolume volume:" + volume);
        SetVolume setVolume = new SetVolume();
        setVolume.volume = volume;
        sendSetVolumeCmd(setVolume);
    }

    /**
     * unit is sent unchanged as the tag field next to position; no conversion happens here.
     */
    @Override
    public void seekTo(long progress, int unit) {
        mLogger.d(TAG, "seekTo progress:" + progress + ", tag:" + unit);
        Seek seek = new Seek();
        seek.position = progress;
        seek.tag = unit;
        sendSeekCmd(seek);
    }

    /**
     * Uses the receiver passed in, not the current one. On a 200 reply the listener gets the
     * parsed MediaInfo, null when the body does not parse, and the poll failure counter is reset;
     * any other outcome calls onFail with extra 210012. Without a listener the reply is discarded.
     */
    @Override
    public void getMediaInfo(final ServiceInfo serviceInfo) {
        mLogger.i(TAG,"getMediaInfo");
        mLogger.d(TAG, "serviceInfo: " + serviceInfo);
        if (serviceInfo == null || serviceInfo.ip == null) {
            mLogger.w(TAG,"serviceInfo is not qualified.");
            return;
        }
        singleThreadExecutor.execute(() -> {
            String content = getCachedCmd("GetMediaInfo");
            HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_GENERAL, serviceInfo.ip, serviceInfo.port);

            if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                mLogger.d(TAG, "getMediaInfo http response:" + httpResponse.getContentString());
                MediaInfo mediaInfo = GsonUtils.fromJsonIgnoreException(
                    httpResponse.getContentString(), MediaInfo.class);
                if (mMediaInfoListener != null) {
                    retryCountForGetStatusInfo = 0;
                    if (mediaInfo != null) {
                        mediaInfo.serviceInfo = serviceInfo;
                    }
                    mMediaInfoListener.onSuccess(mediaInfo);
                }
            } else {
                if (mMediaInfoListener != null) {
                    mMediaInfoListener.onFail(210012
                            , "not respond");
                }
            }
        });
    }

    /**
     * Receivers that support ping get the lightweight ping, whose result is returned directly;
     * others must answer GetDeviceInfo and pass the channel check. Null info or an empty IP gives
     * false.
     */
    @Override
    public boolean detect(ServiceInfo info, int requestTimeout, int socketTimeout) {
        boolean detected = false;
        if (info != null && !TextUtils.isEmpty(info.ip)) {
            if (info.isSupportPing()) {
                boolean result = ping(info.ip, info.port, requestTimeout, socketTimeout);
                mLogger.i(TAG, "ping detect is " + result);
                return result;
            }
            if (getDeviceInfo(info.ip, info.port, requestTimeout, socketTimeout) != null) {
                detected = true;
            }
            mLogger.i(TAG, "getDeviceInfo detect is " + detected);
        }
        return detected;
    }

    /**
     * With a drama list, SetDramaList is queued first on the same executor, so the receiver gets
     * the list before Play; a receiver whose version lacks play-list support gets an error report
     * and Play is still sent.
     */
    private void playImpl(PlayerInfo player) {
        if (player.getDramaList() != null && serviceInfo != null) {
            if (Utils.isSupportPlayList(serviceInfo.version)) {
                SetDramaList setDramaBean = new SetDramaList();
                setDramaBean.dramaList = player.getDramaList();
                sendDramaCmd(setDramaBean);

                mMonitor.sendSourceEvent("bytecast_drama_set_url", "BDLink play Drama set list:" + Arrays.toString(setDramaBean.dramaList), getDeviceConnectId());
                mMonitor.getSourceMonitor().trackByteCastStartDramaProtocol("BDLink", "set_url", "BDLink play Drama set list:" + Arrays.toString(setDramaBean.dramaList));
                teaEventTrack.getSourceMonitorUtils().trackByteCastStartDramaProtocol("BDLink", "set_url", "BDLink play Drama set list:" + Arrays.toString(setDramaBean.dramaList));

            } else {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(210120
                        , 210121);
                }
            }
        }
        Play playBean = new Play();
        playBean.aesIV = player.getAesIV();
        playBean.aesKey = player.getAesKey();
        playBean.bullet = player.getBullet();
        playBean.loopMode = player.getLoopMode();
        playBean.mediaAlbum = player.getMediaAlbum();
        playBean.mediaAlbumUrl = player.getMediaAlbumUrl();
        playBean.mediaArtist = player.getMediaArtist();
        playBean.mediaTitle = player.getMediaTitle();
        playBean.mimeType = player.getType();
        playBean.speed = player.getSpeed();
        playBean.startPosition = player.getStartPosition();
        playBean.tag = player.getTag();
        playBean.url = player.getUrl();
        playBean.localPath = player.getLocalPath();
        playBean.header = player.getHeader();

        String connectID = "";
        if (player.getServiceInfo() != null) {
            connectID = player.getServiceInfo().connectId;
        }
        // The receiver's connect ID wins; the monitor's source connect ID is used only when it is
        // empty.
        if (TextUtils.isEmpty(connectID)) {
            connectID = mMonitor.sourceConnectID;
        }
        playBean.connectID = connectID;

        sendPlayCmd(playBean);
    }

    /**
     * Minimal Play carrying only type, URL, speed 1.0 and connect ID.
     */
    private void playImpl(final String playUrl, final int playType, final String connect_id) {
        Play playBean = new Play();
        playBean.mimeType = playType;
        playBean.url = playUrl;
        playBean.speed = 1.0f;
        playBean.connectID = connect_id;
        sendPlayCmd(playBean);
    }

    /**
     * Marks the play as accepted so poll replies are processed, shows loading and reports success.
     * sendTimes counts this attempt: success on the second try passes 2, and the log adds that 1
     * earlier try failed, followed by its error text.
     */
    private void playSuccess(final int mimeType, final int sendTimes, String allError, String connectID) {
        status = CMD_PLAY_SUCCESS;
        removeQueryMessage();
        // 仅对 mimeType 小于 2 的媒体查询播放状态
        if (mimeType < 2) {
            firstSendQueryMessageDelay();
        }
        if (mPlayerListener != null) {
            mPlayerListener.onLoading();
        }
        String log = "";
        if (playerInfo == null) {
            log = playContent;
        } else {
            log = playerInfo.toString();
        }
        if (sendTimes > 1) {
            log += "\npreviously has " + (sendTimes - 1) + " failed tries : \n" + allError;
        }
        mMonitor.sendSourceEvent("BDLink_Play_Cmd_Success", log, connectID);

        final String connectid = connectID;
        teaEventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_BDLINK_PLAY, new HashMap<String, String>() {
            {
                put("state", "success");
                put("connect_id", connectid);
                put("cast_protocol", "BDLink");
            }
        });
    }

    /**
     * Reports the play error and logs how many tries failed with each error, using playerInfo or
     * playContent as context.
     */
    private void playFailure(int sendTimes, String allError, String connectID) {
        if (mPlayerListener != null) {
            mPlayerListener.onError(210010
                    , 210012);
        }
        String log = "";
        if (playerInfo == null) {
            log = playContent;
        } else {
            log = playerInfo.toString();
        }
        log += "\nfailed after " + sendTimes + " tries : " + allError;
        mMonitor.sendSourceEvent("BDLink_Play_Failure", log, connectID);
    }

    /**
     * Clears lastStatus and the STOPPED counter so the first replies for the new media are judged
     * afresh. Without a receiver it reports an error and a monitor event at once. Otherwise the
     * task sends Play with a 30 s timeout, each try reading the current serviceInfo through
     * sendCmd.
     */
    private void sendPlayCmd(final Play play) {
        lastStatus = null;
        ignoreStoppedCount = 0;

        String connectID = "";

        if (play != null) {
            connectID = play.connectID;
        }

        if (serviceInfo == null || serviceInfo.ip == null) {
            if (mPlayerListener != null) {
                mPlayerListener.onError(210010
                    , 210017);
            }
            String deviceInfo = "serviceInfo is null";
            if (serviceInfo != null) {
                deviceInfo = "serviceInfo.ip is null" + (playerInfo == null ? playContent : playerInfo.toString());
            }
            mMonitor.getSourceMonitor().trackBDLinkPlayFailureEvent(deviceInfo, PlayerInfoUtils.getBdLinkUrl(play.url), connectID);
            return;
        }
        mLogger.d(TAG,"play bean:" + play);
        final String content = GsonUtils.toJsonIgnoreException(play);
        mLogger.d(TAG,"play content:" + content);
        final String connect_id = connectID;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int sendTimes = 0;
                String allError = "";
                boolean needSendAgain = true;
                // At most MAX_TRY_PLAY_TIMES tries. Example: a null reply sets sendTimes to 1,
                // which is at most 1, so it tries again; a second failure sets 2 and calls
                // playFailure with both errors. A 502 reply clears needSendAgain, so it fails
                // after one try; a 200 whose body is not success counts as a failure too.
                while (true) {
                    HTTPResponse httpResponse = sendCmd(play, content, TIMEOUT_FOR_PLAY);
                    String currentError = null;
                    if (httpResponse == null) {
                        currentError = "http response is null";
                    } else {
                        if (httpResponse.getStatusCode() == 200) {
                            mLogger.d(TAG, "play http response:" + httpResponse.getContentString());
                            Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                            if (response != null && TextUtils.equals(response.status, "success")) {
                                playSuccess(play.mimeType, sendTimes + 1, allError, connect_id);
                                break;
                            } else {
                                currentError = "response data is null or response status is not success";
                            }
                        } else if (httpResponse.getStatusCode() == 502) {
                            needSendAgain = false;
                        }
                        if (currentError == null) {
                            currentError = "http status code : " + httpResponse.getStatusCode();
                        }
                    }
                    allError += "Failed round " + (sendTimes + 1) + " : " + currentError + "\n";
                    mLogger.d(TAG, currentError);
                    sendTimes++;
                    if (sendTimes <= MAX_TRY_PLAY_TIMES - 1 && needSendAgain) {
                        continue;
                    }
                    playFailure(sendTimes, allError, connect_id);
                    break;
                }
            }
        });
    }

    /**
     * Same pattern as sendResumeCmd: serialized on the caller thread, sent on the executor, any
     * non-success outcome reported with the seek error code.
     */
    private void sendSeekCmd(final Seek seek) {
        if (serviceInfo == null || serviceInfo.ip == null) {
            return;
        }
        final String content = GsonUtils.toJsonIgnoreException(seek);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPResponse httpResponse = sendCmd(seek,content);
                if (mPlayerListener == null) {
                    return;
                }
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "seek http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response == null || !TextUtils.equals(response.status, "success")) {
                        mPlayerListener.onError(210070
                            , 210012);
                    }
                } else {
                    mPlayerListener.onError(210070
                        , 210012);
                }
            }
        });
    }

    /**
     * Same pattern as sendSeekCmd with the set-volume error code.
     */
    private void sendSetVolumeCmd(final SetVolume setVolume) {
        if (serviceInfo == null || serviceInfo.ip == null) {
            return;
        }
        final String content = GsonUtils.toJsonIgnoreException(setVolume);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPResponse httpResponse = sendCmd(setVolume,content);
                if (mPlayerListener == null) {
                    return;
                }
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "setVolume http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response == null || !TextUtils.equals(response.status, "success")) {
                        mPlayerListener.onError(210050
                            , 210012);
                    }
                } else {
                    mPlayerListener.onError(210050
                        , 210012);
                }
            }
        });
    }

    /**
     * Schedules the first poll after a play at 500 ms and restarts the fast-poll count at 1.
     * Callers remove pending polls first, so at most one is pending. Does nothing without a
     * handler or while polling is disabled.
     */
    private void firstSendQueryMessageDelay() {
        if (handler == null) {
            return;
        }
        if (!isEnableQueryPlayState) {
            mLogger.w(TAG, "isEnableQueryPlayState is false.");
            return;
        }
        long delayMills = MIN_QUERY_STATE_INTERVAL;
        queryStateCount = 1;
        mLogger.i(TAG, "queryStateCount:" + queryStateCount + ", delayMills:" + delayMills);
        handler.sendEmptyMessageDelayed(WHAT_QUERY_STATE_INFO, delayMills);
    }

    /**
     * Normally waits 1000 ms. With the quick-query option on, while no status is recorded and
     * fewer than 10 fast polls were made, it waits 500 ms and counts one more. Example: after
     * firstSendQueryMessageDelay sets the count to 1, nine more 500 ms polls raise it to 10, and
     * every later poll waits 1000 ms.
     */
    private void sendQueryMessageDelay() {
        if (handler == null) {
            return;
        }
        if (!isEnableQueryPlayState) {
            mLogger.w(TAG, "isEnableQueryPlayState is false.");
            return;
        }
        long delayMills = QUERY_STATE_INTERVAL;
        if (DLNAOptionUtils.isEnableBdlinkQuickQuery(mCastContext) &&
                lastStatus == null && queryStateCount < IGNORE_STOPPED_MAX_COUNT) {
            delayMills = MIN_QUERY_STATE_INTERVAL;
            queryStateCount++;
        }
        mLogger.i(TAG, "queryStateCount:" + queryStateCount + ", delayMills:" + delayMills);
        handler.sendEmptyMessageDelayed(WHAT_QUERY_STATE_INFO, delayMills);
    }

    /**
     * Called only when a message listener exists. Unflagged messages return false and go to the
     * message listener. Flagged messages are parsed as DramaInfo; when list and ID are present and
     * a player listener exists, the sender is reported through onDramaId and then onDramaList.
     * Flagged messages return true in every case, parse failures included, so they are consumed
     * either way.
     */
    private boolean isInsideMessage(Message message) {
        if (!message.handleInside) {
            return false;
        }
        try {
            DramaInfo data = GsonUtils.fromJsonIgnoreException(message.message, DramaInfo.class);
            if (data != null && mPlayerListener != null && data.dramaBeans != null && data.dramaId != null) {
                ServiceInfo serviceInfo = new ServiceInfo();
                serviceInfo.port = message.port;
                serviceInfo.ip = message.ip;
                serviceInfo.name = message.name;
                serviceInfo.isSupportPlayList = true;
                mPlayerListener.onDramaId(serviceInfo, data.dramaId);
                mPlayerListener.onDramaList(serviceInfo, data.dramaBeans);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isHandleInside(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        switch (message) {
            case "Track_Drama":
                return true;
            default:
                return false;
        }
    }

    /**
     * A null setting is reported at once on the caller thread; a missing receiver is checked only
     * when the task runs. A reply status of listenerIsNull gets its own error extra, distinct from
     * the generic 210012 used for every other failure.
     */
    @Override
    public void changeDanmakuSetting(DanmakuSetting danmakuSetting) {
        mLogger.d(TAG, "changeDanmakuSetting");
        if (danmakuSetting == null){
            mLogger.w(TAG, "changeDanmakuSetting fail, danmakuSetting is null.");
            notifyPlayerError(210140, 210141);
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (serviceInfo == null || serviceInfo.ip == null) {
                    mLogger.w(TAG, "changeDanmakuSetting fail, serviceInfo is " + serviceInfo);
                    notifyPlayerError(210140, 210141);
                    return;
                }
                Danmaku danmaku = new Danmaku(danmakuSetting);
                String content = GsonUtils.toJsonIgnoreException(danmaku);
                HTTPResponse httpResponse = sendCmd(danmaku,content, TIMEOUT_FOR_GENERAL);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "changeDanmakuSetting http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response == null || !TextUtils.equals(response.status, "success")) {
                        if (response != null && TextUtils.equals(response.status, "listenerIsNull")){
                            notifyPlayerError(210140, 210142);
                        }else {
                            notifyPlayerError(210140, 210012);
                        }
                    }
                } else {
                    notifyPlayerError(210140, 210012);
                }
            }
        });
    }

    /**
     * Same flow as changeDanmakuSetting with the resolution error codes.
     */
    @Override
    public void changeResolution(Resolution resolution) {
        mLogger.d(TAG, "changeResolution");
        if (resolution == null){
            mLogger.w(TAG, "changeResolution fail, resolution is null.");
            notifyPlayerError(210130, 210131);
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (serviceInfo == null || serviceInfo.ip == null) {
                    mLogger.w(TAG, "changeResolution fail, serviceInfo is " + serviceInfo);
                    notifyPlayerError(210130, 210131);
                    return;
                }
                ChangeResolution changeResolution = new ChangeResolution(resolution);
                String content = GsonUtils.toJsonIgnoreException(changeResolution);
                HTTPResponse httpResponse = sendCmd(changeResolution,content, TIMEOUT_FOR_GENERAL);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "changeResolution http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response == null || !TextUtils.equals(response.status, "success")) {
                        if (response != null && TextUtils.equals(response.status, "listenerIsNull")){
                            notifyPlayerError(210130, 210132);
                        }else {
                            notifyPlayerError(210130, 210012);
                        }
                    }
                } else {
                    notifyPlayerError(210130, 210012);
                }
            }
        });
    }

    /**
     * Same flow as changeDanmakuSetting with the speed error codes.
     */
    @Override
    public void changeSpeed(Speed speed) {
        mLogger.d(TAG, "changeSpeed");
        if (speed == null){
            mLogger.w(TAG, "changeSpeed fail, speed is null.");
            notifyPlayerError(210150, 210151);
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (serviceInfo == null || serviceInfo.ip == null) {
                    mLogger.w(TAG, "changeSpeed fail, serviceInfo is " + serviceInfo);
                    notifyPlayerError(210150, 210151);
                    return;
                }
                SpeedV2 changeResolution = new SpeedV2(speed);
                String content = GsonUtils.toJsonIgnoreException(changeResolution);
                HTTPResponse httpResponse = sendCmd(changeResolution,content, TIMEOUT_FOR_GENERAL);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "changeResolution http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response == null || !TextUtils.equals(response.status, "success")) {
                        if (response != null && TextUtils.equals(response.status, "listenerIsNull")){
                            notifyPlayerError(210150, 210152);
                        }else {
                            notifyPlayerError(210150, 210012);
                        }
                    }
                } else {
                    notifyPlayerError(210150, 210012);
                }
            }
        });
    }

    /**
     * Skips the report when no player listener is set, so callers need no null check.
     */
    private void notifyPlayerError(int errorCode, int errorExtra) {
        if (mPlayerListener == null) {
            return;
        }
        mPlayerListener.onError(errorCode, errorExtra);
    }


    /**
     * Answers the receiver's request synchronously with the text from onMessageSync wrapped in a
     * success status; msg starts empty, so without a listener the reply carries an empty message.
     */
    private void sendMessageResponse(HTTPRequest httpRequest, String message) {
        String msg = "";
        if (mMessageListener != null) {
            msg += mMessageListener.onMessageSync(message);
        }
        GetMessage getMessage = new GetMessage();
        getMessage.status = "success";
        getMessage.message = msg;
        HTTPResponse httpResponse = new HTTPResponse(mCastContext);
        httpResponse.setStatusCode(200);
        httpResponse.setContent(GsonUtils.toJsonIgnoreException(getMessage));
        httpRequest.post(httpResponse);
    }

    /**
     * Encodes like sendCmd: JSON bytes in the platform default charset, Base64 without line
     * breaks, then SecurityUtil.encode. Unlike sendCmd it records no command metrics.
     */
    private HTTPResponse sendMessage(final String content, int timeout, String ip, int port) {
        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(timeout);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        String encode = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        String s = SecurityUtil.encode(encode);
        httpRequest.setContent(s);
        mLogger.d(TAG,"send http request ip:" + ip + ", port:" + port
            + ", content:" + content + ", base64:" + encode + ", encryptContent:" + s);
        return httpRequest.post(mContext, "source", ip, port);

    }

    /**
     * Single attempt used by detect, with separate request and socket timeouts. It accepts the
     * receiver when privateChannel is empty, or when the reported channel equals BDLINK_CHANNEL or
     * privateChannel exactly; otherwise it returns null. The outcome and round-trip time are
     * reported whether or not the request succeeded.
     */
    private DeviceInfo getDeviceInfo(final String ip, final int port, int requestTimeout, int socketTimeout) {
        DeviceInfo deviceInfo = null;
        GetDeviceInfo getDeviceInfo = null;
        String content = getCachedCmd("GetDeviceInfo");

        long begin = System.currentTimeMillis();
        HTTPResponse httpResponse = sendEncryptCmd(content, requestTimeout, socketTimeout, ip, port);
        long rtt = System.currentTimeMillis() - begin;

        boolean success = httpResponse != null && httpResponse.getStatusCode() == 200;
        trackCmdResult("GetDeviceInfo", success, rtt, content.length());

        if (success) {
            getDeviceInfo = GsonUtils.fromJsonIgnoreException(
                httpResponse.getContentString(), GetDeviceInfo.class);
            mLogger.i(TAG,"getDeviceInfo, deviceInfo name:"
                + (getDeviceInfo != null && getDeviceInfo.result != null ? getDeviceInfo.result.name : "getDeviceInfo null")
                + ", status:" + (getDeviceInfo != null ? getDeviceInfo.status : "getDeviceInfo null"));
            if (getDeviceInfo != null && TextUtils.equals(getDeviceInfo.status, "success")
                && getDeviceInfo.result != null) {
                mLogger.i(TAG,"getDeviceInfo, privateChannel:" + privateChannel
                    + ", result.privateChannel:" + getDeviceInfo.result.privateChannel);
                if (!TextUtils.isEmpty(privateChannel)
                    && !(BDLINK_CHANNEL.equals(getDeviceInfo.result.privateChannel))
                    && !privateChannel.equals(getDeviceInfo.result.privateChannel)) {
                    return null;
                }
                deviceInfo = getDeviceInfo.result;
            }
        }
        return deviceInfo;
    }

    /**
     * Sends content that is already encoded, as returned by getCachedCmd, without further encoding
     * and without metrics.
     */
    private HTTPResponse sendEncryptCmd(String content, int requestTime, String ip, int port) {
        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(requestTime);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        httpRequest.setContent(content);
        mLogger.d(TAG,"send http request ip:" + ip + ", port:" + port + ", encryptContent:" + content);
        return httpRequest.post(mContext, "source", ip, port);
    }

    /**
     * Up to 3 tries with the 5 s ping timeout on the dispatcher. A receiver reporting another
     * channel, compared without case, ends the loop at once, as does a 502 reply; other failures,
     * including a 200 that does not parse to success, try again. The listener is called exactly
     * once: with the device info, or with null after the loop.
     */
    private void getDeviceInfo(final String ip, final int port, final DeviceInfoListener listener) {
        if (listener == null) {
            return;
        }
        Dispatcher.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    String content = getCachedCmd("GetDeviceInfo");

                    long begin = System.currentTimeMillis();
                    HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_PING, ip, port);
                    long rtt = System.currentTimeMillis() - begin;

                    boolean success = httpResponse != null && httpResponse.getStatusCode() == 200;
                    trackCmdResult("GetDeviceInfo", success, rtt, content.length());

                    if (success) {
                        GetDeviceInfo getDeviceInfo = GsonUtils.fromJsonIgnoreException(
                            httpResponse.getContentString(), GetDeviceInfo.class);
                        mLogger.i(TAG,"getDeviceInfo, deviceInfo name:"
                            + (getDeviceInfo != null && getDeviceInfo.result != null ? getDeviceInfo.result.name : "getDeviceInfo null")
                            + ", status:" + (getDeviceInfo != null ? getDeviceInfo.status : "getDeviceInfo null"));
                        if (getDeviceInfo != null && TextUtils.equals(getDeviceInfo.status, "success")
                            && getDeviceInfo.result != null) {
                            mLogger.i(TAG,"getDeviceInfo, privateChannel:" + privateChannel
                                + ", result.privateChannel:" + getDeviceInfo.result.privateChannel);

                            if (!TextUtils.isEmpty(privateChannel)
                                && !privateChannel.equalsIgnoreCase(getDeviceInfo.result.privateChannel)) {
                                break;
                            }

                            listener.onResult(getDeviceInfo.result);
                            mLogger.i(TAG,"getDeviceInfo, deviceInfoListener.onResult");
                            return;
                        }
                    }else {
                        if (httpResponse != null) {
                            if (httpResponse.getStatusCode() == 502) {
                                mLogger.d(TAG, "socket timeout exception, break loop");
                                break;

                            }
                        }
                    }
                }
                listener.onResult(null);
            }
        });
    }

    /**
     * Blocking single attempt on the caller thread with the 5 s timeout; returns null on failure
     * or when the case-insensitive channel check fails. Unlike the detect variant, it does not
     * accept a receiver reporting BDLINK_CHANNEL when privateChannel differs.
     */
    @Override
    public DeviceInfo getSinkDeviceInfo(String ip, int port){
        mLogger.i(TAG,"getSinkDeviceInfo, ip:" + ip + ", port:" + port);
        DeviceInfo deviceInfo = null;
        GetDeviceInfo getDeviceInfo = null;
        String content = getCachedCmd("GetDeviceInfo");

        long begin = System.currentTimeMillis();
        HTTPResponse httpResponse = sendEncryptCmd(content, TIMEOUT_FOR_PING, ip, port);
        long rtt = System.currentTimeMillis() - begin;

        boolean success = httpResponse != null && httpResponse.getStatusCode() == 200;
        trackCmdResult("GetDeviceInfo", success, rtt, content.length());

        if (success) {
            getDeviceInfo = GsonUtils.fromJsonIgnoreException(
                httpResponse.getContentString(), GetDeviceInfo.class);
            mLogger.i(TAG,"getSinkDeviceInfo, deviceInfo name:"+ (getDeviceInfo != null && getDeviceInfo.result != null ? getDeviceInfo.result.name : "getDeviceInfo null")+ ", status:" + (getDeviceInfo != null ? getDeviceInfo.status : "getDeviceInfo null"));
            if (getDeviceInfo != null && TextUtils.equals(getDeviceInfo.status, "success")
                    && getDeviceInfo.result != null) {
                mLogger.i(TAG,"getSinkDeviceInfo, privateChannel:" + privateChannel
                    + ", result.privateChannel:" + getDeviceInfo.result.privateChannel);

                if (!TextUtils.isEmpty(privateChannel)
                    && !privateChannel.equalsIgnoreCase(getDeviceInfo.result.privateChannel)) {
                    return deviceInfo;
                }
                mLogger.i(TAG,"getSinkDeviceInfo, deviceInfoListener.onResult");
                deviceInfo = getDeviceInfo.result;
            }
        }
        return deviceInfo;
    }

    /**
     * Encodes like sendCmd but posts to the given receiver with the 15 s query timeout on the
     * command executor. onSuccess with the registered IP follows only a 200 reply with status
     * success; a 200 with another body reports 200 as the failure code, another status reports
     * that code, and no reply reports -1.
     */
    private void register(Register register, BDLinkServiceInfo serviceInfo, IRegisterResultListener resultListener) {
        String content = GsonUtils.toJsonIgnoreException(register);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPRequest httpRequest = new HTTPRequest(mCastContext);
                httpRequest.setMethod("POST");
                httpRequest.setTimeout(TIMEOUT_FOR_QUERY_STATE);
                httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
                String encode = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
                String s = SecurityUtil.encode(encode);
                httpRequest.setContent(s);
                mLogger.d(TAG,"send http request ip:" + serviceInfo.ip + ", port:" + serviceInfo.port
                    + ", content:" + content + ", base64:" + encode + ", encryptContent:" + s);
                HTTPResponse httpResponse = httpRequest.post(
                    mContext, "source", serviceInfo.ip, serviceInfo.port);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG,"register http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response != null && TextUtils.equals(response.status, "success")) {
                        if (resultListener != null) {
                            resultListener.onSuccess(register.ip);
                        }
                        mMonitor.sentBDLinkRegisterSuccessEvent(register.toString(), serviceInfo.toString());
                        return;
                    } else {
                        if (resultListener != null) {
                            resultListener.onFailure(register.ip, httpResponse.getStatusCode(), "register error not response");
                        }
                        mMonitor.sentBDLinkRegisterFailureEvent(httpResponse.getStatusCode(), register.toString(), serviceInfo.toString());
                    }
                } else if (httpResponse != null) {
                    if (resultListener != null) {
                        resultListener.onFailure(register.ip, httpResponse.getStatusCode(), "register error not response");
                    }
                    mMonitor.sentBDLinkRegisterFailureEvent(httpResponse.getStatusCode(), register.toString(), serviceInfo.toString());
                } else { //httpResponse == null
                    if (resultListener != null) {
                        resultListener.onFailure(register.ip,-1, "register error not response");
                    }
                    mMonitor.sentBDLinkRegisterFailureEvent(-1, register.toString(), serviceInfo.toString());
                }
            }
        });
    }

    /**
     * Same result handling as register, except the monitor event is sent before the listener is
     * called.
     */
    private void unregister(Unregister unregister, BDLinkServiceInfo serviceInfo, IRegisterResultListener resultListener) {
        String content = GsonUtils.toJsonIgnoreException(unregister);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPRequest httpRequest = new HTTPRequest(mCastContext);
                httpRequest.setMethod("POST");
                httpRequest.setTimeout(TIMEOUT_FOR_QUERY_STATE);
                httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
                String encode = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
                String s = SecurityUtil.encode(encode);
                httpRequest.setContent(s);
                mLogger.d(TAG,"send http request ip:" + serviceInfo.ip + ", port:" + serviceInfo.port
                    + ", content:" + content + ", base64:" + encode + ", encryptContent:" + s);
                HTTPResponse httpResponse = httpRequest.post(
                    mContext, "source", serviceInfo.ip, serviceInfo.port);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG,"unregister http response:" + httpResponse.getContentString());
                    Response response = GsonUtils.fromJsonIgnoreException(httpResponse.getContentString(), Response.class);
                    if (response != null && TextUtils.equals(response.status, "success")) {
                        if (resultListener != null) {
                            resultListener.onSuccess(unregister.ip);
                        }
                        mMonitor.sentBDLinkUnregisterSuccessEvent(unregister.toString(), serviceInfo.toString());
                        return;
                    } else {
                        mMonitor.sentBDLinkUnregisterFailureEvent(httpResponse.getStatusCode(), unregister.toString(), serviceInfo.toString());
                        if (resultListener != null) {
                            resultListener.onFailure(unregister.ip, httpResponse.getStatusCode(), "register error not response");
                        }
                    }
                } else if (httpResponse != null) {
                    mMonitor.sentBDLinkUnregisterFailureEvent(httpResponse.getStatusCode(), unregister.toString(), serviceInfo.toString());
                    if (resultListener != null) {
                        resultListener.onFailure(unregister.ip, httpResponse.getStatusCode(), "register error not response");
                    }
                } else { //httpResponse==null
                    mMonitor.sentBDLinkUnregisterFailureEvent(-1, unregister.toString(), serviceInfo.toString());
                    if (resultListener != null) {
                        resultListener.onFailure(unregister.ip, -1, "register error not response");
                    }
                }
            }
        });
    }

    /**
     * Sends to the current receiver with the general 15 s timeout.
     */
    private HTTPResponse sendCmd(Cmd cmdBean, String content) {
        return sendCmd(cmdBean, content, TIMEOUT_FOR_GENERAL);
    }

    /**
     * Reads serviceInfo when called, so a receiver change between queueing a task and sending
     * redirects the command.
     */
    private HTTPResponse sendCmd(Cmd cmdBean, String content, int timeout) {
        return sendCmd(cmdBean, content, timeout, serviceInfo.ip, serviceInfo.port);
    }

    /**
     * Builds a 200 reply whose body is a Response with status success and posts it on the same
     * request.
     */
    private void sendSuccessResponse(HTTPRequest httpRequest) {
        Response response = new Response("success");
        HTTPResponse httpResponse = new HTTPResponse(mCastContext);
        httpResponse.setStatusCode(200);
        httpResponse.setContent(GsonUtils.toJsonIgnoreException(response));
        httpRequest.post(httpResponse);
    }

    /**
     * Turns a local file into a URL on this device's media server: http scheme, the local IP used
     * to reach the receiver, the cast context's port, then localPath. Returns without playing or
     * reporting anything when no local IP is known or no connection IP is found.
     */
    private void getNetInfo(final PlayerInfo playerInfo) {
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() == 0) {
            return;
        }
        String localIp = Utils.getConnectionIP(playerInfo.getServiceInfo().ip);
        if (!TextUtils.isEmpty(localIp)) {
            int port = mCastContext.getHttpPort();
            String ip = "http://" + localIp + ":" + port + playerInfo.getLocalPath();
            mLogger.d(TAG, "local url:" + ip);
            playerInfo.setUrl(ip);
            playImpl(playerInfo);
            // Stored after playImpl has queued the play, as context for the success and failure
            // logs.
            this.playerInfo = playerInfo;
            playContent = "";
        }
    }

    /**
     * Same URL building as the PlayerInfo variant but for the current receiver, playing through
     * the minimal playImpl.
     */
    private void getNetInfo(final String path, final int playType, final String connect_id) {
        List<String> ips = NetworkUtil.getLocalIpAddr();
        if (ips == null || ips.size() == 0) {
            return;
        }
        String connectionIP = Utils.getConnectionIP(serviceInfo.ip);
        if (!TextUtils.isEmpty(connectionIP)) {
            int port = mCastContext.getHttpPort();
            String ip = "http://" + connectionIP + ":" + port + path;
            mLogger.d(TAG, "local url:" + ip);
            playImpl(ip, playType, connect_id);
        }
    }

    /**
     * Queries the receiver's network info on the command executor; a null or non-200 reply, or a
     * body that is not success with a result, ends in onResult(null).
     */
    private void getNetInfo(final GetNetInfo getNetInfo, final NetInfoListener netInfoListener) {
        if (serviceInfo == null || serviceInfo.ip == null) {
            return;
        }
        final String content = GsonUtils.toJsonIgnoreException(getNetInfo);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HTTPResponse httpResponse = sendCmd(getNetInfo,content);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    mLogger.d(TAG, "getNetInfo http response:" + httpResponse.getContentString());
                    GetNetInfoResponse response = GsonUtils.fromJsonIgnoreException(
                        httpResponse.getContentString(), GetNetInfoResponse.class);
                    if (response != null && TextUtils.equals(response.status, "success")
                        && response.result != null) {
                        if (netInfoListener != null) {
                            netInfoListener.onResult(response.result);
                            return;
                        }
                    }
                }
                netInfoListener.onResult(null);
            }
        });
    }

    interface NetInfoListener {
        void onResult(NetInfo netInfo);
    }

    /**
     * Builds the encoded POST body and records the round trip only for Play and GetDeviceInfo.
     * Success here means isSuccessful, while callers still check for status 200 themselves. The
     * payload length recorded is that of the encoded body.
     */
    private HTTPResponse sendCmd(Cmd cmdBean, String content, int timeout, String ip, int port) {
        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(timeout);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        String encode = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        String s = SecurityUtil.encode(encode);
        httpRequest.setContent(s);
        mLogger.d(TAG,"send http request ip:" + ip + ", port:" + port
            + ", content:" + content + ", base64:" + encode + ", encryptContent:" + s);

        long begin = System.currentTimeMillis();
        HTTPResponse httpResponse = httpRequest.post(mContext, "source", ip, port);
        long rtt = System.currentTimeMillis() - begin;

        boolean success = httpResponse != null && httpResponse.isSuccessful();
        if (shouldTrackCmd(cmdBean)) {
            trackCmdResult(cmdBean.getCmd(), success, rtt, s.length());
        }
        return httpResponse;
    }

    /**
     * Same as the four-argument sendEncryptCmd plus a separate socket timeout.
     */
    private HTTPResponse sendEncryptCmd(String content, int requestTimeout, int socketTimeout, String ip, int port) {
        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(requestTimeout);
        httpRequest.setSoTimeout(socketTimeout);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        httpRequest.setContent(content);
        mLogger.d(TAG,"send http request ip:" + ip + ", port:" + port + ", encryptContent:" + content);
        return httpRequest.post(mContext, "source", ip, port);
    }

    /**
     * Blocking probe with the 5 s timeout; true only for a 200 reply. It carries no body, so it
     * does not go through the command encoding.
     */
    @Override
    public boolean ping(String ip, int port) {
        mLogger.i(TAG,"send ping request ip:" + ip + ", port:" + port);

        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(TIMEOUT_FOR_PING);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        httpRequest.setHeader(HTTP_HEADER_CMD, CMD_PING);
        HTTPResponse httpResponse = httpRequest.post(mContext, "source", ip, port);
        return httpResponse != null && httpResponse.getStatusCode() == 200;
    }

    /**
     * Same probe with caller-supplied request and socket timeouts, used by detect.
     */
    private boolean ping(String ip, int port, int timeout, int connectionRequestTimeout) {
        mLogger.i(TAG,"send ping request ip:" + ip + ", port:" + port);

        HTTPRequest httpRequest = new HTTPRequest(mCastContext);
        httpRequest.setMethod("POST");
        httpRequest.setTimeout(timeout);
        httpRequest.setSoTimeout(connectionRequestTimeout);
        httpRequest.setHeader(HTTP_HEADER_VERSION, VERSION);
        httpRequest.setHeader(HTTP_HEADER_CMD, CMD_PING);
        HTTPResponse httpResponse = httpRequest.post(mContext, "source", ip, port);
        return httpResponse != null && httpResponse.getStatusCode() == 200;
    }

    /**
     * One poll. The argument is only checked for null; the request goes to the serviceInfo current
     * when the task runs. A 200 reply is dropped unless status is CMD_PLAY_SUCCESS, so polls
     * queued before a new play do not act on it. A success reply resets the failure counter,
     * reports position, reschedules when the status text is not empty, and reports drama list and
     * ID.
     */
    private void getStatusInfo(final BDLinkServiceInfo serviceInfo) {
        if (serviceInfo == null || serviceInfo.ip == null) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (BDLinkSourceImpl.this.serviceInfo == null || BDLinkSourceImpl.this.serviceInfo.ip == null) {
                    return;
                }
                String content = getCachedCmd("GetStatusInfo");
                HTTPResponse httpResponse = sendEncryptCmd(
                    content, TIMEOUT_FOR_QUERY_STATE, BDLinkSourceImpl.this.serviceInfo.ip, BDLinkSourceImpl.this.serviceInfo.port);
                if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                    if (status != CMD_PLAY_SUCCESS) {
                        return;
                    }
                    mLogger.d(TAG, "getStatusInfo http response:" + httpResponse.getContentString());
                    GetStatusInfo statusInfo = GsonUtils.fromJsonIgnoreException(
                        httpResponse.getContentString(), GetStatusInfo.class);
                    if (statusInfo != null && TextUtils.equals(statusInfo.status, "success")) {
                        retryCountForGetStatusInfo = 0;
                        if (statusInfo.result == null) {
                            return;
                        }
                        if (mPlayerListener != null) {
                            mPlayerListener.onPositionUpdate(statusInfo.result.trackDuration, statusInfo.result.relTime);
                            if(!TextUtils.isEmpty(statusInfo.result.status)){
                                removeQueryMessage();
                                sendQueryMessageDelay();
                            }
                            if (statusInfo.result.dramaBeans != null) {
                                mPlayerListener.onDramaList(bdLinkServiceInfo2ServiceInfo(serviceInfo),
                                    statusInfo.result.dramaBeans);
                            }
                            if (!TextUtils.isEmpty(statusInfo.result.dramaId)) {
                                mPlayerListener.onDramaId(bdLinkServiceInfo2ServiceInfo(serviceInfo),
                                    statusInfo.result.dramaId);
                            }
                        }
                        // Before any status is recorded, STOPPED is counted instead of reported;
                        // the 10th such reply reports onStop and cancels polling. Other values
                        // fire an event only when they differ from lastStatus, so repeated PLAYING
                        // gives one onStart. STOPPED, COMPLETED and NO_MEDIA_PRESENT cancel
                        // pending polls, including the one just posted above.
                        String result = statusInfo.result.status;
                        if (lastStatus == null && TextUtils.equals(result, "STOPPED")) {
                            ignoreStoppedCount ++;
                            mLogger.d(TAG, "ignoreStoppedCount is " + ignoreStoppedCount);
                            if (ignoreStoppedCount >= IGNORE_STOPPED_MAX_COUNT) {
                                ignoreStoppedCount = 0;
                                removeQueryMessage();
                                if (mPlayerListener != null) {
                                    mPlayerListener.onStop();
                                }
                            }
                        } else {
                            mLogger.d(TAG, "lastStatus:" + lastStatus + ", status:" + result);
                            if (!TextUtils.equals(lastStatus, result)) {
                                lastStatus = result;
                                if (TextUtils.isEmpty(result) || mPlayerListener == null) {
                                    return;
                                }
                                switch (result) {
                                    case "PLAYING":
                                        mPlayerListener.onStart();
                                        break;
                                    case "PAUSED_PLAYBACK":
                                        mPlayerListener.onPause();
                                        break;
                                    case "STOPPED":
                                        removeQueryMessage();
                                        mPlayerListener.onStop();
                                        break;
                                    case "COMPLETED":
                                        removeQueryMessage();
                                        mPlayerListener.onCompletion();
                                        break;
                                    case "NO_MEDIA_PRESENT":
                                        removeQueryMessage();
                                        mPlayerListener.onError(210010,
                                                210014);
                                        break;
                                }
                            }

                        }
                    } else {
                        // A body that does not parse to success counts as a failed poll, the same
                        // as a transport failure below.
                        notifyPlayerError(210060
                            , 210012);
                        if (retryCountForGetStatusInfo < RETRY_MAX_COUNT_FOR_GET_STATUS_INFO) {
                            removeQueryMessage();
                            sendQueryMessageDelay();
                        }
                        retryCountForGetStatusInfo++;
                    }
                } else {
                    // Each failure reports an error and reschedules while the counter is below 10,
                    // then increases it; the 11th consecutive failure reports an error and leaves
                    // polling stopped until something schedules a new poll.
                    notifyPlayerError(210060
                        , 210012);
                    if (retryCountForGetStatusInfo < RETRY_MAX_COUNT_FOR_GET_STATUS_INFO) {
                        removeQueryMessage();
                        sendQueryMessageDelay();
                    }
                    retryCountForGetStatusInfo++;
                }
            }
        });
    }

    /**
     * Copies the receiver fields into a ServiceInfo and derives play-list support from the
     * version; returns null for null input.
     */
    private ServiceInfo bdLinkServiceInfo2ServiceInfo(BDLinkServiceInfo serviceInfo) {
        ServiceInfo sinkServiceInfo = null;
        if (serviceInfo != null) {
            sinkServiceInfo = new ServiceInfo();
            sinkServiceInfo.ip = serviceInfo.ip;
            sinkServiceInfo.isSupportPlayList = Utils.isSupportPlayList(serviceInfo.version);
            sinkServiceInfo.name = serviceInfo.name;
            sinkServiceInfo.data = serviceInfo.data;
            sinkServiceInfo.protocols = serviceInfo.protocols;
            sinkServiceInfo.port = serviceInfo.port;
            sinkServiceInfo.types = serviceInfo.types;
        }
        return sinkServiceInfo;
    }

    /**
     * Hosts the Looper that delivers poll messages; each message only queues getStatusInfo on the
     * command executor, so network calls never run on this thread. The handler is created inside
     * run, so it is null until the thread has started.
     */
    class BDLinkSourceThread extends Thread {
        public BDLinkSourceThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Looper.prepare();

            handler = new Handler(Looper.myLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                        case WHAT_QUERY_STATE_INFO:
                            // Passes the serviceInfo current at delivery time.
                            getStatusInfo(serviceInfo);
                            break;
                    }
                    return true;
                }
            });

            Looper.loop();
        }
    }

    interface DeviceInfoListener {
        void onResult(DeviceInfo deviceInfo);
    }

    /**
     * Splits the report into dimensions, command name and success or failure, and metrics,
     * round-trip milliseconds and payload length, all as strings.
     */
    private void trackCmdResult(String cmdName, boolean success, long rtt, long payloadLength) {
        Map<String, String> dimens = new HashMap<>();
        dimens.put("cmd_name", cmdName);
        dimens.put("cmd_result", success ? "success" : "failure");

        Map<String, String> metrics = new HashMap<>();
        metrics.put("cmd_rtt", String.valueOf(rtt));
        metrics.put("cmd_payload_length", String.valueOf(payloadLength));

        mMonitor.sendSourceEvent("bdlink_cmd_result", dimens, metrics, null);
    }

    /**
     * Encodes the bare command JSON once per name and reuses it, which fits only commands whose
     * body is their name. Two threads missing at once both encode the same text and the later put
     * stores an equal value. An empty encoding is rebuilt on every call because the check treats
     * empty as missing.
     */
    private String getCachedCmd(String cmd) {
        String content = cmdCacheMap.get(cmd);
        if (TextUtils.isEmpty(content)) {
            Cmd cmdBean = new Cmd(cmd);
            content = GsonUtils.toJsonIgnoreException(cmdBean);
            content = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
            content = SecurityUtil.encode(content);
            cmdCacheMap.put(cmd, content);
        }
        return content;
    }

    /**
     * Only Play and GetDeviceInfo are tracked when sent through sendCmd; null commands and empty
     * names are not.
     */
    private boolean shouldTrackCmd(Cmd cmdBean) {
        if (cmdBean == null) {
            return false;
        }
        String cmd = cmdBean.getCmd();
        if (TextUtils.isEmpty(cmd)) {
            return false;
        }
        boolean track = false;
        switch (cmd) {
            case "Play":
            case "GetDeviceInfo":
                track = true;
                break;
            default:
                break;
        }
        return track;
    }

    /**
     * The current receiver's connect ID overrides the monitor's source connect ID when it is set.
     */
    private String getDeviceConnectId() {
        String connectId = mMonitor.sourceConnectID;
        if (serviceInfo == null) {
            return connectId;
        }
        if (serviceInfo.connectId != null) {
            connectId = serviceInfo.connectId;
        }
        return connectId;
    }
}
