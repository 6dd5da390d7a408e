/*
 * Lists either the slot types or the skins that one provider package offers, and lets the user add
 * a slot to, or apply a skin on, the widget that a WidgetConfigure host is configuring. Each
 * factory fills the fields and sets type to 1 for slots or 2 for skins, and that number picks the
 * branch in onCreateView, onItemClick and onItemLongClick. onCreateView queries fullProviderUri
 * into a cursor adapter. onSaveInstanceState and the restore branch of onCreateView carry every
 * field across recreation. With a details pane, a click previews the screenshot and binds the
 * pane's button; without one, the click acts at once, through addSlot or applySkin.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.switches.adapters.SkinCursorAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SlotCursorAdapter;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SlotType;

import java.util.Locale;

/**
 * The right part of the tablet UI, for configuring skin/slots.
 */
public final class RightPartFragment extends ListFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private String title;
    private String description;
    private int iconResource;
    /**
     * 1 means slot types and 2 means skins; any other value matches no case, so no adapter is set
     * and clicks do nothing.
     */
    private int type;
    private String packageName;
    /**
     * Mostly only its authority is used, to build query URIs and as the stored skinProvider; the
     * whole URI goes to the adapters and to WidgetConfigure.addSlot.
     */
    private android.net.Uri providerUri;
    private android.net.Uri fullProviderUri;
    /**
     * Used only in slot mode, where it is passed through as the last argument of
     * WidgetConfigure.addSlot.
     */
    private boolean typed;
    private boolean drawerMode = false;
    /**
     * Null when the inflated layout has no R.id.details view; that null decides between previewing
     * a row and acting on it at once.
     */
    private RelativeLayout detailsLayout;
    private Orientation orientation;

    /**
     * The list URI ends in "/drawerSkins" or "/skins" depending on drawerMode. The host's
     * orientation is read here once, so a later change on the host does not reach this instance.
     */
    public static RightPartFragment newSkinInstance(Uri providerUri, String packageName, String title,
            String description, int iconResource, WidgetConfigure configure, boolean drawerMode) {
        RightPartFragment instance = new RightPartFragment();
        instance.title = title;
        instance.description = description;
        instance.iconResource = iconResource;
        instance.type = 2;
        instance.packageName = packageName;
        instance.providerUri = providerUri;
        instance.fullProviderUri = Uri.parse(
                new StringBuilder("content://").append(instance.providerUri.getAuthority())
                .append(drawerMode ? "/drawerSkins" : "/skins").toString());
        instance.orientation = configure.orientation;
        instance.drawerMode = drawerMode;
        return instance;
    }

    public static RightPartFragment newSlotInstance(Uri providerUri, String packageName, boolean typed,
            String title, String description, int iconResource, WidgetConfigure configure) {
        RightPartFragment instance = new RightPartFragment();
        instance.title = title;
        instance.description = description;
        instance.iconResource = iconResource;
        instance.type = 1;
        instance.packageName = packageName;
        instance.typed = typed;
        instance.providerUri = providerUri;
        instance.fullProviderUri = Uri.parse("content://" + instance.providerUri.getAuthority() + "/types/" + configure.orientation.name());
        instance.orientation = configure.orientation;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // A bundle holding the title key means the framework recreated this fragment without a
        // factory, so every field is read back from the keys that onSaveInstanceState writes.
        if (savedInstanceState != null && savedInstanceState.containsKey("RIGHT_PART_TITLE")) {
            this.title = savedInstanceState.getString("RIGHT_PART_TITLE");
            this.description = savedInstanceState.getString("RIGHT_PART_DESC");
            this.packageName = savedInstanceState.getString("RIGHT_PART_PACKAGE");
            this.providerUri = Uri.parse(savedInstanceState.getString("RIGHT_PART_PROVIDER"));
            this.fullProviderUri = Uri.parse(savedInstanceState.getString("RIGHT_PART_FULL_PROVIDER"));
            this.type = savedInstanceState.getInt("RIGHT_PART_TYPE");
            this.iconResource = savedInstanceState.getInt("RIGHT_PART_ICON");
            this.typed = savedInstanceState.getBoolean("RIGHT_PART_TYPED");
            // The orientation is stored as an enum ordinal and mapped back through values();
            // HORIZONTAL is the default when the key is absent.
            if (savedInstanceState.containsKey("RIGHT_PART_ORIENTATION")) {
                this.orientation = Orientation.values()[savedInstanceState.getInt("RIGHT_PART_ORIENTATION")];
            } else {
                this.orientation = com.ixtavik.android.gxsuite.switches.Orientation.HORIZONTAL;
            }
            this.drawerMode = savedInstanceState.getBoolean("DRAWER_MODE", false);
        }

        final LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.tablet_configure_right_part, container, false);

        ((TextView) view.findViewById(android.R.id.text1)).setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(description);

        // Starts from this app's launcher icon and keeps it when packageName is not installed or
        // lacks the icon (a provider whose own icon failed carries this app's launcher icon id).
        Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.ic_launcher);
        // iconResource is an id inside packageName, so it is looked up through that package's
        // Resources rather than this app's own.
        try {
            rightDrawable = getActivity().getPackageManager()
                    .getResourcesForApplication(packageName)
                    .getDrawable(iconResource);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            // Keep the default icon
        }
        ((TextView) view.findViewById(android.R.id.text1)).setCompoundDrawablesWithIntrinsicBounds(
                null, null, rightDrawable, null);

        final FragmentActivity fragmentActivity = getActivity();

        // An exception from the query or from building the adapter leaves the list without an
        // adapter and replaces the description with an error text.
        try {
            switch (type) {
                case 1:
                    Cursor cursor = getActivity().getContentResolver().query(
                            fullProviderUri,
                            null, null, null, null);
                    // Each row's "name" column fills text1 and its "description" column fills
                    // text2.
                    ListAdapter sa = new SlotCursorAdapter(
                            fragmentActivity,
                            cursor,
                            new String[] { "name", "description" },
                            new int[] { android.R.id.text1, android.R.id.text2 },
                            orientation,
                            providerUri,
                            packageName);
                    setListAdapter(sa);
                    // A managed cursor's life is tied to the activity, which closes it, so the
                    // list cursors are not closed here, unlike the screenshot cursors in
                    // onItemClick.
                    getActivity().startManagingCursor(cursor);
                    break;

                case 2:
                    cursor = getActivity().getContentResolver().query(
                            fullProviderUri,
                            null, null, null, null);
                    // Only the "skinName" column is shown, in text1.
                    sa = new SkinCursorAdapter(
                            fragmentActivity,
                            cursor,
                            new String[] { "skinName" },
                            new int[] { android.R.id.text1 },
                            orientation,
                            providerUri,
                            packageName);
                    setListAdapter(sa);
                    getActivity().startManagingCursor(cursor);
                    break;
            }
        } catch (Exception e) {
            ((TextView) view.findViewById(android.R.id.text2))
                    .setText(getActivity().getString(R.string.error_retrieving_provider_data));
        }

        detailsLayout = (RelativeLayout) view.findViewById(R.id.details);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Long-click is hooked only when the details pane exists; without it a plain click already
        // acts, and both branches hook plain clicks.
        if (detailsLayout != null) {
            getListView().setOnItemClickListener(this);
            getListView().setOnItemLongClickListener(this);
        } else {
            getListView().setOnItemClickListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreateView; both URIs are saved as strings and
        // parsed back, and the orientation as its ordinal.
        outState.putString("RIGHT_PART_TITLE", this.title);
        outState.putString("RIGHT_PART_DESC", this.description);
        outState.putString("RIGHT_PART_PACKAGE", this.packageName);
        outState.putString("RIGHT_PART_PROVIDER", this.providerUri.toString());
        outState.putString("RIGHT_PART_FULL_PROVIDER", this.fullProviderUri.toString());
        outState.putInt("RIGHT_PART_TYPE", this.type);
        outState.putInt("RIGHT_PART_ICON", this.iconResource);
        outState.putBoolean("RIGHT_PART_TYPED", this.typed);
        outState.putInt("RIGHT_PART_ORIENTATION", this.orientation.ordinal());
        outState.putBoolean("DRAWER_MODE", this.drawerMode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The clicked row's tag is read as a slot type string in case 1 and as a skin id string in
        // case 2.
        switch (type) {
            case 1:
                if (detailsLayout != null) {
                    final String slotType = (String) v.getTag();

                    getView().findViewById(R.id.details_empty).setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    Uri screenshotUri = Uri.parse("content://"
                            + providerUri.getAuthority() + "/type/"
                            + slotType + "/screenshot");
                    Cursor cursor = getActivity().getContentResolver().query(
                            screenshotUri,
                            null, null, null, null);
                    // A null cursor or one with no rows shows the "not available" view in place of
                    // a screenshot.
                    if (cursor != null && cursor.moveToFirst()) {
                        int screenshotReference = cursor.getInt(cursor
                                .getColumnIndexOrThrow("screenshotReference"));
                        // The value is a drawable id inside packageName, loaded through
                        // PackageManager; zero or a negative value counts as having no screenshot.
                        if (screenshotReference > 0) {
                            Drawable d = getActivity().getPackageManager().getDrawable(packageName,
                                    screenshotReference, null);
                            ((ImageView) getView().findViewById(R.id.details_screenshot))
                                    .setImageDrawable(d);
                            getView().findViewById(R.id.details_not_available).setVisibility(View.GONE);
                            getView().findViewById(R.id.details_screenshot).setVisibility(View.VISIBLE);
                        } else {
                            getView().findViewById(R.id.details_screenshot).setVisibility(View.GONE);
                            getView().findViewById(R.id.details_not_available).setVisibility(View.VISIBLE);
                        }
                    } else {
                        getView().findViewById(R.id.details_screenshot).setVisibility(View.GONE);
                        getView().findViewById(R.id.details_not_available).setVisibility(View.VISIBLE);
                    }
                    // This cursor is not managed by the activity, so it is closed as soon as it
                    // has been read.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // The button's listener is replaced on every click, so it always acts on the
                    // row clicked last, captured in slotType.
                    getView().findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSlot(slotType);
                        }
                    });
                } else {
                    // Without a details pane the slot is added straight away.
                    addSlot((String) v.getTag());
                }
                break;
            case 2:
                if (detailsLayout != null) {
                    final String skinId = (String) v.getTag();

                    getView().findViewById(R.id.details_empty).setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    Uri screenshotUri = Uri.parse("content://"
                            + providerUri.getAuthority() + "/skins/"
                            + skinId + "/screenshot");
                    Cursor cursor = getActivity().getContentResolver().query(
                            screenshotUri,
                            null, null, null, null);
                    int screenshotReference = 0;
                    if (cursor == null) {
                        // Fall back to the orientation-specific skin data
                        screenshotUri = Uri.parse("content://"
                                + providerUri.getAuthority() + "/skins/"
                                + skinId + "/orientation/" + orientation.name().toLowerCase(Locale.getDefault()));
                        cursor = getActivity().getContentResolver().query(
                                screenshotUri,
                                null, null, null, null);
                        // The fallback data is read by position, not by column name: the row at
                        // SlotType.COMMON's ordinal and the column at CommonField.SCREENSHOT_REF's
                        // ordinal. If that row is missing, the reference stays 0.
                        if (cursor != null && cursor.moveToPosition(SlotType.COMMON.ordinal())) {
                            screenshotReference = cursor.getInt(CommonField.SCREENSHOT_REF.ordinal());
                        }
                    } else {
                        // The direct screenshot cursor holds the id in a "reference" column; an
                        // empty cursor leaves the reference at 0.
                        if (cursor.moveToFirst()) {
                            screenshotReference = cursor.getInt(cursor.getColumnIndexOrThrow("reference"));
                        }
                    }
                    // Both lookups end here under the same rule: only a positive id shows a
                    // screenshot.
                    if (screenshotReference > 0) {
                        Drawable d = getActivity().getPackageManager().getDrawable(packageName,
                                screenshotReference, null);
                        ((ImageView) getView().findViewById(R.id.details_screenshot))
                                .setImageDrawable(d);
                        getView().findViewById(R.id.details_not_available).setVisibility(View.GONE);
                        getView().findViewById(R.id.details_screenshot).setVisibility(View.VISIBLE);
                    } else {
                        getView().findViewById(R.id.details_screenshot).setVisibility(View.GONE);
                        getView().findViewById(R.id.details_not_available).setVisibility(View.VISIBLE);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // The button applies the skin clicked last, captured in skinId.
                    getView().findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applySkin(skinId);
                        }
                    });
                } else {
                    applySkin((String) v.getTag());
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // In slot mode the long press is consumed only when addSlot succeeds; in skin mode it is
        // always consumed; for any other type it is not.
        boolean consumed = false;
        switch (type) {
            case 1:
                consumed = addSlot((String) v.getTag());
                break;
            case 2:
                applySkin((String) v.getTag());
                consumed = true;
                break;
        }
        return consumed;
    }

    /**
     * All three keys go into one commit before applyWidget reads them. The cast throws
     * ClassCastException unless getActivity() is a WidgetConfigure.
     */
    private void applySkin(String skinId) {
        final SharedPreferences preferences = getActivity().getSharedPreferences(
                ((WidgetConfigure) getActivity()).prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("skinPackage", packageName);
        // Only the authority is stored, e.g. "a.b", not the full provider URI.
        editor.putString("skinProvider", providerUri.getAuthority());
        editor.putString("skinId", skinId);
        editor.commit();
        ((WidgetConfigure) getActivity()).applyWidget();
    }

    /**
     * Returns true only when the host has a rendered sample and its addSlot accepts the slot, and
     * only then is the widget re-rendered. Without a rendered sample it shows the "no more space"
     * toast and returns false. A rejected add returns false with no toast. The cast throws
     * ClassCastException unless the host is a WidgetConfigure.
     */
    private boolean addSlot(String slotType) {
        WidgetConfigure configureActivity = (WidgetConfigure) getActivity();
        if (configureActivity.sampleRendered) {
            if (configureActivity.addSlot(
                    providerUri,
                    slotType,
                    typed)) {
                configureActivity.applyWidget();
                return true;
            }
        } else {
            Toast.makeText(configureActivity, R.string.configure_slots_no_more_space, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

}
