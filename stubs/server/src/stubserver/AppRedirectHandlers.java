package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Opening a redirect app (ModuleService.redirectApp): mobiapi/GetAppRedirectParam, tag, os →
 * AppRedirectParam {actionType (0 intent action, 1 package, 2 URL), action, param}, taken from the
 * module's "redirect" entry in the seed (or added by a test), with the asking user's id added to
 * the parameters; a link that starts with "/" is on this server.
 */
final class AppRedirectHandlers {
    private AppRedirectHandlers() {
    }

    static void register(StubServer s) {
        s.route("/mobiapi/GetAppRedirectParam", true, AppRedirectHandlers::redirectParam);
    }

    static void redirectParam(Req r) throws IOException {
        String tag = r.param("tag");
        for (JSONObject m : r.store.seedList("modules").toJavaList(JSONObject.class)) {
            if (tag != null && tag.equals(m.getString("buildInTag")) && m.getIntValue("integMode") == 3
                    && m.getJSONObject("redirect") != null) {
                JSONObject redirect = m.getJSONObject("redirect");
                JSONObject param = new JSONObject(true);
                if (redirect.getJSONObject("param") != null) {
                    param.putAll(redirect.getJSONObject("param"));
                }
                param.put("userId", r.user.id);
                JSONObject o = new JSONObject(true);
                o.put("actionType", redirect.getInteger("actionType"));
                String action = redirect.getString("action");
                o.put("action", action != null && action.startsWith("/") ? r.url(action) : action);
                o.put("param", param);
                r.ok(o);
                return;
            }
        }
        r.api(1, "应用不存在", null);
    }
}
