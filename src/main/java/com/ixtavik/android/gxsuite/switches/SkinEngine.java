/*
 * Builds the RemoteViews tree for a home-screen switch widget, or for a non-interactive snapshot,
 * by combining layout resources from an external skin package with a cursor of slot rows. Each
 * slot row carries labels, icon references, icon packages, activation levels and a layout
 * reference. The constructor reads the skin provider's version row and the skin rows for one
 * orientation into slotCursor, and falls back to the built-in base skin when the skin is missing,
 * inactive or empty. createRemoteViews checks the interface version and delegates to
 * buildRemoteViews. That method walks the slot cursor, inflates each slot layout locally to
 * measure it and read its child ids, tags and sizes, then mirrors the result into RemoteViews with
 * text, rendered icon bitmaps, indicator bar visibility and click intents. slotCursor is shared
 * state: every branch moves it to a SlotType row to read fields, moves it back to COMMON
 * afterwards, and the build closes it, so each engine instance builds once.
 */
package com.ixtavik.android.gxsuite.switches;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TimingLogger;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SlotType;
import com.ixtavik.android.gxsuite.switches.widgets.ActionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SkinEngine allows to build a Views or a RemoteViews from a AppWidgetProviderInfo,
 * a Cursor and a Context.
 *
 */
public final class SkinEngine {

    // STANDARD TO FOLLOW:
    // gX Switches skin must provide a provider with read permission set to:
    // com.ixtavik.android.gxsuite.switches.SKIN_PROVIDER
    public static String storeSearchUrl = "https://play.google.com/store/search?q=%22gX+Switches%22+skin&c=apps";

    /**
     * Read from the "interface" column of the skin's version row. createRemoteViews builds only
     * when it equals 2, and the fallback path sets it to 2 directly.
     */
    private int interfaceVersion;

    /**
     * Set to true at the start of every build and cleared as soon as the space left along the
     * widget's long axis drops below 48dp after a slot or a divider. Callers can read it after
     * createRemoteViews returns.
     */
    public boolean allSlotsFit = false;
    /**
     * After a build, holds the container view id (CommonField.SLOT_LAYOUT_ID of the COMMON row)
     * into which the slot RemoteViews were added.
     */
    public int lastLayoutId = 0;
    /**
     * Pixel sizes available to slots: minWidth or minHeight minus twice widgetMargin, replaced by
     * a larger fixed value for big widgets. inflateSlot passes them as the two arguments of
     * View.measure.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixel value of R.dimen.widget_margin, taken off both sides of each dimension.
     */
    private int widgetMargin;
    /**
     * The app's own context; used for content resolver queries, the package manager, package
     * contexts of skin and layout packages, and for pending intents.
     */
    private Context context;
    /**
     * Package whose resources the skin rows refer to. The fallback replaces it with this app's
     * package, because the base skin's layouts are resolved from there.
     */
    private String skinPackage;
    /**
     * Chooses the orientation path segment of the skin query, the root layout, and whether
     * measured width or height is subtracted from the free space.
     */
    private Orientation orientation;
    /**
     * One row per SlotType, reached with moveToPosition(SlotType.X.ordinal()); columns are read by
     * the ordinals of the matching field enum. It is positioned and re-positioned throughout a
     * build, and buildRemoteViews closes it at the end.
     */
    private Cursor slotCursor;
    /**
     * Embedded in the data URI and extras of every action intent, and in the "more" intent;
     * previews pass 0.
     */
    private int widgetId;
    /**
     * Combined with widget mode to decide whether the "more" button is appended after the slots.
     */
    private boolean moreEnabled;
    /**
     * Ordinary labels are shown only when this is true; labels prefixed with "$!" are shown
     * regardless. The COMMON row's FORCE_HIDE_LABEL can clear it in the constructor.
     */
    private boolean showLabels;
    /**
     * Side channel of inflateSlot: a call with forMeasure true writes the inflated view's size
     * along the orientation axis here, and buildRemoteViews subtracts it from the free space.
     * Calls with forMeasure false leave the previous value untouched.
     */
    private int measuredSize;
    /**
     * Maps keys of the form package§layoutId§index to a locally inflated View, so a layout used by
     * several slots is inflated once per engine.
     */
    private HashMap viewCache = null;
    /**
     * Same keys as viewCache, mapped to the Integer size measured when the view was first inflated
     * with forMeasure true.
     */
    private HashMap sizeCache = null;

    /**
     * This builds the skin engine.
     */
    public SkinEngine(Uri skinUri, String skinLayoutPackage, String skinLayout, Orientation orientation,
                      Context context, int widgetId, boolean moreEnabled, boolean showLabels) {
        // TimingLogger writes its splits only when verbose logging is enabled for its tag, so this
        // costs little in normal runs.
        TimingLogger timings = new TimingLogger("gX Switches", "SkinEngine");

        this.skinPackage = skinLayoutPackage;
        this.widgetId = widgetId;
        this.moreEnabled = moreEnabled;
        this.showLabels = showLabels;
        this.context = context;
        this.orientation = orientation;

        // Reused for both the version query and the skin query.
        Uri request;

        // Checking Version
        try {
            // Any problem with the skin is signalled as a NullPointerException so that it lands in
            // the single fallback below. ContentResolver.query returns null when no provider
            // matches the URI, and calling moveToFirst on that null throws the same exception.
            request = Uri.withAppendedPath(skinUri, "/version");
            Cursor versionCursor = context.getContentResolver().query(request, null, null, null, null);
            // An empty version cursor is treated like a missing skin; it is closed before the
            // throw because the catch block only closes slotCursor.
            if (!versionCursor.moveToFirst()) {
                versionCursor.close();
                throw new NullPointerException();
            }
            interfaceVersion = versionCursor.getInt(versionCursor.getColumnIndex("interface"));
            // An activation value of 0 marks the skin as inactive, which also triggers the
            // fallback.
            if (versionCursor.getInt(versionCursor.getColumnIndex("activation")) == 0) {
                versionCursor.close();
                throw new NullPointerException();
            }

            versionCursor.close();

            // For example, skinLayout "dark" with Orientation.HORIZONTAL queries the skin URI
            // extended with skins/dark/orientation/horizontal, since the enum name is lower-cased.
            request = Uri.withAppendedPath(skinUri,
                    "/skins/" + skinLayout + "/orientation/" + this.orientation.name().toLowerCase());
            slotCursor = context.getContentResolver().query(request, null, null, null, null);
            // A skin with no rows for this orientation falls back too; slotCursor is already
            // non-null here, so the catch block closes it before replacing it.
            if (slotCursor.getCount() == 0) {
                throw new NullPointerException();
            }

            // The skin rows are laid out in SlotType order, so the COMMON row sits at the ordinal
            // of SlotType.COMMON.
            slotCursor.moveToPosition(SlotType.COMMON.ordinal());
            // A skin can force labels off regardless of the showLabels argument; the fallback path
            // does not read this field, so there the argument stands.
            if (slotCursor.getInt(CommonField.FORCE_HIDE_LABEL.ordinal()) == 1) {
                this.showLabels = false;
            }

        } catch (NullPointerException e) {
            // unknown or inactive skin: fall back to the built-in default skin
            if (slotCursor != null) slotCursor.close();
            // Only NullPointerException is caught; other exceptions thrown by the queries reach
            // the caller. The base skin's layouts are resolved from this app's package, hence the
            // package switch, and it is known to speak interface version 2.
            this.skinPackage = context.getApplicationInfo().packageName;
            this.interfaceVersion = 2;
            slotCursor = context.getContentResolver().query(
                    Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_skin_v2/skins/" +
                            "base_v2_system_default" +
                            "" +
                            "/orientation/" +
                            this.orientation.name().toLowerCase()),
                    null, null, null, null);
        }

        // Records the time spent on the queries above before dumping the split to the log.
        timings.addSplit("constructor finished");
        timings.dumpToLog();

        // Both caches start empty for every engine, so cached views and sizes never outlive a
        // single build.
        viewCache = new HashMap(24);
        sizeCache = new HashMap(24);
    }

    /**
     * Shortcut to convert DP to PX
     * @param dp Rounded DP
     * @param context Any context
     */
    public static int dpToPx(int dp, Context context) {
        // applyDimension multiplies by the display density and returns a float; the cast
        // truncates. For example, 5dp at density 2.625 gives 13.125, which becomes 13px, and 48dp
        // at density 2 gives 96px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns a locally inflated View for layoutId from the given inflater, reusing the cached
     * instance for the same package, layout and index. The local view is only read, for ids, tags
     * and layout params; the rendered widget comes from matching RemoteViews. When forMeasure is
     * true it also sets measuredSize, from sizeCache on a hit or by measuring on a miss.
     */
    private View inflateSlot(String sPack, int layoutId, LayoutInflater inflater, boolean forMeasure,
                             int index) {
        // cache key made of package, layout id and index
        String key = sPack + "§" + layoutId + "§" + index;
        View v;
        if (viewCache.containsKey(key)) {
            if (forMeasure) { measuredSize = (Integer) sizeCache.get(key); }
            v = (View) viewCache.get(key);
        } else {
            // Inflating without a parent drops the root element's own layout params, but child
            // views keep theirs, which is what the icon size lookups below rely on.
            v = inflater.inflate(layoutId, null);
            viewCache.put(key, v);
            if (forMeasure) {
                v.measure(contentWidth, contentHeight);
                // Slots are laid out along a row for HORIZONTAL, so width is what consumes space;
                // otherwise height is.
                measuredSize = (orientation == Orientation.HORIZONTAL) ? v.getMeasuredWidth() : v.getMeasuredHeight();
                sizeCache.put(key, measuredSize);
            }
        }
        return v;
    }

    /**
     * Lists installed content providers whose read permission is the skin permission string,
     * keeping at most one provider per package. With a null process name, queryContentProviders
     * returns providers from all processes.
     */
    public static List findSkinProviders(Context context) {
        List<ProviderInfo> providersInfo = context.getPackageManager()
                .queryContentProviders(null, 0, 0);
        List<ProviderInfo> entries = new ArrayList<>();
        for (ProviderInfo info : providersInfo) {
            if (info.readPermission != null && info.readPermission.equals(
                    "com.ixtavik.android.gxsuite.switches.SKIN_PROVIDER")) {
                // When a skin package declares several matching providers, only the first one in
                // query order is kept.
                boolean valid = true;
                for (ProviderInfo i : entries) {
                    if (i.applicationInfo.packageName.equals(info.applicationInfo.packageName)) {
                        valid = false;
                        break;
                    }
                }
                if (valid) { entries.add(info); }
            }
        }

        return entries;
    }

    /**
     * Renders a snapshot of sample slots with the given skin into v, for use inside an activity.
     * The engine is built with widget id 0, the more button off and labels on. A missing skin or
     * layout package raises NameNotFoundException, which is swallowed so that no preview is added.
     */
    public static void showPreview(Uri skinUri, String skinPackage, String skin, Context context,
                                   int sample, Orientation orientation, ViewGroup v) {
        try {
            SkinEngine engine = new SkinEngine(skinUri, skinPackage, skin,
                    orientation, context, 0, false, true);
            AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
            // The long axis grows by 50dp per sample step: sample 2 gives 130dp, which is 260px at
            // density 2; the cross axis is fixed at 90dp.
            int minSize = SkinEngine.dpToPx(sample * 50 + 30, context);
            int totalSize = SkinEngine.dpToPx(90, context);

            if (orientation.equals(Orientation.HORIZONTAL)) {
                providerInfo.minHeight = totalSize;
                providerInfo.minWidth = minSize;
            } else {
                providerInfo.minHeight = minSize;
                providerInfo.minWidth = totalSize;
            }

            // The sample slots come from the base slot provider, keyed by the orientation's enum
            // name as is (not lower-cased) and the sample number.
            Uri slotRequest = Uri.parse("content://com.ixtavik.android.gxsuite.switches" +
                    ".base_slot/samples/" + orientation.name() + "/" + sample);

            Cursor slotCursor = context.getContentResolver().query(slotRequest,
                    null, null, null, null);

            // SNAPSHOT mode selects the activity root layouts and attaches no click intents.
            RemoteViews rv = engine.createRemoteViews(providerInfo, slotCursor, RenderMode.SNAPSHOT);
            // The RemoteViews is applied into v and added with the computed pixel size as its
            // layout width and height.
            v.addView(rv.apply(context, v), providerInfo.minWidth, providerInfo.minHeight);
            // getTouchables returns the clickable views in the applied tree, so the preview cannot
            // react to taps even where a skin layout declares clickable views.
            for (View child : v.getTouchables()) {
                child.setFocusable(false);
                child.setClickable(false);
                child.setEnabled(false);
            }
            // The sample cursor is owned here and closed after use; the engine has already closed
            // its own skin cursor inside the build.
            slotCursor.close();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Applies the text color and background of a style from the OTHER_SLOT row to one label. The
     * column count check lets skins whose rows lack TEXT_STYLE_REF work, and a style id of 0 means
     * no style. The style is resolved against the context passed in, which for slot labels is the
     * skin package's context.
     */
    @SuppressLint("NewApi")
    private static void applyTextStyle(RemoteViews rv, int resId, Cursor slotCursor, Context context) {
        if (slotCursor.getColumnCount() > OtherSlotField.TEXT_STYLE_REF.ordinal()) {
            int styleId = slotCursor.getInt(OtherSlotField.TEXT_STYLE_REF.ordinal());
            if (styleId != 0) {
                TypedArray ta = context.obtainStyledAttributes(styleId, new int[]{
                        android.R.attr.textColor, android.R.attr.background,
                        android.R.attr.padding, android.R.attr.paddingTop,
                        android.R.attr.paddingRight, android.R.attr.paddingBottom,
                        android.R.attr.paddingLeft});
                TypedValue background = new TypedValue();
                // getValue returns false when the style does not define a background; then the
                // label keeps its own.
                if (ta.getValue(1, background)) {
                    // Color literals carry their ARGB value in data and are applied with
                    // setBackgroundColor. A reference such as a drawable carries its id in
                    // resourceId and is applied with setBackgroundResource. Other value types
                    // leave the background unchanged.
                    switch (background.type) {
                        case TypedValue.TYPE_INT_COLOR_ARGB8:
                        case TypedValue.TYPE_INT_COLOR_RGB8:
                        case TypedValue.TYPE_INT_COLOR_ARGB4:
                        case TypedValue.TYPE_INT_COLOR_RGB4:
                            rv.setInt(resId, "setBackgroundColor", background.data);
                            break;
                        case TypedValue.TYPE_REFERENCE:
                            rv.setInt(resId, "setBackgroundResource", background.resourceId);
                            break;
                    }
                }
                // Falls back to white when the style does not define textColor.
                rv.setTextColor(resId, ta.getColor(0, Color.WHITE));
                ta.recycle();
            }
        }
    }

    /**
     * Builds the complete widget. The root layout comes from this app, the skin's background
     * layout is added into it, and the skin's slot container is emptied. Each slot row is then
     * added through one of four branches chosen by layoutReferenceSlots, with skin dividers
     * between rows and an optional more button at the end. The space used is tracked along the
     * way, and slotCursor is closed at the end.
     */
    private RemoteViews buildRemoteViews(AppWidgetProviderInfo _info, Cursor cursor, RenderMode renderMode)
            throws PackageManager.NameNotFoundException {
        // WIDGET mode attaches click intents and allows the more button; SNAPSHOT does neither.
        boolean widgetMode = renderMode == RenderMode.WIDGET;

        slotCursor.moveToPosition(SlotType.COMMON.ordinal());
        // The id of the view in the skin layout that receives the slots, dividers and more button;
        // it is also kept in lastLayoutId.
        int idContainer = slotCursor.getInt(CommonField.SLOT_LAYOUT_ID.ordinal());

        // we build with our package, its layout id.
        RemoteViews root;
        Context ctx = context;
        // Four root layouts of this app, split by mode and orientation; each one must contain
        // R.id.widget_root.
        if (widgetMode) {
            if (orientation == Orientation.HORIZONTAL) {
                root = new RemoteViews(ctx.getPackageName(), R.layout.widget_horizontal);
            } else {
                root = new RemoteViews(ctx.getPackageName(), R.layout.widget_vertical);
            }
        } else {
            if (orientation == Orientation.HORIZONTAL) {
                root = new RemoteViews(ctx.getPackageName(), R.layout.widget_horizontal_for_activity);
            } else {
                root = new RemoteViews(ctx.getPackageName(), R.layout.widget_vertical_for_activity);
            }
        }
        // Recorded as the first action, so anything the root layout XML places inside widget_root
        // is cleared before the skin layout is added.
        root.removeAllViews(R.id.widget_root);

        // we build our foreign context to inflate foreign layouts; a skin package that is gone
        // throws NameNotFoundException here, before a RemoteViews of it throws another exception:
        LayoutInflater skinInflater = LayoutInflater.from(context.createPackageContext(skinPackage, 0));

        // we build with our package, the gb background
        root.addView(R.id.widget_root, new RemoteViews(skinPackage,
                slotCursor.getInt(CommonField.LAYOUT_REF.ordinal())));
        // we then remove the slot container
        root.removeAllViews(idContainer);

        // inflater of the current layout package, set in the loop
        LayoutInflater li = null;

        widgetMargin = context.getResources().getDimensionPixelSize(
                R.dimen.widget_margin);

        // For example, minWidth 300px with an 8px margin leaves contentWidth at 284px.
        contentWidth = _info.minWidth - widgetMargin * 2;
        contentHeight = _info.minHeight - widgetMargin * 2;
        // The free space is taken before the widening below, so the widening changes only what
        // views are measured against, not the fit calculation.
        int emptySpace = (orientation == Orientation.HORIZONTAL) ? contentWidth : contentHeight;
        // Wide or tall widgets (278dp or more) measure against 738dp minus margins instead of
        // their minimum size. At density 2, a minWidth of 600px is at least 556px, so contentWidth
        // becomes 1476px minus both margins.
        if (_info.minWidth >= dpToPx(278, context)) {
            contentWidth = dpToPx(738, context) - widgetMargin * 2;
        }
        if (_info.minHeight >= dpToPx(278, context)) {
            contentHeight = dpToPx(738, context) - widgetMargin * 2;
        }

        // Starts as an empty string so that the first row always creates an inflater for its
        // package.
        String lastLayoutPackage = "";
        // The more button is offered only in widget mode with moreEnabled; it is switched off
        // later if space runs short.
        boolean more = widgetMode & moreEnabled;
        allSlotsFit = true;

        // A null or empty slot cursor adds no slots; the more button can still be added below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // if we changed Layout Package...
                if (!lastLayoutPackage.equals(cursor.getString(cursor
                        .getColumnIndexOrThrow("layoutPackage")))) {
                    lastLayoutPackage = cursor.getString(cursor
                            .getColumnIndexOrThrow("layoutPackage"));

                    li = LayoutInflater.from(context
                            .createPackageContext(lastLayoutPackage, 0));
                }

                // Values are split by a special char:
                String[] labels = cursor.getString(cursor
                        .getColumnIndexOrThrow("labels")).split("§", -1);
                String[] iconRefs = cursor.getString(
                        cursor.getColumnIndexOrThrow("iconReferences")).split("§");
                String strIconPkg = cursor.getString(
                        cursor.getColumnIndexOrThrow("iconPackages"));
                String[] iconPackages;
                // The literal string "null" marks a row without icon packages, so every icon is
                // then taken from the layout package.
                if (strIconPkg.equals("null")) {
                    iconPackages = new String[]{};
                } else {
                    iconPackages = strIconPkg.split("§");

                }
                // Identifies the slot to ActionService through the intent data and extras, and is
                // the key for override icons.
                String foreignId = cursor.getString(
                        cursor.getColumnIndexOrThrow("foreignId"));
                String[] levelsStr = cursor.getString(
                        cursor.getColumnIndexOrThrow("activationLevels")).split("§");

                View sl;
                RemoteViews slr;
                // Each level selects an icon effects row: below 0 static, exactly 0 off, between 0
                // and 1 half, 1 or more on; 0.5, for example, selects the half row. A value
                // Float.valueOf cannot parse throws NumberFormatException out of the build.
                float[] levels = new float[levelsStr.length];
                for (int i = 0; i < levelsStr.length; i++) {
                    levels[i] = Float.valueOf(levelsStr[i]);
                }

                // an orphan slot is both the first and the last one
                boolean isOrphan = cursor.isFirst() & cursor.isLast();
                // -1 or this app's time slot layout selects the clock branch, -2 the gauge branch,
                // 0 the single branch, and any other value is a layout id inside the row's layout
                // package.
                int layout = cursor.getInt(cursor.getColumnIndexOrThrow("layoutReferenceSlots"));
                int vis;

                // Remote Based build...
                switch (layout) {
                    // Clock slot: three labels (day, month, alarm), one icon, one indicator group,
                    // and two click areas, for time and alarm.
                    case -1:
                    case R.layout.slot_horizontal_time_slot:
                        // We prepare our field collection.
                        slotCursor.moveToPosition(SlotType.CLOCK_SLOT.ordinal());

                        // The position-specific layout is tried first (orphan, first or last row),
                        // and a value of 0 there falls back to LAYOUT_REF; middle rows always use
                        // LAYOUT_REF. For example, the first of three rows with FIRST_LAYOUT_REF 0
                        // uses LAYOUT_REF.
                        layout = 0;
                        if (isOrphan) {
                            layout = slotCursor.getInt(ClockSlotField.ORPHAN_LAYOUT_REF.ordinal());
                        } else if (cursor.isFirst()) {
                            layout = slotCursor.getInt(ClockSlotField.FIRST_LAYOUT_REF.ordinal());
                        } else if (cursor.isLast()) {
                            layout = slotCursor.getInt(ClockSlotField.LAST_LAYOUT_REF.ordinal());
                        }
                        if (layout == 0) {
                            layout = slotCursor.getInt(ClockSlotField.LAYOUT_REF.ordinal());
                        }

                        // We inflate it to measure it.
                        sl = inflateSlot(skinPackage, layout, skinInflater, true, 0);

                        // We create an instance for our RemoteView
                        slr = new RemoteViews(skinPackage, layout);
                        // We first set its label
                        vis = slotCursor.getInt(
                                ClockSlotField.DAY_ID.ordinal());
                        // Clock rows need at least three §-separated labels; the try/catch covers
                        // null failures only. "$!" shows the rest of the label even when labels
                        // are off, "$null" hides the view, and any other text is shown only when
                        // showLabels is true.
                        try {
                            if (labels[0].startsWith("$!")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0].substring(2));
                            } else if (showLabels && !labels[0].equals("$null")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0]);
                            } else {
                                slr.setViewVisibility(vis, View.GONE);
                            }
                        } catch (NullPointerException ignored) {
                        }

                        // We also set it month.
                        vis = slotCursor.getInt(
                                ClockSlotField.MONTH_ID.ordinal());
                        try {
                            if (labels[1].startsWith("$!")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[1].substring(2));
                            } else if (showLabels && !labels[1].equals("$null")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[1]);
                            } else {
                                slr.setViewVisibility(vis, View.GONE);
                            }
                        } catch (NullPointerException ignored) {
                        }

                        // We also set it alarm.
                        vis = slotCursor.getInt(
                                ClockSlotField.ALARM_ID.ordinal());
                        try {
                            if (labels[2].startsWith("$!")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[2].substring(2));
                            } else if (showLabels && !labels[2].equals("$null")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[2]);
                            } else {
                                slr.setViewVisibility(vis, View.GONE);
                            }
                        } catch (NullPointerException ignored) {
                        }

                        // we will now set the Icon.
                        // it is a field which ID is known through local data:
                        vis = slotCursor.getInt(ClockSlotField.ICON_ID.ordinal());
                        // The local icon view is needed only for its layout params width and
                        // height, which size the rendered bitmap.
                        View slIco = sl.findViewById(vis);
                        // we also need to know if we do a colorfilter, set it "false" by default
                        Drawable icon;
                        boolean withCf = false;
                        // A non-empty first icon package supplies the drawable and turns on the
                        // color filter; otherwise the drawable comes from the row's layout package
                        // without filter. PackageManager.getDrawable returns null when the package
                        // or resource is not found, which the next step handles.
                        if (iconPackages.length > 0 && iconPackages[0].length() > 0) {
                            // icon taken from its own package
                            icon = context.getPackageManager().getDrawable(
                                    iconPackages[0], Integer.valueOf(iconRefs[0]), null);
                            withCf = true;
                        } else {
                            icon = context.getPackageManager().getDrawable(
                                    lastLayoutPackage, Integer.valueOf(iconRefs[0]), null);
                        }

                        // applying fallback drawable if necessary
                        if (icon == null) {
                            // A drawable that cannot be found is replaced by this app's ic_bug
                            // drawable, so the bitmap render always has an icon.
                            icon = context.getResources().getDrawable(R.drawable.ic_bug);
                        }

                        // Selects the effects row matching the first level, which renderSlot reads
                        // from slotCursor's current position.
                        if (levels[0] < 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_STATIC.ordinal());
                        } else if (levels[0] == 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_OFF.ordinal());
                        } else if (levels[0] < 1) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_HALF.ordinal());
                        } else {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_ON.ordinal());
                        }

                        // Renders the icon at the icon view's declared size with the selected
                        // effects; slotCursor is then moved back to the clock row, because the
                        // indicator and action fields below are read from it.
                        Bitmap bmp = SlotImageRenderer.renderSlot(
                                icon, slIco.getLayoutParams().width, slIco.getLayoutParams().height,
                                slotCursor, withCf);
                        slotCursor.moveToPosition(SlotType.CLOCK_SLOT.ordinal());

                        // what we now have is the final image of our icon.
                        slr.setBitmap(vis, "setImageBitmap", bmp);

                        // if we have an indicator.
                        vis = slotCursor.getInt(ClockSlotField.INDICATOR_ID.ordinal());
                        // An INDICATOR_ID of 0 or less means the clock layout has no indicator
                        // group.
                        if (vis > 0) {
                            if (slotCursor.getInt(ClockSlotField.HIDE_INDICATORS.ordinal()) == 1) {
                                // INVISIBLE rather than GONE, so a hidden indicator keeps its
                                // space in the slot layout.
                                slr.setViewVisibility(vis, View.INVISIBLE);
                            } else {
                                // we also initiate the indicator.
                                // we get the indicator which was inflated with rest of the slot
                                ViewGroup vgIndicator = (ViewGroup) sl.findViewById(vis);
                                if (vgIndicator != null) {
                                    // we now will inspect each bar it may have
                                    for (int i = 0; i < vgIndicator.getChildCount(); i++) {
                                        // which requested Ids are essentials too
                                        View vChild = vgIndicator.getChildAt(i);
                                        // we extract the level range
                                        String[] tags = ((String) vChild.getTag()).split("§");
                                        if (tags.length == 2) {
                                            if (levels[0] > Float.valueOf(tags[0]) &&
                                                    levels[0] <= Float.valueOf(tags[1])) {
                                                slr.setViewVisibility(vChild.getId(), View.VISIBLE);
                                            } else {
                                                slr.setViewVisibility(vChild.getId(), View.INVISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // if we have an action set, set its intent!
                        switch (renderMode) {
                            // PendingIntent equality ignores extras but compares the intent data,
                            // so the data URI, ending in widget id, foreign id and index, keeps
                            // every slot's intent distinct even though request code 0 is always
                            // used.
                            case WIDGET:
                                // ACTION AREA TIME CLICK:
                                Intent intent = new Intent(context, ActionService.class);
                                intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/"
                                        + widgetId + "/" + foreignId + "/0"));
                                intent.putExtra("foreignId", foreignId);
                                intent.putExtra("widgetId", widgetId);
                                intent.putExtra("index", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getService(
                                        context, 0, intent, 0);
                                slr.setOnClickPendingIntent(
                                        slotCursor.getInt(ClockSlotField.ACTION_TIME_ID.ordinal()),
                                        pendingIntent);
                                break;
                            case SNAPSHOT:
                                break;
                        }
                        switch (renderMode) {
                            // The alarm click area uses index 1 with the same URI scheme, so it
                            // gets a PendingIntent separate from the time area's.
                            case WIDGET:
                                // ACTION AREA ALARM CLICK:
                                Intent intent = new Intent(context, ActionService.class);
                                intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/"
                                        + widgetId + "/" + foreignId + "/1"));
                                intent.putExtra("foreignId", foreignId);
                                intent.putExtra("widgetId", widgetId);
                                intent.putExtra("index", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getService(
                                        context, 0, intent, 0);
                                slr.setOnClickPendingIntent(
                                        slotCursor.getInt(ClockSlotField.ACTION_ALARM_ID.ordinal()),
                                        pendingIntent);
                                break;
                            case SNAPSHOT:
                                break;
                        }

                        // 'associating' the view we built with its local container and
                        // setting back local information, clock slot field are spent
                        slotCursor.moveToPosition(SlotType.COMMON.ordinal());
                        break;
                    // Gauge slot: one label, an optional percentage label, one icon with optional
                    // override, one indicator group and one click area.
                    case -2:
                        // We prepare our field collection.
                        slotCursor.moveToPosition(SlotType.GAUGE_SLOT.ordinal());

                        layout = 0;
                        if (isOrphan) {
                            layout = slotCursor.getInt(GaugeSlotField.ORPHAN_LAYOUT_REF.ordinal());
                        } else if (cursor.isFirst()) {
                            layout = slotCursor.getInt(GaugeSlotField.FIRST_LAYOUT_REF.ordinal());
                        } else if (cursor.isLast()) {
                            layout = slotCursor.getInt(GaugeSlotField.LAST_LAYOUT_REF.ordinal());
                        }
                        if (layout == 0) {
                            layout = slotCursor.getInt(GaugeSlotField.LAYOUT_REF.ordinal());
                        }

                        // We inflate it to measure it.
                        sl = inflateSlot(skinPackage, layout, skinInflater, true, 0);

                        // We create an instance for our RemoteView
                        slr = new RemoteViews(skinPackage, layout);
                        // We first set its label
                        vis = slotCursor.getInt(GaugeSlotField.LABEL_ID.ordinal());
                        try {
                            if (labels[0].startsWith("$!")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0].substring(2));
                            } else if (showLabels && !labels[0].equals("$null")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0]);
                            } else {
                                slr.setViewVisibility(vis, View.GONE);
                            }
                        } catch (NullPointerException ignored) {
                        }

                        // We also set its percentage if it has sense
                        vis = slotCursor.getInt(GaugeSlotField.PERCENT_LABEL_ID.ordinal());
                        if (vis > 0) {
                            try {
                                // A second label entry follows the same "$!" and "$null" rules as
                                // the first. Without one, the first level is shown as a whole
                                // percentage: 0.5 gives "50%" and 1 gives "100%", since the
                                // product is truncated to an int.
                                if (labels.length >= 2 && labels[1] != null) {
                                    if (labels[1].startsWith("$!")) {
                                        slr.setViewVisibility(vis, View.VISIBLE);
                                        slr.setTextViewText(vis, labels[1].substring(2));
                                    } else if (showLabels && !labels[1].equals("$null")) {
                                        slr.setViewVisibility(vis, View.VISIBLE);
                                        slr.setTextViewText(vis, labels[1]);
                                    } else {
                                        slr.setViewVisibility(vis, View.GONE);
                                    }
                                } else {
                                    slr.setViewVisibility(vis, View.VISIBLE);
                                    slr.setTextViewText(vis, (int) (levels[0] * 100) + "%");
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }

                        // we will now set the Icon.
                        // it is a field which ID is known through local data:
                        vis = slotCursor.getInt(GaugeSlotField.ICON_ID.ordinal());
                        slIco = sl.findViewById(vis);
                        // we also need to know if we do a colorfilter, set it "false" by default
                        withCf = false;
                        // getting override icon
                        Drawable override = OverrideIconPopup.loadOverrideIcon(foreignId, context);
                        if (override != null) {
                            icon = override;
                            withCf = true;
                        } else if (iconPackages.length > 0 && iconPackages[0].length() > 0) {
                            // icon taken from its own package
                            icon = context.getPackageManager().getDrawable(
                                    iconPackages[0], Integer.valueOf(iconRefs[0]), null);
                            withCf = true;
                        } else {
                            icon = context.getPackageManager().getDrawable(
                                    lastLayoutPackage, Integer.valueOf(iconRefs[0]), null);
                        }

                        // applying fallback drawable if necessary
                        if (icon == null) {
                            icon = context.getResources().getDrawable(R.drawable.ic_bug);
                        }

                        if (levels[0] < 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_STATIC.ordinal());
                        } else if (levels[0] == 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_OFF.ordinal());
                        } else if (levels[0] < 1) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_HALF.ordinal());
                        } else {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_ON.ordinal());
                        }

                        bmp = SlotImageRenderer.renderSlot(
                                icon, slIco.getLayoutParams().width, slIco.getLayoutParams().height,
                                slotCursor, withCf);
                        // Back on the gauge row for the indicator and action fields that follow
                        // the icon render.
                        slotCursor.moveToPosition(SlotType.GAUGE_SLOT.ordinal());

                        // what we now have is the final image of our icon.
                        slr.setBitmap(vis, "setImageBitmap", bmp);

                        // if we have an indicator.
                        vis = slotCursor.getInt(GaugeSlotField.INDICATOR_ID.ordinal());
                        if (vis > 0) {
                            if (slotCursor.getInt(GaugeSlotField.HIDE_INDICATORS.ordinal()) == 1) {
                                slr.setViewVisibility(vis, View.INVISIBLE);
                            } else {
                                // we also initiate the indicator.

                                // we get the indicator which was inflated with rest of the slot
                                ViewGroup vgIndicator = (ViewGroup) sl.findViewById(vis);
                                if (vgIndicator != null) {
                                    // we now will inspect each bar it may have
                                    for (int i = 0; i < vgIndicator.getChildCount(); i++) {
                                        // which requested Ids are essentials too
                                        View vChild = vgIndicator.getChildAt(i);
                                        // we extract the level range
                                        String[] tags = ((String) vChild.getTag()).split("§");
                                        if (tags.length == 2) {
                                            if (levels[0] > Float.valueOf(tags[0]) &&
                                                    levels[0] <= Float.valueOf(tags[1])) {
                                                slr.setViewVisibility(vChild.getId(), View.VISIBLE);
                                            } else {
                                                slr.setViewVisibility(vChild.getId(), View.INVISIBLE);
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // if we have an action set, set its intent!
                        switch (renderMode) {
                            // Gauge slots have a single click area, index 0, addressed through
                            // GaugeSlotField.ACTION_ID.
                            case WIDGET:
                                // ACTION AREA GAUGE CLICK:
                                Intent intent = new Intent(context, ActionService.class);
                                intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/"
                                        + widgetId + "/" + foreignId + "/0"));
                                intent.putExtra("foreignId", foreignId);
                                intent.putExtra("widgetId", widgetId);
                                intent.putExtra("index", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getService(
                                        context, 0, intent, 0);
                                slr.setOnClickPendingIntent(slotCursor.getInt(
                                        GaugeSlotField.ACTION_ID.ordinal()), pendingIntent);
                                break;
                            case SNAPSHOT:
                                break;
                        }


                        // 'associating' the view we built with its local container and
                        // setting back local information, gauge slot field are spent
                        slotCursor.moveToPosition(SlotType.COMMON.ordinal());
                        break;
                    // Single slot: one label, one icon with optional override, one indicator group
                    // and one click area; its steps match the gauge branch without the percentage
                    // label.
                    case 0:
                        // We prepare our field collection.
                        slotCursor.moveToPosition(SlotType.SINGLE_SLOT.ordinal());

                        layout = 0;
                        if (isOrphan) {
                            layout = slotCursor.getInt(SingleSlotField.ORPHAN_LAYOUT_REF.ordinal());
                        } else if (cursor.isFirst()) {
                            layout = slotCursor.getInt(SingleSlotField.FIRST_LAYOUT_REF.ordinal());
                        } else if (cursor.isLast()) {
                            layout = slotCursor.getInt(SingleSlotField.LAST_LAYOUT_REF.ordinal());
                        }
                        if (layout == 0) {
                            layout = slotCursor.getInt(SingleSlotField.LAYOUT_REF.ordinal());
                        }

                        // We inflate it to measure it.
                        sl = inflateSlot(skinPackage, layout, skinInflater, true, 0);

                        // We create an instance for our RemoteView
                        slr = new RemoteViews(skinPackage, layout);
                        // We first set its label
                        vis = slotCursor.getInt(SingleSlotField.LABEL_ID.ordinal());
                        try {
                            if (labels[0].startsWith("$!")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0].substring(2));
                            } else if (showLabels && !labels[0].equals("$null")) {
                                slr.setViewVisibility(vis, View.VISIBLE);
                                slr.setTextViewText(vis, labels[0]);
                            } else {
                                slr.setViewVisibility(vis, View.GONE);
                            }
                        } catch (NullPointerException ignored) {

                        }

                        // we will now set the Icon.
                        // it is a field which ID is known through local data:
                        vis = slotCursor.getInt(SingleSlotField.ICON_ID.ordinal());
                        slIco = sl.findViewById(vis);
                        // we also need to know if we do a colorfilter, set it "false" by default
                        withCf = false;
                        // getting override icon
                        override = OverrideIconPopup.loadOverrideIcon(
                                foreignId, context);
                        // Same precedence as the gauge slot: override first, then the first icon
                        // package with filter, then the layout package without filter.
                        if (override != null) {
                            icon = override;
                            withCf = true;
                        } else if (iconPackages.length > 0 && iconPackages[0].length() > 0) {
                            // icon taken from its own package
                            icon = context.getPackageManager().getDrawable(
                                    iconPackages[0], Integer.valueOf(iconRefs[0]), null);
                            withCf = true;
                        } else {
                            icon = context.getPackageManager().getDrawable(
                                    lastLayoutPackage, Integer.valueOf(iconRefs[0]), null);
                        }

                        // applying fallback drawable if necessary
                        if (icon == null) {
                            icon = context.getResources().getDrawable(R.drawable.ic_bug);
                        }

                        if (levels[0] < 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_STATIC.ordinal());
                        } else if (levels[0] == 0) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_OFF.ordinal());
                        } else if (levels[0] < 1) {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_HALF.ordinal());
                        } else {
                            slotCursor.moveToPosition(
                                    SlotType.ICON_EFFECTS_ON.ordinal());
                        }

                        bmp = SlotImageRenderer.renderSlot(
                                icon, slIco.getLayoutParams().width, slIco.getLayoutParams().height,
                                slotCursor, withCf);
                        // Back on the single slot row for the indicator and action fields.
                        slotCursor.moveToPosition(SlotType.SINGLE_SLOT.ordinal());

                        // what we now have is the final image of our icon.
                        slr.setBitmap(vis, "setImageBitmap", bmp);

                        // if we have an indicator.
                        vis = slotCursor.getInt(SingleSlotField.INDICATOR_ID.ordinal());
                        if (vis > 0) {
                            if (slotCursor.getInt(
                                    SingleSlotField.HIDE_INDICATORS.ordinal()) == 1) {
                                slr.setViewVisibility(vis, View.INVISIBLE);
                            } else {
                                // we also initiate the indicator.
                                // we get the indicator which was inflated with rest of the slot
                                ViewGroup vgIndicator = (ViewGroup) sl.findViewById(vis);
                                if (vgIndicator != null) {
                                    // we now will inspect each bar it may have
                                    for (int i = 0; i < vgIndicator.getChildCount(); i++) {
                                        // which requested Ids are essentials too
                                        View vChild = vgIndicator.getChildAt(i);
                                        // we extract the level range
                                        String[] tags = ((String) vChild.getTag()).split("§");
                                        if (tags.length == 2) {
                                            if (levels[0] > Float.valueOf(tags[0]) &&
                                                    levels[0] <= Float.valueOf(tags[1])) {
                                                slr.setViewVisibility(vChild.getId(), View.VISIBLE);
                                            } else {
                                                slr.setViewVisibility(vChild.getId(), View.INVISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // if we have an action set, set its intent!
                        switch (renderMode) {
                            // One click area at index 0, addressed through
                            // SingleSlotField.ACTION_ID.
                            case WIDGET:
                                // ACTION AREA CLICK:
                                Intent intent = new Intent(context, ActionService.class);
                                intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/"
                                        + widgetId + "/" + foreignId + "/0"));
                                intent.putExtra("foreignId", foreignId);
                                intent.putExtra("widgetId", widgetId);
                                intent.putExtra("index", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getService(
                                        context, 0, intent, 0);
                                slr.setOnClickPendingIntent(slotCursor.getInt(
                                        SingleSlotField.ACTION_ID.ordinal()), pendingIntent);
                                break;
                            case SNAPSHOT:
                                break;
                        }


                        // 'associating' the view we built with its local container and
                        // setting back local information, single slot field are spent
                        slotCursor.moveToPosition(SlotType.COMMON.ordinal());
                        break;
                    // Other slot: the row's own layout from its layout package. Labels, icons and
                    // indicators are located by tags label_N, icon_N and indicator_N_single,
                    // _gauge or _clickable, counted from 1 and matched to the same index in the
                    // row's split values.
                    default:
                        // we give the package to which this RemoteView will be inflated.
                        Context skinContext = context.createPackageContext(skinPackage, 0);

                        // we prepare our field collection.
                        slotCursor.moveToPosition(SlotType.OTHER_SLOT.ordinal());

                        // we use layoutPackage and layout to get the view through the context
                        sl = inflateSlot(lastLayoutPackage, layout, li, true, 0);

                        // we create an instance for our RemoteView
                        slr = new RemoteViews(lastLayoutPackage, layout);
                        // A label without a view tagged label_N makes getId throw
                        // NullPointerException, which the catch turns into a skipped label. Text
                        // styles are applied only to labels that are shown.
                        for (int i = 1; i <= labels.length; i++) {
                            // we first set the label
                            // we get the foreign view
                            View vLabel = sl.findViewWithTag("label_" + i);
                            // we set the text
                            try {
                                if (labels[i - 1].startsWith("$!")) {
                                    slr.setViewVisibility(vLabel.getId(), View.VISIBLE);
                                    slr.setTextViewText(vLabel.getId(), labels[i - 1].substring(2));
                                    applyTextStyle(slr, vLabel.getId(), slotCursor, skinContext);
                                } else if (showLabels && !labels[i - 1].equals("$null")) {
                                    slr.setViewVisibility(vLabel.getId(), View.VISIBLE);
                                    slr.setTextViewText(vLabel.getId(), labels[i - 1]);
                                    applyTextStyle(slr, vLabel.getId(), slotCursor, skinContext);
                                } else {
                                    // if empty, just set it as hidden.
                                    slr.setViewVisibility(vLabel.getId(), View.GONE);
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }

                        // we then set icons
                        // we get the foreign view
                        for (int i = 1; i <= iconRefs.length; i++) {
                            // Every icon reference needs a view tagged icon_N and a matching entry
                            // in the levels.
                            View vIcon = sl.findViewWithTag("icon_" + i);
                            // we set the icon
                            // we also need to know if we do a colorfilter
                            // if we manage to get the icon from the original package...
                            if (iconPackages.length >= i && iconPackages[i - 1].length() > 0) {
                                icon = context.getPackageManager().getDrawable(
                                        iconPackages[i - 1], Integer.valueOf(iconRefs[i - 1]), null);
                                withCf = true;
                            } else {
                                icon = context.getPackageManager().getDrawable(
                                        lastLayoutPackage, Integer.valueOf(iconRefs[i - 1]), null);
                                withCf = false;
                            }

                            // applying fallback drawable if necessary
                            if (icon == null) {
                                icon = context.getResources().getDrawable(R.drawable.ic_bug);
                            }

                            // Each icon's effects row is chosen from its own level, so one slot
                            // can show icons in different states.
                            if (levels[i - 1] < 0) {
                                slotCursor.moveToPosition(
                                        SlotType.ICON_EFFECTS_STATIC.ordinal());
                            } else if (levels[i - 1] == 0) {
                                slotCursor.moveToPosition(
                                        SlotType.ICON_EFFECTS_OFF.ordinal());
                            } else if (levels[i - 1] < 1) {
                                slotCursor.moveToPosition(
                                        SlotType.ICON_EFFECTS_HALF.ordinal());
                            } else {
                                slotCursor.moveToPosition(
                                        SlotType.ICON_EFFECTS_ON.ordinal());
                            }

                            bmp = SlotImageRenderer.renderSlot(
                                    icon, vIcon.getLayoutParams().width, vIcon.getLayoutParams().height,
                                    slotCursor, withCf);
                            // Returns to the OTHER_SLOT row after each render, because the next
                            // icon and the indicator code read fields from it.
                            slotCursor.moveToPosition(SlotType.OTHER_SLOT.ordinal());

                            slr.setBitmap(vIcon.getId(), "setImageBitmap", bmp);
                        }

                        // the indicators are different.
                        // we will scan the slot for indicators:
                        slotCursor.moveToPosition(SlotType.OTHER_SLOT.ordinal());

                        // For each level, a view tagged _single is looked for first, then _gauge,
                        // then _clickable. occupied records a single-type indicator, and clickable
                        // is set only when neither single nor gauge exists.
                        for (int i = 1; i <= levels.length; i++) {
                            // maybe we have indicators? scan for single / gauge / clickable subtypes.
                            View vIndicator, vIndicatorTest;
                            vIndicatorTest = sl.findViewWithTag("indicator_" + i + "_single");
                            boolean occupied = false;
                            if (vIndicatorTest != null) {
                                occupied = true;
                            }
                            if (!occupied) {
                                vIndicatorTest = sl.findViewWithTag("indicator_" + i + "_gauge");
                            }
                            vIndicator = vIndicatorTest;
                            boolean clickable = false;
                            if (vIndicator == null) {
                                vIndicator = sl.findViewWithTag("indicator_" + i + "_clickable");
                                clickable = true;
                            }

                            // if they are disabled
                            if (vIndicator != null && slotCursor.getInt(OtherSlotField.HIDE_INDICATORS.ordinal()) == 1) {
                                slr.setViewVisibility(vIndicator.getId(), View.INVISIBLE);
                            } else if (vIndicator != null && !clickable) {
                                slr.setViewVisibility(vIndicator.getId(), View.VISIBLE);
                                // we use the indicator(s) layout.
                                layout = 0;
                                if (occupied) {
                                    if (levels.length == 1) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.SINGLE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal());
                                        if (!isOrphan) {
                                            // pick the layout matching the slot's position in the list
                                            if (cursor.isFirst() || cursor.isLast()) {
                                                if (!cursor.isFirst()) {
                                                    layout = slotCursor.getInt(
                                                            OtherSlotField.SINGLE_INDICATOR_LAST_LAYOUT_REF.ordinal());
                                                } else if (!cursor.isLast()) {
                                                    layout = slotCursor.getInt(
                                                            OtherSlotField.SINGLE_INDICATOR_FIRST_LAYOUT_REF.ordinal());
                                                }
                                            } else {
                                                layout = slotCursor.getInt(
                                                        OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal());
                                            }
                                        }

                                    } else if (i == 1) { // and more, so:
                                        layout = slotCursor.getInt(
                                                OtherSlotField.SINGLE_INDICATOR_FIRST_LAYOUT_REF.ordinal());
                                        if (!cursor.isFirst()) {
                                            layout = slotCursor.getInt(
                                                    OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal());
                                        }
                                    } else if (i == levels.length) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.SINGLE_INDICATOR_LAST_LAYOUT_REF.ordinal());
                                        if (!cursor.isLast()) {
                                            layout = slotCursor.getInt(
                                                    OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal());
                                        }
                                    }
                                    if (layout == 0) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.SINGLE_INDICATOR_LAYOUT_REF.ordinal());
                                    }
                                } else { // GAUGE TYPE BELOW:
                                    if (levels.length == 1) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.GAUGE_INDICATOR_ORPHAN_LAYOUT_REF.ordinal());
                                        if (!isOrphan) {
                                            // pick the layout matching the slot's position in the list
                                            if (cursor.isFirst() || cursor.isLast()) {
                                                if (!cursor.isFirst()) {
                                                    layout = slotCursor.getInt(
                                                            OtherSlotField.GAUGE_INDICATOR_LAST_LAYOUT_REF.ordinal());
                                                } else if (!cursor.isLast()) {
                                                    layout = slotCursor.getInt(
                                                            OtherSlotField.GAUGE_INDICATOR_FIRST_LAYOUT_REF.ordinal());
                                                }
                                            } else {
                                                layout = slotCursor.getInt(
                                                        OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal());
                                            }
                                        }

                                    } else if (i == 1) { // and more, so:
                                        layout = slotCursor.getInt(
                                                OtherSlotField.GAUGE_INDICATOR_FIRST_LAYOUT_REF.ordinal());
                                        if (!cursor.isFirst()) {
                                            layout = slotCursor.getInt(
                                                    OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal());
                                        }
                                    } else if (i == levels.length) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.GAUGE_INDICATOR_LAST_LAYOUT_REF.ordinal());
                                        if (!cursor.isLast()) {
                                            layout = slotCursor.getInt(
                                                    OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal());
                                        }
                                    }
                                    if (layout == 0) {
                                        layout = slotCursor.getInt(
                                                OtherSlotField.GAUGE_INDICATOR_LAYOUT_REF.ordinal());
                                    }
                                }

                                // no indicator layout, no indicator.
                                if (layout != 0) {
                                    // The indicator is a nested RemoteViews from the skin package,
                                    // added into the slot's indicator view by id.
                                    RemoteViews vIndicatorFinal = new RemoteViews(skinPackage, layout);
                                    slr.addView(vIndicator.getId(), vIndicatorFinal);

                                    // but we cache its content from cursor
                                    ViewGroup vgCursorIndicator = (ViewGroup) inflateSlot(
                                            skinPackage, layout, skinInflater, false, i);
                                    // let's apply it.
                                    if (vgCursorIndicator != null) {
                                        // we now will inspect each bar it may have
                                        for (int y = 0; y < vgCursorIndicator.getChildCount(); y++) {
                                            // which requested Ids are essentials too
                                            View vChild = vgCursorIndicator.getChildAt(y);
                                            // we extract the level range
                                            String[] tags = ((String) vChild.getTag()).split("§");
                                            // Bars in the indicator follow the same "low§high" tag
                                            // rule, tested against this indicator's own level,
                                            // levels[i - 1].
                                            if (tags.length == 2) {
                                                // then we display or not according to our levels[i-1]
                                                if (levels[i - 1] > Float.valueOf(tags[0]) &&
                                                        levels[i - 1] <= Float.valueOf(tags[1])) {
                                                    // bar
                                                    vIndicatorFinal.setViewVisibility(vChild.getId(),
                                                            View.VISIBLE);

                                                } else {
                                                    vIndicatorFinal.setViewVisibility(vChild.getId(),
                                                            View.INVISIBLE);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // Any found indicator, clickable or not, gets a click intent with
                            // index i - 1, so the third indicator's data URI ends in /2.
                            if (vIndicator != null) {
                                switch (renderMode) {
                                    case WIDGET:
                                        // ACTION AREA INDICATOR CLICK:
                                        Intent intent = new Intent(context, ActionService.class);
                                        intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/"
                                                + widgetId + "/" + foreignId + "/" + (i - 1)));
                                        intent.putExtra("foreignId", foreignId);
                                        intent.putExtra("widgetId", widgetId);
                                        intent.putExtra("index", i - 1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getService(
                                                context, 0, intent, 0);
                                        slr.setOnClickPendingIntent(vIndicator.getId(), pendingIntent);

                                        break;
                                    case SNAPSHOT:
                                        break;
                                }
                            }
                        }

                        // 'associating' the view we built with its local container and
                        // setting back local information, other slot field are spent
                        slotCursor.moveToPosition(SlotType.COMMON.ordinal());
                        break;
                }

                // ... and we add our customized view
                root.addView(idContainer, slr);

                // Worked example at density 2 (48dp is 96px), with 700px of free space, 150px
                // slots and 4px dividers: 550, 546, 396, 392, 242, 238, then 88 after the fourth
                // slot. That is below 96, so allSlotsFit and the more button are turned off.
                emptySpace -= measuredSize;
                if (emptySpace < dpToPx(48, context)) {
                    allSlotsFit = false;
                    more = false;
                }

                // administrative: does the current view need a divider view after it
                if (!cursor.isLast()) {
                    // A DIVIDER_REF of 0 means the skin has no dividers; no divider follows the
                    // last row.
                    int layoutDivider = slotCursor.getInt(CommonField.DIVIDER_REF.ordinal());
                    if (layoutDivider != 0) {

                        layoutDivider = slotCursor.getInt(CommonField.DIVIDER_REF.ordinal());

                        // Inflated only to measure it, so its size is taken off the free space
                        // like a slot.
                        inflateSlot(skinPackage, layoutDivider, skinInflater, true, 0);
                        RemoteViews dividerSlr = new RemoteViews(skinPackage, layoutDivider);
                        root.addView(idContainer, dividerSlr);

                        // applying measures:
                        emptySpace -= measuredSize;
                        if (emptySpace < dpToPx(48, context)) {
                            more = false;
                            allSlotsFit = false;
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        // Reached only in widget mode with moreEnabled, when no slot or divider left less than
        // 48dp of free space.
        if (more) {
            // we finished but more is enabled. add it if we have enough space in widget
            int moreLayout = slotCursor.getInt(CommonField.MORE_ICON_REF.ordinal());
            RemoteViews moreSlr;
            int moreActionId;

            // in case of no more_button as empty, provide our default indication
            if (moreLayout == 0) {
                moreSlr = new RemoteViews(ctx.getPackageName(), R.layout.base_skin_v2_gb_slot_more);
                moreActionId = android.R.id.button1;
            } else {
                moreSlr = new RemoteViews(skinPackage, moreLayout);
                moreActionId = slotCursor.getInt(CommonField.MORE_ICON_ACTION_ID.ordinal());
            }

            // A skin can ship a more layout without a click target by giving an action id of 0 or
            // less.
            if (moreActionId > 0) {
                // Opens WidgetConfigure in mode 1 for this widget; the data URI carries the widget
                // id, so each widget's PendingIntent stays distinct.
                Intent intent = new Intent(context, WidgetConfigure.class);
                intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action_add/"
                        + widgetId));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.putExtra("mode", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
                moreSlr.setOnClickPendingIntent(moreActionId, pendingIntent);
            }

            root.addView(idContainer, moreSlr);
        }

        // The skin cursor is consumed by the build, so a second build on the same engine has no
        // skin rows to read.
        slotCursor.close();

        // and finally render our views
        lastLayoutId = idContainer;
        return root;
    }

    /**
     * Requires a provider info for the minimum size, and interface version 2, the only row layout
     * this engine reads. NameNotFoundException surfaces when the skin or a slot's layout package
     * is not installed.
     */
    public final RemoteViews createRemoteViews(AppWidgetProviderInfo _info,
                                               Cursor cursor, RenderMode renderMode)
            throws PackageManager.NameNotFoundException {
        if (_info == null) {
            throw new IllegalArgumentException("You must indicate a valid AppWidgetProviderInfo!");
        } else if (interfaceVersion != 2) {
            throw new IllegalArgumentException("No version found");
        } else {
            return buildRemoteViews(_info, cursor, renderMode);
        }
    }

}
