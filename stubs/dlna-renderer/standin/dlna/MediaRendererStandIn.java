/*
 * Stand-in for a TV: a DLNA media renderer on this machine (127.0.0.1), which answers SSDP
 * searches sent to its own port, serves its description, takes the AVTransport and
 * RenderingControl actions it is sent and sends their events to subscribers. It plays nothing:
 * the position of the media set with SetAVTransportURI runs on the clock while it is PLAYING, up
 * to the duration it was made with, where it stops.
 */
package standin.dlna;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.fourthline.cling.transport.Http;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MediaRendererStandIn {
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static final String[][] AVT_ACTIONS = {
            {"SetAVTransportURI", "InstanceID", "CurrentURI", "CurrentURIMetaData"},
            {"Play", "InstanceID", "Speed"},
            {"Pause", "InstanceID"},
            {"Stop", "InstanceID"},
            {"Seek", "InstanceID", "Unit", "Target"},
            {"GetPositionInfo", "InstanceID", "-Track", "-TrackDuration", "-TrackMetaData", "-TrackURI",
                    "-RelTime", "-AbsTime", "-RelCount", "-AbsCount"},
            {"GetTransportInfo", "InstanceID", "-CurrentTransportState", "-CurrentTransportStatus",
                    "-CurrentSpeed"},
            {"GetMediaInfo", "InstanceID", "-NrTracks", "-MediaDuration", "-CurrentURI", "-CurrentURIMetaData"},
    };
    private static final String[][] RC_ACTIONS = {
            {"GetVolume", "InstanceID", "Channel", "-CurrentVolume"},
            {"SetVolume", "InstanceID", "Channel", "DesiredVolume"},
            {"GetMute", "InstanceID", "Channel", "-CurrentMute"},
            {"SetMute", "InstanceID", "Channel", "DesiredMute"},
    };

    private final String friendlyName;
    private final long durationMs;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final InetAddress host = InetAddress.getLoopbackAddress();
    private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> subscribers = Collections.synchronizedMap(new LinkedHashMap<>());
    private Http.Server http;
    private DatagramSocket ssdp;

    private String uri = "";
    private String metadata = "";
    private String state = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long playingSince;
    private int volume = 30;
    private boolean mute;

    public MediaRendererStandIn(String friendlyName, long durationMs) {
        this.friendlyName = friendlyName;
        this.durationMs = durationMs;
    }

    public void start() throws IOException {
        http = new Http.Server(host, 0, this::serve);
        ssdp = new DatagramSocket(0, host);
        Thread thread = new Thread(this::answerSearches, "renderer-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (ssdp != null) {
            ssdp.close();
        }
        if (http != null) {
            http.stop();
        }
    }

    /** Where searches reach this renderer, as host:port. */
    public String getSearchAddress() {
        return host.getHostAddress() + ":" + ssdp.getLocalPort();
    }

    public String getLocation() {
        return "http://" + host.getHostAddress() + ":" + http.getPort() + "/description.xml";
    }

    /** The names of the actions taken so far, in order. */
    public List<String> getActions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    public synchronized String getTransportState() {
        updatePosition();
        return state;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized long getPositionMs() {
        updatePosition();
        return positionMs;
    }

    public synchronized int getVolume() {
        return volume;
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
            } catch (IOException e) {
                return;
            }
            String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (!request.startsWith("M-SEARCH")) {
                continue;
            }
            String st = "";
            for (String line : request.split("\r\n")) {
                if (line.toUpperCase(Locale.ROOT).startsWith("ST:")) {
                    st = line.substring(3).trim();
                }
            }
            if (!st.equals("ssdp:all") && !st.equals("upnp:rootdevice") && !st.equals(DEVICE_TYPE)
                    && !st.equals(AVT) && !st.equals(RC) && !st.equals(udn)) {
                continue;
            }
            String target = st.equals("ssdp:all") ? DEVICE_TYPE : st;
            String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + getLocation()
                    + "\r\nSERVER: Linux/1.0 UPnP/1.0 StandIn/1.0\r\nST: " + target + "\r\nUSN: " + udn
                    + (target.equals(udn) ? "" : "::" + target) + "\r\n\r\n";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            try {
                ssdp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Http.Message request, Http.Message response) throws IOException {
        String[] line = request.startLine.split(" ");
        String method = line[0];
        String path = line.length > 1 ? line[1] : "/";
        response.headers.put("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        if (method.equals("GET") && path.equals("/description.xml")) {
            response.body = description();
        } else if (method.equals("GET") && path.equals("/AVTransport/scpd.xml")) {
            response.body = scpd(AVT_ACTIONS);
        } else if (method.equals("GET") && path.equals("/RenderingControl/scpd.xml")) {
            response.body = scpd(RC_ACTIONS);
        } else if (method.equals("POST") && path.endsWith("/control")) {
            control(path.startsWith("/AVTransport") ? AVT : RC, request, response);
        } else if (method.equals("SUBSCRIBE") && path.endsWith("/event")) {
            subscribe(path.startsWith("/AVTransport") ? AVT : RC, request, response);
        } else if (method.equals("UNSUBSCRIBE") && path.endsWith("/event")) {
            String sid = request.header("SID");
            response.startLine = sid != null && subscribers.remove(sid) != null
                    ? "HTTP/1.1 200 OK" : "HTTP/1.1 412 Precondition Failed";
        } else {
            response.startLine = "HTTP/1.1 404 Not Found";
        }
    }

    private String description() {
        StringBuilder services = new StringBuilder();
        for (String[] service : new String[][]{{AVT, "AVTransport"}, {RC, "RenderingControl"}}) {
            services.append("<service><serviceType>").append(service[0]).append("</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service[1]).append("</serviceId>")
                    .append("<SCPDURL>/").append(service[1]).append("/scpd.xml</SCPDURL>")
                    .append("<controlURL>/").append(service[1]).append("/control</controlURL>")
                    .append("<eventSubURL>/").append(service[1]).append("/event</eventSubURL></service>");
        }
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>" + Http.escape(friendlyName)
                + "</friendlyName><manufacturer>StandIn</manufacturer><modelName>Renderer</modelName>"
                + "<UDN>" + udn + "</UDN><serviceList>" + services + "</serviceList></device></root>";
    }

    private static String scpd(String[][] actions) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>");
        for (String[] action : actions) {
            xml.append("<action><name>").append(action[0]).append("</name><argumentList>");
            for (int i = 1; i < action.length; i++) {
                boolean out = action[i].startsWith("-");
                xml.append("<argument><name>").append(out ? action[i].substring(1) : action[i])
                        .append("</name><direction>").append(out ? "out" : "in").append("</direction></argument>");
            }
            xml.append("</argumentList></action>");
        }
        return xml.append("</actionList></scpd>").toString();
    }

    private void control(String serviceType, Http.Message request, Http.Message response) throws IOException {
        Document document = Http.parse(request.body);
        Element body = Http.first(document, "Body");
        Element call = null;
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                call = (Element) n;
                break;
            }
        }
        if (call == null) {
            fault(response, 401, "Invalid Action");
            return;
        }
        String name = call.getLocalName();
        Map<String, String> in = new LinkedHashMap<>();
        NodeList args = call.getChildNodes();
        for (int i = 0; i < args.getLength(); i++) {
            if (args.item(i) instanceof Element) {
                in.put(args.item(i).getLocalName(), args.item(i).getTextContent());
            }
        }
        actions.add(name);
        Map<String, String> out = new LinkedHashMap<>();
        String error = serviceType.equals(AVT) ? transport(name, in, out) : rendering(name, in, out);
        if (error != null) {
            String[] parts = error.split(" ", 2);
            fault(response, Integer.parseInt(parts[0]), parts[1]);
            return;
        }
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> e : out.entrySet()) {
            result.append('<').append(e.getKey()).append('>').append(Http.escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        response.body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + name + "Response xmlns:u=\""
                + serviceType + "\">" + result + "</u:" + name + "Response></s:Body></s:Envelope>";
    }

    /** Takes an AVTransport action; returns "code description" when it fails. */
    private synchronized String transport(String name, Map<String, String> in, Map<String, String> out) {
        updatePosition();
        String before = state;
        switch (name) {
            case "SetAVTransportURI":
                String next = in.get("CurrentURI");
                if (next == null || next.trim().isEmpty()) {
                    return "714 Illegal MIME-type";
                }
                uri = next.trim();
                metadata = in.getOrDefault("CurrentURIMetaData", "");
                positionMs = 0;
                state = "STOPPED";
                break;
            case "Play":
                if (uri.isEmpty()) {
                    return "701 Transition not available";
                }
                if (!state.equals("PLAYING")) {
                    if (positionMs >= durationMs) {
                        positionMs = 0;
                    }
                    playingSince = System.currentTimeMillis();
                    state = "PLAYING";
                }
                break;
            case "Pause":
                if (!state.equals("PLAYING")) {
                    return "701 Transition not available";
                }
                state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                if (uri.isEmpty()) {
                    return "701 Transition not available";
                }
                positionMs = 0;
                state = "STOPPED";
                break;
            case "Seek":
                long target = !"REL_TIME".equals(in.get("Unit")) ? -1 : parseTime(in.get("Target"));
                if (uri.isEmpty() || target < 0) {
                    return "711 Illegal seek target";
                }
                positionMs = Math.min(target, durationMs);
                playingSince = System.currentTimeMillis();
                break;
            case "GetPositionInfo":
                out.put("Track", uri.isEmpty() ? "0" : "1");
                out.put("TrackDuration", formatTime(uri.isEmpty() ? 0 : durationMs));
                out.put("TrackMetaData", metadata);
                out.put("TrackURI", uri);
                out.put("RelTime", formatTime(positionMs));
                out.put("AbsTime", formatTime(positionMs));
                out.put("RelCount", "2147483647");
                out.put("AbsCount", "2147483647");
                break;
            case "GetTransportInfo":
                out.put("CurrentTransportState", state);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            case "GetMediaInfo":
                out.put("NrTracks", uri.isEmpty() ? "0" : "1");
                out.put("MediaDuration", formatTime(uri.isEmpty() ? 0 : durationMs));
                out.put("CurrentURI", uri);
                out.put("CurrentURIMetaData", metadata);
                break;
            default:
                return "401 Invalid Action";
        }
        if (!before.equals(state)) {
            notifySubscribers(AVT, "<TransportState val=\"" + state + "\"/>");
        }
        return null;
    }

    /** Takes a RenderingControl action; returns "code description" when it fails. */
    private synchronized String rendering(String name, Map<String, String> in, Map<String, String> out) {
        switch (name) {
            case "GetVolume":
                out.put("CurrentVolume", Integer.toString(volume));
                return null;
            case "SetVolume":
                try {
                    volume = Math.max(0, Math.min(100, Integer.parseInt(in.get("DesiredVolume").trim())));
                } catch (RuntimeException e) {
                    return "402 Invalid Args";
                }
                notifySubscribers(RC, "<Volume channel=\"Master\" val=\"" + volume + "\"/>");
                return null;
            case "GetMute":
                out.put("CurrentMute", mute ? "1" : "0");
                return null;
            case "SetMute":
                mute = "1".equals(in.get("DesiredMute")) || "true".equals(in.get("DesiredMute"));
                return null;
            default:
                return "401 Invalid Action";
        }
    }

    private void subscribe(String serviceType, Http.Message request, Http.Message response) {
        String callback = request.header("CALLBACK");
        if (callback == null || !callback.startsWith("<") || !"upnp:event".equals(request.header("NT"))) {
            response.startLine = "HTTP/1.1 412 Precondition Failed";
            return;
        }
        String sid = "uuid:" + UUID.randomUUID();
        subscribers.put(sid, new String[]{serviceType, callback.substring(1, callback.indexOf('>')), "0"});
        response.headers.put("SID", sid);
        response.headers.put("TIMEOUT", "Second-1800");
        String initial;
        synchronized (this) {
            initial = serviceType.equals(AVT) ? "<TransportState val=\"" + state + "\"/>"
                    : "<Volume channel=\"Master\" val=\"" + volume + "\"/>";
        }
        // The first event goes out once the subscriber has its SID.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            send(sid, initial);
        }, "renderer-event").start();
    }

    private void notifySubscribers(String serviceType, String change) {
        List<String> sids = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<String, String[]> e : subscribers.entrySet()) {
                if (e.getValue()[0].equals(serviceType)) {
                    sids.add(e.getKey());
                }
            }
        }
        for (String sid : sids) {
            new Thread(() -> send(sid, change), "renderer-event").start();
        }
    }

    private void send(String sid, String change) {
        String[] subscriber = subscribers.get(sid);
        if (subscriber == null) {
            return;
        }
        String sequence;
        synchronized (subscriber) {
            sequence = subscriber[2];
            subscriber[2] = Long.toString(Long.parseLong(sequence) + 1);
        }
        String ns = subscriber[0].equals(AVT) ? "urn:schemas-upnp-org:metadata-1-0/AVT/" : "urn:schemas-upnp-org:metadata-1-0/RCS/";
        String lastChange = "<Event xmlns=\"" + ns + "\"><InstanceID val=\"0\">" + change + "</InstanceID></Event>";
        String body = "<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property>"
                + "<LastChange>" + Http.escape(lastChange) + "</LastChange></e:property></e:propertyset>";
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        headers.put("NT", "upnp:event");
        headers.put("NTS", "upnp:propchange");
        headers.put("SID", sid);
        headers.put("SEQ", sequence);
        try {
            Http.request("NOTIFY", new URL(subscriber[1]), headers, body);
        } catch (IOException ignored) {
        }
    }

    private static void fault(Http.Message response, int code, String description) {
        response.startLine = "HTTP/1.1 500 Internal Server Error";
        response.body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
    }

    /** Moves the clock of a playing media on; at its end the media stops. */
    private void updatePosition() {
        if (!state.equals("PLAYING")) {
            return;
        }
        long now = System.currentTimeMillis();
        positionMs += now - playingSince;
        playingSince = now;
        if (positionMs >= durationMs) {
            positionMs = durationMs;
            state = "STOPPED";
            notifySubscribers(AVT, "<TransportState val=\"STOPPED\"/>");
        }
    }

    static long parseTime(String time) {
        try {
            String[] parts = time.trim().split(":");
            return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000
                    + (long) (Double.parseDouble(parts[2]) * 1000);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
