package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvero.host.AppHost;
import com.zenvero.zqr.api.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchRegistersAndAsksForMain() throws Exception {
        AppHost.device();
        InitApp launcher = Robolectric.buildActivity(InitApp.class).setup().get();
        assertTrue(AppHost.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10000));
        assertEquals(Main.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new UserStore(launcher).getUserId().length() > 0);
    }
}
