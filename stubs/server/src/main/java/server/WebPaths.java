// Stand-in for the school platform's H5 pages, as the app's web container (MKBrowserActivity) opens them.
package server;

import java.nio.charset.StandardCharsets;

/**
 * /web/page?id=... : a plain page built from the stored page (title and the bridge calls it makes
 * through WebViewJavascriptBridge.callHandler once the bridge is ready); each answer is written into
 * the page (${origin} in a call's data: this server's address). The link tile adds userid/token; the page greets that user.
 */
final class WebPaths {

    static void register(LocalServer s) {
        registerHandOff(s);
        s.route("/web/page", c -> {
            Data.WebPage page = s.data.webPage(c.param("id"));
            if (page == null) {
                c.send(404, "text/plain;charset=UTF-8", "no such page".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Data.User u = s.data.user(c.param("userid"));
            StringBuilder html = new StringBuilder();
            html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(page.title)).append("</title></head><body>\n<h3>")
                    .append(escape(page.title)).append("</h3>\n<p id=\"user\">")
                    .append(u == null ? "" : escape(u.realName)).append("</p>\n<ul id=\"answers\"></ul>\n<script>\n")
                    .append("function show(name, answer) { var li = document.createElement('li');")
                    .append(" li.textContent = name + ': ' + answer; document.getElementById('answers').appendChild(li); }\n")
                    .append("function calls() {\n");
            for (Data.WebPage.BridgeCall call : page.calls) {
                String name = Call.GSON.toJson(call.handler);
                html.append("  WebViewJavascriptBridge.callHandler(").append(name).append(", ")
                        .append(Call.GSON.toJson(call.data == null ? "" : call.data.replace("${origin}", s.url())))
                        .append(", function(answer) { show(").append(name).append(", answer); });\n");
            }
            html.append("}\n")
                    .append("if (window.WebViewJavascriptBridge) { calls(); }")
                    .append(" else { document.addEventListener('WebViewJavascriptBridgeReady', calls, false); }\n")
                    .append("</script></body></html>\n");
            c.send(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The hand-off to the other learning app: a new token for the user's account there. */
    static void registerHandOff(LocalServer s) {
        s.route("/base/baselogin/get17TokenByUserId", c -> {
            if (s.user(c) == null) return;
            Data.YiqiAccount account = null;
            for (Data.YiqiAccount a : s.data.yiqiAccounts) if (a.userId.equals(c.param("userId"))) account = a;
            if (account == null) {
                c.fail(0, "未开通一起作业账号");
                return;
            }
            String token = account.account + "-" + java.util.UUID.randomUUID().toString().replace("-", "");
            account.tokens.add(token);
            c.ok(token);
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
