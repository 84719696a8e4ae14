package com.fenvolin.youshop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.server.YouShopServer;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the request tests: the replacement server on a free loopback port with the app pointed at
 * it, and a RequestHandler that keeps what a request delivers.
 */
public class ServerRule extends ExternalResource {

    public YouShopServer server;
    public volatile Object result;
    public volatile ResponseError error;
    public volatile String path;
    private RequestHandler handler;

    /**
     * AppUtil keeps the first Application it sees, while Robolectric makes a new one for each
     * test: forget it, so this test's is used.
     */
    public static void freshAppContext() {
        ReflectionHelpers.setStaticField(AppUtil.class, "appContext", null);
        // ButterKnife's click debounce is static too: a test that ends right after a tap leaves it
        // off (its re-enabling post dies with that test's looper), so the next test's taps would
        // be dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void before() throws Exception {
        freshAppContext();
        server = new YouShopServer(0).start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.getBaseUrl());
        handler = new RequestHandler() {
            @Override
            protected void handleResult(int what, Object data) {
                result = data;
            }

            @Override
            protected void handleError(int what, ResponseError responseError) {
                error = responseError;
            }

            @Override
            protected void handleStatusText(int reqId, String p) {
                path = p;
            }
        };
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
    }

    public Message message() {
        return handler.obtainMessage(1);
    }

    /**
     * Signs a new user in (phone, password "secret1", country code 1) through the app's own
     * LoginRequest, as LoginRegistActivity does; with a shop of that name unless it is null.
     */
    public Map<String, Object> signIn(String phone, String shopName) {
        return signIn("1", phone, shopName);
    }

    /** The same with that country code, whose currency the shop takes. */
    public Map<String, Object> signIn(String countryCode, String phone, String shopName) {
        Map<String, Object> user;
        synchronized (server.store) {
            user = server.store.addUser(countryCode, phone, "secret1");
            if (shopName != null) server.store.addShop(user, shopName);
        }
        Map<String, String> p = new HashMap<>();
        p.put("country_code", countryCode);
        p.put("telephone", phone);
        p.put("password", "secret1");
        run(new LoginRequest(AppUtil.getAppContext(), p, message()));
        assertEquals("0", ((ResultModel) result).mStatusCode);
        return user;
    }

    /** Past the first launch, whose clean-ups (an older login version, the 2.0.0 clean) forget the sign-in. */
    public static void notFirstLaunch() {
        PreferenceUtil.putString("sp_key_login_info_version", "1");
        PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
    }

    /** Runs the request and waits until the handler has its result or error. */
    public void run(AbsBusinessRequest request) {
        result = null;
        error = null;
        request.execute();
        waitFor(() -> result != null || error != null);
    }

    /** Runs the main looper until the condition holds: requests answer from pool threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
