package com.fenvolin.youshop.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a Request over HttpURLConnection: GET with the parameters in the query, or POST with them
 * as a form body. HTTP errors come back as a Response too; a failed connection throws.
 */
public class HttpExecutor implements IRequesterExecutor {

    private HttpURLConnection connection;

    @Override
    public Response execute(Context context, Request request) throws IOException {
        String url = request.getUrl();
        String form = HttpUtil.encodeParams(request.getParams());
        byte[] body = null;
        if (request.post) {
            body = form.getBytes("UTF-8");
        } else if (form.length() > 0) {
            url += (url.indexOf('?') == -1 ? "?" : "&") + form;
        }
        return send(url, HttpUtil.getHeaders(context), body, request);
    }

    /**
     * Opens the connection (on the server named by the youshop.server property, if set) and
     * leaves it open for the body; body null means GET.
     */
    protected Response send(String url, Map<String, String> headers, byte[] body, Request request) throws IOException {
        connection = (HttpURLConnection) new URL(HttpUtil.toServer(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        Map<String, String> params = new HashMap<String, String>(request.getParams());
        params.putAll(request.queryParams);
        return new Response(status, connection.getContentLength(), in,
                connection.getHeaderField("X-Encrypted"), connection.getHeaderField("X-Gzip"), params);
    }

    /**
     * Closes the connection.
     */
    @Override
    public void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
