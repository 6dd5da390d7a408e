/*
 * Robolectric test that places a Horizontal widget, completes its WidgetConfigure activity after
 * tapping one slot, then renders the widget and checks its skin and first label.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void placedHorizontalWidgetIsDrawnWithTheDefaultSkin() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        ActivityController<WidgetConfigure> configure = HomeScreen.configure(widgetId);
        HomeScreen.tap(configure.get(), 1, "base_slot_bt_horizontal");
        assertEquals(Activity.RESULT_OK, HomeScreen.leave(configure));
        // The result intent must carry the same widget id; the default 0 only passes if the extra
        // is missing and widgetId is 0.
        assertEquals(widgetId, shadowOf(configure.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        View widget = HomeScreen.update(widgetId);

        ViewGroup container = (ViewGroup) ((ViewGroup) widget.findViewById(R.id.widget_root)).getChildAt(0);
        // Inflating the default skin layout without a parent gives a reference background to
        // compare against.
        View defaultContainer = LayoutInflater.from(HomeScreen.app()).inflate(R.layout.base_skin_v2_gb_layout_horizontal, null);
        // Colors are compared, not drawables, since each inflation creates its own instance; a
        // non-ColorDrawable background fails with ClassCastException.
        assertEquals(((ColorDrawable) defaultContainer.getBackground()).getColor(), ((ColorDrawable) container.getBackground()).getColor());
        assertEquals("Bluetooth", ((TextView) container.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }
}
