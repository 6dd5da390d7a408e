package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.viewpagerindicator.TitleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainConfigureTest {

    @Test
    public void opensOnHomePageBetweenHorizontalAndVertical() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainConfigure activity = Robolectric.buildActivity(MainConfigure.class, launch).setup().get();

        assertEquals(1, activity.pager.getCurrentItem());
        TitleProvider titles = (TitleProvider) activity.pager.getAdapter();
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals("HORIZONTAL", titles.getTitle(0));
        assertEquals("HOME", titles.getTitle(1));
        assertEquals("VERTICAL", titles.getTitle(2));
    }
}
