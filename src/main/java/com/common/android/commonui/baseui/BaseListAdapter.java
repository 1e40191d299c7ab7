package com.common.android.commonui.baseui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * A list adapter of items whose rows a subclass makes (createView), then fills (bindData) and
 * finishes (bindExtras).
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

	protected final LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createView(position, convertView, parent);
		bindData(position, view, parent);
		bindExtras(position, view, parent);
		return view;
	}

	public abstract View createView(int position, View convertView, ViewGroup parent);

	public abstract void bindData(int position, View convertView, ViewGroup parent);

	public abstract void bindExtras(int position, View convertView, ViewGroup parent);
}
