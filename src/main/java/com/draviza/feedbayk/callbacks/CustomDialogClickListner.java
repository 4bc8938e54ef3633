/*
 * Listener with separate callbacks for a custom dialog's OK and Cancel buttons.
 */
package com.draviza.feedbayk.callbacks;

public interface CustomDialogClickListner {
    void onCustomDialogOkClicked();

    void onCustomDialogCancelClicked();
}
