/*
 * Stand-in for an LED strip controller, the device the app drives. It is not a rebuild of any
 * device firmware: it is a plain replacement, written from what the app sends and reads, so the
 * app has something to talk to on a loopback address.
 *
 *   HTTP on ADDRESS:80   GET /json/status, POST /json/state, POST /json/rfpower (JSON in and out)
 *   UDP  on ADDRESS:5568 E1.31 (sACN) data frames -> current LED colours
 *
 * Standalone (as root, for port 80):  java stubs/device/LedDeviceStub.java 127.0.0.2 60
 * In-process:  LedDeviceStub d = new LedDeviceStub("127.0.0.2", 60).start(); ... d.stop();
 * Only the JDK is used; the tiny JSON reader at the bottom covers the shapes the app sends.
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves a JSON control API over HTTP and takes E1.31 DMX frames over UDP on one address. It keeps
 * the state of a single segment and the last frame's LED bytes behind the object's monitor, so
 * tests can read them from another thread. start binds both ports under a separate lifecycle lock,
 * stops the HTTP server again if the UDP bind fails, and runs a daemon receiver thread; stop ends
 * that thread by closing its socket. Each HTTP request is logged to requests, then routed by
 * method and path: a body that is not a JSON object, or that lacks a numeric rfPower, gets 400,
 * and an unknown route gets 404. State posts merge field by field, with brightness and colour
 * clamped to 0..255, "t" toggling on, and fx and pal also taken as numeric strings. Frames shorter
 * than 126 bytes, frames without the ACN packet identifier and frames with a non-zero start code
 * are dropped; any other frame replaces the LED bytes, copying at most ledCount*3 slots and
 * leaving the rest zero.
 */
public final class LedDeviceStub {
    public static final int HTTP_PORT = 80;
    public static final int SACN_PORT = 5568;
    private static final byte[] ACN_ID = "ASC-E1.17\0\0\0".getBytes(StandardCharsets.US_ASCII);

    private final String address;
    private final int ledCount;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Object lifecycle = new Object();
    private HttpServer http;
    private DatagramSocket udp;
    private Thread udpThread;

    // Device state, guarded by this.
    private boolean on = true;
    private int bri = 128;
    private int fx = 0;
    private int pal = 0;
    private int[] col = {255, 160, 0};
    private int segStart = 0, segStop, segLen;
    private double rfPower = 0.0;
    // Last E1.31 frame, guarded by this.
    private int universe = -1;
    private int sequence = -1;
    private byte[] leds;
    private long frames = 0;

    public LedDeviceStub(String address, int leds) {
        this.address = address;
        this.ledCount = leds;
        this.segStop = leds;
        this.segLen = leds;
        this.leds = new byte[leds * 3];
    }

    /** Binds HTTP ADDRESS:80 and UDP ADDRESS:5568; may be called again after stop(). */
    public LedDeviceStub start() throws IOException {
        synchronized (lifecycle) {
            if (http != null) return this;
            InetAddress ip = InetAddress.getByName(address);
            // The JDK's server channel sets SO_REUSEADDR on Linux, so a restart on the same
            // address works while old connections sit in TIME_WAIT.
            HttpServer server = HttpServer.create(new InetSocketAddress(ip, HTTP_PORT), 16);
            server.createContext("/", this::handle);
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress(ip, SACN_PORT));
            } catch (IOException e) {
                socket.close();
                server.stop(0);
                throw e;
            }
            server.start();
            http = server;
            udp = socket;
            udpThread = new Thread(() -> receiveFrames(socket), "sacn-" + address);
            udpThread.setDaemon(true);
            udpThread.start();
            System.out.println(address + " device up: http :" + HTTP_PORT + ", e1.31 udp :" + SACN_PORT
                    + ", " + ledCount + " leds");
            return this;
        }
    }

    /** Stops answering at once (HTTP stop delay 0, UDP socket closed). */
    public void stop() {
        synchronized (lifecycle) {
            if (http == null) return;
            http.stop(0);
            udp.close();
            try {
                udpThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            http = null;
            udp = null;
            udpThread = null;
            System.out.println(address + " device down");
        }
    }

    // ---- accessors for tests ----
    /** Every HTTP request received: "METHOD PATH" or "METHOD PATH BODY" (body as sent). */
    public List<String> requests() { return requests; }
    public synchronized boolean on() { return on; }
    public synchronized int bri() { return bri; }
    public synchronized int fx() { return fx; }
    public synchronized int pal() { return pal; }
    /** Primary segment colour {r, g, b}. */
    public synchronized int[] col() { return col.clone(); }
    public synchronized double rfPower() { return rfPower; }
    /** Universe of the last E1.31 frame, -1 before any. */
    public synchronized int universe() { return universe; }
    /** Sequence number (0..255) of the last E1.31 frame, -1 before any. */
    public synchronized int sequence() { return sequence; }
    /** Current LED colours, leds*3 bytes r,g,b,r,g,b... from the last frame. */
    public synchronized byte[] leds() { return leds.clone(); }
    /** Number of E1.31 frames accepted. */
    public synchronized long frames() { return frames; }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String line = method + " " + path + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println(address + " " + line);
        int code = 200;
        String reply;
        try {
            if (method.equals("GET") && path.equals("/json/status")) {
                reply = status();
            } else if (method.equals("POST") && path.equals("/json/state")) {
                mergeState(object(body));
                reply = "{\"success\":true}";
            } else if (method.equals("POST") && path.equals("/json/rfpower")) {
                Object v = object(body).get("rfPower");
                if (!(v instanceof Number)) throw new IllegalArgumentException("rfPower missing");
                synchronized (this) { rfPower = ((Number) v).doubleValue(); }
                reply = "{\"success\":true}";
            } else {
                code = 404;
                reply = "{\"error\":\"not found\"}";
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            reply = "{\"error\":\"bad request\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String status() {
        return "{\"leds_count\":" + ledCount + ",\"rfPower\":" + rfPower + ",\"on\":" + on + ",\"bri\":" + bri
                + ",\"seg\":[{\"start\":" + segStart + ",\"stop\":" + segStop + ",\"len\":" + segLen
                + ",\"col\":[[" + col[0] + "," + col[1] + "," + col[2] + "]],\"fx\":" + fx + ",\"pal\":" + pal + "}]}";
    }

    private synchronized void mergeState(Map<String, Object> s) {
        Object v = s.get("on");
        if (v instanceof Boolean) on = (Boolean) v;
        else if ("t".equals(v)) on = !on;
        Integer n = integer(s.get("bri"));
        if (n != null) bri = Math.max(0, Math.min(255, n));
        Object seg = s.get("seg");
        if (seg instanceof Map) mergeSegment(cast(seg));
        else if (seg instanceof List) for (Object o : (List<?>) seg) if (o instanceof Map) mergeSegment(cast(o));
    }

    private void mergeSegment(Map<String, Object> g) {
        Integer n;
        if ((n = integer(g.get("fx"))) != null) fx = n;
        if ((n = integer(g.get("pal"))) != null) pal = n;
        if ((n = integer(g.get("start"))) != null) segStart = n;
        if ((n = integer(g.get("stop"))) != null) { segStop = n; segLen = segStop - segStart; }
        if ((n = integer(g.get("len"))) != null) { segLen = n; segStop = segStart + n; }
        if (g.get("col") instanceof List && !((List<?>) g.get("col")).isEmpty()
                && ((List<?>) g.get("col")).get(0) instanceof List) {
            List<?> c = (List<?>) ((List<?>) g.get("col")).get(0);
            int[] rgb = col.clone();
            for (int i = 0; i < 3 && i < c.size(); i++) {
                Integer x = integer(c.get(i));
                if (x != null) rgb[i] = Math.max(0, Math.min(255, x));
            }
            col = rgb;
        }
    }

    /** A number, or a string holding an integer (the app sends fx and pal as "0"). */
    private static Integer integer(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try { return Integer.parseInt(((String) v).trim()); } catch (NumberFormatException e) { return null; }
        }
        return null;
    }

    private static Map<String, Object> object(String body) {
        Object v = Json.parse(body);
        if (!(v instanceof Map)) throw new IllegalArgumentException("not a JSON object");
        return cast(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    // ---- E1.31 ----
    private void receiveFrames(DatagramSocket socket) {
        byte[] buf = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return; // closed by stop()
            }
            onFrame(p.getData(), p.getLength());
        }
    }

    private void onFrame(byte[] p, int n) {
        // 126 = root layer (38) + framing layer (77) + DMP header (10) + start code (1).
        if (n < 126 || !Arrays.equals(p, 4, 16, ACN_ID, 0, 12)) {
            System.out.println(address + " udp: not an E1.31 packet (" + n + " bytes), ignored");
            return;
        }
        if (p[125] != 0) {
            System.out.println(address + " udp: start code " + (p[125] & 255) + " is not DMX data, ignored");
            return;
        }
        // Frames for any universe are taken. The sequence number is only recorded, never compared
        // with the previous one, so a late or repeated frame still overwrites the LEDs, whereas an
        // E1.31 receiver is meant to discard out-of-sequence packets.
        int uni = ((p[113] & 255) << 8) | (p[114] & 255);
        int seq = p[111] & 255;
        int count = ((p[123] & 255) << 8) | (p[124] & 255); // property values, start code included
        int slots = Math.max(0, Math.min(count - 1, n - 126));
        byte[] rgb = new byte[ledCount * 3];
        System.arraycopy(p, 126, rgb, 0, Math.min(slots, rgb.length));
        long total;
        synchronized (this) {
            universe = uni;
            sequence = seq;
            leds = rgb;
            total = ++frames;
        }
        StringBuilder line = new StringBuilder(address + " frame " + total + " seq=" + seq + " universe=" + uni
                + " slots=" + slots + " leds:");
        for (int i = 0; i < 4 && i < ledCount; i++) {
            line.append(String.format(" #%02x%02x%02x", rgb[3 * i] & 255, rgb[3 * i + 1] & 255, rgb[3 * i + 2] & 255));
        }
        System.out.println(line);
    }

    // ---- standalone ----
    public static void main(String[] args) throws IOException {
        String addr = args.length > 0 ? args[0] : "127.0.0.2";
        int n = args.length > 1 ? Integer.parseInt(args[1]) : 60;
        LedDeviceStub device = new LedDeviceStub(addr, n).start();
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        // The HTTP server's dispatcher thread keeps the JVM running until it is killed.
    }

    /** Tiny JSON reader: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Double. */
    private static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.err();
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> a = new ArrayList<>();
                ws();
                if (eat(']')) return a;
                do {
                    a.add(value());
                    ws();
                } while (eat(','));
                expect(']');
                return a;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int b = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            try {
                return Double.parseDouble(s.substring(b, i));
            } catch (NumberFormatException e) {
                throw err();
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) break;
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw err();
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e); // " \ /
                }
            }
            throw err();
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) { if (!eat(c)) throw err(); }

        private IllegalArgumentException err() { return new IllegalArgumentException("bad JSON at " + i); }
    }
}
