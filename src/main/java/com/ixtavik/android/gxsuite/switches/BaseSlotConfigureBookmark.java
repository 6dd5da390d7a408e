/*
 * Edits a bookmark slot's address, title and activation flag. onCreate loads the fields from the
 * slot's preferences file, named after the foreignId extra, and keeps one editor. onPause writes
 * all three back each time the page leaves the foreground, so there is no separate save step.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Switch configuration page of a bookmark: its address and title.
 */
public class BaseSlotConfigureBookmark extends Activity implements View.OnClickListener {

	private EditText uriEdit;
	private EditText titleEdit;
	private CheckBox activationCheck;
	private SharedPreferences.Editor prefsEditor;

	/** Handling click on the close button. */
	@Override
	public void onClick(View v) {
		finish();
	}

	/** Called when activity is created. Initializes the layout's data from the slot's preferences.
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_slot_configure_bookmark);

		// Retrieving preferences of the slot
		SharedPreferences prefs = getSharedPreferences("base_slot_provider_slot_" + getIntent().getStringExtra("foreignId"), MODE_PRIVATE);

		uriEdit = (EditText) findViewById(android.R.id.input);
		uriEdit.setText(prefs.getString("uri", ""));
		titleEdit = (EditText) findViewById(android.R.id.edit);
		// Reads the "label" key first, then "title", then falls back to an empty field. onPause
		// writes both keys with the same text, so they match after the first save.
		titleEdit.setText(prefs.getString("label", prefs.getString("title", "")));
		this.activationCheck = (CheckBox) findViewById(android.R.id.checkbox);
		this.activationCheck.setChecked(prefs.getBoolean("activationLevel", false));
		findViewById(android.R.id.button2).setOnClickListener(this);
		// The editor is created once and reused on every pause; each commit writes whatever was
		// put since the previous one.
		prefsEditor = prefs.edit();
	}

	/** Called when this activity is paused.
	 * Saving settings of the layout into slot's preferences; empty fields are removed.
	 */
	@Override
	protected void onPause() {
		String uri = uriEdit.getText().toString();
		if(uri.length() > 0)
			prefsEditor.putString("uri", uri);
		else
			prefsEditor.remove("uri");

		// The title is also the label shown on the slot.
		String title = titleEdit.getText().toString();
		if(title.length() > 0)
			prefsEditor.putString("title", title).putString("label", title);
		else
			prefsEditor.remove("title").remove("label");

		// Written unconditionally, so false is stored rather than removed.
		prefsEditor.putBoolean("activationLevel", this.activationCheck.isChecked());

		prefsEditor.commit();
		super.onPause();
	}

}
