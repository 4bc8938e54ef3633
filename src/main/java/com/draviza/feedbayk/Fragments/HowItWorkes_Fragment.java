/*
 * Shows a web page in a full-screen WebView with a loading dialog on top. onCreateView inflates
 * the layout, binds the WebView in initView, then calls startWebView. That order is required
 * because startWebView uses the webview field. The chrome client creates the dialog on the first
 * progress report and dismisses it when progress reaches 100.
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

public class HowItWorkes_Fragment extends Fragment {

    View rootView;
    private WebView webview;


    public HowItWorkes_Fragment() {
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        rootView = paramLayoutInflater.inflate(R.layout.fragment_howitworkes, paramViewGroup, false);
        initView();
        // The page address is fixed here; nothing passed to the fragment changes it.
        startWebView("http://www.app-site.example/#how-it-works");
        return this.rootView;
    }


    private void startWebView(String url) {
        webview.setWebChromeClient(new WebChromeClient() {
            // The dialog lives in the anonymous client, so it persists across progress callbacks
            // for this WebView.
            CustomProgressDialog progressDialog;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // A null dialog means no load is being tracked. The first report of a new load,
                // including a link followed inside the page, opens a fresh one.
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(getActivity(), "Loading...");
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                }
                try {
                    // Intermediate values such as 40 or 90 leave the dialog showing. Only 100
                    // closes it.
                    if (newProgress == 100) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // Clearing the reference lets the next load's first progress report
                            // create a new dialog.
                            progressDialog = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webview.setBackgroundColor(Color.TRANSPARENT);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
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
