package com.draviza.feedbayk.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.draviza.feedbayk.R;

/**
 * A small untitled dialog with a spinner and a message. It cannot be cancelled by the user; its
 * owner dismisses it when the work is done.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        ((TextView) findViewById(R.id.progress_message)).setText(message);
        setCancelable(false);
    }
}
