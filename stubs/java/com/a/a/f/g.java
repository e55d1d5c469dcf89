/*
 * Stand-in for the outside HTTP library (com.a.a): a String request, sent with
 * java.net.HttpURLConnection; a(name, value) adds a form parameter to a POST.
 */
package com.a.a.f;

import com.a.a.t;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

public class g {
    private final String url;
    private final t method;
    private final StringBuilder form = new StringBuilder();

    public g(String url, t method) {
        this.url = url;
        this.method = method;
    }

    public g a(String name, String value) {
        if (value != null) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, UTF_8))
                    .append('=').append(URLEncoder.encode(value, UTF_8));
        }
        return this;
    }

    String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method.name());
        if (method == t.POST) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.toString().getBytes(UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), UTF_8);
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + body);
        }
        return body;
    }
}
