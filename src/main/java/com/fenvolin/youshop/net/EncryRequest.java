package com.fenvolin.youshop.net;

import java.security.SecureRandom;
import java.util.Map;

/**
 * A request whose parameters travel encrypted with a key of its own, the key that also decrypts
 * its reply (see EncryHttpExecutor).
 */
public class EncryRequest extends Request {

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 16 ASCII characters, so that its bytes make an AES-128 key.
     */
    private final String key = newKey();
    private Map<String, byte[]> binaryParams;

    public EncryRequest(String url) {
        super(url);
    }

    public EncryRequest(String prefix, String method, int appId) {
        super(prefix, method, appId);
    }

    private static String newKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    public void setBinaryParams(Map<String, byte[]> binaryParams) {
        this.binaryParams = binaryParams;
    }

    public Map<String, byte[]> getBinaryParams() {
        return binaryParams;
    }

    @Override
    public String getKey() {
        return key;
    }
}
