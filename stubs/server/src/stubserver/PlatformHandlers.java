package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Platform side of the stand-in: the server list and each server's config (Config.loadRemoteServer,
 * loadDynaConfig), the version info and its package (UpdateManager), placeholder images for the
 * seed's picture addresses, and the uploaded files.
 */
final class PlatformHandlers {
    private PlatformHandlers() {
    }

    static void register(StubServer s) {
        s.route("/config/service", false, PlatformHandlers::serverList);
        s.prefixRoute("/config/server/", PlatformHandlers::dynaConfig);
        s.prefixRoute("/config/adr_ver_", PlatformHandlers::versionInfo);
        s.prefixRoute("/download/", PlatformHandlers::apk);
        s.prefixRoute("/img/", PlatformHandlers::image);
        s.prefixRoute("/files/", PlatformHandlers::file);
    }

    /** [{id,title,configAddr}] */
    static void serverList(Req r) throws IOException {
        JSONArray list = new JSONArray();
        for (JSONObject srv : r.store.servers().toJavaList(JSONObject.class)) {
            JSONObject o = new JSONObject(true);
            o.put("id", srv.getIntValue("id"));
            o.put("title", srv.getString("title"));
            o.put("configAddr", r.server.base() + "config/server/" + srv.getIntValue("id"));
            list.add(o);
        }
        r.json(list);
    }

    /** DynaConfig of one server: every address points back at this stand-in. */
    static void dynaConfig(Req r) throws IOException {
        String id = r.path.substring("/config/server/".length());
        for (JSONObject srv : r.store.servers().toJavaList(JSONObject.class)) {
            if (id.equals(srv.getString("id"))) {
                String base = r.server.base();
                JSONObject o = new JSONObject(true);
                o.put("id", srv.getIntValue("id"));
                o.put("serviceName", srv.getString("title"));
                o.put("ssoAddr", base);
                o.put("bschBaseAddr", base);
                o.put("homeSchHost", base);
                o.put("homeSchHostV3", base);
                o.put("parentHomeApp", r.store.seedList("parentHomeApp"));
                o.put("imServerHost", "127.0.0.1");
                o.put("imServerPort", r.server.port());
                // BschIM opens a WebSocket at imUrl + "/BschIM/WsServlet" (ImSocket, on its own port).
                o.put("imUrl", r.server.im.url());
                r.json(o);
                return;
            }
        }
        r.notFound();
    }

    /** {code,name,info,url,force}; url names the package of that version. */
    static void versionInfo(Req r) throws IOException {
        JSONObject v = r.store.version();
        JSONObject o = new JSONObject(true);
        o.put("code", v.getIntValue("code"));
        o.put("name", v.getString("name"));
        o.put("info", v.getString("info"));
        o.put("url", r.server.base() + "download/" + r.path.substring("/config/adr_ver_".length()) + "-" + v.getIntValue("code") + ".apk");
        o.put("force", v.getBooleanValue("force"));
        r.json(o);
    }

    /**
     * The package the version info names: the seed's APK of that version (its "apk" file), else a
     * zip (as an APK is) holding the version it stands for.
     */
    static void apk(Req r) throws IOException {
        JSONObject v = r.store.version();
        if (v.getString("apk") != null) {
            r.send(200, "application/vnd.android.package-archive", r.store.seedFile(v.getString("apk")));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionCode=" + v.getIntValue("code") + "\nversionName=" + v.getString("name") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        r.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** A plain one-colour placeholder PNG for the seed's picture addresses, its colour taken from the name. */
    static void image(Req r) throws IOException {
        String name = r.path.substring(r.path.indexOf("/img/") + "/img/".length());
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        r.send(200, "image/png", png.toByteArray());
    }

    /** /files/{id}/{name}: a file received by uploadFile; with ?chunked, sent without a Content-Length. */
    static void file(Req r) throws IOException {
        String[] seg = r.path.split("/");
        Store.Upload up = null;
        if (seg.length >= 3 && seg[2].matches("\\d+")) {
            up = r.store.upload(Integer.parseInt(seg[2]));
        }
        if (up == null) {
            r.notFound();
            return;
        }
        String type = up.type != null ? up.type : "application/octet-stream";
        if (r.query("chunked") != null) {
            r.sendChunked(200, type, up.data);
            return;
        }
        r.send(200, type, up.data);
    }

    static String fileUrl(Req r, Store.Upload up) throws IOException {
        return r.server.base() + "files/" + up.id + "/" + URLEncoder.encode(up.name, "UTF-8").replace("+", "%20");
    }
}
