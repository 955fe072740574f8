package epserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The small replacement for the app's servers (which can't be had): an HTTP/1.1 server on this
 * machine's loopback address that answers the app's API calls from what it is sent and what it
 * holds in its in-memory {@link Store}.
 *
 * Every answer to a known path is HTTP 200 with the app's envelope
 * {"status_code": 0, "message": "success", "data": {...}}; a handler's {@link ApiError} gives
 * its non-zero status_code and message instead. An unknown path is HTTP 404, a known path with
 * another method HTTP 405, a handler fault HTTP 500.
 *
 * Each service of the app has one handler class in epserver.service that registers its paths;
 * a new one is added to {@link #SERVICES}. The app reaches the server through the setting
 * ep.server.url (see com.bytedance.ttnet.utils.RetrofitUtils): start it with {@link #start(int)}
 * and set that property to {@link #url()}, or run {@link #main} and pass the printed URL.
 */
public final class ApiServer implements Closeable {
    /** Answers one call: returns the envelope's data (any object gson can write) or throws ApiError. */
    public interface Handler {
        Object handle(ApiRequest request) throws ApiError;
    }

    /** An answer that is no JSON envelope but bytes of their own type (e.g. protobuf). */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * Takes over a connection that asks to become a websocket: its target (path and query), its
     * headers and streams; the connection closes when this returns.
     */
    public interface Upgrade {
        void serve(String target, Map<String, String> headers, InputStream in, OutputStream out) throws IOException;
    }

    /** One service of the app: registers the paths it answers. */
    public interface Service {
        void register(ApiServer server);
    }

    /** The handlers, one a service of the app; each server makes its own. */
    static final List<Supplier<Service>> SERVICES = List.of(
            epserver.service.AfterSaleHandler::new,
            epserver.service.AppLogHandler::new,
            epserver.service.BannerHandler::new,
            epserver.service.BoardHandler::new,
            epserver.service.BuzzerHandler::new,
            epserver.service.CategoryHandler::new,
            epserver.service.CellHandler::new,
            epserver.service.ChatHandler::new,
            epserver.service.ClassroomHandler::new,
            epserver.service.ClassroomUserHandler::new,
            epserver.service.ClientShareHandler::new,
            epserver.service.CouponHandler::new,
            epserver.service.CourseHandler::new,
            epserver.service.CoursewareHandler::new,
            epserver.service.DanmakuHandler::new,
            epserver.service.EnvelopeHandler::new,
            epserver.service.FavoriteHandler::new,
            epserver.service.FeedbackHandler::new,
            epserver.service.FeedHandler::new,
            epserver.service.HistoryHandler::new,
            epserver.service.ImHandler::new,
            epserver.service.IncentiveHandler::new,
            epserver.service.JsSdkConfigHandler::new,
            epserver.service.LessonStudyHandler::new,
            epserver.service.LogisticsHandler::new,
            epserver.service.LinkMicHandler::new,
            epserver.service.MonitorHandler::new,
            epserver.service.MyCourseHandler::new,
            epserver.service.OpenapiHandler::new,
            epserver.service.OperatorPresentHandler::new,
            epserver.service.PassportHandler::new,
            epserver.service.PopUpHandler::new,
            epserver.service.PushHandler::new,
            epserver.service.QuizHandler::new,
            epserver.service.RankHandler::new,
            epserver.service.RatingHandler::new,
            epserver.service.RecommendHandler::new,
            epserver.service.ReportHandler::new,
            epserver.service.SelfPushHandler::new,
            epserver.service.SettingsHandler::new,
            epserver.service.RoomDataHandler::new,
            epserver.service.RoomHandler::new,
            epserver.service.SceneRoomHandler::new,
            epserver.service.SearchHandler::new,
            epserver.service.SignInHandler::new,
            epserver.service.ShareWebHandler::new,
            epserver.service.SmsWebHandler::new,
            epserver.service.StudentPaperHandler::new,
            epserver.service.StudentRoomHandler::new,
            epserver.service.StimulateHandler::new,
            epserver.service.StudyReportHandler::new,
            epserver.service.TradeHandler::new,
            epserver.service.UserHandler::new,
            epserver.service.UserGrowScoreHandler::new,
            epserver.service.UpdateHandler::new,
            epserver.service.VideoHandler::new,
            epserver.service.VoteHandler::new,
            epserver.service.WebPageHandler::new,
            epserver.service.WorksHandler::new,
            epserver.service.WorksCommentHandler::new);

    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Handler>> routes = new ConcurrentHashMap<>();
    private final Map<String, Upgrade> upgrades = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "epserver");
        thread.setDaemon(true);
        return thread;
    });

    private ApiServer(int port) throws IOException {
        for (Supplier<Service> service : SERVICES) {
            service.get().register(this);
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        workers.execute(this::acceptLoop);
    }

    /** Starts a server with every service on the loopback address; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** Starts the server on the port given (default 0) and prints its URL, the value for ep.server.url. */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    /** The base URL of this server, e.g. http://localhost:41234 */
    public String url() {
        return "http://localhost:" + socket.getLocalPort();
    }

    public Store store() {
        return store;
    }

    public void get(String path, Handler handler) {
        routes.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put("GET", handler);
    }

    /** The websocket of a path. */
    public void upgrade(String path, Upgrade handler) {
        upgrades.put(path, handler);
    }

    public void post(String path, Handler handler) {
        routes.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put("POST", handler);
    }

    @Override
    public void close() throws IOException {
        socket.close();
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                workers.execute(() -> serve(connection));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                // a failed accept leaves the server listening
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket s = connection) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String target = parts.length > 1 ? parts[1] : "/";
            Upgrade upgrade = "websocket".equalsIgnoreCase(headers.get("upgrade"))
                    ? upgrades.get(target.indexOf('?') < 0 ? target : target.substring(0, target.indexOf('?'))) : null;
            if (upgrade != null) {
                upgrade.serve(target, headers, in, s.getOutputStream());
                return;
            }
            byte[] body = readBody(in, headers);
            respond(s.getOutputStream(), parts[0], dispatch(parts[0], parts.length > 1 ? parts[1] : "/", headers, body));
        } catch (IOException e) {
            // the client went away; nothing to answer
        }
    }

    /** What one request gets: the HTTP status and the body text. */
    private static final class Answer {
        final int status;
        final String body;
        final Raw raw;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
            this.raw = null;
        }

        Answer(Raw raw) {
            this.status = 200;
            this.body = null;
            this.raw = raw;
        }
    }

    private Answer dispatch(String method, String target, Map<String, String> headers, byte[] body) {
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);
        Map<String, Handler> byMethod = routes.get(path);
        if (byMethod == null) {
            return new Answer(404, "no such path: " + path);
        }
        Handler handler = byMethod.get("HEAD".equals(method) ? "GET" : method);
        if (handler == null) {
            return new Answer(405, method + " not allowed on " + path);
        }
        JsonObject envelope = new JsonObject();
        try {
            ApiRequest request = new ApiRequest(method, path, query < 0 ? "" : target.substring(query + 1), headers, body);
            Object data = handler.handle(request);
            if (data instanceof Raw) {
                return new Answer((Raw) data);
            }
            envelope.addProperty("status_code", 0);
            envelope.addProperty("message", "success");
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? new JsonObject() : data));
        } catch (ApiError error) {
            envelope.addProperty("status_code", error.code);
            envelope.addProperty("err_code", error.code);
            envelope.addProperty("message", error.getMessage());
            envelope.addProperty("prompt", error.getMessage());
        } catch (RuntimeException fault) {
            return new Answer(500, "server fault: " + fault);
        }
        return new Answer(200, envelope.toString());
    }

    private static void respond(OutputStream out, String method, Answer answer) throws IOException {
        byte[] bytes = answer.raw != null ? answer.raw.bytes : answer.body.getBytes(StandardCharsets.UTF_8);
        String type = answer.raw != null ? answer.raw.contentType
                : answer.status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        String head = "HTTP/1.1 " + answer.status + " " + reason(answer.status) + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "X-Tt-Logid: " + UUID.randomUUID().toString().replace("-", "") + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(bytes);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b == '\n') {
                String text = line.toString("ISO-8859-1");
                return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(readFully(in, size));
                readLine(in);
            }
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                // trailers carry nothing the handlers read
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int read = 0; read < size; ) {
            int n = in.read(bytes, read, size - read);
            if (n < 0) {
                throw new IOException("body ended early");
            }
            read += n;
        }
        return bytes;
    }
}
