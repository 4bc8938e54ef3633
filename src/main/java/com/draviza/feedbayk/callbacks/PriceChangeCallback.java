/*
 * Two no-argument notifications: one for a price change, one for a list becoming empty.
 */
package com.draviza.feedbayk.callbacks;

public interface PriceChangeCallback {
    void pricechangeCallback();
    void listEmptyCallback();
}
