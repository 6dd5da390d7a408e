/*
 * Publishes the built-in skin catalogue and builds the resolver for a chosen skin. onCreate fills
 * two insertion-ordered maps from skin id to a display name read from string resources, one for
 * widget skins and one for drawer skins. getSkins and getDrawerSkins hand those maps to
 * SkinProvider. createCursor turns an id from either map into a new SlotCursor subclass bound to
 * this provider and, for widget skins, to the requested orientation. onCreate must run before the
 * getters, which return null until then.
 */
package com.ixtavik.android.gxsuite.switches;

import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;
import com.ixtavik.android.gxsuite.switches.skins.SkinProvider;
import com.ixtavik.android.gxsuite.switches.skins.SlotCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides the built-in skins (authority com.ixtavik.android.gxsuite.switches.base_skin_v2).
 * createCursor answers widget and drawer skin ids alike, and null for an unknown id.
 */
public class BaseSkinProvider extends SkinProvider {

    /**
     * Widget skin ids mapped to their localized names; null until onCreate, which assigns a new
     * map each time it runs.
     */
    private LinkedHashMap<String, String> skins;
    /**
     * Drawer skin ids mapped to their names, kept in their own map and returned by getDrawerSkins;
     * same lifetime as skins.
     */
    private LinkedHashMap<String, String> drawerSkins;

    /**
     * Returns the field itself rather than a copy, so a caller that changes the map changes what
     * later calls see.
     */
    @Override
    protected final Map getSkins() {
        return skins;
    }

    @Override
    protected final Map getDrawerSkins() {
        return drawerSkins;
    }

    /**
     * Compares skinId against each known id in turn by exact, case-sensitive equality and builds a
     * fresh resolver on every call. skinId must not be null, since equals is called on it. Each id
     * here has to match a key put in onCreate: an id listed there but missing here would appear in
     * a list yet never resolve.
     */
    @Override
    protected final SlotCursor createCursor(String skinId, SkinOrientation orientation) {
        // For example, "base_v2_gb_blue" fails the first test and matches the second, giving a
        // BlueSkinResolver; "Base_v2_gb_blue" matches nothing and ends at null.
        if (skinId.equals("base_v2_system_default")) {
            return new GbSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_blue")) {
            return new BlueSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_pink")) {
            return new PinkSkinLayouts(this, orientation);
        } else if (skinId.equals("base_v2_gb_red")) {
            return new RedSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_yellow")) {
            return new YellowSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_no_indicators")) {
            return new NoIndicatorsSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_translucent")) {
            return new GbTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_blue_translucent")) {
            return new BlueTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_pink_translucent")) {
            return new PinkTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_red_translucent")) {
            return new RedTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_yellow_translucent")) {
            return new YellowTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_no_indicators_translucent")) {
            return new NoIndicatorsTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_transparent")) {
            return new TransparentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_gb_transparent_no_dividers")) {
            return new DividerlessSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_ics")) {
            return new IcsSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_ics_translucent")) {
            return new IcsTranslucentSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_go")) {
            return new GoSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_sense")) {
            return new SenseSkinIdMapper(this, orientation);
        } else if (skinId.equals("base_v2_nude")) {
            return new NudeSkinResolver(this, orientation);
        } else if (skinId.equals("base_v2_nude_black")) {
            return new NudeBlackSkin(this, orientation);
        } else if (skinId.equals("base_v2_nude_black_bg")) {
            return new NudeBlackBackgroundSkin(this, orientation);
        } else if (skinId.equals("base_v2_nude_dark_bg")) {
            return new NudeDarkBackgroundSkin(this, orientation);
        } else if (skinId.equals("base_v2_drawer_simple")) {
            // Drawer resolvers take no orientation, so the orientation argument is ignored for
            // these two ids.
            return new SimpleDrawerSkinResolver(this);
        } else if (skinId.equals("base_v2_drawer_no_bg")) {
            return new NoBackgroundDrawerSkinResolver(this);
        }
        // Callers treat a null cursor as an unknown skin and fall back to the default one.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Insertion order is the order of the skin lists.
        skins = new LinkedHashMap<String, String>();
        // Names come from getString on the provider context, so they follow the locale in effect
        // when onCreate runs; a later locale change shows only after onCreate runs again.
        skins.put("base_v2_system_default", getContext().getString(R.string.base_skin_v2_system_default_name));
        skins.put("base_v2_gb_blue", getContext().getString(R.string.base_skin_v2_gb_blue_name));
        skins.put("base_v2_gb_pink", getContext().getString(R.string.base_skin_v2_gb_pink_name));
        skins.put("base_v2_gb_red", getContext().getString(R.string.base_skin_v2_gb_red_name));
        skins.put("base_v2_gb_yellow", getContext().getString(R.string.base_skin_v2_gb_yellow_name));
        skins.put("base_v2_gb_no_indicators", getContext().getString(R.string.base_skin_v2_gb_no_indicators_name));
        skins.put("base_v2_gb_translucent", getContext().getString(R.string.base_skin_v2_gb_translucent_name));
        skins.put("base_v2_gb_blue_translucent", getContext().getString(R.string.base_skin_v2_gb_blue_translucent_name));
        skins.put("base_v2_gb_pink_translucent", getContext().getString(R.string.base_skin_v2_gb_pink_translucent_name));
        skins.put("base_v2_gb_red_translucent", getContext().getString(R.string.base_skin_v2_gb_red_translucent_name));
        skins.put("base_v2_gb_yellow_translucent", getContext().getString(R.string.base_skin_v2_gb_yellow_translucent_name));
        skins.put("base_v2_gb_no_indicators_translucent", getContext().getString(R.string.base_skin_v2_gb_no_indicators_translucent_name));
        skins.put("base_v2_gb_transparent", getContext().getString(R.string.base_skin_v2_gb_transparent_name));
        skins.put("base_v2_gb_transparent_no_dividers", getContext().getString(R.string.base_skin_v2_gb_transparent_no_dividers_name));
        skins.put("base_v2_ics", getContext().getString(R.string.base_skin_v2_ics_name));
        skins.put("base_v2_ics_translucent", getContext().getString(R.string.base_skin_v2_ics_translucent_name));
        skins.put("base_v2_go", getContext().getString(R.string.base_skin_v2_go_name));
        skins.put("base_v2_sense", getContext().getString(R.string.base_skin_v2_sense_name));
        skins.put("base_v2_nude", getContext().getString(R.string.base_skin_v2_nude_name));
        skins.put("base_v2_nude_black", getContext().getString(R.string.base_skin_v2_nude_black_name));
        skins.put("base_v2_nude_black_bg", getContext().getString(R.string.base_skin_v2_nude_black_bg_name));
        skins.put("base_v2_nude_dark_bg", getContext().getString(R.string.base_skin_v2_nude_dark_bg_name));

        // Drawer skin ids go only into this map, yet createCursor resolves ids from both maps
        // through one chain of comparisons.
        drawerSkins = new LinkedHashMap<String, String>();
        drawerSkins.put("base_v2_drawer_simple", getContext().getString(R.string.base_skin_v2_drawer_simple_name));
        drawerSkins.put("base_v2_drawer_no_bg", getContext().getString(R.string.base_skin_v2_drawer_no_bg_name));
        // Returning true reports the provider as ready; both maps are filled by this point.
        return true;
    }
}
