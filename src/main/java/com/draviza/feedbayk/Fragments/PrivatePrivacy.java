/*
 * Shows a fixed privacy-policy document in a WebView with a loading dialog on top. onCreateView
 * inflates the layout, binds the WebView in initView, then calls startWebView. That order is
 * required because startWebView uses the webview field. The chrome client opens the dialog on the
 * first progress report and closes it at 100.
 */
package com.draviza.feedbayk.Fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.CustomProgressDialog;

public class PrivatePrivacy extends Fragment  {

    View rootView;
    private WebView webview;

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        // Reuses the how-it-works layout, which supplies the webview id that initView looks up.
        rootView = paramLayoutInflater.inflate(R.layout.fragment_howitworkes, paramViewGroup, false);
        initView();
        startWebView("https://www.app-site.example/Privacy_Policy.pdf");
        return this.rootView;
    }

    private void startWebView(String url) {

        webview.setWebChromeClient(new WebChromeClient() {

            // The dialog is kept in the anonymous client, so it persists between progress
            // callbacks for this WebView.
            CustomProgressDialog progressDialog;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // A null dialog means no load is being tracked, so each new load gets its own
                // dialog.
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(getActivity(), "Loading...");
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                }
                try {
                    // Values below 100 leave the dialog up. Reaching 100 closes it and clears the
                    // reference for the next load.
                    if (newProgress == 100) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webview.setBackgroundColor(Color.TRANSPARENT);
        // A plain WebViewClient keeps navigation inside this WebView instead of opening an
        // external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setScrollbarFadingEnabled(false);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }


    private void initView() {
        webview = (WebView) rootView.findViewById(R.id.webview);
    }

}
