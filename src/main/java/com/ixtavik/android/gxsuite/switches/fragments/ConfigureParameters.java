package com.ixtavik.android.gxsuite.switches.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixtavik.android.gxsuite.switches.ConfigureParametersPopup;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.ui.PreferenceCheckboxLayout;

/**
 * Show all advanced options.
 */
public final class ConfigureParameters extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set only when the activity is a WidgetConfigure. It stays null otherwise, so label
     * changes then reach no listener.
     */
    private WidgetConfigure widgetConfigure = null;
    private String preferencesFile;

    private PreferenceCheckboxLayout removeAddButtonCheckbox;
    private PreferenceCheckboxLayout showLabelsCheckbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.configure_advanced, container, false);

        removeAddButtonCheckbox = (PreferenceCheckboxLayout) view.findViewById(R.id.checkbox_remove_add_button);
        showLabelsCheckbox = (PreferenceCheckboxLayout) view.findViewById(R.id.checkbox_show_labels);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Workaround for Issue 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only these two hosts supply a preferences file. For any other activity, preferencesFile
        // keeps its current value, which is null on a fresh instance, and both checkboxes receive
        // that value.
        if (getActivity() instanceof WidgetConfigure) {
            widgetConfigure = (WidgetConfigure) getActivity();
            preferencesFile = widgetConfigure.prefsName;
        } else if (getActivity() instanceof ConfigureParametersPopup) {
            preferencesFile = ((ConfigureParametersPopup) getActivity()).confFileName;
        }

        // Relies on onCreateView having assigned both checkboxes, or these calls throw
        // NullPointerException.
        removeAddButtonCheckbox.setPreferencesFile(preferencesFile);
        showLabelsCheckbox.setPreferencesFile(preferencesFile);
        // Only the labels checkbox reports changes to this fragment. The remove-add-button
        // checkbox is not observed.
        showLabelsCheckbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView is matched against the checkbox's inner button, not the layout. The null
        // check covers hosts other than WidgetConfigure.
        if (buttonView.equals(showLabelsCheckbox.getButton()) && widgetConfigure != null) {
            widgetConfigure.applyWidget();
        }
    }

}
