/*
 * Sends a JSON body over HttpURLConnection and returns the reply as a string; each call opens its
 * own connection and closes it on every path.
 */
package com.easy.ifoodapp.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 以 JSON 方式请求服务端
 */
public class HttpUtil {

    /**
     * POST json 到 url，返回响应内容；连接失败或状态码非 2xx 时抛出异常
     */
    public String postHttpInfo(String url, String json) throws Exception {
        // This method blocks on network I/O. Android refuses network calls on the main thread by
        // default, so callers run it on a worker thread, as WXEntryActivity does.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code is what sends the request; a 404 reply, for example, throws an
            // IOException that names the code and the url.
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
