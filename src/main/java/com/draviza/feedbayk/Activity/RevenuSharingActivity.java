/*
 * Shows one web page in a WebView under a toolbar with an up arrow. onCreate builds the toolbar,
 * then startWebView attaches the clients and loads the fixed address. Page-load progress drives a
 * custom progress dialog. Both the up arrow and the back key close the screen with a fade.
 */
package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.CustomProgressDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The revenue-sharing program page, opened from the review screens (no extras). Like
 * HowItWorkes_Fragment it shows the page of the app's web site in a WebView.
 */
public class RevenuSharingActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_sharing);
        initView();
        startWebView("http://www.app-site.example/#revenue-sharing");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.revenue_sharing_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Routes the toolbar arrow through onBackPressed so that it gets the same fade transition
        // as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
    }

    private void startWebView(String url) {
        webview.setWebChromeClient(new WebChromeClient() {
            // Held by the chrome client itself, so it lives as long as this WebView's client and
            // not the activity.
            CustomProgressDialog progressDialog;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Created lazily on the first progress callback of a load, with a transparent
                // window background so that only the dialog's own content shows.
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(RevenuSharingActivity.this, "Loading...");
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                }
                // At 100 the dialog is dismissed and the field set to null, so the next load's
                // first callback builds a new one.
                if (newProgress == 100 && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webview.setWebViewClient(new WebViewClient());
        // JavaScript is turned on so the page's scripts run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
