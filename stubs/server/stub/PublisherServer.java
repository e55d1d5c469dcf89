/*
 * Stand-in for the publisher's server, which can't be had here: a small HTTP server on 127.0.0.1,
 * on a port of its choosing, for the tests and the example. It answers the host list, and the
 * remote config and notice from the values it is started with; it verifies Google Play purchases,
 * and keeps and prints each event.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PublisherServer {
    public final int port;
    public final String baseUrl;
    /** The data of the config answer (fb_page, customer, user_center, notice_content) and its status. */
    public final JSONObject config = new JSONObject();
    public String configStatus = "success";
    /** The data of the notice answer (content, href). */
    public final JSONObject notice = new JSONObject();
    /** The order ids of the purchases accepted. */
    public final Set<String> acceptedOrders = ConcurrentHashMap.newKeySet();
    /** Each event received, as its form parameters. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PublisherServer(String fbPage, String customer, String userCenter, String noticeContent,
                           String content, String href) throws IOException {
        config.put("fb_page", fbPage);
        config.put("customer", customer);
        config.put("user_center", userCenter);
        config.put("notice_content", noticeContent);
        notice.put("content", content);
        notice.put("href", href);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port;
        route("/api/servers", form -> new JSONArray(List.of(baseUrl)).toJSONString());
        route("/rest/v2/config", form -> answer(configStatus, config));
        route("/mobile/v1/notice", form -> answer("success", notice));
        route("/rest/v2/pay/notify/GooglePlay", this::verify);
        route("/api/platform/event", form -> {
            events.add(form);
            System.out.println("server received event " + form);
            return "ok";
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** "ok" when the purchase carries the posted payload and its order was not accepted before. */
    private String verify(Map<String, String> form) {
        JSONObject purchase = JSON.parseObject(form.get("purchase"));
        boolean accepted = Objects.equals(purchase.getString("developerPayload"), form.get("payload"))
                && acceptedOrders.add(purchase.getString("orderId"));
        return accepted ? "ok" : "refused";
    }

    private static String answer(String status, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private void route(String path, Function<Map<String, String>, String> handler) {
        server.createContext(path, exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) {
                    form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
                }
            }
            int code = 200;
            String body;
            try {
                body = handler.apply(form);
            } catch (RuntimeException e) {
                code = 400;
                body = String.valueOf(e);
            }
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
