package com.melrelix.live.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrelix.live.store.module.ListItem;
import com.melrelix.live.store.module.SectionData;
import com.melrelix.live.store.module.SectionListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A store list of one column, row by row: each row (section) holds getItemsPerRow(section)
 * resources side by side, each drawn from the item layout of the row's view type (0 for the first
 * row, 1 for the second, 2 after) and bound by bindItem.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected ListView listView;
    protected int column;
    private ArrayList<SectionListItem> sections;
    private boolean allLoaded;

    /** The item views of one row. */
    public static class ViewHolder {
        public View[] itemViews;
    }

    public BaseListAdapter(Context context, ListView listView, ArrayList<SectionListItem> items, int column) {
        this.context = context;
        this.listView = listView;
        this.sections = items;
        this.column = column;
    }

    public abstract void bindItem(View convertView, int viewType, ListItem item, int position, int section);

    protected abstract int getItemLayoutId(int layoutType);

    protected abstract int getItemsPerRow(int section);

    /**
     * Shows the items: the first page replaces the list, a later one is added after it, filling
     * the last row first.
     */
    public void setItems(List<ListItem> items, boolean first, boolean allLoaded) {
        if (first) {
            sections.clear();
        }
        this.allLoaded = allLoaded;
        for (ListItem item : items) {
            SectionData last = sections.isEmpty() ? null : (SectionData) sections.get(sections.size() - 1).data;
            if (last == null || last.items.size() >= getItemsPerRow(sections.size() - 1)) {
                last = new SectionData();
                sections.add(new SectionListItem(last));
            }
            last.items.add(item);
        }
        notifyDataSetChanged();
    }

    public List<SectionListItem> getItems() {
        return sections;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return Math.min(position, 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        int perRow = getItemsPerRow(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null || holder.itemViews.length != perRow) {
            LinearLayout row = new LinearLayout(context);
            holder = new ViewHolder();
            holder.itemViews = new View[perRow];
            for (int i = 0; i < perRow; i++) {
                holder.itemViews[i] = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), row, false);
                row.addView(holder.itemViews[i], new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            row.setTag(holder);
            convertView = row;
        }
        List<ListItem> items = ((SectionData) sections.get(position).data).items;
        for (int i = 0; i < perRow; i++) {
            if (i < items.size()) {
                holder.itemViews[i].setVisibility(View.VISIBLE);
                bindItem(holder.itemViews[i], viewType, items.get(i), i, position);
            } else {
                holder.itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
