package com.fenvolin.youshop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources come from aapt's package, with the library resources merged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesResolveThroughAapt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.fenvolin.youshop", context.getPackageName());
        assertEquals("YouShop", context.getString(R.string.app_name));
        assertEquals(context.getString(R.string.app_name),
                context.getString(android.support.v7.appcompat.R.string.app_name));
    }
}
