package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whiteboard lessons: the page /whiteboard/page lets a teacher record (or pick) a handwriting
 * lesson with voice through the bridge's file select (mode 5) and uploads the result to
 * /whiteboard/api/upload. The upload is read as a board recording: a 32-byte little-endian header
 * (4-byte mark, pack type 1, height:width ratio, page count, frame data length, audio length,
 * 0x02 when audio follows), the frames (type byte, time in seconds, then per type: 0 point
 * x/y/pressure, 1 colour rgba, 2 pen width level, 3 eraser on/off and size, 4 photo x/y/ratio/
 * angle/length/bytes, 5 clear, 6 next page, 7 previous page), then the audio. A file that doesn't
 * read that way is refused; a good one is kept (served under /files/) and answered with its
 * address, pages, length in seconds, and the counts of points, photos and clears.
 */
public final class WhiteBoardHandlers {

    static final int HEAD_SIZE = 32;

    public static final class Lesson {
        public int uploadId;
        public int teacherId;
        public String title;
        public float ratio;
        public int pages;
        public float seconds;
        public int points;
        public int photos;
        public int clears;
        public int audioBytes;
    }

    private static final Map<StubServer, WhiteBoardHandlers> BY_SERVER = new WeakHashMap<>();

    private final List<Lesson> mLessons = new ArrayList<>();

    private WhiteBoardHandlers() {
    }

    static void register(StubServer s) {
        WhiteBoardHandlers h = new WhiteBoardHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        s.route("/whiteboard/page", false, WhiteBoardHandlers::page);
        s.route("/whiteboard/api/upload", true, h::upload);
    }

    public static List<Lesson> lessons(StubServer s) {
        WhiteBoardHandlers h;
        synchronized (BY_SERVER) {
            h = BY_SERVER.get(s);
        }
        synchronized (h) {
            return new ArrayList<>(h.mLessons);
        }
    }

    private void upload(Req r) throws IOException {
        String title = "";
        Req.Part file = null;
        for (Req.Part p : r.parts()) {
            if (p.filename == null) {
                if ("title".equals(p.name)) {
                    title = new String(p.data, StandardCharsets.UTF_8);
                }
            } else if (file == null) {
                file = p;
            }
        }
        if (file == null) {
            r.api(1, "未收到文件", null);
            return;
        }
        Lesson lesson = read(file.data);
        if (lesson == null) {
            r.api(1, "不是板书录制文件", null);
            return;
        }
        Store.Upload up = r.store.addUpload(file.filename, "application/octet-stream", "whiteboard", file.data);
        lesson.uploadId = up.id;
        lesson.teacherId = r.user.id;
        lesson.title = title;
        synchronized (this) {
            mLessons.add(lesson);
        }
        JSONObject o = new JSONObject(true);
        o.put("url", PlatformHandlers.fileUrl(r, up));
        o.put("pages", lesson.pages);
        o.put("seconds", lesson.seconds);
        o.put("points", lesson.points);
        o.put("photos", lesson.photos);
        o.put("clears", lesson.clears);
        o.put("audio", lesson.audioBytes > 0);
        r.ok(o);
    }

    /** The recording's summary, or null when the bytes are no board recording. */
    static Lesson read(byte[] data) {
        if (data.length < HEAD_SIZE) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        b.position(4);
        if (b.get() != 1) {
            return null;
        }
        Lesson l = new Lesson();
        l.ratio = b.getFloat();
        l.pages = b.getShort();
        int frameLength = b.getInt();
        l.audioBytes = b.getInt();
        if (l.pages < 1 || frameLength < 0 || l.audioBytes < 0
                || (long) HEAD_SIZE + frameLength + l.audioBytes != data.length) {
            return null;
        }
        ByteBuffer f = ByteBuffer.wrap(data, HEAD_SIZE, frameLength).slice().order(ByteOrder.LITTLE_ENDIAN);
        int pages = 1;
        try {
            while (f.hasRemaining()) {
                byte type = f.get();
                float time = f.getFloat();
                if (time < 0) {
                    return null;
                }
                l.seconds = Math.max(l.seconds, time);
                switch (type) {
                    case 0:
                        f.position(f.position() + 12);
                        l.points++;
                        break;
                    case 1:
                        f.position(f.position() + 4);
                        break;
                    case 2:
                        f.position(f.position() + 1);
                        break;
                    case 3:
                        f.position(f.position() + 2);
                        break;
                    case 4:
                        f.position(f.position() + 14);
                        int length = f.getInt();
                        f.position(f.position() + length);
                        l.photos++;
                        break;
                    case 5:
                        l.clears++;
                        break;
                    case 6:
                        pages++;
                        break;
                    case 7:
                        break;
                    default:
                        return null;
                }
            }
        } catch (RuntimeException e) {
            // a frame runs past the frame data
            return null;
        }
        return pages == l.pages ? l : null;
    }

    /** The lesson page: records or picks a lesson and uploads it. */
    private static void page(Req r) throws IOException {
        String script = "function done(a){document.body.textContent=a.code==0?'已上传':a.msg;}"
                + "document.body.onclick=function(){bsch.postFileInter(location.origin+'/whiteboard/api/upload',"
                + "'title='+encodeURIComponent(document.title),'done','json',5);};";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>板书微课</title></head>"
                + "<body>录制板书<script>" + script + "</script></body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
