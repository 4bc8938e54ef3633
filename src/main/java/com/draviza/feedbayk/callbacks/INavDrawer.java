/*
 * Read-only view of a navigation drawer entry: int type, label and id, plus an enabled flag.
 */
package com.draviza.feedbayk.callbacks;

public interface INavDrawer {
    public int getType();
    public int getLabel();
    public int getId();
    public boolean isEnabled();
}
