package com.draviza.feedbayk.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.draviza.feedbayk.R;

public class LoadGoogleFormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadgoogleformactivity);

        WebView webView = (WebView) findViewById(R.id.webForm);
        // Loads a fixed form page with default WebView settings, which leave JavaScript disabled.
        webView.loadUrl("https://feedback-form.example/");

    }
}
