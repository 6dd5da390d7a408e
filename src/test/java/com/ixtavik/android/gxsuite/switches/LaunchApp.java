/*
 * Drives the app through Robolectric with native graphics and turns each screen and widget into a
 * PNG plus a line of its visible texts. launch() shows the three main pages, places a horizontal
 * and a vertical widget, then shows the main pages again, so the two passes differ only by the
 * widgets now bound. place() relies on HomeScreen for binding, configuring, tapping, leaving and
 * rendering a widget, in that order: configure needs the bound id, and update only draws after the
 * configure screen has been left. show() draws any view and collects its texts recursively through
 * collectTexts().
 */
package com.ixtavik.android.gxsuite.switches;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;
import com.viewpagerindicator.TitleProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric as a device would: the launcher opens MainConfigure, then one
 * horizontal and one vertical widget are placed as a home screen places them. Each screen and
 * widget is written to target/screens/*.png and its visible texts are printed.
 * Run with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * One run writes every screenshot; it asserts nothing and fails only if a step throws.
     */
    @Test
    public void launch() throws Exception {
        // The empty suffix names the first pass; the second pass below adds "_with_widgets", so
        // both sets of files sit side by side in target/screens.
        showMainPages("");
        // Each slot type is tapped in the given order, so the horizontal widget ends up with three
        // slots and the vertical one with two.
        place(Horizontal.class, "horizontal", "base_slot_wifi_horizontal", "base_slot_bt_horizontal", "base_slot_ring_horizontal");
        place(Vertical.class, "vertical", "base_slot_wifi_vertical", "base_slot_bt_vertical");
        showMainPages("_with_widgets");
    }

    /** Opens MainConfigure through the launcher intent and shows each of its pages. */
    private void showMainPages(String suffix) throws Exception {
        Context context = HomeScreen.app();
        // Resolving the launcher intent, rather than naming MainConfigure directly, checks that
        // the package's launcher entry opens this activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the decor view is
        // attached and can be drawn.
        MainConfigure main = Robolectric.buildActivity(MainConfigure.class, launcher).setup().get();
        // The loop assumes the pager adapter has exactly three pages; getTitle for a missing page
        // would fail.
        for (int page = 0; page < 3; page++) {
            // Switching without smooth scroll puts the page in place at once, and idling the main
            // looper then runs the layout passes it posts before drawing.
            main.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The lower-cased title goes into the file name, giving for example
            // main_configure_page1_<title>_with_widgets on the second pass.
            String title = ((TitleProvider) main.pager.getAdapter()).getTitle(page).toLowerCase();
            show("main_configure_page" + page + "_" + title + suffix, main.getWindow().getDecorView());
        }
    }

    private void place(Class<? extends android.appwidget.AppWidgetProvider> receiver, String name, String... slotTypes) throws Exception {
        // bind returns the new widget id, which every later HomeScreen call and the
        // AppWidgetManager lookup below need.
        int widgetId = HomeScreen.bind(receiver);
        ActivityController<WidgetConfigure> configure = HomeScreen.configure(widgetId);
        show("widget_configure_" + name, configure.get().getWindow().getDecorView());
        for (String type : slotTypes) {
            HomeScreen.tap(configure.get(), 1, type);
        }
        show("widget_configure_" + name + "_slots", configure.get().getWindow().getDecorView());
        // leave finishes the configure screen and returns its result code, which is printed so a
        // cancelled configuration shows in the output.
        System.out.println("configure result: " + (HomeScreen.leave(configure) == Activity.RESULT_OK ? "OK" : "CANCELED"));
        // Laid out at the size the app draws a placed widget in its lists (WidgetListAdapter), as a home screen lays it out.
        View widget = HomeScreen.update(widgetId);
        AppWidgetProviderInfo info = HomeScreen.manager().getAppWidgetInfo(widgetId);
        // The horizontal widget takes its width from the provider's minWidth and a fixed 90dp
        // height; the vertical one takes a fixed 82dp width and the provider's minHeight.
        int width = receiver == Horizontal.class ? info.minWidth : SkinEngine.dpToPx(82, widget.getContext());
        int height = receiver == Horizontal.class ? SkinEngine.dpToPx(90, widget.getContext()) : info.minHeight;
        // EXACTLY forces that size whatever the widget's layout asks for, and layout() must follow
        // measure() before draw() has bounds to draw into.
        widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, width, height);
        show("widget_" + name, widget);
    }

    /** Draws the view into target/screens/<name>.png and prints its visible texts. */
    private static void show(String name, View view) throws Exception {
        // A view with zero width was never laid out (a fresh decor view or hand-built widget), so
        // it is measured up to 480 by 480 and laid out at its measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, so an empty view still yields a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Transparent parts of the view come out white in the PNG instead of transparent.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first call; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        // Prints one line per screen, such as "widget_horizontal
        // (target/screens/widget_horizontal.png): [Wifi] [Bluetooth]".
        System.out.println(name + " (" + file + "):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // This check runs before the visibility return below, so a shown WebView's HTML text is
        // printed even when its own on-screen rectangle is empty; the text is parsed from the HTML
        // string and trimmed.
        if (view instanceof WebView && view.isShown()) {
            // The host draws no web page: its text is printed from the HTML it was given.
            texts.append(" [").append(Html.fromHtml(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).toString().trim()).append(']');
        }
        // Hidden or gone views are skipped with their children; an attached view entirely clipped
        // off screen is skipped too, while a detached view such as a hand-laid-out widget is
        // judged by its visibility alone.
        if (view.getVisibility() != View.VISIBLE || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        // Empty text views are skipped so the line lists only texts a user would see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited in index order, depth first, so texts print in the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
