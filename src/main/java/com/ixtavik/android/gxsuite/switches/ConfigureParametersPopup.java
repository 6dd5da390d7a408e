/*
 * Shows the parameters popup layout and keeps the intent's "confFileName" extra in a public field,
 * null when the extra is absent.
 */
package com.ixtavik.android.gxsuite.switches;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ConfigureParametersPopup extends FragmentActivity {

	public String confFileName;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confFileName = getIntent().getStringExtra("confFileName");
        setContentView(R.layout.configure_parameters_popup);
    }
    
}
