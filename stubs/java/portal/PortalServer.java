// Stand-in for the company server, which can't be had: a small HTTP server on 127.0.0.1 that the
// tests and the start command run in-process. It answers the app's <name>.action calls from the
// in-memory tables of Store, seeded from stubs/portal-seed.json, and serves the files it is sent.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import in.co.valnenix.voltas.Host.HostFile;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PortalServer {

    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    public final Store store = new Store();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();

    private PortalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    public static PortalServer start() {
        try {
            PortalServer s = new PortalServer();
            byte[] seed = Files.readAllBytes(Paths.get("stubs", "portal-seed.json"));
            s.store.load(new JSONObject(new String(seed, StandardCharsets.UTF_8)));
            for (Map<String, String> f : s.store.rows("seedFiles")) {
                s.files.put(f.get("path"), new Upload(f.get("path"), f.get("contentType"),
                        Base64.getDecoder().decode(f.get("base64"))));
            }
            CoreApi.register(s);
            AttendanceApi.register(s);
            SalesApi.register(s);
            MisApi.register(s);
            VisitApi.register(s);
            BeatPlanApi.register(s);
            TeamLeadApi.register(s);
            MiscApi.register(s);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("portal server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void pointApp() {
        HostFile.serverUrl = baseUrl();
        HostFile.serverUrlImg = baseUrl().substring(0, baseUrl().length() - 1);
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String name, Handler h) {
        handlers.put("/" + name + ".action", h);
    }

    public String saveUpload(Upload u) {
        String name = u.filename == null ? "" : u.filename;
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + uploads.incrementAndGet() + "_" + (name.isEmpty() ? "img.jpg" : name);
        files.put(path, u);
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Upload f = files.get(path);
            Handler h = handlers.get(path);
            if (f != null && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, f.contentType == null ? "application/octet-stream" : f.contentType, f.data);
            } else if (h == null) {
                sendJson(ex, 404, "{\"status\":\"N\",\"msg\":\"Not found\"}");
            } else {
                sendJson(ex, 200, h.handle(new Req(ex)).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, "{\"status\":\"N\",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
