/*
 * Prompts the user to update the app and offers two choices. Update hands an ACTION_VIEW intent
 * for the app's store listing to the system and closes. Later only closes.
 */
package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draviza.feedbayk.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * App-update prompt, started by UpdateBadger (no extras) when the server reports a newer
 * app_version. Update opens the store page; Later just closes the prompt.
 */
public class DialogActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_update_message;
    private Button btn_update, btn_later;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // The window title and the message text both come from string resources, not from the
        // intent.
        setTitle(getResources().getString(R.string.update_title));
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        txt_update_message = (TextView) findViewById(R.id.txt_update_message);
        txt_update_message.setText(getResources().getString(R.string.update_message));
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_later = (Button) findViewById(R.id.btn_later);
        btn_update.setOnClickListener(this);
        btn_later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The market scheme lets the system pick whichever installed app handles store
                // links.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draviza.feedbayk&hl=en"));
                startActivity(browseIntent);
                // Finished right after the store opens, so returning to the app does not show the
                // prompt again.
                finish();
                break;
            case R.id.btn_later:
                finish();
                break;
        }
    }
}
