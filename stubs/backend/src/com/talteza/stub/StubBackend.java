// Stand-in for the app's backend server (https://m.release.example), which can't be had here.
// JDK only. The JVM reaches it as its HTTPS proxy (https.proxyHost/Port set in the pom's surefire
// argLine): it answers CONNECT, then speaks TLS on the same socket with the certificate the build
// makes, and reads HTTP/1.1 itself. /api/... paths answer the envelope
// {"success":true,"errorCode":0,"msg":"","data":D} where D is stubs/backend/data/<path>.json, or
// <path>.k=v,k2=v2.json where the request's fields match (a detail by id, a page of a list); a path
// with no file answers success:false. Parts that keep state (PARTS) answer their own paths first. Image paths answer a generated PNG; multipart uploads are stored
// and answered with their URL (and the name the app sent with it). Every request is recorded; a test may set the reply of one path.
package com.talteza.stub;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public final class StubBackend {
    public static final String HOST = "https://m.release.example";
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"));

    // Robolectric loads this class once per sandbox class loader: the state lives in JDK types kept in
    // the system properties, so every copy sees the one server.
    private static final Map<String, String> sReplies = shared("stub.backend.replies", new ConcurrentHashMap<String, String>());
    private static final Map<String, byte[]> sFiles = shared("stub.backend.files", new ConcurrentHashMap<String, byte[]>());
    private static final List<String> sRequests = shared("stub.backend.requests", Collections.synchronizedList(new ArrayList<String>()));

    /** Sessions the account part issued (session -> account); expireSessions() forgets them. */
    public static final Map<String, String> SESSIONS = shared("stub.backend.sessions", new ConcurrentHashMap<String, String>());
    private static final Map<String, String> sExpired = shared("stub.backend.expired", new ConcurrentHashMap<String, String>());
    // replies wait while a screen is being started, as a network's take longer than its first frame
    private static final java.util.concurrent.atomic.AtomicInteger sHold = shared("stub.backend.hold", new java.util.concurrent.atomic.AtomicInteger());

    /** A part of the server that keeps state (accounts, favourites, ...): the whole reply for the paths it owns, else null. */
    public interface Part {
        String answer(String path, Map<String, String> fields, String payload);
    }

    // Called only from the server's threads, so each part's state lives in the one copy that started the server.
    private static final List<Part> PARTS = new ArrayList<>();

    static {
        // each part that keeps state registers here, one line each
        PARTS.add(new Accounts());
        PARTS.add(new Questions());
        PARTS.add(new Listings());
        PARTS.add(new Orders());
        PARTS.add(new Reports());
        PARTS.add(new HomePosition());
        PARTS.add(new Favourites());
        PARTS.add(new Messages());
        PARTS.add(new StorageEstimate());
        PARTS.add(new ServicesPart());
        PARTS.add(new Publish());
        PARTS.add(new AgentPush());
        PARTS.add(new Brands());
        PARTS.add(new AgentDesk());
        PARTS.add(new Lists());
    }

    private StubBackend() {
    }

    /** Surefire's listener: starts the server before Robolectric puts Conscrypt first among the providers. */
    public static class Starter extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            start();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T shared(String key, T value) {
        synchronized (System.getProperties()) {
            Object old = System.getProperties().get(key);
            if (old != null) {
                return (T) old;
            }
            System.getProperties().put(key, value);
            return value;
        }
    }

    /** Starts the server once per JVM on the proxy port the argLine names. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get("stub.backend.started") != null) {
                return;
            }
            try {
                int port = Integer.parseInt(System.getProperty("https.proxyPort"));
                char[] pwd = System.getProperty("stub.backend.password").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("stub.backend.keystore"))) {
                    ks.load(in, pwd);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, pwd);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                final SSLSocketFactory factory = ssl.getSocketFactory();
                ServerSocket bound;
                try {
                    bound = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                } catch (java.net.BindException taken) {
                    // another run on this machine holds the port: take a free one, the proxy settings are read per request
                    bound = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                    port = bound.getLocalPort();
                    System.setProperty("https.proxyPort", String.valueOf(port));
                }
                final ServerSocket server = bound;
                Thread accept = new Thread(() -> {
                    while (true) {
                        try {
                            Socket s = server.accept();
                            Thread t = new Thread(() -> serve(s, factory), "stub-backend-conn");
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }, "stub-backend");
                accept.setDaemon(true);
                accept.start();
                warmUp(port, ks);
                System.getProperties().put("stub.backend.started", Boolean.TRUE);
            } catch (Exception e) {
                throw new IllegalStateException("stub backend can't start", e);
            }
        }
    }

    // One handshake with the JDK's own TLS, so its classes are set up before any test changes the providers.
    private static void warmUp(int port, KeyStore ks) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(ks);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            s.getOutputStream().write("CONNECT m.release.example:443 HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            while (!readLine(s.getInputStream()).isEmpty()) {
                // the proxy's answer
            }
            ((SSLSocket) client.getSocketFactory().createSocket(s, "m.release.example", 443, true)).startHandshake();
        }
    }

    /** Sets the whole reply body of one path (until reset()). */
    public static void setReply(String path, String body) {
        sReplies.put(path, body);
    }

    public static String envelope(boolean success, int errorCode, String msg, String data) {
        return "{\"success\":" + success + ",\"errorCode\":" + errorCode + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
    }

    /** Holds the replies (true) until released (false). */
    public static void hold(boolean on) {
        sHold.addAndGet(on ? 1 : -1);
    }

    /** Forgets every session issued so far, as a server does when they time out: requests naming one answer errorCode 10001. */
    public static void expireSessions() {
        sExpired.putAll(SESSIONS);
        SESSIONS.clear();
    }

    public static void reset() {
        sReplies.clear();
        sExpired.clear();
        sRequests.clear();
    }

    /** Each request as "METHOD path payload", payload = the decoded d JSON or the body. */
    public static List<String> requests() {
        synchronized (sRequests) {
            return new ArrayList<>(sRequests);
        }
    }

    /** The payload of the last request to path, or null. */
    public static String lastPayload(String path) {
        List<String> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] p = all.get(i).split(" ", 3);
            if (p[1].equals(path)) {
                return p.length > 2 ? p[2] : "";
            }
        }
        return null;
    }

    private static void serve(Socket plain, SSLSocketFactory factory) {
        try {
            InputStream pin = plain.getInputStream();
            String connect = readLine(pin);
            while (!readLine(pin).isEmpty()) {
                // proxy headers
            }
            if (!connect.startsWith("CONNECT ")) {
                plain.close();
                return;
            }
            OutputStream pout = plain.getOutputStream();
            pout.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pout.flush();
            SSLSocket s = (SSLSocket) factory.createSocket(plain, null, plain.getPort(), true);
            s.setUseClientMode(false);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                String[] req = line.split(" ");
                int length = 0;
                String type = "";
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    String lower = h.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-length:")) {
                        length = Integer.parseInt(h.substring(15).trim());
                    } else if (lower.startsWith("content-type:")) {
                        type = h.substring(13).trim();
                    }
                }
                byte[] body = new byte[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(body, n, length - n);
                    if (r < 0) {
                        throw new IOException("short body");
                    }
                    n += r;
                }
                answer(req[0], req[1], type, body, out);
            }
            s.close();
        } catch (IOException e) {
            try {
                plain.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void answer(String method, String target, String type, byte[] body, OutputStream out) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String payload = new String(body, StandardCharsets.UTF_8);
        if (q >= 0) {
            for (String kv : target.substring(q + 1).split("&")) {
                if (kv.startsWith("d=")) {
                    payload = URLDecoder.decode(kv.substring(2), "UTF-8");
                }
            }
        }
        byte[] reply;
        String mime = "application/json;charset=utf-8";
        if (type.startsWith("multipart/form-data")) {
            String url = "/upload/" + sFiles.size() + ".jpg";
            sFiles.put(url, filePart(body, type.substring(type.indexOf("boundary=") + 9)));
            sRequests.add(method + " " + path + " " + payload);
            reply = envelope(true, 0, "", "{\"success\":true,\"name\":\"" + fields(payload).getOrDefault("name", url.substring(8)) + "\",\"savePath\":\"" + url
                    + "\",\"imgUrl\":\"" + HOST + url + "\",\"originUrl\":\"" + HOST + url + "\",\"msg\":\"\"}").getBytes(StandardCharsets.UTF_8);
        } else if (sFiles.containsKey(path)) {
            reply = sFiles.get(path);
            mime = "image/jpeg";
        } else if (path.endsWith(".pdf") && Reports.pdf(path) != null) {
            reply = Reports.pdf(path);
            sRequests.add(method + " " + path + " " + payload);
            mime = "application/pdf";
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            java.util.regex.Matcher size = java.util.regex.Pattern.compile("_(\\d{1,3})x(\\d{1,3})\\.\\w+$").matcher(path);
            reply = size.find() ? png(path.hashCode(), Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))) : png(path.hashCode());
            mime = "image/png";
        } else {
            sRequests.add(method + " " + path + " " + payload);
            String text = sReplies.get(path);
            Map<String, String> fields = fields(payload);
            String session = fields.get("sessionId");
            if (text == null && session != null && sExpired.containsKey(session) && !SESSIONS.containsKey(session)) {
                text = envelope(false, 10001, "登录已过期，请重新登录", "null");
            }
            for (int i = 0; text == null && i < PARTS.size(); i++) {
                text = PARTS.get(i).answer(path, fields, payload);
            }
            if (text == null) {
                Path file = dataFile(path, fields);
                text = file != null ? envelope(true, 0, "", new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim())
                        : envelope(false, 404, "桩服务没有此接口的数据：" + path, "null");
            }
            reply = text.getBytes(StandardCharsets.UTF_8);
        }
        for (long end = System.currentTimeMillis() + 10000; sHold.get() > 0 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + mime + "\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply);
        out.flush();
    }

    /**
     * The data file for a request: among path.json and path.k=v,k2=v2.json the one whose every k=v matches a
     * top-level field of the request, most conditions first (a detail by id, a list by houseType and page).
     */
    static Path dataFile(String path, Map<String, String> fields) throws IOException {
        Path plain = DATA.resolve(path.substring(1) + ".json");
        Path best = Files.exists(plain) ? plain : null;
        int most = 0;
        String prefix = plain.getFileName().toString().replaceAll("\\.json$", ".");
        if (!Files.isDirectory(plain.getParent())) {
            return best;
        }
        try (java.util.stream.Stream<Path> files = Files.list(plain.getParent())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String n = f.getFileName().toString();
                if (!n.startsWith(prefix) || !n.endsWith(".json") || n.equals(plain.getFileName().toString())) {
                    continue;
                }
                String[] conds = n.substring(prefix.length(), n.length() - 5).split(",");
                boolean all = true;
                for (String c : conds) {
                    String[] kv = c.split("=", 2);
                    all &= kv.length == 2 && kv[1].equals(fields.get(kv[0]));
                }
                if (all && conds.length > most) {
                    best = f;
                    most = conds.length;
                }
            }
        }
        return best;
    }

    /** The top-level fields of a request's JSON (strings, numbers, booleans, lists of them joined by '+') as text. */
    public static Map<String, String> fields(String payload) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        try {
            com.google.gson.JsonElement e = com.google.gson.JsonParser.parseString(payload);
            if (e.isJsonObject()) {
                for (Map.Entry<String, com.google.gson.JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive()) {
                        m.put(f.getKey(), f.getValue().getAsString());
                    } else if (f.getValue().isJsonArray()) {
                        // a list of values (chosen condition ids), joined by '+': ids=5+11
                        StringBuilder b = new StringBuilder();
                        for (com.google.gson.JsonElement v : f.getValue().getAsJsonArray()) {
                            b.append(b.length() > 0 ? "+" : "").append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                        m.put(f.getKey(), b.toString());
                    }
                }
            }
        } catch (RuntimeException notJson) {
            // a body that is no JSON has no fields
        }
        return m;
    }

    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        return text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("UTF-8");
    }

    /** A 64x64 PNG of one colour taken from seed. */
    static byte[] png(int seed) throws IOException {
        return png(seed, 64, 64);
    }

    /** A w x h PNG (at most 999 a side) of one colour taken from seed: an image path ending in _<w>x<h>.<ext> gets that size. */
    static byte[] png(int seed, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x40 | (seed & 0x7f));
                raw.write(0x40 | ((seed >> 8) & 0x7f));
                raw.write(0x40 | ((seed >> 16) & 0x7f));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
