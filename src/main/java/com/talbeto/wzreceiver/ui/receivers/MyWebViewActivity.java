/*
 * Shows the page named by the "theUrl" extra in a WebView with JavaScript on, behind a progress
 * dialog. ProgressWebViewClient holds the same dialog and closes it when a page finishes loading.
 * onDestroy also closes it when the screen goes away.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.util.AppLogger;
import com.lanrensms.base.BaseActivity;

public class MyWebViewActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webview = findViewById(R.id.webview);

        String url = getIntent().getStringExtra("theUrl");
        // The URL is logged before the dialog is shown and before loading starts.
        AppLogger.log(this, url);

        // This overload is not cancelable, so only onPageFinished closes the dialog. If no page
        // ever finishes loading, it stays up until the screen is destroyed.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.processing),
                getString(R.string.processing));

        webview.setWebViewClient(new ProgressWebViewClient(progressDialog));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    class ProgressWebViewClient extends WebViewClient {
        private ProgressDialog progressDialog;

        public ProgressWebViewClient(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        /**
         * It loads every navigation in this same WebView and returns true, so links open inside
         * this screen rather than in another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * This can run more than once while browsing. Dismissing an already closed dialog has no
         * effect.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is destroyed, so its window does not outlive
        // the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected String[] getRequiredPermissions() {
        return null;
    }



}
