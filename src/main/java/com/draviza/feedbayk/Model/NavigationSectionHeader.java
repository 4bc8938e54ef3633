package com.draviza.feedbayk.Model;

import com.draviza.feedbayk.callbacks.INavDrawer;

/**
 * A navigation drawer section title (type 0) with a string resource label; it cannot be clicked.
 */
public class NavigationSectionHeader implements INavDrawer {
    public static final int SECTION_TYPE = 0;

    private int id;
    private int label;

    public NavigationSectionHeader(int id, int label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public int getType() {
        return SECTION_TYPE;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
