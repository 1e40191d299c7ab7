package com.melrelix.live.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrelix.live.store.module.MenuItem;

import java.util.List;

/**
 * The entries of the store's menu drawer, one line each; the selected one stands out.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items;
    private int selectedIndex;

    public MenuAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Object item = items.get(position);
        view.setText(item instanceof MenuItem ? ((MenuItem) item).title : String.valueOf(item));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(position == selectedIndex ? Color.WHITE : Color.LTGRAY);
        view.setBackgroundColor(position == selectedIndex ? Color.rgb(0x00, 0x79, 0x6b) : Color.TRANSPARENT);
        return view;
    }
}
