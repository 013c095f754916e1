package cn.renrador.pen.http;

/**
 * Where the handwriting cloud answers and the app's secret with it. Every OkGoHttpServer command
 * and the HttpServer paths below are appended to baseUrl; the secret signs each request
 * (placeholders: set them for a real cloud account).
 */
public class HttpConfig {

    public static String baseUrl = "https://school.example/api/";

    public static String secretKey = "YOUR_CLOUD_SECRET";

    /** HttpServer: create a note from trails. */
    public static final String NOTE_CREATE = "note/create";

    /** HttpServer: append trails to a note. */
    public static final String NOTE_APPEND = "note/append";

    /** HttpServer: the recognition result of a note. */
    public static final String NOTE_RECOG = "note/recog";
}
