package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Switch configuration page using activity selection.
 */
public class BaseSlotConfigureActivityLauncher extends Activity implements View.OnClickListener {

    private EditText labelEdit;
    private ImageButton pickButton;
    private Button cancelButton;
    private SharedPreferences.Editor prefsEditor;
    private CheckBox activationCheck;

    /** Activity execution result after return from the activity picker. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { // Result with an activity selected
            // Update the layout
            try {
                ActivityInfo activityInfo = getPackageManager().getActivityInfo(data.getComponent(), 0);
                ((TextView) findViewById(R.id.activity)).setText(activityInfo.loadLabel(getPackageManager()));
                ((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(activityInfo.loadIcon(getPackageManager()), null, null, null);
            } catch (NameNotFoundException e) {
            }
            // Saving current activity
            prefsEditor
                .putString("activity", data.getComponent().getClassName())
                .putString("activityPackage", data.getComponent().getPackageName()).commit();
        }
    }

    /** Handling click on pick button.
     * Opening a selector of the launchable activities.
     * @param v current view
     */
    @Override
    public void onClick(View v) {
        if (v.equals(pickButton)) {
            Intent pickIntent = new Intent(Intent.ACTION_MAIN, null);
            pickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent chooserIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
            startActivityForResult(chooserIntent, 0);
        }
        else if (v.equals(cancelButton)) {
            finish();
        }
    }

    /** Called when activity is created. Initializes the slot id and layout's data from existing preferences.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_slot_configure_shortcut_launcher);

        // Retrieving slot id
        String slotId = getIntent().getStringExtra("foreignId");

        // Retrieving preferences
        SharedPreferences prefs = getSharedPreferences("base_slot_provider_slot_" + slotId, MODE_PRIVATE);

        if (prefs.getString("activity", null) != null) {
            ComponentName componentName = new ComponentName(
                    prefs.getString("activityPackage", null),
                    prefs.getString("activity", null));
            try {
                ActivityInfo activityInfo = getPackageManager().getActivityInfo(componentName, 0);
                TextView activityTxt = (TextView) findViewById(R.id.activity);
                activityTxt.setText(activityInfo.loadLabel(getPackageManager()));
                activityTxt.setCompoundDrawablesWithIntrinsicBounds(activityInfo.loadIcon(getPackageManager()), null, null, null);
            } catch (NameNotFoundException e) {}
        }
        labelEdit = (EditText) findViewById(android.R.id.edit);
        labelEdit.setText(prefs.getString("label", ""));
        this.activationCheck = (CheckBox) findViewById(android.R.id.checkbox);
        this.activationCheck.setChecked(prefs.getBoolean("activationLevel", false));
        pickButton = (ImageButton) findViewById(android.R.id.button1);
        pickButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(android.R.id.button2);
        cancelButton.setOnClickListener(this);
        prefsEditor = prefs.edit();
    }

    /** Called when this activity is paused.
     * Saving settings of the layout into slot's preferences.
     */
    @Override
    protected void onPause() {
        String label = labelEdit.getText().toString();
        if (label.length() > 0)
            prefsEditor.putString("label", label);
        else
            prefsEditor.remove("label");

        prefsEditor.putBoolean("activationLevel", this.activationCheck.isChecked());

        prefsEditor.commit();
        super.onPause();
    }

}
