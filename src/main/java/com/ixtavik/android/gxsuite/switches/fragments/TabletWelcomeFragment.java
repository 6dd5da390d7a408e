/*
 * Shows the tablet welcome screen. onCreateView inflates the tablet home layout, loads the bundled
 * welcome HTML into a WebView with a transparent background, and makes this fragment the click
 * listener of two buttons. onClick then fires an ACTION_VIEW intent with the store search URL held
 * by SkinEngine or SlotEngine. onSaveInstanceState adds one fixed entry to the saved state.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * android.app.Fragment needs API 11 or later, and lint's NewApi check is silenced here, so this
 * class must only run on platforms that have it.
 */
@SuppressLint("NewApi")
public final class TabletWelcomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Both store buttons share this listener. The view id picks which store search opens, and any
     * other id is ignored.
     */
    @Override
    public final void onClick(View v) {
        // button1 opens SkinEngine's URL and button2 opens SlotEngine's URL. startActivity throws
        // ActivityNotFoundException if no installed app handles the URL.
        if (v.getId() == android.R.id.button1) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SkinEngine.storeSearchUrl)));
        } else if (v.getId() == android.R.id.button2) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SlotEngine.storeSearchUrl)));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a WebView with id web_view and two Buttons with ids
        // android.R.id.button1 and button2. Each is cast without a check.
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.tablet_main_home, container, false);

        final WebView mWebView = (WebView) contentView.findViewById(R.id.web_view);
        /* Allows making a "transparent" background for the WebView. */
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        /* Read the raw resource file into a buffer. */
        InputStream is = getResources().openRawResource(R.raw.welcome);
        // The whole raw file is copied into memory one byte at a time before being handed to the
        // WebView.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i;
        try {
            // Each read returns one byte as 0 to 255, or -1 at the end of the stream, which ends
            // the loop.
            i = is.read();
            while (i != -1) {
                baos.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e) {
            // If reading fails, the bytes read so far are still loaded below, so the page may be
            // partly shown.
            e.printStackTrace();
        }

        /* Set the contents of the web view and load the file. */
        mWebView.loadData(baos.toString(), "text/html", "utf-8");

        ((Button) contentView.findViewById(android.R.id.button1)).setOnClickListener(this);
        ((Button) contentView.findViewById(android.R.id.button2)).setOnClickListener(this);
        // The view is not attached to the container here, because inflate was told not to attach
        // it. The Fragment framework adds it.
        return contentView;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        // super runs first, so the base fragment state is in the bundle before the extra entry is
        // added.
        super.onSaveInstanceState(state);
        // This fixed key and value are written on every save and are never read back in this
        // class.
        state.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }
}
