/*
 * Checks the parameters that business requests put on the wire, as the replacement server's route
 * receives them. Most tests go through getConfig, which installs a route for proxy_ushop_getconfig
 * that stores the received map in seen and answers with a guid copied from the caller's "echo"
 * parameter. ServerRule.run blocks until the handler has a result or an error, so seen is set
 * before it is read. The last test routes the share URL's path instead, to check a request that
 * goes out without encryption.
 */
package com.fenvolin.youshop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.server.YouShopServer;
import com.fenvolin.youshop.util.Constants;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What AbsBusinessRequest sends: the common parameters, the caller's own, and the encryption. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    /**
     * A new rule per test gives each test its own server on a free port and points the app at it.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the route on a server thread and read on the test thread, hence volatile.
     */
    private volatile Map<String, String> seen;

    /** Runs GetConfigRequest (encrypted) with these params; the server answers guid = param "echo". */
    private Map<String, String> getConfig(Map<String, String> params) {
        // Replaces any earlier route of that name, so each call records only its own request.
        rule.server.route("proxy_ushop_getconfig", p -> {
            seen = p;
            // With no "echo" parameter the guid comes back as the empty string.
            return YouShopServer.ok(Map.of("systemParam", Map.of("guid", p.getOrDefault("echo", ""))));
        });
        rule.run(new GetConfigRequest(context, params, rule.message()));
        return seen;
    }

    @Test
    public void loginAndRegistrationSendTheSameUserId() {
        DataManager.getInstance().setUserId("u-login");
        DataManager.getInstance().setDeviceId("d-login");
        // The one stored user id is expected under all three keys user_id, userID and seller_id.
        Map<String, String> sent = getConfig(new HashMap<>());
        assertEquals("android", sent.get("client"));
        assertEquals("u-login", sent.get("user_id"));
        assertEquals("u-login", sent.get("userID"));
        assertEquals("u-login", sent.get("seller_id"));
        assertEquals("d-login", sent.get("device_id"));

        // Setting the registration ids after the login ones must make them win: user_id becomes
        // "u-register" although setUserId("u-login") still stands.
        DataManager.getInstance().setWeidianUser("u-register");
        DataManager.getInstance().setWeidianDevice("d-register");
        sent = getConfig(new HashMap<>());
        assertEquals("u-register", sent.get("user_id"));
        assertEquals("d-register", sent.get("device_id"));
    }

    @Test
    public void callersUserIdIsKeptOnlyWhenBothKeysAreGiven() {
        DataManager.getInstance().setUserId("stored");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "mine");
        params.put("userID", "mine");
        // With both user_id and userID given, the caller's "mine" is kept over the stored id.
        Map<String, String> sent = getConfig(params);
        assertEquals("mine", sent.get("user_id"));
        assertEquals("mine", sent.get("userID"));

        // The same map is reused, so user_id is still "mine" here; with userID gone, the stored
        // "stored" replaces it.
        params.remove("userID");
        assertEquals("stored", getConfig(params).get("user_id"));
    }

    @Test
    public void encryptedRequestAndReplyCarryTextBothWays() {
        // Holds '&', '=', spaces, an already escaped "%2F", a non-ASCII character and '+', so an
        // encoding or decoding step done twice or skipped changes the text and the last assertion
        // fails.
        String text = "a&b=c %2F 名 +";
        Map<String, String> params = new HashMap<>();
        params.put("echo", text);
        // The request must carry an ekey of exactly 16 characters.
        assertEquals(16, getConfig(params).get("ekey").length());
        assertEquals("0", ((ResultModel<?>) rule.result).mStatusCode);
        // The echoed text goes out as a parameter, comes back as the reply's guid and must reach
        // DataManager unchanged.
        assertEquals(text, DataManager.getInstance().getGuid());
    }

    @Test
    public void pathReachesTheServerAndComesBackToTheHandler() {
        Map<String, String> params = new HashMap<>();
        params.put("path", "shop/goods");
        assertEquals("shop/goods", getConfig(params).get("path"));
        // rule.path is set by the handler's handleStatusText, so the value must come back through
        // the handler as well as reach the server.
        assertEquals("shop/goods", rule.path);
    }

    @Test
    public void plainJsonParamRequestArrivesAsParams() throws Exception {
        // The route is keyed by the path part of the share URL, since this request goes to that
        // URL rather than to the proxy name.
        rule.server.route(new URL(Constants.loginUshopUrl + "/seller/share").getPath(), p -> {
            seen = p;
            return YouShopServer.ok(Map.of());
        });
        DataManager.getInstance().setUserId("u1");
        Map<String, String> params = new HashMap<>();
        params.put("share", "fb");
        rule.run(new GetShareConfigRequest(context, params, rule.message()));
        assertEquals("fb", seen.get("share"));
        assertEquals("u1", seen.get("user_id"));
        // No ekey means the parameters arrived unencrypted.
        assertFalse(seen.containsKey("ekey"));
        assertEquals("0", ((ResultModel<?>) rule.result).mStatusCode);
    }
}
