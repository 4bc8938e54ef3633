/*
 * Immutable in practice: id, label and icon are private, set only by the constructor and never
 * changed, and getType always returns ITEM_TYPE.
 */
package com.draviza.feedbayk.Model;

import com.draviza.feedbayk.callbacks.INavDrawer;

/**
 * A clickable navigation drawer entry (type 1): a string resource label and a drawable resource
 * icon.
 */
public class NavigationMenuItems implements INavDrawer {
    public static final int ITEM_TYPE = 1;

    private int id;
    private int label;
    private int icon;

    public NavigationMenuItems(int id, int label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Always true, where NavigationSectionHeader returns false for its rows.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public int getIcon() {
        return icon;
    }
}
