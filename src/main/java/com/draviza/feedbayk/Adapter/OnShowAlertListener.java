/*
 * One-method callback: onShow takes no arguments and returns nothing.
 */
package com.draviza.feedbayk.Adapter;

public interface OnShowAlertListener {
    void onShow();
}
