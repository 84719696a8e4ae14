/*
 * Plays the app's first start under Robolectric against the replacement server that ServerRule
 * holds. Each screen is built from the intent that the previous one started: splash, then guide,
 * then Home. So the chain passes only if every screen starts exactly the expected next one and
 * passes its extras on. The update check is the last step, and its dialog is read through
 * ShadowDialog. print and texts only log what each screen shows; the checks are the assertions.
 */
package com.fenvolin.youshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.youshop.activity.GuideActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.SplashScreenActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher screen fetches the config from the replacement server, then the first
 * start shows the guide, and the guide ends in Home, whose update check reaches the server too.
 * Run alone (see README) it prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A new ServerRule for the test; its server is reached as server.server.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void splashFetchesConfigThenGuideThenHomeChecksForUpdate() {
        String url = server.server.getBaseUrl();
        // Publishes a latest version of 99.0, with a download address on the same server, for
        // Home's update check to find; the dialog at the end depends on it.
        server.server.setLatestVersion("99.0", url + "/youshop.apk", "A newer YouShop", false);
        // No guid at first, so the later wait shows that the guid came from this run's config
        // fetch.
        assertTrue(DataManager.getInstance().getGuid().isEmpty());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(splash);
        // The fetch has not ended when setup returns, so the test waits for the guid rather than
        // asserting it at once.
        ServerRule.waitFor(() -> !DataManager.getInstance().getGuid().isEmpty());
        System.out.println("config from the server: guid " + DataManager.getInstance().getGuid());

        // Advancing the main looper's clock is what lets the splash go on to its next screen; a
        // started intent can be read only after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1290));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the very intent the splash started, so its extras arrive as in the app.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        print(guide);
        guide.findViewById(R.id.guide_start).performClick();
        // The guide's button clears the first-start flag; it is read with a default of true, so a
        // missing key would fail too.
        assertFalse(PreferenceUtil.getBoolean("sp_key_is_first_enter_121", true));
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());

        // visible() attaches Home's window, so its views can report isShown when print collects
        // their texts.
        Home home = Robolectric.buildActivity(Home.class, next).setup().visible().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(home.getSupportActionBar());
        assertTrue(home.findViewById(R.id.toolbar) instanceof Toolbar);
        // Home starts no further screen; the update offer comes as a dialog instead.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Runs Home's pending main-thread work; the dialog may come later, after the server
        // answers, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        print(home);
        System.out.println("update offered: " + texts(update.getWindow().getDecorView()));
    }

    private static void print(Activity activity) {
        System.out.println("at " + activity.getClass().getSimpleName() + " \"" + activity.getTitle()
                + "\": " + texts(activity.getWindow().getDecorView()));
    }

    /** The texts of the shown TextViews, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Buttons are TextViews too, so their labels are listed; hidden views and empty texts are
        // left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth first, a parent's text before its children's: that is what gives the layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
