/*
 * Points the getconfig route at answers that are compressed, failing or missing, and checks what
 * the ServerRule handler then receives: a result, a ResponseError with a given code and message,
 * or nothing. runGetConfig waits for a result or error through ServerRule.run. assertLogsOut
 * instead runs the request from a live screen with getConfig and waits for a dialog, because in
 * the log-out cases the handler is never called and waiting on it would time out.
 */
package com.fenvolin.youshop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.server.YouShopServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** How BusinessCallable and BusinessTask turn the server's answer into the handler's call. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlingTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Replaces the route, so each test decides how the server answers.
     */
    private void answer(YouShopServer.Route route) {
        rule.server.route("proxy_ushop_getconfig", route);
    }

    private void getConfig(Context context) {
        new GetConfigRequest(context, new HashMap<>(), rule.message()).execute();
    }

    private void runGetConfig() {
        rule.run(new GetConfigRequest(RuntimeEnvironment.getApplication(), new HashMap<>(), rule.message()));
    }

    @Test
    public void gzippedThenEncryptedReplyIsUnpacked() {
        // The server gzips its reply on top of the encryption; the guid must still arrive and no
        // error be reported.
        rule.server.gzip = true;
        answer(p -> YouShopServer.ok(Map.of("systemParam", Map.of("guid", "g-zipped"))));
        runGetConfig();
        assertNull(rule.error);
        assertEquals("g-zipped", DataManager.getInstance().getGuid());
    }

    @Test
    public void topLevelCodeIsAnError() {
        // A bare map rather than YouShopServer.ok: a code and message at the top level must become
        // the error's code and message as they are.
        answer(p -> Map.of("code", 7, "message", "bad item"));
        runGetConfig();
        assertEquals(7, rule.error.getCode());
        assertEquals("bad item", rule.error.getMessage());
    }

    @Test
    public void unparsedReplyIs1003WithTheBody() {
        // A reply the request cannot turn into a result gives code 1003, and the message must
        // still carry the server's text.
        answer(p -> YouShopServer.fail(0, "no result"));
        runGetConfig();
        assertEquals(1003, rule.error.getCode());
        assertTrue(rule.error.getMessage(), rule.error.getMessage().contains("no result"));
    }

    @Test
    public void httpStatusIsTheErrorCode() {
        answer(p -> {
            // The route throws to make the server answer with that HTTP status, which must come
            // through as the error code 500.
            throw new YouShopServer.HttpStatus(500);
        });
        runGetConfig();
        assertEquals(500, rule.error.getCode());
    }

    @Test
    public void noAnswerIs1003() {
        // With the server stopped the connection fails, which must give the same 1003 as an
        // unparsed reply.
        rule.server.stop();
        runGetConfig();
        assertEquals(1003, rule.error.getCode());
    }

    @Test
    public void forbiddenLogsOutWithoutReply() {
        answer(p -> {
            throw new YouShopServer.HttpStatus(403);
        });
        assertLogsOut();
    }

    @Test
    public void status120LogsOutWithoutReply() {
        answer(p -> YouShopServer.fail(120, "session expired"));
        assertLogsOut();
    }

    /** The screen in front shows the logged-out dialog, and the handler hears nothing. */
    private void assertLogsOut() {
        // A set-up BaseActivity is the screen in front, and passing it as the context gives the
        // dialog somewhere to show.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        getConfig(screen);
        // The reply comes on a pool thread, so this keeps running the main looper until the dialog
        // appears.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Runs any messages still queued, so a result or error posted after the dialog would be
        // delivered before the null checks; both start null because each test gets a new rule.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rule.result);
        assertNull(rule.error);
    }
}
