/*
 * Builds and sends the cloud's note requests. Each public method starts from common's sorted map
 * of source, device type, user id and current time, then adds its own fields. request then turns
 * the map into a signed form post. The asynchronous methods enqueue on the client shared with
 * HttpService and answer through the OkHttp callback; the "Syc" methods block and return the
 * Response.
 */
package cn.renrador.pen.http;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The note requests of the cloud client over OkHttp, asynchronous (callback) or blocking
 * (Response, null when no answer came). Each is a form post to HttpConfig.baseUrl + path, signed
 * the way OkGoHttpServer signs: the fields sorted by name as "k=v&...", the string
 * "POST&" + URL-encoded url + "&" + URL-encoded fields, HMAC-SHA1 with the caller's secret + "&",
 * sent as "token". Trails travel as Base64.
 */
public class HttpServer {

    /**
     * Null trails and a null device name are sent as empty strings; horizontal goes out as the
     * "direct" field.
     */
    public static void createNoteRequest(byte[] trails, Callback callback, int source, int deviceType,
                                         String userId, String secretKey, int horizontal, String deviceName) {
        Map<String, String> fields = common(source, deviceType, userId);
        fields.put("trails", trails == null ? "" : OkGoUtils.getBase64Byte(trails));
        fields.put("direct", String.valueOf(horizontal));
        fields.put("device_name", deviceName == null ? "" : deviceName);
        HttpService.client().newCall(request(HttpConfig.NOTE_CREATE, fields, secretKey)).enqueue(callback);
    }

    /**
     * Unlike createNoteRequest, it sends no "direct" or "device_name" field. It blocks the calling
     * thread until the answer comes or execute gives null.
     */
    public static Response createNoteSycRequest(byte[] trails, int source, int deviceType, String userId, String secretKey) {
        Map<String, String> fields = common(source, deviceType, userId);
        fields.put("trails", trails == null ? "" : OkGoUtils.getBase64Byte(trails));
        return execute(request(HttpConfig.NOTE_CREATE, fields, secretKey));
    }

    public static void appendNoteTrailsRequest(String noteKey, byte[] trails, Callback callback, int source,
                                               int deviceType, String userId, String secretKey) {
        Map<String, String> fields = common(source, deviceType, userId);
        fields.put("note_key", noteKey);
        fields.put("trails", OkGoUtils.getBase64Byte(trails));
        HttpService.client().newCall(request(HttpConfig.NOTE_APPEND, fields, secretKey)).enqueue(callback);
    }

    public static void getNoteRecogRequest(String noteKey, Callback callback, int source, int deviceType,
                                           String userId, String secretKey) {
        Map<String, String> fields = common(source, deviceType, userId);
        fields.put("note_key", noteKey);
        HttpService.client().newCall(request(HttpConfig.NOTE_RECOG, fields, secretKey)).enqueue(callback);
    }

    public static Response getNoteRecogSycRequest(String noteKey, int source, int deviceType, String userId, String secretKey) {
        Map<String, String> fields = common(source, deviceType, userId);
        fields.put("note_key", noteKey);
        return execute(request(HttpConfig.NOTE_RECOG, fields, secretKey));
    }

    private static Map<String, String> common(int source, int deviceType, String userId) {
        // A TreeMap keeps the keys in name order, which request relies on to build the signed
        // string; for a create request the order is device_name, device_type, direct, e, source,
        // trails, user_id.
        Map<String, String> fields = new TreeMap<>();
        fields.put("source", String.valueOf(source));
        fields.put("device_type", String.valueOf(deviceType));
        fields.put("user_id", userId == null ? "" : userId);
        // Unix time in seconds
        fields.put("e", String.valueOf(System.currentTimeMillis() / 1000));
        return fields;
    }

    private static Request request(String path, Map<String, String> sortedFields, String secretKey) {
        String url = HttpConfig.baseUrl + path;
        StringBuilder body = new StringBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : sortedFields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // The signed string uses the raw values, while FormBody encodes the same fields itself
            // for the body.
            body.append(entry.getKey()).append('=').append(entry.getValue());
            form.add(entry.getKey(), entry.getValue());
        }
        // If signing throws, the token stays empty and the request is still sent.
        String token = "";
        try {
            // The url and the field string are each URL-encoded whole, so the '&' between fields
            // becomes %26 and only the two literal '&' separate the three parts.
            String signed = "POST&" + URLEncoder.encode(url, "utf-8") + "&" + URLEncoder.encode(body.toString(), "utf-8");
            token = MacSignature.macUrlSignature(signed, secretKey + "&");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // token is added after the loop, so it is never part of the string it signs.
        form.add("token", token);
        return new Request.Builder().url(url).post(form.build()).build();
    }

    /**
     * Returns null when the call fails with an IOException; a non-null Response holds an open body
     * that the caller has to close, as OkHttp requires.
     */
    private static Response execute(Request request) {
        try {
            return HttpService.client().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
