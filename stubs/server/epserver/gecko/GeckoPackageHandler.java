package epserver.gecko;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the offline-package (gecko) server of the server replacement on this machine.
 * Its packages are folders: store/accessKey/channel/version/files. It answers
 * - POST /gecko/server/v4/package: for each access key of the body's deployments, the channels
 *   (the target channels, or all the key's channels) whose newest version in the store is above
 *   the body's local version, each with the url, md5 and length of its zip;
 * - GET /gecko/package/accessKey/channel/version.zip: that version zipped (a "Range: bytes=N-"
 *   request gets the rest from N, status 206);
 * - GET /gecko-cdn/accessKey/channel/path: the file of the channel's newest version, as a CDN
 *   would serve it.
 * The zip and file answers are bytes, not the JSON envelope of ApiServer, so the handler runs on
 * its own loopback port (start); the gecko client's host setting and Forest's CDN urls point there.
 */
public final class GeckoPackageHandler implements HttpHandler {
    public static final String CHECK_PATH = "/gecko/server/v4/package";
    public static final String PACKAGE_PATH = "/gecko/package/";
    public static final String CDN_PATH = "/gecko-cdn/";

    private final File store;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    public GeckoPackageHandler(File store) {
        this.store = store;
    }

    /** Serves the packages of store on the loopback address; port 0 picks a free port. */
    public static HttpServer start(File store, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GeckoPackageHandler handler = new GeckoPackageHandler(store);
        server.createContext("/gecko/", handler);
        server.createContext(CDN_PATH, handler);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && CHECK_PATH.equals(path)) {
                check(exchange);
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PACKAGE_PATH)) {
                sendPackage(exchange, path.substring(PACKAGE_PATH.length()));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(CDN_PATH)) {
                sendFile(exchange, path.substring(CDN_PATH.length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void check(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        JsonObject answer = new JsonObject();
        if (body == null || !body.has("deployments")) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "no deployments");
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject local = body.has("local") ? body.getAsJsonObject("local") : new JsonObject();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> deployment : body.getAsJsonObject("deployments").entrySet()) {
            String accessKey = deployment.getKey();
            JsonObject localVersions = local.has(accessKey) ? local.getAsJsonObject(accessKey) : new JsonObject();
            JsonArray packages = new JsonArray();
            for (String channel : channelsOf(accessKey, deployment.getValue().getAsJsonObject())) {
                Long newest = newestVersion(new File(new File(store, accessKey), channel));
                if (newest == null) {
                    continue;
                }
                if (localVersions.has(channel) && localVersions.get(channel).getAsLong() >= newest) {
                    continue;
                }
                byte[] zip = zip(accessKey, channel, newest);
                JsonObject content = new JsonObject();
                JsonArray urls = new JsonArray();
                urls.add(base + PACKAGE_PATH + accessKey + "/" + channel + "/" + newest + ".zip");
                content.add("url_list", urls);
                content.addProperty("md5", md5(zip));
                content.addProperty("length", zip.length);
                JsonObject pkg = new JsonObject();
                pkg.addProperty("channel", channel);
                pkg.addProperty("version", newest);
                pkg.add("package", content);
                packages.add(pkg);
            }
            data.add(accessKey, packages);
        }
        answer.addProperty("status", 0);
        answer.add("data", data);
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private List<String> channelsOf(String accessKey, JsonObject request) {
        List<String> channels = new ArrayList<>();
        JsonObject deployment = request.has("deployment") ? request.getAsJsonObject("deployment") : null;
        if (deployment != null && deployment.has("target_channels")) {
            for (JsonElement target : deployment.getAsJsonArray("target_channels")) {
                channels.add(target.getAsJsonObject().get("c").getAsString());
            }
        }
        if (channels.isEmpty()) {
            String[] all = new File(store, accessKey).list();
            if (all != null) {
                Arrays.sort(all);
                channels.addAll(Arrays.asList(all));
            }
        }
        return channels;
    }

    private void sendPackage(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length != 3 || !parts[2].endsWith(".zip")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long version;
        try {
            version = Long.parseLong(parts[2].substring(0, parts[2].length() - 4));
        } catch (NumberFormatException e) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (!new File(new File(new File(store, parts[0]), parts[1]), String.valueOf(version)).isDirectory()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] zip = zip(parts[0], parts[1], version);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < zip.length) {
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
                send(exchange, 206, "application/zip", Arrays.copyOfRange(zip, from, zip.length));
                return;
            }
        }
        send(exchange, 200, "application/zip", zip);
    }

    private void sendFile(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/", 3);
        if (parts.length == 3 && !rest.contains("..")) {
            File channelDir = new File(new File(store, parts[0]), parts[1]);
            Long newest = newestVersion(channelDir);
            File file = newest == null ? null : new File(new File(channelDir, String.valueOf(newest)), parts[2]);
            if (file != null && file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static Long newestVersion(File channelDir) {
        String[] names = channelDir.list();
        Long newest = null;
        if (names != null) {
            for (String name : names) {
                try {
                    long version = Long.parseLong(name);
                    if (newest == null || version > newest) {
                        newest = version;
                    }
                } catch (NumberFormatException ignored) {
                    // not a version folder
                }
            }
        }
        return newest;
    }

    /**
     * The version folder zipped once, its files in name order, so its md5 stays the same.
     */
    private byte[] zip(String accessKey, String channel, long version) throws IOException {
        String key = accessKey + "/" + channel + "/" + version;
        byte[] cached = zips.get(key);
        if (cached != null) {
            return cached;
        }
        File dir = new File(new File(new File(store, accessKey), channel), String.valueOf(version));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addFiles(out, dir, "");
        }
        byte[] zip = bytes.toByteArray();
        zips.put(key, zip);
        return zip;
    }

    private static void addFiles(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(out, file, prefix + file.getName() + "/");
            } else {
                ZipEntry entry = new ZipEntry(prefix + file.getName());
                entry.setTime(0L);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
