/*
 * Checks that MyWebViewActivity loads the URL passed in the "theUrl" extra, read back from the
 * WebView's shadow.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.content.Intent;
import android.webkit.WebView;

import com.talbeto.wzreceiver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    /** The page given in "theUrl" is loaded. */
    @Test
    public void loadsGivenUrl() {
        String url = "http://127.0.0.1/h";
        Intent intent = new Intent().putExtra("theUrl", url);
        WebView web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        // getLastLoadedUrl returns the URL of the last loadUrl call on that WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
