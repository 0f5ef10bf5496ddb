package com.braranor.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilTest {
    @Test
    @Config(qualifiers = "xlarge-port-hdpi", application = android.app.Application.class)
    public void initReadsDensityAndScreenSizeClassOfTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenUtil.init(activity);
        assertTrue(ScreenUtil.isLargeScreen());
        assertEquals(5, ScreenUtil.dpToPx(3));
    }
}
