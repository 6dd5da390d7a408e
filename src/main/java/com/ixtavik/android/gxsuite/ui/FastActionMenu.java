/*
 * Shows a popup menu of ActionItem rows next to an anchor view, built on AnchoredPopup. The
 * constructor inflates the menu layout, sets it as content and loads a slide animation. Callers
 * fill items and may change placement and animated before calling show. show runs prepare,
 * measures the menu and places it above the anchor, or below it when there is no room. It then
 * picks an animation style from placement, rebuilds the rows from items, displays the window and
 * may animate the rows.
 */
package com.ixtavik.android.gxsuite.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.R;

import java.util.ArrayList;

public class FastActionMenu extends AnchoredPopup {

    public static final int PLACEMENT_LEFT = 1;
    public static final int PLACEMENT_RIGHT = 2;
    public static final int PLACEMENT_CENTER = 3;
    public static final int PLACEMENT_DEFAULT = 4;

    public int selectedIndex = 0;
    public long lastShownTime = 0;

    public ArrayList<ActionItem> items = new ArrayList<ActionItem>();
    /**
     * Only chooses the window's animation style in show; the position is computed the same way for
     * every value.
     */
    public int placement;
    public boolean animated;

    private final Animation slideAnimation;
    private final LayoutInflater inflater;

    private final View menuView;
    private ViewGroup tracksLayout;

    /**
     * Creates a fastaction menu.
     *
     * @param v The view that should be used to anchor the menu.
     */
    public FastActionMenu(View v, Context context) {
        // The superclass builds the PopupWindow from the anchor's context, while inflation and the
        // animation use the context passed here.
        super(v);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.fast_action, null);
        setContentView(menuView);

        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.rail);
        slideAnimation.setInterpolator(new RailInterpolator(this));

        // Child 0 of this layout is kept on every show; item rows are added after it.
        tracksLayout = (ViewGroup) menuView.findViewById(R.id.tracks);

        placement = PLACEMENT_DEFAULT;
        animated = true;
    }

    /**
     * Create for each of the actions, a line in the buttons layout.
     */
    private void addItemViews() {
        // This runs on every show, so the rows of an earlier show are removed first.
        tracksLayout.removeViews(1, tracksLayout.getChildCount() - 1);
        // The fields are copied out of each item, and a null icon or title hides the matching view
        // instead of leaving it empty.
        for (int i = 0; i < this.items.size(); i++) {
            String title = this.items.get(i).title;
            Drawable icon = this.items.get(i).icon;
            Object tag = this.items.get(i).tag;
            View.OnClickListener listener = this.items.get(i).clickListener;

            LinearLayout track = (LinearLayout) inflater.inflate(R.layout.fast_action_item, null);

            ImageView img = (ImageView) track.findViewById(R.id.icon);
            TextView text = (TextView) track.findViewById(R.id.title);

            if (icon != null) {
                img.setImageDrawable(icon);
            } else {
                img.setVisibility(View.GONE);
            }

            if (title != null) {
                text.setText(title);
            } else {
                text.setVisibility(View.GONE);
            }

            if (listener != null) {
                track.setOnClickListener(listener);
            }
            track.setTag(tag);

            track.setFocusable(true);
            track.setClickable(true);

            // Index i+1 keeps each row after the first child and keeps rows in the same order as
            // items.
            tracksLayout.addView(track, i+1);
        }
    }

    public final void show() {
        prepare();

        int xPos, yPos, arrowPos;
        boolean onTop;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The menu is measured before it is shown, so its width and height are known for
        // placement.
        menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootWidth = menuView.getMeasuredWidth();
        int rootHeight = menuView.getMeasuredHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The menu's right edge lines up with the anchor's horizontal centre; for an anchor
        // spanning x 100 to 200 and a menu 120 wide, xPos is 150 - 120 = 30.
        xPos = anchorRect.centerX() - rootWidth;
        yPos = anchorRect.top - rootHeight;
        onTop = true;
        // Below the anchor when the menu is taller than the space above it: anchor top 80 and menu
        // height 200 gives yPos = anchor bottom and onTop false.
        if (rootHeight > anchorRect.top) {
            yPos = anchorRect.bottom;
            onTop = false;
        }
        arrowPos = anchorRect.centerX();

        switch (placement) {
            case PLACEMENT_LEFT :
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;
            case PLACEMENT_CENTER :
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
            case PLACEMENT_RIGHT :
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;
            case PLACEMENT_DEFAULT :
                // PLACEMENT_DEFAULT picks by the anchor's centre; on a screen 1080 wide the
                // quarter is 270, so centre 150 gives Left, 600 gives Center, and 810 or more
                // gives Right.
                if (arrowPos <= screenWidth / 4) {
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (arrowPos > screenWidth / 4 && arrowPos < (screenWidth / 4 * 3)) {
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
        }

        // Rows are rebuilt after prepare and placement, so changes to items made between shows
        // appear on the next show.
        addItemViews();

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
        if (animated) {
            // The rows slide in with the loaded animation, whose timing comes from a
            // RailInterpolator built with this menu.
            tracksLayout.startAnimation(slideAnimation);
        }
    }
}
