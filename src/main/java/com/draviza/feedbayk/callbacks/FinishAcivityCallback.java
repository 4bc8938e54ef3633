/*
 * Single no-argument callback asking the implementer to finish its activity.
 */
package com.draviza.feedbayk.callbacks;

public interface FinishAcivityCallback {
    void finishActivity();
}
