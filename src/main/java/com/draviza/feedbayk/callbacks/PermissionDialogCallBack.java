/*
 * Dialog OK and Cancel callbacks that pass back the request code, so one implementer can tell
 * requests apart.
 */
package com.draviza.feedbayk.callbacks;

public interface PermissionDialogCallBack {
    void onCancelClicked(int requestCode);
    void onOkClicked(int requestCode);
}
