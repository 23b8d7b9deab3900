package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvero.host.AppHost;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.viewpager.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchRegistersAndOpensTheTabs() throws Exception {
        AppHost.device();
        InitApp launcher = Robolectric.buildActivity(InitApp.class).setup().get();
        Main main = AppHost.awaitNext(launcher, 10000);
        assertNotNull(main);
        assertTrue(new UserStore(main).getUserId().length() > 0);
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
    }
}
