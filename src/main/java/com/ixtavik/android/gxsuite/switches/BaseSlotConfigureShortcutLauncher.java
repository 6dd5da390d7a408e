package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Switch configuration page using activity selection and shortcut creation.
 */
public class BaseSlotConfigureShortcutLauncher extends Activity implements View.OnClickListener {
	
	private EditText labelEdit;
	private ActivityInfo activityInfo;
	private ImageButton pickButton;
	private Button cancelButton;
	private SharedPreferences.Editor prefsEditor;
	private String slotId;
	private CheckBox activationCheck;
	
	/** Gets a resource id from context and a resource name.
	 * @param packageName package containing the resource
	 * @param resName target name
	 * @param context context
	 * @return id
	 */
	protected static int getResourceId(String packageName, String resName,
			Context context) {
		// Returns 0, which is never a valid resource id, when the package is unknown or the name
		// does not resolve. With null type and package, resName must be fully qualified, as in
		// "pkg:drawable/ic_x".
		int resId = 0;
		try {
			Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
			if(resources != null)
				resId = resources.getIdentifier(resName, null, null);
		} catch (NameNotFoundException e) {
		}
		return resId;
	}
	
	/** Loads the icon from a shortcut icon info.
	 * @param icon reference to the shortcut icon
	 * @param context current context
	 * @return a drawable
	 */
	private static Drawable loadShortcutIcon(Parcelable icon, Context context) {
		Resources resources;
		// Only ShortcutIconResource icons are loaded; null, any other Parcelable or a resource name
		// that does not resolve yields null.
		if(icon != null && icon instanceof ShortcutIconResource) {
			// Extract the icon resource from the intent
			ShortcutIconResource iconResource =
				(ShortcutIconResource) icon;
			try {
				resources = context.getPackageManager()
					.getResourcesForApplication(iconResource.packageName);
				if (resources != null && resources.getIdentifier(iconResource.resourceName, null, null) != 0) {
					// loading the icon from the ShortcutIconResource
					return
						resources.getDrawable(
							resources.getIdentifier(
								iconResource.resourceName, null, null));
				}
			} catch(NameNotFoundException e) {
			}
		}
		return null;
	}
	
	/** Loads a drawable from a package.
	 * @param packageName package to be searched into
	 * @param resName resource name to search
	 * @param context current context
	 * @return the drawable or null if not found
	 */
	private static Drawable loadPackageDrawable(String packageName, String resName,
			Context context) {
		// Returns null when the package is not found or the name does not resolve. The name resolves
		// as in getResourceId.
		Drawable d = null;
		try {
			Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
			if(resources != null && resources.getIdentifier(resName, null, null) != 0)
				d =	resources.getDrawable(resources.getIdentifier(resName, null, null));
		} catch (NameNotFoundException e) {
		}
		return d;
	}
	
	/** Activity execution result after return from an alien Intent. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two-step flow. Code 0 returns the picked activity, which is then asked for a shortcut.
		// Code 1 returns that shortcut.
		switch(requestCode) {
		case 0:
			if(resultCode == RESULT_OK) { // Result with an activity selected
				// Update the layout
				try {
					// If the lookup fails, the label and icon stay unchanged, but the component
					// below is still saved.
					activityInfo = getPackageManager().getActivityInfo(data.getComponent(), 0);
					((TextView) findViewById(R.id.activity)).setText(activityInfo.loadLabel(getPackageManager()));
					((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(activityInfo.loadIcon(getPackageManager()), null, null, null);
				} catch(NameNotFoundException e) {
				}
				// Saving current activity
				prefsEditor
					.putString("activity", data.getComponent().getClassName())
					.putString("activityPackage", data.getComponent().getPackageName()).commit();
				// Build shortcut creation intent
				Intent createShortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
				// Explicit component so only the picked activity answers ACTION_CREATE_SHORTCUT.
				createShortcutIntent.setClassName(data.getComponent().getPackageName(), data.getComponent().getClassName());
				// Start picking shortcut icon
				startActivityForResult(createShortcutIntent, 1);
			}
			break;
		case 1:
			if(resultCode == RESULT_OK) { // Result with a shortcut picked
				try {
					labelEdit.setText(data.getExtras().getString(android.content.Intent.EXTRA_SHORTCUT_NAME));
					Parcelable icon = data.getExtras().getParcelable(android.content.Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
					Drawable ico = loadShortcutIcon(icon, this);
					// Icon preferences change only when an icon loads. Otherwise the names stored
					// earlier remain.
					if(ico != null) {
						((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(ico, null, null, null);
						prefsEditor.putString("shortcutIconPackageName", icon != null && icon instanceof ShortcutIconResource? ((ShortcutIconResource)icon).packageName: null).putString("shortcutIconResourceName", icon != null && icon instanceof ShortcutIconResource? ((ShortcutIconResource)icon).resourceName: null).commit();
					}
					// Stored as a URI string, rebuilt with Intent.parseUri. A missing intent extra
					// throws here after the label is already set.
					String shortcutUri = ((Intent) data.getExtras().get(android.content.Intent.EXTRA_SHORTCUT_INTENT)).toUri(0);
					prefsEditor.putString("shortcutUri", shortcutUri).commit();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	/** Handling click on pick button.
	 * Opening an activity selector for the current context.
	 * @param v current view
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(pickButton)) {
			// The chooser lists activities answering ACTION_CREATE_SHORTCUT. The result intent
			// carries the chosen component.
			Intent pickIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);
			Intent chooserIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
			startActivityForResult(chooserIntent, 0);
		}
		else if(v.equals(cancelButton)) {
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
		this.slotId = getIntent().getStringExtra("foreignId");

		// Retrieving preferences
		SharedPreferences prefs = getSharedPreferences("base_slot_provider_slot_" + slotId, MODE_PRIVATE);

		// A stored shortcut icon is preferred; the activity's own icon is used when none resolves.
		if(prefs.getString("activity", null) != null) {
			ComponentName componentName = new ComponentName(
					prefs.getString("activityPackage", null),
					prefs.getString("activity", null));
			try {
				this.activityInfo = getPackageManager().getActivityInfo(componentName, 0);
				TextView activityTxt = (TextView) findViewById(R.id.activity);
				activityTxt.setText(activityInfo.loadLabel(getPackageManager()));
				Drawable shortcutIcon = loadPackageDrawable(
						prefs.getString("shortcutIconPackageName", null),
						prefs.getString("shortcutIconResourceName", null),
						this);
				activityTxt.setCompoundDrawablesWithIntrinsicBounds(shortcutIcon == null?this.activityInfo.loadIcon(getPackageManager()):shortcutIcon, null, null, null);
			} catch(NameNotFoundException e){}
		}
		labelEdit = (EditText) findViewById(android.R.id.edit);
		labelEdit.setText(prefs.getString("label", ""));
		this.activationCheck = (CheckBox) findViewById(android.R.id.checkbox);
		// Defaults to unchecked on a slot that has never been saved.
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
		if(label.length() > 0)
			prefsEditor.putString("label", label);
		else
			prefsEditor.remove("label");
		
		// Always written on pause, so the stored value follows the checkbox even when unchanged.
		prefsEditor.putBoolean("activationLevel", this.activationCheck.isChecked());
		
		prefsEditor.commit();
		super.onPause();
	}

}
