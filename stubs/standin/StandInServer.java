/*
 * Stand-in for the app's backend. One small HTTP server on 127.0.0.1
 * that the app reaches as its HTTP proxy (http.proxyHost / http.proxyPort), so it sees each request's
 * full link and answers by host + path for every host the app names:
 *   static.calendarapp.example  the fresh list and ad info (data files), the ad's analysis link,
 *                               the upload token (api/getToken.php) and the uploaded videos (qiniu/<key>)
 *   img.calendarapp.example     the day's pictures, drawn from the request (the date on a plain background)
 *   upload.qiniup.com           Qiniu's form upload (multipart token, key, file)
 *   static.calendar.example     the AR info page (static/ar.html)
 * Anything else gets a 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each request is logged in requests and then routed by host and path, and upload tokens and
 * uploaded files are kept only in memory, so stopping the server forgets them. Unlike Qiniu, which
 * checks a token's signature and deadline, the upload here accepts only a token this server issued
 * itself and ignores its deadline. The returned hash, and the key used when none is sent, is the
 * file's hex SHA-1 rather than Qiniu's own etag format.
 */
public class StandInServer {
    static final String QINIU_URL = "http://static.calendarapp.example/qiniu/";
    /** /Public/uploads/Download/<yyyy>/[prefix_]<MMdd>.jpg|png, e.g. 2026/1218.jpg, 2026/bg_1218.jpg, 2026/dxl_1218.jpg */
    static final Pattern PICTURE = Pattern.compile("/Public/uploads/Download/(\\d{4})/((?:[a-z0-9]+_)*)(\\d{2})(\\d{2})\\.(jpg|png)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        return new StandInServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request seen so far, as "METHOD http://host/path?query" (lets tests see that a link was hit). */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            requests.add(ex.getRequestMethod() + " http://" + host + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            route(ex, host, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path) throws Exception {
        if (host.equals("static.calendarapp.example")) {
            if (path.equals("/static/dxl_fresh.json") || path.equals("/static/danxiangli.json")) {
                File f = new File(System.getProperty("standin.data", "stubs/standin/data"),
                        path.substring("/static/".length()));
                if (f.isFile()) {
                    send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(f.toPath()));
                    return;
                }
            } else if (path.equals("/api/analysis.php")) {
                sendJson(ex, 200, "{\"status\":1}");
                return;
            } else if (path.equals("/api/getToken.php")) {
                sendJson(ex, 200, "{\"token\":\"" + newToken() + "\",\"url\":\"" + QINIU_URL + "\"}");
                return;
            } else if (path.startsWith("/qiniu/")) {
                byte[] data = uploads.get(path.substring("/qiniu/".length()));
                if (data != null) {
                    send(ex, 200, "video/mp4", data);
                    return;
                }
            }
        } else if (host.equals("img.calendarapp.example")) {
            Matcher m = PICTURE.matcher(path);
            if (m.matches()) {
                byte[] picture = drawPicture(m);
                if (picture != null) {
                    send(ex, 200, m.group(5).equals("png") ? "image/png" : "image/jpeg", picture);
                    return;
                }
            }
        } else if (host.equals("upload.qiniup.com") && ex.getRequestMethod().equals("POST")) {
            upload(ex);
            return;
        } else if (host.equals("static.calendar.example") && path.equals("/static/ar.html")) {
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>AR</title></head><body><h1>AR</h1>"
                    + "<p>Scan the calendar's picture with the AR corner to play its video.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A Qiniu-shaped upload token, ak:sign:base64url({"scope","deadline"}), new and random each time. */
    private String newToken() {
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String policy = "{\"scope\":\"standin\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "standin:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))
                + ":" + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return token;
    }

    /** The date of the request on a plain background: PNG for .png, JPG for .jpg; null for no such date. */
    private static byte[] drawPicture(Matcher m) throws IOException {
        LocalDate date;
        try {
            date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        } catch (DateTimeException e) {
            return null;
        }
        String prefix = m.group(2).replace('_', ' ').trim();
        boolean png = m.group(5).equals("png");
        BufferedImage img = new BufferedImage(600, 800, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(png ? new Color(255, 244, 214) : prefix.startsWith("bg") ? new Color(214, 228, 240) : new Color(238, 236, 228));
        g.fillRect(0, 0, 600, 800);
        g.setColor(new Color(60, 60, 60));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString(date.toString(), 40, 380);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString(prefix.isEmpty() ? m.group(5).toUpperCase() : prefix + " " + m.group(5).toUpperCase(), 40, 460);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** Qiniu form upload: multipart fields token, key, file. */
    private void upload(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, byte[]> fields = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), fields);
        }
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        if (token == null || !tokens.contains(token)) {
            sendJson(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] file = fields.getOrDefault("file", new byte[0]);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : sha1(file);
        uploads.put(key, file);
        sendJson(ex, 200, "{\"key\":\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"hash\":\"" + sha1(file) + "\"}");
    }

    /** Splits the body at the boundary; each part's name (Content-Disposition) maps to its bytes. */
    private static void parseMultipart(byte[] body, byte[] boundary, Map<String, byte[]> fields) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2; // past "\r\n"
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                int from = headEnd + 4;
                int to = next - 2; // before "\r\n--boundary"
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                fields.put(name.group(1), value);
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
