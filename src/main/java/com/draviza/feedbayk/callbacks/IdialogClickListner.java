/*
 * Listener with no-argument callbacks for a dialog's OK and Cancel actions.
 */
package com.draviza.feedbayk.callbacks;

public interface IdialogClickListner {
    void onOkClicked();
    void onCancelClicked();
}
