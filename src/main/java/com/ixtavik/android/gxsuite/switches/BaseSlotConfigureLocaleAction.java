/*
 * Lets the user choose a plug-in for a slot's action and, separately, for its condition, and
 * stores each choice in preferences named after the slot. onCreate reads the slot id from the
 * "foreignId" extra, opens that slot's preferences and shows any stored blurbs and plug-in icons.
 * A button click rebuilds the stored bundle from a key list in preferences plus one private file
 * per value, then opens a chooser dialog. onActivityResult treats request code 0 as the action and
 * 1 as the condition, and saves package, class, blurb, key list and values; onPause saves the
 * label.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class BaseSlotConfigureLocaleAction extends Activity implements View.OnClickListener {

	/**
	 * Package and class of the chosen action and condition edit screens. onActivityResult reads
	 * them to load the icon and to store them, and they start out null.
	 */
	protected String pluginPackage = null;
	protected String pluginEditClass = null;
	protected String conditionPackage = null;
	protected String conditionEditClass = null;
	private EditText labelEdit;
	private ImageButton actionButton;
	private ImageButton conditionButton;
	private Button cancelButton;
	private SharedPreferences prefs;
	/**
	 * Created at the end of onCreate and shared by onActivityResult and onPause, which both commit
	 * through it.
	 */
	private SharedPreferences.Editor prefsEditor;
	private String slotId;
	
	/**
	 * Queries broadcast receivers for the fire-setting action and returns an explicit intent for
	 * the first match whose package equals packageName, or null if none matches.
	 */
	static Intent findFireSettingIntent(Context context, String packageName)
	{
		final Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent,
				PackageManager.GET_INTENT_FILTERS);

		for (final ResolveInfo info : matches)
		{
			if (info.activityInfo.packageName.equals(packageName))
			{
				final Intent result = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
				result.setClassName(info.activityInfo.packageName, info.activityInfo.name);

				return result;
			}
		}
		return null;
	}
	
	/**
	 * The value for the i-th key is read from the file named slotKey + i, so keys must arrive in
	 * the order saveBundle wrote them. For example, keys ["a","b"] with slotKey "x_" read x_0 into
	 * "a" and x_1 into "b". A missing file throws an IOException to the caller.
	 */
	protected static Bundle loadBundle(String[] keys, String slotKey, Context ctx) throws IOException, ClassNotFoundException {
		Bundle result = new Bundle(keys.length);
		int i=0;
		for (String key: keys) {
			FileInputStream fis = ctx.openFileInput(slotKey + i);
			ObjectInputStream ois = new ObjectInputStream(fis);
			Serializable val = (Serializable) ois.readObject();
			ois.close();
			result.putSerializable(key, val);
			i++;
		}
		return result;
	}
	/**
	 * Deletes every private file whose name starts with slotKey, then writes one file per value in
	 * keySet order. The action prefix ends in "_locale_" and the condition prefix in
	 * "_locale-condition_", so clearing one never matches files of the other. The trailing
	 * underscore also keeps slot "1" from matching slot "12".
	 */
	private static void saveBundle(Bundle bundle, String slotKey, Context ctx) throws IOException {
		// We have to remove the last content
		for (String name : ctx.fileList()) {
			if(name.startsWith(slotKey))
				ctx.deleteFile(name);
		}
		// OK, we can now register files
		int i=0;
		for (String key: bundle.keySet()) {
			FileOutputStream fos = ctx.openFileOutput(slotKey + i, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(bundle.getSerializable(key));
			oos.flush();
			oos.close();
			i++;
		}
	}
	
	/**
	 * Lists every activity that handles the edit-condition or edit-setting action, depending on
	 * isCondition. Each match becomes a ChooserItem with its label and icon, shown in a dialog.
	 * previousBundle goes to the click listener and is null when nothing stored could be loaded.
	 */
	private void showEditChooser(Bundle previousBundle, boolean isCondition) {
		Intent base = new Intent(isCondition? "com.twofortyfouram.locale.intent.action.EDIT_CONDITION": "com.twofortyfouram.locale.intent.action.EDIT_SETTING");
		List<ResolveInfo> rawList = getPackageManager().queryIntentActivities(base, PackageManager.GET_ACTIVITIES);
		final PackageManager pm = getPackageManager();
		final ChooserItem[] infos = new ChooserItem[rawList.size()];
		int i=0;
		for (final ResolveInfo info : rawList) {
		    final String pkgName = info.activityInfo.packageName;
		    final String clsName = info.activityInfo.name;
		    final CharSequence labelText = info.loadLabel(pm);
		    final Drawable icon = info.loadIcon(pm);
		    final ChooserItem item = new ChooserItem(this, labelText.toString(), icon, pkgName, clsName);
		    infos[i] = item;
		    i++;
		}
		SlotLocaleAdapter adapter =
		    new SlotLocaleAdapter(this, this, infos, infos);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.base_slot_locale_action_chooser);
		builder.setIcon(R.drawable.ic_locale_action);
		builder
		    .setAdapter(adapter,
		            new PluginChoiceClickListener(this, isCondition, infos, previousBundle));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/** Activity execution result after return from an alien Intent. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK closes this whole screen, not just the plug-in step.
		if(resultCode != RESULT_OK) {
			finish();
		}
		else
		{
			switch(requestCode)
			{
			case 0:
				String blurb = data.getExtras().getString("com.twofortyfouram.locale.intent.extra.BLURB");
				Bundle bundle = data.getExtras().getBundle("com.twofortyfouram.locale.intent.extra.BUNDLE");

				try{
					((TextView) findViewById(R.id.activity)).setText(blurb);
					ComponentName componentName = new ComponentName(pluginPackage, pluginEditClass);
					((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(
							getPackageManager().getActivityInfo(componentName, 0)
							.loadIcon(getPackageManager()), null, null, null);
					// These puts stay pending if a later step throws, and onPause then commits
					// them anyway.
					prefsEditor.putString("localePluginPackage", pluginPackage);
					prefsEditor.putString("localePluginEditClass", pluginEditClass);
					prefsEditor.putString("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
					// The key list is built from the same keySet iteration saveBundle uses for
					// file indexes, which is what lets loadBundle pair each key with its file.
					prefsEditor.putString("com.twofortyfouram.locale.intent.extra.BUNDLE", new JSONArray(bundle.keySet()).toString());
					saveBundle(bundle, "base_slot_provider_slot_" + this.slotId + "_locale_", this);
					// Committed only after the value files are written. On failure the label shows
					// empty instead.
					prefsEditor.commit();
				}
				catch(Exception e){
					((TextView) findViewById(R.id.activity)).setText("");
				}
				break;

			// Same steps as case 0, but with condition fields, keys suffixed "_condition" and the
			// condition file prefix.
			case 1:
				blurb = data.getExtras().getString("com.twofortyfouram.locale.intent.extra.BLURB");
				bundle = data.getExtras().getBundle("com.twofortyfouram.locale.intent.extra.BUNDLE");

				try{
					((TextView) findViewById(R.id.activity_condition)).setText(blurb);
					ComponentName componentName = new ComponentName(conditionPackage, conditionEditClass);
					((TextView) findViewById(R.id.activity_condition)).setCompoundDrawablesWithIntrinsicBounds(
							getPackageManager().getActivityInfo(componentName, 0)
							.loadIcon(getPackageManager()), null, null, null);
					prefsEditor.putString("localePluginConditionPackage", conditionPackage);
					prefsEditor.putString("localePluginConditionEditClass", conditionEditClass);
					prefsEditor.putString("com.twofortyfouram.locale.intent.extra.BLURB_condition", blurb);
					prefsEditor.putString("com.twofortyfouram.locale.intent.extra.BUNDLE_condition", new JSONArray(bundle.keySet()).toString());
					saveBundle(bundle, "base_slot_provider_slot_" + this.slotId + "_locale-condition_", this);
					prefsEditor.commit();
				}
				catch(Exception e){
					((TextView) findViewById(R.id.activity_condition)).setText("");
				}
				break;
			}
		}
	}
	
	/** Handling clicks on the action, condition and cancel buttons.
	 * Opening a plug-in selector for the current slot's action or condition.
	 * @param v current view
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(actionButton)) {
			String[] bundleArray = null;
			try {
				// Any failure in parsing the stored key list or reading the files drops to the
				// catch, which opens the chooser with no previous bundle.
				JSONArray bundleJson = new JSONArray(prefs.getString("com.twofortyfouram.locale.intent.extra.BUNDLE", null));
				bundleArray = new String[bundleJson.length()];
				for(int i=0; i<bundleJson.length(); i++) bundleArray[i] = bundleJson.getString(i);
				Bundle bundle = loadBundle(bundleArray, "base_slot_provider_slot_" + this.slotId + "_locale_", this); 
				// Wraps the stored values and blurb under the same extra keys that a plug-in
				// returns in its result.
				Bundle b = new Bundle();
				b.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
				b.putString("com.twofortyfouram.locale.intent.extra.BLURB", prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB", ""));
				showEditChooser(b, false);
			}
			catch(Exception e) {
				showEditChooser(null, false);
			}
		}
		else if (v.equals(conditionButton)) {
			String[] bundleArray = null;
			try {
				JSONArray bundleJson = new JSONArray(prefs.getString("com.twofortyfouram.locale.intent.extra.BUNDLE_condition", null));
				bundleArray = new String[bundleJson.length()];
				for(int i=0; i<bundleJson.length(); i++) bundleArray[i] = bundleJson.getString(i);
				Bundle bundle = loadBundle(bundleArray, "base_slot_provider_slot_" + this.slotId + "_locale-condition_", this); 
				Bundle b = new Bundle();
				// The condition data is passed under the plain bundle and blurb keys, because the
				// receiver expects those names whichever kind it is editing.
				b.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
				b.putString("com.twofortyfouram.locale.intent.extra.BLURB", prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB_condition", ""));
				showEditChooser(b, true);
			}
			catch(Exception e) {
				showEditChooser(null, true);
			}
		}
		else if (v.equals(cancelButton)) {
			finish();
		}
	}
	
	/** Called when activity is created. Initializes the slot id and layout's data from existing preferences.
	 * @param savedInstanceState 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_slot_configure_locale_action);
		
		// Retrieving slot id
		this.slotId = getIntent().getStringExtra("foreignId");

		// Retrieving preferences
		prefs = getSharedPreferences("base_slot_provider_slot_" + slotId, MODE_PRIVATE);

		// The blurb alone decides whether a stored action is shown. If the stored component can't
		// be resolved, the catch keeps the text without an icon.
		if(prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB", null) != null) {
			((TextView) findViewById(R.id.activity)).setText(prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB", null));
			try{
				ComponentName componentName = new ComponentName(
						prefs.getString("localePluginPackage", null),
						prefs.getString("localePluginEditClass", null));
				((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(
						getPackageManager().getActivityInfo(componentName, 0)
						.loadIcon(getPackageManager()), null, null, null);
			}
			catch(Exception e){}
		}
		labelEdit = (EditText) findViewById(android.R.id.edit);
		labelEdit.setText(prefs.getString("label", ""));
		actionButton = (ImageButton) findViewById(android.R.id.button1);
		actionButton.setOnClickListener(this);
		
		// Same restore for the condition, keyed by the "_condition" preference names.
		if(prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB_condition", null) != null) {
			((TextView) findViewById(R.id.activity_condition)).setText(prefs.getString("com.twofortyfouram.locale.intent.extra.BLURB_condition", null));
			try{
				ComponentName componentName = new ComponentName(
						prefs.getString("localePluginConditionPackage", null),
						prefs.getString("localePluginConditionEditClass", null));
				((TextView) findViewById(R.id.activity_condition)).setCompoundDrawablesWithIntrinsicBounds(
						getPackageManager().getActivityInfo(componentName, 0)
						.loadIcon(getPackageManager()), null, null, null);
			}
			catch(Exception e){}
		}
		conditionButton = (ImageButton) findViewById(android.R.id.button3);
		conditionButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(android.R.id.button2);
		cancelButton.setOnClickListener(this);
		// Obtained last, so it is set before any click or result can arrive.
		prefsEditor = prefs.edit();
	}
	
	/** Called when this activity is paused.
	 * Saving settings of the layout into slot's preferences.
	 */
	@Override
	protected void onPause() {
		String label = labelEdit.getText().toString();
		// An empty label removes the key rather than storing an empty string.
		if(label.length() > 0)
			prefsEditor.putString("label", label);
		else
			prefsEditor.remove("label");
		
		// Also commits edits left pending by a failed save in onActivityResult.
		prefsEditor.commit();
		super.onPause();
	}
}
