/*
 * Sends a UPnP AVTransport SetAVTransportURI command to a DLNA renderer so it loads a media URL,
 * and builds the DIDL-Lite metadata that goes with it. Failures are reported to the monitor, the
 * event tracker and the logger with numeric codes. execute checks the device, the service and the
 * action in turn, may send a Stop first, and then posts the action in at most two passes. The
 * retryCount field is shared with fillAction and getFileInfo, which use it to pick the URL form
 * and to decide whether to probe the media. Redirect resolution can rewrite the url field between
 * attempts, and every later URI, metadata block and failure report uses the rewritten value; the
 * failure codes run 500002 for no device, 51000x for the service, 52000x for the action, 54xxxx
 * for HTTP and 55xxxx for UPnP.
 */
package com.zaltatro.dlna.source.action;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.CommandExecuteStatus;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Action;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ActionList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.DeviceList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ServiceList;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.UPnPStatus;
import com.zaltatro.dlna.source.api.DLNAPlayerInfo;
import com.zaltatro.dlna.source.api.DLNAServiceInfo;
import com.zaltatro.dlna.source.bean.DLNAMediaAssetBean;
import com.zaltatro.dlna.source.bean.SetAvTransportURIInfo;
import com.zaltatro.dlna.source.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SetAVTransportURI extends AVTransportAction {

    /**
     * Media URL taken from the player info. It is not final because requestRedirectUrl may replace
     * it with a redirect target, which all later URI building and reports then use.
     */
    private String url;
    private final String localFilePath = "";
    /**
     * Chooses the upnp:class and the wildcard MIME type in createDIDLNode: 0 video, 1 audio, 2
     * image, 3 article. Any other value adds no class text.
     */
    private final int mediaType;
    /**
     * Set once in the constructor from the first url, so a later redirect does not change it. When
     * true, fillAction and getFileInfo treat the url as an RTMP stream that carries hport and
     * hhost query parameters.
     */
    private final boolean isVCast;

    private final DLNAMediaAssetBean dlnaMediaAssetBean;

    private final String mConnectId;

    private ContextManager.CastContext mCastContext;
    private CastMonitor mMonitor;
    private TeaEventTrack mTeaEventTrack;
    private CastLogger mLogger;
    private static final String TAG = "SetAVTransportURI";
    /**
     * When true, every pass in execute resolves the redirect before filling the action, and the
     * 716 error path is not taken.
     */
    private boolean isRedirectUrl;
    private DLNAServiceInfo mServiceInfo;
    /**
     * Pass counter for the loop in execute. A value of 0 marks the first attempt, which fillAction
     * and getFileInfo read to choose the VCast URL form and whether to probe media info.
     */
    private int retryCount = 0;

    /**
     * Reports a missing device with code 500002 to the monitor's event stream, its source monitor
     * and the event tracker.
     */
    private void trackDeviceIsNull() {
        mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "device is null.", mConnectId);
        mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(500002, "device is null.", mConnectId,
                getCurrentDeviceInfo());
        mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(500002, "device is null.", mConnectId,
                getDeviceInfoAndPlayerInfo("", ""));
    }

    /**
     * Makes one request to url with redirects turned off and a 5 second connect timeout. Only a
     * 302 response replaces url with its Location header; any other code or exception leaves url
     * unchanged. The connection is disconnected in finally whenever it was opened.
     */
    public void requestRedirectUrl() {
        HttpURLConnection connection = null;

        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                url = connection.getHeaderField("Location");
                mLogger.d(TAG, "requestRedirectUrl url: " + url);
            }
        } catch (Exception e) {
            mLogger.d(TAG, "requestRedirectUrl Exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The monitor, logger and tracker must be fetched from the cast context before the first log
     * call. isVCast is derived last, from the url just copied.
     */
    public SetAVTransportURI(ContextManager.CastContext castContext, Device device, DLNAPlayerInfo playerInfo, String connectId) {
        super(device);
        this.url = playerInfo.getUrl();
        this.mediaType = playerInfo.getType();
        this.dlnaMediaAssetBean = playerInfo.getDlnaMediaAssetBean();
        this.mConnectId = connectId;
        this.mCastContext = castContext;
        this.mServiceInfo = playerInfo.getDevice();
        this.isRedirectUrl = playerInfo.isRedirectUrl();

        mMonitor = ContextManager.getMonitor(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(mCastContext);

        mLogger.d(TAG, "this.url = " + " : " + this.url + " " + "this.localFilePath = " + " : " + this.localFilePath);
        isVCast = checkIsVCast();
    }

    private boolean checkIsVCast() {
        Pattern r = Pattern.compile("rtmp://.*?hport=.*&hhost=");
        Matcher m = r.matcher(url);
        return m.find();
    }

    /**
     * Checks the device, then the service, then the action; each missing one returns success false
     * with its status. When checkShouldSendStop is true, a Stop is sent before the action lookup.
     */
    @Override
    protected SetAvTransportURIInfo execute(Service targetService) {
        if (device == null) {
            trackDeviceIsNull();
            SetAvTransportURIInfo toStringInstance = new SetAvTransportURIInfo();
            toStringInstance.setSuccess(false);
            toStringInstance.setCommandExecuteStatus(
                    new CommandExecuteStatus(500002, "device is null.", "device is null."));
            return toStringInstance;
        }

        if (targetService == null) {
            CommandExecuteStatus status = trackServiceIsNull();
            SetAvTransportURIInfo toStringInstance = new SetAvTransportURIInfo();
            toStringInstance.setCommandExecuteStatus(status);
            toStringInstance.setSuccess(false);
            return toStringInstance;
        }
        boolean shouldSendStop = checkShouldSendStop(device.getManufacture());
        if (shouldSendStop) {
            Stop stopAction = new Stop(device);
            stopAction.execute();
        }

        Action action = targetService.getAction("SetAVTransportURI");
        if (action == null) {
            CommandExecuteStatus status = trackActionIsNull();
            SetAvTransportURIInfo toStringInstance = new SetAvTransportURIInfo();
            toStringInstance.setCommandExecuteStatus(status);
            toStringInstance.setSuccess(false);
            return toStringInstance;
        }
        boolean postResult;
        // Runs at most two passes and ends on success or when retryCount reaches 2. Inside a pass
        // a failed post can be followed by one more post, so up to four posts can be made in
        // total.
        do {
            mLogger.d(TAG, "action.postControlAction try Count: " + retryCount);
            if (isRedirectUrl) {
                requestRedirectUrl();
            }
            // fillAction rereads url and retryCount on every pass, so a redirect resolved just
            // before, or a higher retryCount, changes the URI and metadata sent.
            fillAction(action);
            postResult = action.postControlAction();

            if (!postResult) {
                UPnPStatus status = action.getControlStatus();
                // A UPnP error counts here only when it has a nonzero code and a non-empty
                // description.
                if (status != null && status.getCode() != 0 && !TextUtils.isEmpty(status.getDescription())) {
                    // On error 716 resolve a possible redirect once and retry with the new url.
                    if (status.getCode() == 716 && !isRedirectUrl) {
                        requestRedirectUrl();
                        fillAction(action);
                        postResult = action.postControlAction();
                        mLogger.d(TAG, "action.postControlAction 716 retry");
                        // The break skips retryCount++ and the while test, so the result of this
                        // post is final.
                        break;
                    }
                }
                CommandExecuteStatus commandExecuteStatus = action.getCommandExecuteStatus();
                if (commandExecuteStatus != null) {
                    // Codes 530000 and 530001 cause the action to be refilled and posted again to
                    // the host and port parsed from the device location URL. Other codes fall
                    // through to the next pass, and a location that cannot be parsed leaves the
                    // earlier failure.
                    if (commandExecuteStatus.getPlayErrorCode() != 530000
                            && commandExecuteStatus.getPlayErrorCode() != 530001) {
                        // don't need retry.
                    } else {
                        fillAction(action);
                        URL locationURL = null;
                        try {
                            locationURL = new URL(device.getLocation());
                            postResult = action.postControlAction(locationURL.getHost(), locationURL.getPort());
                        } catch (MalformedURLException e) {
                            mLogger.d(TAG, "MalformedURLException e : " + e.getLocalizedMessage());
                        }
                    }
                }
            }
            // Incremented after the whole pass, so the second pass sees 1 and fillAction and
            // getFileInfo switch to their retry behavior.
            retryCount++;
        } while (!postResult && retryCount < 2);

        SetAvTransportURIInfo toStringInstance = new SetAvTransportURIInfo();
        if (postResult) {
            toStringInstance.setSuccess(true);
        } else {
            // trackRequestFail builds the status from whatever the last post recorded on the
            // action.
            CommandExecuteStatus commandExecuteStatus = trackRequestFail(action);
            toStringInstance.setSuccess(false);
            toStringInstance.setCommandExecuteStatus(commandExecuteStatus);
        }
        return toStringInstance;
    }

    /**
     * On the first attempt a VCast url is sent without its query, and on retries it is turned into
     * an HTTP URL; any other url is sent unchanged. The metadata is built from that same URI, and
     * InstanceID is always 0.
     */
    private void fillAction(Action action) {
        String localCastUrl;
        if (retryCount == 0) {
            localCastUrl = isVCast ? getVCastUrlByType(true) : url;
        } else {
            localCastUrl = isVCast ? getVCastUrlByType(false) : url;
        }

        mLogger.i(TAG, "fillAction castUrl" + localCastUrl);
        action.setArgumentValue("CurrentURI", localCastUrl);
        action.setArgumentValue("CurrentURIMetaData", toStringFromDoc(createDIDLNode(localCastUrl)));
        action.setArgumentValue("InstanceID", "0");
    }

    private String getVCastUrlByType(Boolean localCastUrl) {
        if (localCastUrl) {
            String[] urlPaths = url.split("\\?");
            return urlPaths[0];
        } else {
            Matcher ipMatcher = Pattern.compile("(\\d)[^:]*").matcher(url);
            String ip = ipMatcher.find() ? ipMatcher.group() : "";
            String[] urlPaths = url.split("\\?");
            String[] argMap = urlPaths[1].split("&");
            String hport = argMap[0].split("=")[1];
            String hhost = argMap[1].split("=")[1];
            return "http://" + ip + ":" + hport + "/" + hhost;
        }
    }

    /**
     * Serializes the DIDL document without an XML declaration. A transform failure is printed and
     * returns an empty string, which then becomes the CurrentURIMetaData.
     */
    public String toStringFromDoc(Document doc) {
        String result = "";
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            DOMSource docSource = new DOMSource(doc);
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            StreamResult strRet = new StreamResult(writer);
            t.transform(docSource, strRet);
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLogger.d(TAG, "toStringFromDoc : " + result);

        return result;
    }

    /**
     * Builds a DIDL-Lite root holding one item: the metadata elements first, then upnp:class, then
     * res with the cast URL. Exceptions are printed, and the partly built or null document is
     * returned.
     */
    private Document createDIDLNode(String castUrl) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        Document document = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            document = builder.newDocument();
            document.setXmlStandalone(false);
            Element didlRoot = document.createElement("DIDL-Lite");
            didlRoot.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
            didlRoot.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
            didlRoot.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
            didlRoot.setAttribute("xmlns:sec", "http://www.sec.co.kr/");

            Element item = document.createElement("item");

            Element resNode = document.createElement("res");
            Element resClassNode = document.createElement("upnp:class");
            resNode.setTextContent(castUrl);

            Pair<String, Long> pair = getFileInfo(TextUtils.isEmpty(localFilePath));
            String mimeType = pair.first;
            switch (mediaType) {
                case 2:
                    resClassNode.setTextContent("object.item.imageItem");
                    if (TextUtils.equals("*", mimeType)) {
                        mimeType = "image/*";
                    }
                    break;
                case 1:
                    resClassNode.setTextContent("object.item.audioItem.musicTrack");
                    if (TextUtils.equals("*", mimeType)) {
                        mimeType = "audio/*";
                    }
                    break;
                case 0:
                    resClassNode.setTextContent("object.item.videoItem");
                    if (TextUtils.equals("*", mimeType)) {
                        mimeType = "video/*";
                    }
                    break;
                case 3:
                    resClassNode.setTextContent("object.item.articleItem");
                    if (TextUtils.equals("*", mimeType)) {
                        mimeType = "text/html";
                    }
                    break;
                default:
                    break;
            }

            // protocolInfo carries the resolved MIME type with fixed DLNA operation and flag
            // parameters, for example http-get:*:video/mp4:DLNA.ORG_OP=01;....
            resNode.setAttribute("protocolInfo", String.format("http-get:*:%s:DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000", mimeType));
            long fileSize = pair.second;
            // The size attribute is written only when the size is known and nonzero, for example
            // 1073741824 on a VCast retry.
            if (fileSize != 0) {
                resNode.setAttribute("size", String.valueOf(fileSize));
            }

            // The item id is the monitor's source connect id, and parentID repeats the MIME type.
            String castServiceId = mMonitor.sourceConnectID;
            item.setAttribute("id", castServiceId);
            item.setAttribute("parentID", String.format("%s", mimeType));
            item.setAttribute("restricted", "1");
            // Each key of the encoded asset becomes an element name with its value as text. Values
            // equal to the string "null" are skipped, and the title is passed through
            // Utils.filterEmoji.
            if (dlnaMediaAssetBean != null) {
                JSONObject object = dlnaMediaAssetBean.encode();
                for (Iterator<?> it = object.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    String value = (String) object.get(key);
                    if (!TextUtils.equals("null", value)) {
                        Element titleElement = document.createElement(key);
                        if (TextUtils.equals("dc:title", key)) {
                            value = Utils.filterEmoji(value);
                        }
                        titleElement.setTextContent(value);
                        item.appendChild(titleElement);
                    }
                }
                // Extra elements come from a JSON object string. Each value is turned into a
                // string, "null" text is skipped, and malformed JSON is printed and ignored after
                // the asset elements are already in place.
                String customDlnaXmlElement = dlnaMediaAssetBean.getCustomDlnaXmlElement();
                if (!TextUtils.isEmpty(customDlnaXmlElement)) {
                    try {
                        JSONObject jsonObject = new JSONObject(customDlnaXmlElement);
                        for (Iterator<?> it = jsonObject.keys(); it.hasNext(); ) {
                            String key = (String) it.next();
                            String value = String.valueOf(jsonObject.get(key));
                            if (!"null".equals(value)) {
                                Element titleElement = document.createElement(key);
                                titleElement.setTextContent(value);
                                item.appendChild(titleElement);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Element titleNode = document.createElement("dc:title");
                Element artistNode = document.createElement("upnp:artist");
                Element authorNode = document.createElement("dc:creator");
                titleNode.setTextContent("ByteCast Dlna");
                artistNode.setTextContent("ByteDance");
                authorNode.setTextContent("ByteDance");
                item.appendChild(titleNode);
                item.appendChild(artistNode);
                item.appendChild(authorNode);
            }
            item.appendChild(resClassNode);
            item.appendChild(resNode);

            didlRoot.appendChild(item);
            document.appendChild(didlRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Returns the MIME type and size for the res element. An empty or missing type becomes "*" and
     * an unknown size stays 0. In the URL branch, probing happens only on retries, when retryCount
     * is above 0.
     */
    private Pair<String, Long> getFileInfo(boolean isLocalFilePathEmpty) {
        HttpURLConnection connection = null;
        String mimeType = null;
        long fileSize = 0;
        File file;
        if (!isLocalFilePathEmpty) {
            file = new File("");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mimeType = Files.probeContentType(file.toPath());
                }
            } catch (Exception e) {
                mLogger.e(TAG, "path getFileMimeType error Exception: " + e.getMessage());
            }
            fileSize = file.length();
        } else {
            if (retryCount > 0) {
                // VCast streams are not probed; they get a fixed video/mp4 type and a size of 1 <<
                // 30, which is 1073741824 bytes.
                if (isVCast) {
                    fileSize = 1 << 30;
                    mimeType = "video/mp4";
                } else {
                    // Other urls are opened with a 1 second connect timeout to read Content-Type
                    // and Content-Length. A negative length becomes 0, and parameters are cut from
                    // the type, so "video/mp4; charset=x" becomes "video/mp4". Any exception is
                    // logged, and whatever was read before it is kept.
                    try {
                        URL url1 = new URL(url);
                        connection = (HttpURLConnection) url1.openConnection();
                        connection.setConnectTimeout(1000);
                        connection.connect();

                        mimeType = connection.getContentType();
                        fileSize = Math.max(connection.getContentLength(), 0);

                        Matcher m = Pattern.compile(".*/[^;]*").matcher(mimeType);
                        if (m.find()) {
                            mimeType = m.group();
                        }
                    } catch (Exception e) {
                        mLogger.e(TAG, "fileUrl getFileMimeType error Exception: " + e.getMessage());
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        }
        return Pair.create(TextUtils.isEmpty(mimeType) ? "*" : mimeType, fileSize);
    }

    /**
     * Classifies a missing AVTransport service by which of the device's service list and embedded
     * device list are non-empty: both gives 510003, services only 510001, devices only 510002,
     * neither 510000. The monitor message has the service type/id summary appended, while the
     * tracker receives it as err_exception.
     */
    private CommandExecuteStatus trackServiceIsNull() {
        mLogger.d(TAG, "AVTransport service is null.");
        mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "AVTransport service is null.", mConnectId);
        // Returns null when there is no device; execute checks the device first, so this path is
        // not reached from there.
        if (device == null) {
            return null;
        }
        CommandExecuteStatus status = new CommandExecuteStatus();
        String loc = device.getServiceTypeAndId();
        ServiceList serviceList = device.getServiceList();
        DeviceList deviceList = device.getDeviceList();

        if (!serviceList.isEmpty() && !deviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(510003,
                    "AVTransport service is not in service and device list." + loc, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(510003,
                    "AVTransport service is not in service and device list.", mConnectId, getDeviceInfoAndPlayerInfo(loc, ""));
            status.setPlayErrorCode(510003);
            status.setDescription("AVTransport service is not in service and device list.");

        } else if (!serviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(510001,
                    "AVTransport service not in service list." + loc, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(510001,
                    "AVTransport service not in service list.", mConnectId, getDeviceInfoAndPlayerInfo(loc, ""));
            status.setPlayErrorCode(510001);
            status.setDescription("AVTransport service not in service list.");

        } else if (!deviceList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(510002,
                    "AVTransport service is not in device list." + loc, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(510002,
                    "AVTransport service is not in device list.", mConnectId, getDeviceInfoAndPlayerInfo(loc, ""));
            status.setPlayErrorCode(510002);
            status.setDescription("AVTransport service is not in device list.");
        } else {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(510000,
                    "AVTransport service is null." + loc, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(510000,
                    "AVTransport service is null.", mConnectId, getDeviceInfoAndPlayerInfo(loc, ""));
            status.setPlayErrorCode(510000);
            status.setDescription("AVTransport service is null.");
        }
        return status;
    }

    /**
     * Reads the inherited service field and returns null when it is unset. The first matching case
     * wins: no SCPD node gives 520000, an empty action list 520001, and otherwise 520002.
     */
    private CommandExecuteStatus trackActionIsNull() {
        mLogger.d(TAG, "SetAVTransportURI action is null.");
        mMonitor.sendSourceEvent("BDDLNA_Play_Failure_Info", "SetAVTransportURI action is null.", mConnectId);

        if (service == null) {
            return null;
        }

        CommandExecuteStatus status = new CommandExecuteStatus();
        // Without a parsed SCPD, the monitor receives the root device's location, URL base, SCPD
        // URL and resolved absolute URL; each is empty when there is no root device.
        if (service.getServiceData().getSCPDNode() == null) {
            String scpdUrl = service.getSCPDURL();
            Device rootDevice = service.getRootDevice();
            String urlBase = "";
            String location = "";
            String absoluteUrl = "";
            if (rootDevice != null) {
                urlBase = rootDevice.getURLBase();
                location = rootDevice.getLocation();
                absoluteUrl = rootDevice.getAbsoluteURL(scpdUrl);
            }
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(520000,
                    "location is " + location + ", urlBase is " + urlBase + ", scpdUrl is "
                            + scpdUrl + ", absoluteUrl is " + absoluteUrl, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(520000,
                    "scpd is null.", mConnectId, getDeviceInfoAndPlayerInfo("", absoluteUrl));
            status.setPlayErrorCode(520000);
            status.setDescription("scpd is null.");
            return status;
        }

        ActionList actionList = service.getActionList();
        if (actionList.isEmpty()) {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(520001,
                    "action list is null.", mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(520001,
                    "action list is null.", mConnectId,
                    getDeviceInfoAndPlayerInfo("", ""));
            status.setPlayErrorCode(520001);
            status.setDescription("action list is null.");
        } else {
            // Lists the service's action names for the report, for example ActionList:[Play,Stop,]
            // with a trailing comma.
            StringBuilder builder = new StringBuilder();
            builder.append("ActionList:[");
            int size = actionList.size();
            for (int i = 0; i < size; i++) {
                Action action = actionList.getAction(i);
                if (action != null) {
                    builder.append(action.getName()).append(",");
                }
            }
            builder.append("]");
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(520002,
                    "SetAVTransportURI action is null." + builder, mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(520002,
                    "SetAVTransportURI action is null.", mConnectId, getDeviceInfoAndPlayerInfo(builder.toString(), ""));
            status.setPlayErrorCode(520002);
            status.setDescription("SetAVTransportURI action is null.");
        }

        return status;
    }

    /**
     * A null or empty manufacturer yields true. The result is false only when the name contains
     * one of three listed substrings, so those renderers do not get the preceding Stop.
     */
    private boolean checkShouldSendStop(String manufacture) {
        if (TextUtils.isEmpty(manufacture)) {
            return true;
        }

        if (manufacture.contains("当贝")) {
            mLogger.d(TAG, "checkShouldSendStop return false");
            return false;
        }

        if (manufacture.contains("dangbei")) {
            mLogger.d(TAG, "checkShouldSendStop return false");
            return false;
        }

        if (manufacture.contains("xianshiguang")) {
            mLogger.d(TAG, "checkShouldSendStop return false");
            return false;
        }
        return true;
    }

    /**
     * Picks the most specific failure. A command status with a nonzero code and non-empty
     * exception is reported unchanged. Otherwise a UPnP control error with a code and description
     * becomes 550000 plus its code, so 716 gives 550716 "upnp error"; failing that, an HTTP status
     * becomes 540000 plus its code, so 404 gives 540404 "http error". If none is present an empty
     * status is returned, and a null action returns null.
     */
    private CommandExecuteStatus trackRequestFail(Action action) {
        CommandExecuteStatus tempStatus;
        CommandExecuteStatus commandExecuteStatus;
        UPnPStatus upnpStatus;

        if (action == null) {
            return null;
        }
        commandExecuteStatus = action.getCommandExecuteStatus();
        if (commandExecuteStatus == null || commandExecuteStatus.getPlayErrorCode() == 0
                || TextUtils.isEmpty(commandExecuteStatus.getException())) {
            commandExecuteStatus = new CommandExecuteStatus();
            upnpStatus = action.getControlStatus();
        } else {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(commandExecuteStatus.getPlayErrorCode(),
                    commandExecuteStatus.getException(), mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(commandExecuteStatus.getPlayErrorCode(),
                    commandExecuteStatus.getDescription(), mConnectId,
                    getDeviceInfoAndPlayerInfo(commandExecuteStatus.getException(), ""));
            tempStatus = commandExecuteStatus;
            return tempStatus;
        }

        // Dlna err
        if (upnpStatus == null || upnpStatus.getCode() == 0
                || TextUtils.isEmpty(upnpStatus.getDescription())) {
            tempStatus = commandExecuteStatus;
            // Http err
            upnpStatus = action.getStatus();
            if (upnpStatus != null) {
                mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(540000 + upnpStatus.getCode(),
                        upnpStatus.getDescription(),
                        mConnectId,
                        getCurrentDeviceInfo());
                mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(540000 + upnpStatus.getCode(),
                        upnpStatus.getDescription(),
                        mConnectId,
                        getDeviceInfoAndPlayerInfo(upnpStatus.getDescription(), ""));
                tempStatus.setPlayErrorCode(540000 + upnpStatus.getCode());
                tempStatus.setDescription("http error");
            }
            return tempStatus;
        } else {
            mMonitor.getSourceMonitor().trackBDDLNACmdUriFailureInfo(550000 + upnpStatus.getCode(),
                    upnpStatus.getDescription(), mConnectId, getCurrentDeviceInfo());
            mTeaEventTrack.getSourceMonitorUtils().trackBDDLNACmdUriFailureInfo(550000 + upnpStatus.getCode(),
                    upnpStatus.getDescription(), mConnectId, getDeviceInfoAndPlayerInfo(upnpStatus.getDescription(), ""));
            tempStatus = commandExecuteStatus;
            tempStatus.setPlayErrorCode(550000 + upnpStatus.getCode());
            tempStatus.setDescription("upnp error");
            return tempStatus;
        }
    }

    /**
     * Merges the device's own map with absolute_url (added only when non-empty), cast_url as the
     * current, possibly redirected url, and err_exception. The url parameter is separate from the
     * field of the same name.
     */
    private HashMap<String, String> getDeviceInfoAndPlayerInfo(String error, String url) {
        HashMap<String, String> deviceMap = new HashMap<>();
        if (device != null) {
            HashMap<String, String> deviceBodyMap = device.getDeviceMap();
            deviceMap.putAll(deviceBodyMap);
        }
        if (!TextUtils.isEmpty(url)) {
            deviceMap.put("absolute_url", url);
        }
        deviceMap.put("cast_url", this.url);
        deviceMap.put("err_exception", error);

        return deviceMap;
    }

    /**
     * Always includes url. Manufacturer and name come from the device, or from the player's
     * service info when the device is null; location comes only from the device.
     */
    private HashMap<String, String> getCurrentDeviceInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        if (device == null) {
            if (mServiceInfo != null) {
                map.put("manufacture", mServiceInfo.manufacture);
                map.put("friendlyName", mServiceInfo.name);
            }
        } else {
            map.put("manufacture", device.getManufacture());
            map.put("friendlyName", device.getFriendlyName());
            map.put("location", device.getLocation());
        }
        return map;
    }
}
