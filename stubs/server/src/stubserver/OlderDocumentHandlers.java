package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The older version's documents (the app API's getDocuments): the seed's "olderDocuments" of the
 * user, by list: "todolist_out"/"todolist_in" the outgoing (flow 149) and incoming (flow 150)
 * documents waiting for the user, "runing_out"/"runing_in" those under way.
 */
public final class OlderDocumentHandlers {

    private OlderDocumentHandlers() {
    }

    /** The app API's getDocuments; false for another method. */
    static boolean appApi(Req r, String method) throws IOException {
        if (!"getDocuments".equals(method)) {
            return false;
        }
        String list = String.valueOf(r.query("list"));
        String state = list.startsWith("todolist_") ? "todo" : list.startsWith("runing_") ? "running" : null;
        String flow = list.endsWith("_out") ? "149" : list.endsWith("_in") ? "150" : null;
        JSONArray rows = new JSONArray();
        JSONArray docs = r.store.seedList("olderDocuments");
        for (JSONObject d : docs == null ? new java.util.ArrayList<JSONObject>() : docs.toJavaList(JSONObject.class)) {
            if (d.getString("user").equals(r.query("userid")) && d.getString("state").equals(state) && d.getString("flow").equals(flow)) {
                JSONObject o = new JSONObject(true);
                o.put("FID", d.getString("id"));
                o.put("WorkID", d.getString("id"));
                o.put("Row_ID", d.getString("id"));
                o.put("FK_Flow", flow);
                o.put("FK_Node", d.getString("node"));
                o.put("FK_Node_Second", d.getString("node"));
                o.put("NodeName", d.getString("nodeName"));
                o.put("txtTitle", d.getString("title"));
                rows.add(o);
            }
        }
        r.json(rows);
        return true;
    }
}
