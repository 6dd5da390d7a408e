/*
 * Shows a checkbox with a title and an on/off comment, bound to a boolean in a SharedPreferences
 * file. XML attributes give the preference key, default value, title, the two comment strings and
 * an optional text color, which initViews applies after inflating the layout. Until
 * setPreferencesFile is called, the box shows the default and toggling it stores nothing. Once it
 * is called, the box loads the stored value, and each change is committed, updates the comment and
 * is forwarded to the optional listener.
 */
package com.ixtavik.android.gxsuite.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.StyleableIds;

/**
 * Advanced checkbox that is linked to a boolean preference.
 *
 */
public class PreferenceCheckboxLayout extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private TypedArray attributes;

    private String key;
    private String title;
    private String summaryOn;
    private String summaryOff;
    private boolean defaultValue;

    private CheckBox checkBox;
    private TextView titleView;
    private TextView commentView;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
    private SharedPreferences preferences = null;


    public PreferenceCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        attributes = this.context.obtainStyledAttributes(attrs, StyleableIds.PreferenceCheckboxLayout);

        initViews();
    }

    public PreferenceCheckboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        attributes = this.context.obtainStyledAttributes(attrs, StyleableIds.PreferenceCheckboxLayout);

        initViews();
    }

    private void initViews() {
        // Any existing children are removed first, so the inflated layout is the only content.
        removeAllViews();
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.preference_checkbox, this, true);

        // The label attribute is used as the preference key for every read and write.
        key = attributes.getString(StyleableIds.PreferenceCheckboxLayout_preference_cb_label);
        defaultValue = attributes.getBoolean(StyleableIds.PreferenceCheckboxLayout_preference_cb_default, false);
        // With the attribute missing, the id stays 0 and getString(0) throws
        // Resources.NotFoundException, so the title, comment_on and comment_off attributes must
        // all be set.
        int titleId = attributes.getResourceId(StyleableIds.PreferenceCheckboxLayout_preference_cb_title, 0);
        title = context.getString(titleId);
        int summaryOffId = attributes.getResourceId(StyleableIds.PreferenceCheckboxLayout_preference_cb_comment_off, 0);
        summaryOff = context.getString(summaryOffId);
        int summaryOnId = attributes.getResourceId(StyleableIds.PreferenceCheckboxLayout_preference_cb_comment_on, 0);
        summaryOn = context.getString(summaryOnId);

        // -1 marks an absent color; only then are the title and comment left with the layout's own
        // colors.
        int color = attributes.getColor(StyleableIds.PreferenceCheckboxLayout_preference_cb_textColor, -1);

        checkBox = (CheckBox) root.findViewById(R.id.preference_checkbox_checkbox);
        checkBox.setChecked(defaultValue);

        titleView = (TextView) root.findViewById(R.id.preference_checkbox_title);
        titleView.setText(title);
        if (color != -1) {
            titleView.setTextColor(color);
        }

        commentView = (TextView) root.findViewById(R.id.preference_checkbox_comment);
        if (defaultValue) {
            commentView.setText(summaryOn);
        } else {
            commentView.setText(summaryOff);
        }
        if (color != -1) {
            commentView.setTextColor(color);
        }

        // The listener is attached last, so the setChecked call above does not reach
        // onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Returns the compound button used.
     * @return the compound button
     */
    @SuppressWarnings("unused")
    public CompoundButton getButton() {
        return checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens until setPreferencesFile has set preferences, and nothing happens when
        // the stored value already matches. So when setPreferencesFile loads true and calls
        // setChecked(true), nothing is written and the listener is not called.
        if (preferences != null && preferences.getBoolean(key, defaultValue) != isChecked) {
            // commit writes synchronously before the comment and listener are updated.
            preferences.edit().putBoolean(key, isChecked).commit();

            if (isChecked) {
                commentView.setText(summaryOn);
            } else {
                commentView.setText(summaryOff);
            }

            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The child views are enabled or disabled together with the layout, so the title and
        // comment match the box's state.
        checkBox.setEnabled(enabled);
        titleView.setEnabled(enabled);
        commentView.setEnabled(enabled);

        super.setEnabled(enabled);
    }

    /**
     * Register a callback to be invoked when the checked state of this button changes.
     * @param listener the callback call on checked state change
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Binds this view to the named file in private mode, then shows its stored value, or the
     * default when the key is absent.
     */
    public void setPreferencesFile(String preferencesFile) {
        preferences = context.getSharedPreferences(preferencesFile, Context.MODE_PRIVATE);

        boolean isChecked = preferences.getBoolean(key, defaultValue);
        checkBox.setChecked(isChecked);
        if (isChecked) {
            commentView.setText(summaryOn);
        } else {
            commentView.setText(summaryOff);
        }
    }

}
