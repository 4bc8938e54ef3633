/*
 * Single-method callback through which a result string is handed back.
 */
package com.draviza.feedbayk.callbacks;

public interface ActivityCallbackInterface {
    void getResultBack(String result);
}
