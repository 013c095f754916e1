package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

/**
 * The older version's recipes (foodHandler.ashx): a school's recipe of a day with its pictures
 * (the add screen's XML body, t=2), today's recipes and all recipes (newest day first), delete by
 * the one who added it, and the pictures' preview (/apps/PreImg.ashx?preimg=PATH&width=W: the
 * picture scaled to that width, as JPEG).
 */
public final class OlderFoodHandlers {

    static final class Food {
        int id;
        int userId;
        String school;
        String name;
        String day;
        String imgurl;
    }

    static final class Data extends AreaData {
        final List<Food> foods = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderFoodHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/foodHandler.ashx", false, OlderFoodHandlers::food);
        s.route("/apps/PreImg.ashx", false, OlderFoodHandlers::preview);
    }

    /** For tests: the school's recipes ("day|name|pictures"), as added. */
    public static List<String> foods(Store store) {
        Data d = data(store);
        synchronized (d) {
            List<String> rows = new ArrayList<>();
            for (Food f : d.foods) {
                rows.add(f.day + "|" + f.name + "|" + f.imgurl);
            }
            return rows;
        }
    }

    private static void food(Req r) throws IOException {
        String text = OlderNoticeHandlers.text(r);
        Data d = data(r.store);
        if (text.startsWith("<")) {
            String name = OlderNoticeHandlers.tag(text, "foodname").trim();
            String day = OlderNoticeHandlers.tag(text, "datetime").trim();
            Store.User user = r.store.user(OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "userid"), -1));
            String pictures = OlderHomeworkHandlers.pictures(r, OlderNoticeHandlers.tag(text, "imgurl"));
            if (name.isEmpty() || !day.matches("\\d{4}-\\d{2}-\\d{2}") || pictures.isEmpty() || user == null || user.teaches.isEmpty()) {
                OlderNoticeHandlers.plain(r, "False");
                return;
            }
            synchronized (d) {
                Food f = new Food();
                f.id = d.nextId++;
                f.userId = user.id;
                f.school = OlderNoticeHandlers.tag(text, "schid");
                f.name = name;
                f.day = day;
                f.imgurl = pictures;
                d.foods.add(f);
            }
            OlderNoticeHandlers.plain(r, "True");
            return;
        }
        JSONObject req = JSON.parseObject(text);
        String action = req == null ? "" : req.getString("action");
        if ("delete".equals(action)) {
            synchronized (d) {
                boolean removed = d.foods.removeIf(f -> String.valueOf(f.id).equals(req.getString("serid"))
                        && String.valueOf(f.userId).equals(req.getString("userid")));
                OlderNoticeHandlers.plain(r, removed ? "True" : "False");
            }
        } else if ("foodtoday".equals(action) || "foodall".equals(action)) {
            int page = OlderNoticeHandlers.intOf(req.getString("page"), 1);
            List<Food> rows = new ArrayList<>();
            synchronized (d) {
                String today = d.now().substring(0, 10);
                for (Food f : d.foods) {
                    if (f.school.equals(req.getString("schserid")) && ("foodall".equals(action) || f.day.equals(today))) {
                        rows.add(f);
                    }
                }
            }
            rows.sort((a, b) -> a.day.equals(b.day) ? b.id - a.id : b.day.compareTo(a.day));
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * OlderNoticeHandlers.PAGE_SIZE; i < Math.min(rows.size(), page * OlderNoticeHandlers.PAGE_SIZE); i++) {
                Food f = rows.get(i);
                JSONObject o = new JSONObject(true);
                o.put("serid", String.valueOf(f.id));
                o.put("foodname", f.name);
                o.put("datetime", f.day);
                o.put("imgurl", f.imgurl);
                o.put("userid", String.valueOf(f.userId));
                out.add(o);
            }
            r.json(out);
        } else {
            r.notFound();
        }
    }

    private static void preview(Req r) throws IOException {
        String path = r.query("preimg");
        String[] seg = path == null ? new String[0] : path.split("/");
        Store.Upload up = seg.length >= 3 && seg[2].matches("\\d+") ? r.store.upload(Integer.parseInt(seg[2])) : null;
        BufferedImage image = up == null ? null : ImageIO.read(new ByteArrayInputStream(up.data));
        if (image == null) {
            r.notFound();
            return;
        }
        int width = OlderNoticeHandlers.intOf(r.query("width"), image.getWidth());
        int height = Math.max(1, image.getHeight() * width / image.getWidth());
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        r.send(200, "image/jpeg", out.toByteArray());
    }
}
