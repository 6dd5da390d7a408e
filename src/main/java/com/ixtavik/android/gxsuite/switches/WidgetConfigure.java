/*
 * Configures one home-screen widget, named by the appWidgetId extra, whose settings live in the
 * preference file "widget_<id>". onCreate checks the id, stores defaults and registers a new
 * widget, builds either a tabbed pager or two provider lists depending on the layout, and renders
 * an editable sample. onResume and a successful parameters result render the sample again.
 * renderSample draws the widget through SkinEngine and SlotEngine, then maps each slot view to its
 * foreignId so a click opens a FastActionHandler. When the activity finishes, onStop either pushes
 * the setup to the live widget through applyWidget or, for a widget that was never applied,
 * deletes its preferences and registry entry.
 */
package com.ixtavik.android.gxsuite.switches;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.adapters.ConfigurePagerAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SkinProviderAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SlotProviderAdapter;
import com.ixtavik.android.gxsuite.switches.fastactions.FastActionHandler;
import com.ixtavik.android.gxsuite.switches.fragments.SkinListFragment;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Configuration activity of a widget: renders an editable sample of the widget and lists the
 * skin and slot providers.
 */
@SuppressLint("NewApi")
public class WidgetConfigure extends FragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ConfigurePagerAdapter pagerAdapter;
    private ViewPager pager;
    private TitlePageIndicator tabIndicator;
    private SkinProviderAdapter skinAdapter;
    private SlotProviderAdapter slotAdapter;
    ListView skinList;
    ListView slotList;

    /**
     * App widget id from the launching intent; every preference file, registry entry and slot
     * insert is keyed on it.
     */
    public int widgetId;
    public String prefsName;
    public Orientation orientation;
    /**
     * Result of the last renderSample call made from onCreate or applyWidget; true when every slot
     * fit.
     */
    public boolean sampleRendered;
    /**
     * Page shown by the pager. 0 is the skin list page, since onActivityResult treats item 0 as a
     * SkinListFragment.
     */
    private int pageIndex;
    /**
     * True while a widget with no stored skinId has not yet been applied; onStop uses it to choose
     * between applying and discarding.
     */
    private boolean newWidget;
    /**
     * Package-visible; in the two-list layout onItemClick removes it before loading a new item, or
     * clears the placeholder image when it is null.
     */
    Fragment currentFragment;

    /**
     * Starts from the intent extra, then is replaced by the stored value for an existing widget;
     * it picks the default skin and add-button setting.
     */
    boolean drawerMode = false;

    private AppWidgetProviderInfo providerInfo;

    /**
     * Both maps are keyed by the slot views of the current sample and filled together in
     * renderSample; onClick looks a tapped view up here.
     */
    private HashMap<View, String> foreignIdByView = new HashMap<View, String>(6);
    private HashMap<View, Boolean> editableByView = new HashMap<View, Boolean>(6);

    /**
     * Inserts a new slot into the given slot provider and references it in the widget preferences.
     *
     * @param slotProviderUri The slot provider to insert the slot into.
     * @param providerType    The slot type.
     * @param isExternal      Stored as the slot's "slotProviderSD" flag.
     * @return a success boolean
     */
    public final boolean addSlot(Uri slotProviderUri, String providerType, boolean
            isExternal) {

        // Slot ids are kept in one string joined by "§"; the separator is added only when the list
        // is not empty, e.g. "12§34" becomes "12§34§" before the new id is appended.
        String slots = getSharedPreferences(prefsName, MODE_PRIVATE).getString("slots", "");

        if (slots.length() > 0) {
            slots += "§";
        }

        Random rand = new Random();
        // Two random ints from 0 to 999999998, concatenated as decimal text, e.g. 12 and 345 give
        // "12345".
        String foreignId = "" + rand.nextInt(999999999) + rand.nextInt(999999999);
        ContentValues insertValues = new ContentValues(3);
        insertValues.put("foreignId", foreignId);
        insertValues.put("type", providerType);
        insertValues.put("widgetId", widgetId);

        // The Uri returned by the provider is stored as the slot's address. A null return counts
        // as failure, and then no preference is written.
        Uri result = getContentResolver().insert(slotProviderUri, insertValues);

        boolean success = (result != null);

        if (success) {
            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putString("slots", slots + foreignId)
                    .putString("slot_" + foreignId + "_slotProviderUri", result.toString())
                    .putBoolean("slot_" + foreignId + "_slotProviderSD", isExternal)
                    .commit();
            // The "widget_registry" file maps each slot id back to its widget id.
            getSharedPreferences("widget_registry", MODE_PRIVATE).edit().putInt("slot_" + foreignId
                    + "_widget_id", widgetId).commit();
        }

        return success;
    }

    /**
     * Called at onStop() or any place that you want to apply the widget changes immediately.
     */
    public final void applyWidget() {
        // Cleared first so that onStop keeps, and does not delete, this widget's preferences.
        newWidget = false;
        sampleRendered = renderSample();

        // Call widget manager to update appwidget
        AppWidgetManager awm = AppWidgetManager.getInstance(this);

        // Hands the update to the widget class that matches the orientation set in onCreate.
        if (orientation == Orientation.HORIZONTAL) {
            Horizontal.updateWidget(this, awm, widgetId);
        } else {
            Vertical.updateWidget(this, awm, widgetId);
        }

        // Set widget result
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // RESULT_OK together with the id is what lets the launcher keep a newly placed widget.
        // setResult may be called more than once, and the last call wins.
        setResult(RESULT_OK, result);
    }

    /**
     * Renders an editable sample of the widget and maps its slot views to their slots.
     *
     * @return true if all the slots fit in the sample.
     */
    public final boolean renderSample() {
        boolean success = false;

        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.widget_layout);
        // Removes the previous sample so that repeated renders do not stack views.
        layout.removeAllViews();
        // Any missing preference falls back to the base skin provider, its package and the system
        // default skin id.
        SkinEngine skinEngine = new SkinEngine(Uri.parse("content://" + prefs.getString("skinProvider",
                "com.ixtavik.android.gxsuite.switches.base_skin_v2")),
                                               prefs.getString("skinPackage", "com.ixtavik.android.gxsuite.switches"),
                                               prefs.getString("skinId", "base_v2_system_default"),
                                               orientation,
                                               this,
                                               widgetId,
                                               !prefs.getBoolean("remove_add_button", false),
                                               prefs.getBoolean("show_labels", true));

        Cursor queriedSlots = new SlotEngine(this, widgetId).getSlotCursor(orientation, true);

        // Creates remote views from the skin provider and, on health, apply RemoteViews to current context
        RemoteViews rv = null;

        try {
            rv = skinEngine.createRemoteViews(providerInfo, queriedSlots, RenderMode.EDITABLE);
            // allSlotsFit is read from the engine after the views are created.
            success = skinEngine.allSlotsFit;
        } catch (PackageManager.NameNotFoundException pne) {
            // In case of a NameNotFoundException, fallback to base default skin
            skinEngine = new SkinEngine(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_skin_v2"),
                    "com.ixtavik.android.gxsuite.switches",
                    "base_v2_system_default",
                    orientation,
                    this,
                    widgetId,
                            !prefs.getBoolean("remove_add_button", false),
                            prefs.getBoolean("show_labels", true));

            try {
                rv = skinEngine.createRemoteViews(providerInfo, queriedSlots, RenderMode.EDITABLE);
                success = skinEngine.allSlotsFit;
            } catch (PackageManager.NameNotFoundException pne2) {
                // If even the base skin is missing, the cursor is closed and the activity
                // finishes, returning false.
                Log.e("gx:WidgetConfigure", "The base skin provider is not available anymore.", pne2);
                if (queriedSlots != null) {
                    queriedSlots.close();
                }

                finish();
                return success;
            }
        }

        View widgetView = null;

        try {
            // Inflates the RemoteViews into a real view inside this activity so it can be tapped;
            // on a ClassCastException a bug icon is shown in its place.
            widgetView = rv.apply(this, layout);
        } catch (ClassCastException cce) {
            Log.e("gx:WidgetConfigure", "ClassCastException when trying to apply " +
                    "RemoteViews of the sample slot.", cce);
            ImageView bugImage = new ImageView(this);
            bugImage.setImageResource(R.drawable.ic_bug);
            widgetView = bugImage;
        }

        int sampleSize;

        if (widgetView != null) {
            if (orientation == Orientation.HORIZONTAL) {
                // A horizontal widget at least 278 dp wide gets a width of 16 dp plus 66 dp per
                // slot, e.g. 4 slots give 16 + 264 = 280 dp by 90 dp. That counts as success
                // whatever allSlotsFit said. Narrower widgets use the provider's minWidth.
                if (providerInfo.minWidth >= SkinEngine.dpToPx(278, this)) {
                    // If the widget is big enough, size it to fit all the slots
                    int childs = (queriedSlots != null) ? queriedSlots.getCount() : 1;
                    sampleSize = SkinEngine.dpToPx(16, this) + (childs * SkinEngine.dpToPx(66, this));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sampleSize, SkinEngine.dpToPx(90, this));
                    layout.addView(widgetView, params);
                    success = true;
                } else {
                    layout.addView(widgetView, providerInfo.minWidth, SkinEngine.dpToPx(90, this));
                }
            } else {
                // Vertical uses 86 dp per slot, e.g. 3 slots give 16 + 258 = 274 dp of height at
                // the provider's minWidth.
                if (providerInfo.minHeight >= SkinEngine.dpToPx(278, this)) {
                    // If the widget is big enough, size it to fit all the slots
                    int childs = (queriedSlots != null) ? queriedSlots.getCount() : 1;
                    sampleSize = SkinEngine.dpToPx(16, this) + (childs * SkinEngine.dpToPx(86, this));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(providerInfo.minWidth, sampleSize);
                    layout.addView(widgetView, params);
                    success = true;
                } else {
                    layout.addView(widgetView, providerInfo.minWidth, providerInfo.minHeight);
                }
            }
        }

        // Cleared so that views from the removed sample do not stay mapped.
        foreignIdByView.clear();
        editableByView.clear();

        // A skin that tags a container "selectors" gives one child per slot in cursor order, and
        // child i is matched to cursor row i.
        ViewGroup selectors = (ViewGroup) layout.findViewWithTag("selectors");

        if (selectors != null) {
            if (queriedSlots != null) {
                for (int i = 0; i < queriedSlots.getCount(); i++) {
                    View v = selectors.getChildAt(i);
                    queriedSlots.moveToPosition(i);
                    if (v != null) {
                        // disable children clickable attribute save map their foreignId
                        if (v instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup) v;
                            for (int ii = 0; ii < vg.getChildCount(); ii++) {
                                View vv = vg.getChildAt(ii);
                                vv.setClickable(false);

                                if (vv instanceof ViewGroup) {
                                    ViewGroup vvg = (ViewGroup) vv;
                                    for (int iii = 0; iii < vvg.getChildCount(); iii++) {
                                        View vvv = vvg.getChildAt(iii);
                                        vvv.setClickable(false);
                                    }
                                }
                            }
                        }

                        foreignIdByView.put(v, queriedSlots.getString(queriedSlots.getColumnIndexOrThrow("foreignId")));

                        // A layoutReferenceSlots value of 0 or -2 marks the slot as editable; any
                        // other value is passed to FastActionHandler as not editable.
                        int reference = queriedSlots.getInt(queriedSlots.getColumnIndexOrThrow("layoutReferenceSlots"));
                        editableByView.put(v, (reference == 0) || (reference == -2));

                        v.setClickable(true);
                        v.setOnClickListener(this);
                    }
                }
            }
        } else {
            // Skin without a "selectors" view: disable all touchables and make the slot views of the bar clickable instead.

            if ((queriedSlots != null) && (queriedSlots.getCount() > 0)) {
                // Everything touchable in the sample is disabled first, so only the slot views
                // enabled below respond.
                for (View v : layout.getTouchables()) {
                    v.setFocusable(false);
                    v.setClickable(false);
                    v.setEnabled(false);
                }

                ViewGroup hbar = (ViewGroup) layout.findViewById(skinEngine.lastLayoutId);
                // True whenever the child count differs from the slot count, e.g. 3 slots and 6
                // children; slots are then read from children 0, 2 and 4, and otherwise from 0, 1
                // and 2.
                boolean hasAddButton = queriedSlots.getCount() != hbar.getChildCount();

                for (int i = 0; i < queriedSlots.getCount(); i++) {
                    // When the child count differs from the slot count, slot views are every second child
                    View v = hbar.getChildAt((hasAddButton ? 2 : 1) * i);
                    queriedSlots.moveToPosition(i);
                    foreignIdByView.put(v, queriedSlots.getString(queriedSlots.getColumnIndexOrThrow("foreignId")));

                    int reference = queriedSlots.getInt(queriedSlots.getColumnIndexOrThrow("layoutReferenceSlots"));
                    editableByView.put(v, (reference == 0) || (reference == -2));

                    v.setFocusable(true);
                    v.setClickable(true);
                    v.setEnabled(true);
                    v.setOnClickListener(this);
                }
            }
        }

        // On the normal path the cursor is closed here; the early return above closes it itself.
        if (queriedSlots != null) {
            queriedSlots.close();
        }

        // true when all slots fit, or when the sample was sized to the slot count.
        return success;
    }

    /**
     * Show the slot list and pan ViewPager if necessary.
     */
    public final void showSlotPage() {
        // Switches only from the first page, and stores the new page so the next call does not
        // animate again.
        if (pageIndex == 0) {
            pageIndex = 1;
            pager.setCurrentItem(pageIndex, true);
        }
    }

    /**
     * Goes back to the main configuration activity.
     *
     * @param view accept nullable View argument.
     */
    public void goToMainActivity(View view) {
        Intent intent = new Intent(this, MainConfigure.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainConfigure below this one instead of
        // stacking a new one. Finishing here then triggers the apply-or-discard step in onStop.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void goToMenuParameters(MenuItem item) {
        Intent i = new Intent(this, ConfigureParametersPopup.class);
        // The popup receives the preference file name, not the widget id.
        i.putExtra("confFileName", prefsName);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        switch (request) {
            case 2:
                if (result == RESULT_OK) {
                    // Ok, the parameters are saved, in consequence, apply them to the sample
                    renderSample();
                }
                break;
            // Any other request, including the skin activation started with code 1 in onItemClick,
            // refreshes the skin list: through the pager's first fragment in the tabbed layout, or
            // by rebuilding the adapter in the two-list layout.
            default:
                // reloads the skin list
                if (pager != null) {
                    SkinListFragment f = ((SkinListFragment) ((ConfigurePagerAdapter) pager.getAdapter()).getItem(0));
                    f.reloadSkins();
                } else {
                    skinAdapter = SkinProviderAdapter.createAdapter(this);
                    skinList.setAdapter(skinAdapter);
                }
        }
    }

    @Override
    public void onClick(View v) {
        String foreignId = foreignIdByView.get(v);

        // Views that are not mapped to a slot are ignored.
        if (foreignId != null) {
            // renderSample fills both maps together, so any view found in foreignIdByView also has
            // an entry here.
            boolean isEditable = editableByView.get(v);
            new FastActionHandler(v, foreignId, this, isEditable).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no appWidgetId extra, or with the invalid id, the activity finishes before anything
        // else runs.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("appWidgetId"))) {
            widgetId = getIntent().getExtras().getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
                return;
            }
            drawerMode = getIntent().getExtras().getBoolean("drawerMode");
        } else {
            finish();
            return;
        }

        // Creates the preferences name (just the name, not the object) of the current widget.
        prefsName = "widget_" + widgetId;

        // Try to get the widget preferences
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        // Check if this widget is new (not registered in preferences)
        newWidget = ((prefs == null) || (prefs.getString("skinId", null) == null));

        if (!newWidget) {
            drawerMode = prefs.getBoolean("drawerMode", false);
        }

        // Initial page: the "mode" extra if given
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("mode"))) {
            // The "mode" extra, when present, overrides the new-or-existing rule and becomes the
            // first page shown.
            pageIndex = getIntent().getExtras().getInt("mode", 1);
        } else {
            // or the first page for a new widget
            if (newWidget) {
                pageIndex = 0;
            } else {
                pageIndex = 1;
            }
        }

        // Get the widget provider info for later use (width, height, type...)
        providerInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);

        // An id with no bound provider gives no provider info, and the activity closes.
        if (providerInfo == null) {
            finish();
            return;
        }

        // Only the widget_horizontal initial layout counts as horizontal; any other layout is
        // treated as vertical.
        if (providerInfo.initialLayout == R.layout.widget_horizontal) {
            orientation = Orientation.HORIZONTAL;
        } else {
            orientation = Orientation.VERTICAL;
        }

        if (orientation == Orientation.HORIZONTAL) {
            setContentView(R.layout.configure_horizontal);
        } else {
            setContentView(R.layout.configure_vertical);
        }

        // Layouts without their own header use the action bar, with one of two backgrounds
        // depending on whether tabs are present.
        if (findViewById(R.id.header) == null) {
            // Set the custom title bar
            ActionBar actionBar = getActionBar();
            if (findViewById(R.id.tabs) != null) {
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_zebra_mono));
            } else {
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_zebra));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Whether the tabs view is present selects the pager layout or the two-list layout; the
        // fields used only by the other layout stay null.
        if (findViewById(R.id.tabs) != null) {
            pagerAdapter = new ConfigurePagerAdapter(getSupportFragmentManager(), this, drawerMode);
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(pagerAdapter);
            tabIndicator = (TitlePageIndicator) findViewById(R.id.tabs);
            tabIndicator.setViewPager(pager);
            pager.setCurrentItem(pageIndex);
            tabIndicator.setCurrentItem(pageIndex);
        } else {
            // Layout without tabs: skin and slot providers are shown as two lists

            int rowHeight = getResources().getDimensionPixelSize(R.dimen.listPreferredItemHeight) + 5;

            currentFragment = null;
            skinAdapter = SkinProviderAdapter.createAdapter(this);
            slotAdapter = SlotProviderAdapter.createAdapter(this);
            skinList = (ListView) findViewById(R.id.list_skin_providers);
            slotList = (ListView) findViewById(R.id.list_slot_providers);
            // "get more" footers
            RelativeLayout skinGet = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                    .tablet_skin_group_list_item, skinList, false);
            ((ImageView) skinGet.findViewById(android.R.id.icon)).setImageResource(R.drawable.get_more_skins);
            ((TextView) skinGet.findViewById(android.R.id.text1)).setText(R.string.menu_get_skins);
            ((TextView) skinGet.findViewById(android.R.id.text2)).setText(R.string.menu_get_skins_desc);
            // Added before setAdapter, as older ListView versions require. A footer row reports a
            // negative id, which onItemClick uses to open the store search.
            skinList.addFooterView(skinGet);

            RelativeLayout slotGet = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                    .tablet_skin_group_list_item, slotList, false);
            ((ImageView) slotGet.findViewById(android.R.id.icon)).setImageResource(R.drawable.get_more_slots);
            ((TextView) slotGet.findViewById(android.R.id.text1)).setText(R.string.menu_get_slots);
            ((TextView) slotGet.findViewById(android.R.id.text2)).setText(R.string.menu_get_slots_desc);
            slotList.addFooterView(slotGet);

            skinList.setAdapter(skinAdapter);
            slotList.setAdapter(slotAdapter);

            // Set height according to the list views items count.
            skinList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * (skinAdapter.getCount() + 1)));
            // Each list gets its item count plus one footer row at rowHeight, e.g. 3 skins with 48
            // + 5 = 53 px rows give 212 px, so every row shows without scrolling inside the list.
            slotList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * (slotAdapter.getCount() + 1)));

            // Add the click handler
            skinList.setOnItemClickListener(this);
            slotList.setOnItemClickListener(this);
        }

        if (newWidget) {
            // Initialises default parameters if this widget is new.
            prefs.edit()
                    .putString("skinPackage", "com.ixtavik.android.gxsuite.switches")
                    .putString("skinProvider", "com.ixtavik.android.gxsuite.switches.base_skin_v2")
                    .putString("skinId", drawerMode ? "base_v2_drawer_simple" :
                                                      "base_v2_system_default")
                    .putBoolean("drawerMode", drawerMode)
                    .putBoolean("remove_add_button", drawerMode)
                    .commit();

            // And references this widget in widget registry
            SharedPreferences registry = getSharedPreferences("widget_registry", MODE_PRIVATE);
            // The registry keeps one "§"-joined id list per orientation, e.g. under
            // "widgets_horizontal". Each id is added with the separator in front, so the stored
            // string starts with it.
            String regKey = "widgets_" + orientation.name().toLowerCase(Locale.getDefault());
            registry.edit().putString(regKey, registry.getString(regKey, "") + "§" + widgetId).commit();

            // Cancelled until the widget is applied.
            setResult(RESULT_CANCELED);
        }

        // Runs after the defaults are stored, so a new widget's sample already uses the default
        // skin.
        sampleRendered = renderSample();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.widget_configure, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (adapterView.equals(skinList)) {
            // skin provider with its own activity
            Uri actionUri = id < 0 ? null : skinAdapter.getActivationUri(position);
            if (actionUri != null) {
                try {
                    Intent intent = new Intent("android.intent.action.RUN", actionUri);
                    intent.setPackage(skinAdapter.getPackageName(position));
                    startActivityForResult(intent, 1);
                    return;
                } catch (Exception e) {
                    // Any failure to start the activity shows a toast and leaves both lists
                    // unchanged.
                    Toast.makeText(this, R.string.error_activating_skin_provider, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // Selecting a row in one list clears the checked row of the other, so only one provider
        // appears selected.
        if (adapterView.equals(skinList)) {
            slotList.clearChoices();
        }

        if (adapterView.equals(slotList)) {
            skinList.clearChoices();
        }

        if (id < 0) {
            // match any id < 0, it's the appended footer to open the store !
            if (adapterView.equals(skinList)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(com.ixtavik.android.gxsuite.switches.SkinEngine.storeSearchUrl)));
            }
            if (adapterView.equals(slotList)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(com.ixtavik.android.gxsuite.switches.SlotEngine.storeSearchUrl)));
            }
        } else {
            // a real item: remove the previous fragment
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            } else {
                ((ImageView) findViewById(R.id.right_part_empty)).setImageDrawable(null);
            }

            // The list, the tapped row view and its position are handed to WidgetConfigureLoader.
            new WidgetConfigureLoader(this, adapterView, view, position).execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goToMainActivity(null);
                break;
            case R.id.menu_about:
                Intent i = new Intent(this, MainConfigure.class);
                startActivity(i);
                break;
            default:
                // Unhandled items return false so the framework can pass them on.
                return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Renders again on every return to the activity, so changes made while it was paused show
        // up; this result is not stored in sampleRendered.
        renderSample();
    }

    @Override
    protected void onStop() {
        // Only a finishing activity applies or discards; stopping behind another screen changes
        // nothing.
        if (isFinishing()) {
            if (newWidget) {
                // This widget was not configured
                // Delete preferences
                File path = new File(this.getFilesDir().getParentFile(), "shared_prefs");
                // Deletes the widget's preference XML by path in the shared_prefs directory, which
                // sits next to the files directory.
                new File(path, prefsName + ".xml").delete();

                // And remove the id from the registry
                SharedPreferences registry = getSharedPreferences("widget_registry", MODE_PRIVATE);
                String regKey = "widgets_" + orientation.name().toLowerCase(Locale.getDefault());
                // removeItem gets the stored list, the id as text and the separator, undoing the
                // append made in onCreate.
                registry.edit().putString(regKey, SlotEngine.removeItem(registry.getString(regKey,
                        ""), "" + widgetId, "§")).commit();

                Intent result = new Intent();
                // Reports the invalid id with RESULT_CANCELED, so the launcher does not keep the
                // unconfigured widget.
                result.putExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                setResult(RESULT_CANCELED, result);
            } else {
                applyWidget();
            }
        }

        super.onStop();
    }
}
