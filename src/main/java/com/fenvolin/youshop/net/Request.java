package com.fenvolin.youshop.net;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to a URL: its parameters (sent in the query for GET, in the form body for POST) and the
 * query parameters that always stay in the URL.
 */
public class Request {

    private final String url;
    private final String apiName;
    int appId;
    boolean post;
    String apiVersion;
    int requestMode;
    int securityLevel;
    private Map<String, String> params;
    final Map<String, String> queryParams = new LinkedHashMap<String, String>();

    public Request(String url) {
        this.url = url;
        this.apiName = url;
    }

    /**
     * prefix already ends with the method's query key, e.g. ".../cxrouter.do?rmethod=".
     */
    public Request(String prefix, String method, int appId) {
        this.url = prefix + method;
        this.apiName = method;
        this.appId = appId;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The parameters, never null.
     */
    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    public String getApiName() {
        return apiName;
    }

    public void addQueryParams(Map<String, String> query) {
        queryParams.putAll(query);
    }

    /**
     * The full URL with the query parameters, e.g. "http://h/cxrouter.do?rmethod=m&path=p".
     */
    public String getUrl() {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') == -1 ? "?" : "&") + HttpUtil.encodeParams(queryParams);
    }

    /**
     * The key that decrypts the reply; a plain request has none.
     */
    public String getKey() {
        return null;
    }
}
