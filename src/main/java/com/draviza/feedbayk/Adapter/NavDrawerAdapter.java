/*
 * Builds each navigation drawer row from an INavDrawer entry, using the entry's type to choose
 * between a menu item layout with a label and icon and a section header layout with a label only.
 * getView sends each row to getItemView or getSectionView. Each of these inflates a layout and
 * caches its views in its own holder only when no recycled view is passed in. Because
 * getItemViewType returns the entry's own type, ListView only recycles a view into a row of the
 * same kind, which keeps the holder casts valid.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.NavigationMenuItems;
import com.draviza.feedbayk.Model.NavigationSectionHeader;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.callbacks.INavDrawer;

import java.util.ArrayList;

/**
 * This class is for Navigation Drawer Custom List view
 *
 * Feeds the navigation drawer's ListView with two row kinds, menu items and section headers,
 * chosen per row by getType.
 */
public class NavDrawerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries in display order; the list is stored by reference, not copied.
     */
    private ArrayList<INavDrawer> navDrawerItems;

    public NavDrawerAdapter(Context context, ArrayList<INavDrawer> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value getItemViewType returns to lie between 0 and 1 here.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        INavDrawer rowItem = navDrawerItems.get(position);
        // type 1 is a menu item, anything else a section header
        if (rowItem.getType() == NavigationMenuItems.ITEM_TYPE) {
            return getItemView(convertView, parent, rowItem);
        } else {
            return getSectionView(convertView, parent, rowItem);
        }
    }

    public View getItemView(View convertView, ViewGroup parent, INavDrawer rowItem) {
        // The cast holds only if every entry reporting ITEM_TYPE is a NavigationMenuItems.
        NavigationMenuItems items = (NavigationMenuItems) rowItem;
        NavMenuItemHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false applies the layout's parameters without attaching the
            // row; ListView attaches it.
            convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
            ImageView menuIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView menuName = (TextView) convertView.findViewById(R.id.item_text);
            holder = new NavMenuItemHolder();
            holder.labelView = menuName;
            holder.item_icon = menuIcon;
            convertView.setTag(holder);
        }
        // The holder is still null only for a recycled view, whose cached holder sits in its tag.
        if (holder == null) {
            holder = (NavMenuItemHolder) convertView.getTag();
        }
        holder.labelView.setText(items.getLabel());
        // getIcon must return a drawable resource id.
        holder.item_icon.setImageResource(items.getIcon());
        return convertView;
    }

    public View getSectionView(View convertView, ViewGroup parent, INavDrawer rowItem) {
        // Any entry not reporting ITEM_TYPE must be a NavigationSectionHeader, or this cast throws
        // ClassCastException.
        NavigationSectionHeader items = (NavigationSectionHeader) rowItem;
        NavMenuSectionHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.material_drawer_item_section, parent, false);
            TextView menuName = (TextView) convertView.findViewById(R.id.section_name);
            holder = new NavMenuSectionHolder();
            holder.labelView = menuName;
            convertView.setTag(holder);
        }
        if (holder == null) {
            holder = (NavMenuSectionHolder) convertView.getTag();
        }
        holder.labelView.setText(items.getLabel());
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return navDrawerItems.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Each entry decides whether its row can be clicked; rows returning false ignore taps.
        return navDrawerItems.get(position).isEnabled();
    }

    /**
     * Holders cache each row's views so findViewById runs once per inflated row.
     */
    private static class NavMenuItemHolder {
        private TextView labelView;
        private ImageView item_icon;
    }

    private class NavMenuSectionHolder {
        private TextView labelView;
    }
}
