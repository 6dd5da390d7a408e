/*
 * Shows the bundled welcome page in a WebView with a transparent background. The raw resource is
 * read whole into memory, one byte at a time, and loaded as HTML with the app's asset folder as
 * base URL, so relative links and images in the page resolve against bundled assets.
 */
package com.ixtavik.android.gxsuite.switches.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixtavik.android.gxsuite.switches.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A fragment displaying a welcome message.
 */
public final class WelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.main_home, container, false);

        WebView webView = (WebView) layout.findViewById(R.id.web_view);
        // Make the WebView transparent
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Fill the page
        InputStream stream;
        // getResources checks that the fragment is attached, so a detached fragment fails with an
        // IllegalStateException instead of a NullPointerException.
        stream = getResources().openRawResource(R.raw.welcome);

        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // Holds each byte read, or -1 once the stream ends.
        int readByte;
        try {
            readByte = stream.read();
            while (readByte != -1) {
                content.write(readByte);
                readByte = stream.read();
            }
            // Reached only when every read succeeds; after an IOException the bytes read so far
            // are still loaded below.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toString() decodes the bytes with the platform default charset, which on Android is
        // UTF-8.
        webView.loadDataWithBaseURL("file:///android_asset/", content.toString(), "text/html", "utf-8", null);

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Workaround for Issue 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

}
