/*
 * One-method callback: onHide takes no arguments and returns nothing.
 */
package com.draviza.feedbayk.Adapter;

public interface OnHideAlertListener {
    void onHide();
}
