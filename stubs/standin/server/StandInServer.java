/*
 * Stand-in for the app's back end, written for this project (the real back end cannot be had
 * here). One HTTP server on 127.0.0.1 plays every server the app talks to:
 *   /client/phone.htm  the API (all parameters in the query string, hash checked; see Backend)
 *   /l/addLog.htm      the event log (POST form field "info")
 *   /crash             crash reports (the posted body is kept)
 *   /upload            the DIY upload target that get_uploadurl names (multipart: file, policy, signature)
 *   /img/ /audio/ /video/ /files/ /web/   the files and pages the answers point to
 * Run it with `java standin.server.StandInServer [port]` (default 8808), or in-process from a test.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private final Set<String> paid = new HashSet<>();
    private final List<String> logLines = Collections.synchronizedList(new ArrayList<>());
    private final List<String> crashReports = Collections.synchronizedList(new ArrayList<>());
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> vcodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private volatile Backend backend;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println("stand-in server listening at " + server.baseUrl());
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. */
    public synchronized void start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        backend = new Backend(baseUrl(), paid, feedbacks, vcodes);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** For tests only: the one way a number or a uid becomes (or stops being) VIP and CRBT-open. */
    public void setPaid(String phoneOrUid, boolean isPaid) {
        Backend b = backend;
        if (b != null) {
            b.setPaid(phoneOrUid, isPaid);
        } else if (isPaid) {
            paid.add(phoneOrUid);
        } else {
            paid.remove(phoneOrUid);
        }
    }

    /** For tests: the start-up advert picture (a path on this server) that getlogoinfo gives; "" for none. */
    public void setAdvert(String picPath) {
        backend.setAdvert(picPath);
    }

    /** Event-log lines received at /l/addLog.htm, in arrival order. */
    public List<String> logLines() {
        return new ArrayList<>(logLines); // the copy is taken under the list's lock
    }

    /** Contents of the feedback service calls, in arrival order. */
    public List<String> feedbacks() {
        return new ArrayList<>(feedbacks); // the copy is taken under the list's lock
    }

    /** Bodies posted to /crash, in arrival order. */
    public List<String> crashReports() {
        return new ArrayList<>(crashReports); // the copy is taken under the list's lock
    }

    /** The last code send_vcode "sent by SMS" to this number, or null. */
    public String lastVcode(String phone) {
        return vcodes.get(phone);
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/client/phone.htm")) {
                JsonObject answer = backend.handle(Media.parseQuery(ex.getRequestURI().getRawQuery()));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/l/addLog.htm")) {
                String info = form(ex, body).get("info");
                if (info == null) {
                    send(ex, 400, "text/plain", "missing info".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                logLines.add(info);
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/crash")) {
                crashReports.add(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, body);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", generated.computeIfAbsent(path, Media::png));
            } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", generated.computeIfAbsent(path, Media::wav));
            } else if (path.startsWith("/video/") && path.endsWith(".mp4")) {
                send(ex, 200, "video/mp4", generated.computeIfAbsent("mp4", k -> Media.mp4()));
            } else if (path.startsWith("/files/") && backend.file(path) != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", backend.file(path));
            } else if (path.startsWith("/web/")) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>stand-in</title></head>"
                        + "<body><p>" + path.replace("<", "") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Media.Part> parts = Media.parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Media.Part file = parts.get("file");
        JsonObject answer = new JsonObject();
        try {
            answer.addProperty("url", backend.acceptUpload(text(parts.get("policy")), text(parts.get("signature")),
                    file == null ? null : file.filename, file == null ? null : file.data));
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            answer.addProperty("msg", e.getMessage());
            send(ex, 403, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String text(Media.Part part) {
        return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
    }

    /** Form fields from a url-encoded or multipart body, with query parameters as a fallback. */
    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> fields = Media.parseQuery(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            for (Map.Entry<String, Media.Part> e : Media.parseMultipart(type, body).entrySet()) {
                fields.put(e.getKey(), text(e.getValue()));
            }
        } else {
            fields.putAll(Media.parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
