/*
 * Stand-in for the publisher's server, which can't be had here: a small HTTPS server on 127.0.0.1,
 * on a port of its choosing, for the tests and the example. It answers the host list, and the
 * remote config and notice from the values it is started with; it verifies Google Play purchases,
 * and keeps and prints each event. Its certificate, made at start, names 127.0.0.1 and the event
 * host, and only tls trusts it; proxyPort is an HTTPS proxy that takes every tunnel to it.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
    public final int proxyPort;
    public final SSLContext tls = selfSigned();
    private final HttpsServer server;
    private final ServerSocket proxy;

    public PublisherServer(String fbPage, String customer, String userCenter, String noticeContent,
                           String content, String href) throws Exception {
        config.put("fb_page", fbPage);
        config.put("customer", customer);
        config.put("user_center", userCenter);
        config.put("notice_content", noticeContent);
        notice.put("content", content);
        notice.put("href", href);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        port = server.getAddress().getPort();
        baseUrl = "https://127.0.0.1:" + port;
        proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        proxyPort = proxy.getLocalPort();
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
        new Thread(this::tunnel).start();
    }

    public void stop() throws IOException {
        server.stop(0);
        proxy.close();
    }

    private static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("publisher", ".p12");
        store.delete();
        String password = "publisher";
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", password, "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:tj.vendor.example")
                .start().waitFor();
        KeyStore keys = KeyStore.getInstance(store, password.toCharArray());
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Answers each CONNECT as an HTTPS proxy does, and joins the tunnel to the HTTPS side. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> {
                    try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), port)) {
                        InputStream in = client.getInputStream();
                        String head = "";
                        for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                            head += (char) c;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
                        Thread back = new Thread(() -> pipe(target, client));
                        back.start();
                        pipe(client, target);
                        back.join();
                    } catch (Exception e) {
                    }
                }).start();
            } catch (IOException closed) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
        }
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
