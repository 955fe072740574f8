/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.controlpoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Http;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Searches for devices over SSDP and reads their descriptions into the registry, runs action and
 * subscription callbacks on its thread pool, and takes the events of its subscriptions.
 */
public class ControlPoint {
    private final UpnpServiceConfiguration configuration;
    private final Registry registry;
    private final ExecutorService executor;
    private final Map<String, SubscriptionCallback> subscriptions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final AtomicInteger nextPath = new AtomicInteger();
    private Http.Server eventServer;
    private volatile boolean shutdown;

    public ControlPoint(UpnpServiceConfiguration configuration, Registry registry) {
        this.configuration = configuration;
        this.registry = registry;
        this.executor = Executors.newFixedThreadPool(configuration.getThreadCount());
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Nothing is returned here, whereas Cling's execute for an action callback returns a Future.
     * After shutdown the callback is dropped without being run.
     */
    public void execute(ActionCallback callback) {
        if (!shutdown) {
            executor.execute(callback);
        }
    }

    public void execute(SubscriptionCallback callback) {
        if (callback == null || shutdown) {
            return;
        }
        callback.setControlPoint(this);
        executor.execute(callback);
    }

    /** Asks every device (ssdp:all) to answer, and reads each new one that does. */
    public void search() {
        if (shutdown) {
            return;
        }
        executor.execute(this::runSearch);
    }

    private void runSearch() {
        String[] address = configuration.getSearchAddress().split(":");
        int seconds = configuration.getSearchSeconds();
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + configuration.getSearchAddress()
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + seconds + "\r\nST: ssdp:all\r\n\r\n";
        Set<String> seen = new HashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length,
                    new InetSocketAddress(InetAddress.getByName(address[0]), Integer.parseInt(address[1]))));
            long end = System.currentTimeMillis() + seconds * 1000L;
            byte[] buffer = new byte[4096];
            while (!shutdown && System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String location = null;
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                for (String line : text.split("\r\n")) {
                    if (line.toUpperCase().startsWith("LOCATION:")) {
                        location = line.substring("LOCATION:".length()).trim();
                    }
                }
                if (location != null && seen.add(location)) {
                    String found = location;
                    executor.execute(() -> readDevice(found));
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void readDevice(String location) {
        try {
            URL descriptorURL = new URL(location);
            Document description = Http.parse(Http.request("GET", descriptorURL, Collections.emptyMap(), "").body);
            String base = Http.text(description, "URLBase");
            URL baseURL = base == null || base.isEmpty() ? descriptorURL : new URL(base);
            Element device = Http.first(description, "device");
            if (device == null) {
                return;
            }
            String udn = Http.text(device, "UDN");
            DeviceType type = DeviceType.valueOf(Http.text(device, "deviceType"));
            if (udn == null || type == null || registry.hasDevice(udn)) {
                return;
            }
            List<RemoteService> services = new ArrayList<>();
            // Every service element under the device is taken, at any depth, so the services of
            // embedded devices end up on this one root device. Cling instead keeps embedded
            // devices as devices of their own, each with its own services.
            NodeList list = device.getElementsByTagNameNS("*", "service");
            for (int i = 0; i < list.getLength(); i++) {
                Element service = (Element) list.item(i);
                ServiceType serviceType = ServiceType.valueOf(Http.text(service, "serviceType"));
                if (serviceType == null) {
                    continue;
                }
                services.add(new RemoteService(serviceType, Http.text(service, "serviceId"),
                        new URL(baseURL, Http.text(service, "controlURL")),
                        new URL(baseURL, Http.text(service, "eventSubURL")),
                        readActions(new URL(baseURL, Http.text(service, "SCPDURL")))));
            }
            registry.addDevice(new RemoteDevice(udn, descriptorURL, type,
                    new DeviceDetails(Http.text(device, "friendlyName")), services));
        } catch (IOException | RuntimeException ignored) {
            // A device that cannot be read is left out, as if it had not answered.
        }
    }

    @SuppressWarnings("unchecked")
    private Action<RemoteService>[] readActions(URL scpdURL) throws IOException {
        Document scpd = Http.parse(Http.request("GET", scpdURL, Collections.emptyMap(), "").body);
        NodeList actions = scpd.getElementsByTagNameNS("*", "action");
        Action<RemoteService>[] result = new Action[actions.getLength()];
        for (int i = 0; i < actions.getLength(); i++) {
            Element action = (Element) actions.item(i);
            List<String> in = new ArrayList<>();
            List<String> out = new ArrayList<>();
            NodeList arguments = action.getElementsByTagNameNS("*", "argument");
            for (int j = 0; j < arguments.getLength(); j++) {
                Node argument = arguments.item(j);
                ("out".equals(Http.text(argument, "direction")) ? out : in).add(Http.text(argument, "name"));
            }
            // Only each argument's name and direction are kept. Cling also reads each argument's
            // related state variable and that variable's data type from the service description.
            result[i] = new Action<>(Http.text(action, "name"), in, out);
        }
        return result;
    }

    /** Starts the event server if needed; returns the callback URL for the subscription. */
    synchronized String registerEventCallback(URL eventURL, SubscriptionCallback callback) throws IOException {
        InetAddress local;
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(InetAddress.getByName(eventURL.getHost()), eventURL.getPort() == -1 ? 80 : eventURL.getPort());
            local = probe.getLocalAddress();
        }
        if (eventServer == null) {
            eventServer = new Http.Server(local, 0, this::onEvent);
        }
        String path = "/event/" + nextPath.incrementAndGet();
        subscriptions.put(path, callback);
        return "http://" + local.getHostAddress() + ":" + eventServer.getPort() + path;
    }

    void unregisterEventCallback(SubscriptionCallback callback) {
        subscriptions.values().remove(callback);
    }

    private void onEvent(Http.Message request, Http.Message response) throws IOException {
        String[] line = request.startLine.split(" ");
        SubscriptionCallback callback = line.length > 1 && "NOTIFY".equals(line[0]) ? subscriptions.get(line[1]) : null;
        if (callback == null) {
            response.startLine = "HTTP/1.1 412 Precondition Failed";
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        Document document = Http.parse(request.body);
        NodeList properties = document.getElementsByTagNameNS("*", "property");
        for (int i = 0; i < properties.getLength(); i++) {
            NodeList children = properties.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                if (child instanceof Element) {
                    values.put(child.getLocalName() != null ? child.getLocalName() : child.getNodeName(),
                            child.getTextContent());
                }
            }
        }
        long sequence;
        try {
            sequence = Long.parseLong(request.header("SEQ"));
        } catch (RuntimeException e) {
            sequence = 0;
        }
        callback.receive(sequence, values);
    }

    public synchronized void shutdown() {
        shutdown = true;
        executor.shutdownNow();
        if (eventServer != null) {
            eventServer.stop();
            eventServer = null;
        }
        subscriptions.clear();
    }
}
