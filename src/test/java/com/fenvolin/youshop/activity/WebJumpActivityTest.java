/*
 * Opens links in the youshop scheme with WebJumpActivity and checks which screen it started and
 * with which extras. The type parameter chooses the screen; title or url carry its data. Order
 * links need a signed-in user, which logIn sets up.
 */
package com.fenvolin.youshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.ServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link that opens the app reaches the screen its type names, with its param. */
@RunWith(RobolectricTestRunner.class)
public class WebJumpActivityTest {

    @Before
    public void freshApp() {
        // Runs before each test; the signed-out case relies on no user being left over from a test
        // that called logIn.
        ServerRule.freshAppContext();
    }

    /** Opens the link; returns the screen it started, or null. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // create() is enough here: the activity makes its choice and finishes in it. The started
        // screen is read from the application's shadow, which gives null when nothing was started.
        Activity jump = Robolectric.buildActivity(WebJumpActivity.class, view).create().get();
        assertTrue(jump.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void logIn() {
        // Sets the user and device ids the app is to see as a signed-in user.
        DataManager.getInstance().setUserId("u1");
        DataManager.getInstance().setDeviceId("d1");
    }

    @Test
    public void orderLinkOpensTheOrder() {
        logIn();
        // Type 9 is the order link: title=order42 must arrive as the orderID extra of
        // OrderInfoActivity.
        Intent started = open("youshop://?type=9&title=order42");
        assertEquals(OrderInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("order42", started.getStringExtra("orderID"));
    }

    @Test
    public void orderLinkWithoutLoginOpensTheStart() {
        // The same link without logIn goes to the splash screen rather than the order.
        Intent started = open("youshop://?type=9&title=order42");
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageLinkOpensTheDecodedUrlInTheBrowser() {
        // The url parameter arrives percent-encoded (%3A, %2F, %3F, %3D) and must reach
        // WebViewActivity decoded, and %20 in the title becomes a space.
        Intent started = open("youshop://?type=3&url=http%3A%2F%2Fshop.example%2Fp%3Fa%3D1&title=Sale%20now");
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://shop.example/p?a=1", started.getStringExtra("url"));
        assertEquals("Sale now", started.getStringExtra("title"));
    }

    @Test
    public void linkWithoutKnownTypeOpensNothing() {
        logIn();
        // Type 99 starts nothing even for a signed-in user, so open returns null.
        assertNull(open("youshop://?type=99&title=x"));
    }
}
