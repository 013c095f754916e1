package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stand-in server: path (also for proxy-style absolute URIs), query, headers,
 * the body read as MobiApi entries or multipart parts, and the ways to answer it.
 */
class Req {
    /** A multipart part: a form field or a file. */
    static class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    final StubServer server;
    final Store store;
    final HttpExchange ex;
    final String path;
    Store.User user; // set for ticketed paths
    int status;
    Integer apiCode;
    private final Map<String, String> query = new HashMap<>();
    private byte[] body;
    private Map<String, byte[]> mobi;

    Req(StubServer server, HttpExchange ex) {
        this.server = server;
        this.store = server.store();
        this.ex = ex;
        // The app's addresses are fixed hosts reached through the HTTP proxy setting, so only the
        // path counts, whatever the host. The module base URLs end in '/', giving paths like
        // "//mobiapi/x", which URI would read as a host: take the raw text then.
        URI uri = ex.getRequestURI();
        String p = uri.getScheme() != null ? uri.getRawPath() : uri.toString().split("\\?", 2)[0];
        this.path = p == null || p.isEmpty() ? "/" : p.replaceAll("/{2,}", "/");
        String q = uri.getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String query(String name) {
        return query.get(name);
    }

    byte[] body() throws IOException {
        if (body == null) {
            body = Store.readAll(ex.getRequestBody());
        }
        return body;
    }

    boolean isMultipart() {
        String ct = header("Content-Type");
        return ct != null && ct.toLowerCase().startsWith("multipart/");
    }

    /** The ticket from the header the app sets after login, else from the query or the MobiApi body. */
    String ticket() throws IOException {
        String t = header("ticket");
        if (t == null) {
            t = query("ticket");
        }
        if (t == null && !isMultipart()) {
            t = param("ticket");
        }
        return t;
    }

    /**
     * The MobiApi body: entries of a 1-byte key length, the UTF-8 key, a 4-byte little-endian
     * value length and the value bytes. An empty body has no entries.
     */
    Map<String, byte[]> mobiParams() throws IOException {
        if (mobi == null) {
            mobi = new LinkedHashMap<>();
            byte[] b = body();
            int i = 0;
            while (i < b.length) {
                int kl = b[i++] & 0xff;
                if (i + kl + 4 > b.length) {
                    break;
                }
                String key = new String(b, i, kl, StandardCharsets.UTF_8);
                i += kl;
                int vl = le32(b, i);
                i += 4;
                if (vl < 0 || i + vl > b.length) {
                    break;
                }
                mobi.put(key, Arrays.copyOfRange(b, i, i + vl));
                i += vl;
            }
        }
        return mobi;
    }

    private static int le32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    /** A MobiApi value as text, or null when the entry is missing. */
    String param(String key) throws IOException {
        byte[] v = mobiParams().get(key);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    /** A MobiApi number: decimal text, or 4 little-endian bytes. */
    int intParam(String key, int def) throws IOException {
        byte[] v = mobiParams().get(key);
        if (v == null) {
            return def;
        }
        String s = new String(v, StandardCharsets.UTF_8).trim();
        if (s.matches("-?\\d+")) {
            return Integer.parseInt(s);
        }
        return v.length == 4 ? le32(v, 0) : def;
    }

    private static final Pattern DISP_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern DISP_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body. */
    List<Part> parts() throws IOException {
        List<Part> parts = new ArrayList<>();
        String ct = header("Content-Type");
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] b = body();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break; // closing delimiter
            }
            if (start + 1 < b.length && b[start] == '\r' && b[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int end = next >= 2 && b[next - 2] == '\r' && b[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                Part part = new Part();
                for (String line : new String(b, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String name = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("Content-Disposition")) {
                        Matcher m = DISP_NAME.matcher(value);
                        part.name = m.find() ? m.group(1) : null;
                        m = DISP_FILE.matcher(value);
                        part.filename = m.find() ? m.group(1) : null;
                    } else if (name.equalsIgnoreCase("Content-Type")) {
                        part.type = value;
                    }
                }
                part.data = Arrays.copyOfRange(b, headEnd + 4, end);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers ----

    void send(int status, String type, byte[] data) throws IOException {
        this.status = status;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    /** As send, but in chunks: the answer carries no Content-Length. */
    void sendChunked(int status, String type, byte[] data) throws IOException {
        this.status = status;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, 0);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    void json(Object o) throws IOException {
        send(200, "application/json;charset=utf-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope both the MobiApi (BschResponse) and the module API read: {"code","msg","data"}; code 0 is success, 7 an expired session. */
    void api(int code, String msg, Object data) throws IOException {
        apiCode = code;
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        json(o);
    }

    void ok(Object data) throws IOException {
        api(0, "成功", data);
    }

    void notFound() throws IOException {
        send(404, "text/plain;charset=utf-8", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in's own address for a path from the seed ("/img/a.png" → "http://127.0.0.1:PORT/img/a.png"). */
    String url(String seedPath) {
        if (seedPath == null || seedPath.isEmpty() || !seedPath.startsWith("/")) {
            return seedPath;
        }
        return server.base() + seedPath.substring(1);
    }
}
