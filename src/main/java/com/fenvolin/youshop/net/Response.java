package com.fenvolin.youshop.net;

import java.io.InputStream;
import java.util.Map;

/**
 * The answer to a Request: the HTTP status, the body stream and the two flags that say how the
 * body was packed (header X-Encrypted: 1 = encrypted with the request's key, X-Gzip: 1 = gzipped,
 * undone after decryption).
 */
public class Response {

    private final int statusCode;
    private final long contentLength;
    private final InputStream inputStream;
    private final String encrypted;
    private final String gzip;
    private final Map<String, String> params;

    public Response(int statusCode, long contentLength, InputStream inputStream, String encrypted,
            String gzip, Map<String, String> params) {
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.inputStream = inputStream;
        this.encrypted = encrypted == null ? "0" : encrypted;
        this.gzip = gzip == null ? "0" : gzip;
        this.params = params;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public String getGzip() {
        return gzip;
    }

    /**
     * 1000 for any HTTP 2xx, otherwise the HTTP status.
     */
    public int getResultCode() {
        return statusCode >= 200 && statusCode < 300 ? 1000 : statusCode;
    }

    /**
     * The request's parameters and query parameters (among them "path").
     */
    public Map<String, String> getParams() {
        return params;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * resultCode = getResultCode(), body = the body text, params = getParams().
     */
    public static class ResponseResult {
        public int resultCode;
        public String body;
        public Map<String, String> params;
    }
}
