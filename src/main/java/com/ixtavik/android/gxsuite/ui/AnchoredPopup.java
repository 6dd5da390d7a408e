/*
 * Wraps a PopupWindow tied to an anchor view, for subclasses to configure and then show
 * themselves. The constructor installs a touch interceptor that dismisses the window on touches
 * outside it. setContentView must be called before prepare, which throws otherwise. prepare then
 * sets the background, wrap-content size and the touch, focus and outside-touch flags.
 */
package com.ixtavik.android.gxsuite.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class AnchoredPopup {

	protected final PopupWindow popupWindow;
	protected final View anchorView;
	private View contentView;
	protected final WindowManager windowManager;
	private Drawable background = null;
	
	public AnchoredPopup(View anchor) {
		anchorView = anchor;
		popupWindow = new PopupWindow(anchor.getContext());

		// The interceptor calls dismiss on popupWindow directly, so it needs this instance rather
		// than just the window.
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Set the content view. Called directly after init.
	 */
	public final void setContentView(View root) {
		contentView = root;
		popupWindow.setContentView(contentView);
	}


	protected final void prepare() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // With no background given, an empty BitmapDrawable is set, so prepare always leaves the
        // window with some background.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable(contentView.getContext().getResources()));
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// The content view is set again here, after the size and flags, so the window uses the
		// view stored by the last setContentView call.
		popupWindow.setContentView(contentView);
	}
		
	public final void dismiss() {
		popupWindow.dismiss();
	}
}
