package com.ixtavik.android.gxsuite.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens for touch events outside the popup and hides the popup window.
 */
final class OutsideTouchListener implements View.OnTouchListener {

    final AnchoredPopup menu;

    OutsideTouchListener(AnchoredPopup popup) {
        menu = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        // 4 is MotionEvent.ACTION_OUTSIDE. That event dismisses the popup and is consumed, while
        // every other event passes on.
        if (motionevent.getAction() == 4) {
            menu.popupWindow.dismiss();
            flag = true;
        }
        return flag;
    }

}
