/*
 * Exercises the icon override popup and the secure settings popup as activities under Robolectric.
 * The icon tests open the popup for a slot id, tap one of its buttons, feed back a result for the
 * activity it started, and then check the stored PNG, the saved preference, loadOverrideIcon and
 * the configure screen's preview. The preview is re-read after a pause and resume of the configure
 * controller. The secure settings test checks that the do-not-show key sets the message and, when
 * ticked, is saved under that key.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * Action an icon pack must answer for its picker to be offered; the icon pack test registers a
     * fake activity for it.
     */
    static final String PICK_ICON = "org.adw.launcher.icons.ACTION_PICK_ICON";

    /** Opens the icon popup for the slot and taps its button at the index (0 icon pack, 1 image, 2 pick, 3 restore). */
    static OverrideIconPopup tapIconButton(String foreignId, int button) {
        OverrideIconPopup popup = Robolectric.buildActivity(OverrideIconPopup.class,
                new Intent(HomeScreen.app(), OverrideIconPopup.class).putExtra("foreignId", foreignId)).setup().get();
        ((ViewGroup) popup.findViewById(R.id.remove_override).getParent()).getChildAt(button).performClick();
        return popup;
    }

    /** What the slot's icon in the preview was drawn from (the legacy graphics keep a description). */
    static String icon(WidgetConfigure configure) {
        // The first touchable in the preview's widget layout is taken as the slot whose icon is
        // read.
        ImageView icon = (ImageView) ((ViewGroup) configure.findViewById(R.id.widget_layout)).getTouchables().get(0).findViewById(android.R.id.icon);
        // The shadow bitmap's description records the source drawable and any scaling, which the
        // asserts match by substring.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void pickedOrCroppedImageBecomesTheSlotIconAndRestoreRemovesIt() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        ActivityController<WidgetConfigure> controller = HomeScreen.configure(widgetId);
        HomeScreen.tap(controller.get(), 1, "base_slot_wifi_horizontal");
        // The widget's first slot id names both the override PNG in the files directory and the
        // override preferences.
        String foreignId = WidgetConfigureTest.slots(widgetId)[0];
        File png = new File(HomeScreen.app().getFilesDir(), foreignId + ".png");
        assertTrue(icon(controller.get()).contains("drawable/ic_wifi"));

        OverrideIconPopup popup = tapIconButton(foreignId, 1);
        // With no override saved yet, the restore button starts disabled.
        assertFalse(popup.findViewById(R.id.remove_override).isEnabled());
        ShadowActivity.IntentForResult crop = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, crop.intent.getAction());
        assertEquals("image/*", crop.intent.getType());
        assertEquals("true", crop.intent.getStringExtra("crop"));
        // The crop request's outputX is the icon size; returning a bitmap three times that size
        // checks that the stored icon is scaled down to it.
        int iconSize = crop.intent.getIntExtra("outputX", 0);
        shadowOf(popup).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(iconSize * 3, iconSize * 3, Bitmap.Config.ARGB_8888)));
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertTrue(png.exists());
        assertEquals(foreignId + ".png", WidgetConfigureTest.prefs("override_icon_" + foreignId).getString("icon_override", null));
        assertEquals(iconSize, ((BitmapDrawable) OverrideIconPopup.loadOverrideIcon(foreignId, HomeScreen.app())).getBitmap().getWidth());
        // Pausing and resuming the configure screen makes it redraw the preview with the new icon.
        controller.pause().resume();
        assertTrue(icon(controller.get()).contains("scaled to " + iconSize + " x " + iconSize));

        // Restore deletes the PNG, so loadOverrideIcon returns null and the preview falls back to
        // the slot's own drawable.
        popup = tapIconButton(foreignId, 3);
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertFalse(png.exists());
        assertNull(OverrideIconPopup.loadOverrideIcon(foreignId, HomeScreen.app()));
        controller.pause().resume();
        assertTrue(icon(controller.get()).contains("drawable/ic_wifi"));

        // The pick button starts a chooser whose EXTRA_INTENT holds the actual ACTION_PICK
        // request.
        popup = tapIconButton(foreignId, 2);
        ShadowActivity.IntentForResult pick = shadowOf(popup).getNextStartedActivityForResult();
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, chosen.getAction());
        assertEquals("image/*", chosen.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Registering a stream for the content URI lets the popup read the launcher icon as the
        // picked image.
        shadowOf(popup.getContentResolver()).registerInputStreamSupplier(image,
                () -> HomeScreen.app().getResources().openRawResource(R.drawable.ic_launcher));
        shadowOf(popup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(png.exists());
        assertNotNull(OverrideIconPopup.loadOverrideIcon(foreignId, HomeScreen.app()));
        // Once an override exists, a newly opened popup has the restore button enabled.
        assertTrue(tapIconButton(foreignId, 3).findViewById(R.id.remove_override).isEnabled());
    }

    @Test
    public void iconPackChoiceStartsThatPacksPickerAndItsIconIsKept() throws Exception {
        // A fake picker with a default-category filter for PICK_ICON lets the package manager
        // resolve the pack's intent.
        ComponentName picker = new ComponentName("org.example.iconpack", "org.example.iconpack.PickIcon");
        shadowOf(HomeScreen.app().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(PICK_ICON);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(HomeScreen.app().getPackageManager()).addIntentFilterForActivity(picker, filter);

        OverrideIconPopup popup = tapIconButton("42", 0);
        ShadowActivity.IntentForResult chooser = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(popup.getString(R.string.override_icon_popup_adw_choice), chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pickIcon = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(picker, popup.getPackageManager().resolveActivity(pickIcon, 0).activityInfo.getComponentName());

        // The pack returns its bitmap in the icon extra, and the stored override keeps its 20
        // pixel width.
        shadowOf(popup).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("icon", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(20, ((BitmapDrawable) OverrideIconPopup.loadOverrideIcon("42", popup)).getBitmap().getWidth());

        popup = tapIconButton("42", 0);
        // A cancelled result finishes the popup and leaves the previous override in place.
        shadowOf(popup).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(popup.isFinishing());
        assertEquals(20, ((BitmapDrawable) OverrideIconPopup.loadOverrideIcon("42", popup)).getBitmap().getWidth());
    }

    @Test
    public void secureSettingsPopupShowsItsMessageStoresDoNotShowAndOpensThePluginPage() {
        // The checkbox extra names both the message string shown and the preferences key that is
        // saved.
        Intent intent = new Intent(HomeScreen.app(), UseSecureSettingsPopup.class).setAction(Intent.ACTION_VIEW)
                .putExtra("do_not_show_checkbox", "secure_settings_popup_gps");
        UseSecureSettingsPopup popup = Robolectric.buildActivity(UseSecureSettingsPopup.class, intent).setup().get();
        assertEquals(popup.getString(R.string.secure_settings_popup_gps), ((TextView) popup.findViewById(android.R.id.text1)).getText().toString());
        // The first button opens the store page for the secure settings plugin, finishes, and
        // saves nothing.
        popup.findViewById(android.R.id.button1).performClick();
        Intent store = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.intangibleobject.securesettings.plugin", store.getData().getQueryParameter("id"));
        assertTrue(popup.isFinishing());
        assertFalse(WidgetConfigureTest.prefs("base_slot_provider_main").contains("secure_settings_popup_gps"));

        // The same intent is reused with the extra replaced by the airplane key.
        popup = Robolectric.buildActivity(UseSecureSettingsPopup.class,
                intent.putExtra("do_not_show_checkbox", "secure_settings_popup_airplane")).setup().get();
        assertEquals(popup.getString(R.string.secure_settings_popup_airplane), ((TextView) popup.findViewById(android.R.id.text1)).getText().toString());
        // Ticking the checkbox saves true under the key in the provider preferences and finishes
        // without starting any activity.
        popup.findViewById(android.R.id.checkbox).performClick();
        assertTrue(WidgetConfigureTest.prefs("base_slot_provider_main").getBoolean("secure_settings_popup_airplane", false));
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
