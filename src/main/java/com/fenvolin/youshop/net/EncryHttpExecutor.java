package com.fenvolin.youshop.net;

import android.content.Context;

import com.fenvolin.youshop.util.AESUtil;
import com.fenvolin.youshop.util.Base64Util;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Sends an EncryRequest as a POST whose form body is "ekey=<key>&edata=<AESUtil.encrypt(key,
 * form-encoded parameters)>", its binary parameters among them as Base64 text, with header
 * X-Api-Version; the query parameters stay in the URL. The reply comes encrypted with the same key
 * (X-Encrypted: 1). Other requests go out plain.
 */
public class EncryHttpExecutor extends HttpExecutor {

    @Override
    public Response execute(Context context, Request request) throws IOException {
        if (!(request instanceof EncryRequest)) {
            return super.execute(context, request);
        }
        String key = request.getKey();
        Map<String, String> params = request.getParams();
        Map<String, byte[]> binaryParams = ((EncryRequest) request).getBinaryParams();
        if (binaryParams != null) {
            for (Map.Entry<String, byte[]> param : binaryParams.entrySet()) {
                params.put(param.getKey(), Base64Util.encode(param.getValue()));
            }
        }
        String data;
        try {
            data = AESUtil.encrypt(key, HttpUtil.encodeParams(params));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        String form = "ekey=" + key + "&edata=" + URLEncoder.encode(data, "UTF-8");
        Map<String, String> headers = HttpUtil.getHeaders(context);
        if (request.apiVersion != null) {
            headers.put("X-Api-Version", request.apiVersion);
        }
        return send(request.getUrl(), headers, form.getBytes("UTF-8"), request);
    }
}
