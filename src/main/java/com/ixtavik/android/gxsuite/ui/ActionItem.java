/*
 * Holds one menu entry's icon, title, tag and click listener, which FastActionMenu reads when it
 * builds one row per entry.
 */
package com.ixtavik.android.gxsuite.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ActionItem {

    String title;
    Drawable icon;
    Object tag;
    public View.OnClickListener clickListener;

    /**
     * Basic constructor.
     */
    public ActionItem() {
    }

    public ActionItem(Drawable icon, String title, Object tag) {
        this.icon = icon;
        this.title = title;
        this.tag = tag;
    }

}
