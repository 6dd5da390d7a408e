/*
 * Tells the user that a setting needs an extra plugin app and offers to open its store page, with
 * a checkbox that stops the popup from coming back. The caller passes a preference key in the
 * "do_not_show_checkbox" extra. That same key picks the explanation text, and checking the box
 * stores it as true in "base_slot_provider_main" and closes the popup.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class UseSecureSettingsPopup extends FragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBox;
    private Button okButton;
    private String doNotShowKey;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.equals(checkBox)) {
            if (isChecked) {
                // Only true is ever written; commit() finishes before finish(), so the flag is
                // saved before the popup closes.
                getSharedPreferences("base_slot_provider_main", MODE_PRIVATE).edit().putBoolean(doNotShowKey, true).commit();
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(okButton)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.intangibleobject.securesettings.plugin")));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doNotShowKey = getIntent().getStringExtra("do_not_show_checkbox");

        setContentView(R.layout.use_secure_settings_popup);

        TextView tv = (TextView) findViewById(android.R.id.text1);
        okButton = (Button) findViewById(android.R.id.button1);
        checkBox = (CheckBox) findViewById(android.R.id.checkbox);

        // A key that matches none of the three leaves the layout's default text in place.
        if (doNotShowKey.equals("secure_settings_popup_gps")) {
            tv.setText(R.string.secure_settings_popup_gps);
        } else if (doNotShowKey.equals("secure_settings_popup_airplane")) {
            tv.setText(R.string.secure_settings_popup_airplane);
        } else if (doNotShowKey.equals("secure_settings_popup_stay_on_plugged")) {
            tv.setText(R.string.secure_settings_popup_stay_on_plugged);
        }

        okButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }
}
