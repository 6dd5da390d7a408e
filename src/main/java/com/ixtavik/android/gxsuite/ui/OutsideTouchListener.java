package com.ixtavik.android.gxsuite.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens for touch events outside the popup and hides the popup window.
 */
final class OutsideTouchListener implements View.OnTouchListener {

    final AnchoredPopup popup;

    OutsideTouchListener(AnchoredPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean consumed = false;
        // ACTION_OUTSIDE dismisses the popup and is consumed, while every other event passes on.
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            consumed = true;
        }
        return consumed;
    }

}
