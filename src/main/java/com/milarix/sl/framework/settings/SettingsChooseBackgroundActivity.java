/*
 * Shows the background options from the backgroundtype string array as a single-choice list
 * dialog. The row that matches the stored background type is drawn checked. Tapping a row returns
 * its position as the "list_position" extra with RESULT_OK, which the caller saves; cancel returns
 * RESULT_CANCELED.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.sl.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsChooseBackgroundActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_common_choose_dialog);
		
		LinearLayout root = (LinearLayout) findViewById(R.id.sl_settings_choose_layout);
		// The dialog root is sized to 83% of the screen width, with its height wrapping the
		// content. For example, 1080 px gives (int) 896.4 = 896 px.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.83f), FrameLayout.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(lp);
		
		initViews();
	}

	/**
	 * Each item is a map holding its label under "text". List order equals array order, so a row's
	 * position is the background index the caller stores.
	 */
	private List<Map<String, Object>> buildItems() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String[] array1 = getResources().getStringArray(com.milarix.sl.framework.R.array.backgroundtype);

		for (int i = 0; i < array1.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", array1[i]);
			list.add(map);
		}

		return list;
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
		title.setText(R.string.settings_personalize_bg);

		ListView listView = (ListView) findViewById(R.id.sl_settings_choose_dialog_list);
		Button cancel = (Button) findViewById(R.id.sl_settings_choose_dialog_button_cancel);

		BackgroundAdapter adapter = new BackgroundAdapter(this, buildItems());
		if (listView != null) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CheckedTextView textCheack = (CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox);
					// Checks the tapped row so it shows as selected before the activity finishes.
					// No preference is written here; the caller saves the returned position.
					textCheack.setChecked(true);

					Intent intent = new Intent();
					intent.putExtra("list_position", position);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Adapter over the item maps. Each item's id is its position.
	 */
	private class BackgroundAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		List<Map<String, Object>> items;

		public BackgroundAdapter(Context context, List<Map<String, Object>> data) {
			this.items = data;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled row when the list supplies one, and inflates the item layout
			// otherwise.
			if (view == null) {
				view = inflater.inflate(com.milarix.sl.framework.R.layout.settings_checkbox_list_dialog_item, null);
			}

			CheckedTextView textCheack = (CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox);
			textCheack.setText(items.get(position).get("text").toString());
			
			// The stored type is read for each row, with background_type_def as fallback. For
			// example, a stored 1 checks only position 1.
			int current = SettingsPrefs.getBackgroundType(SettingsChooseBackgroundActivity.this, getResources().getInteger(R.integer.background_type_def));

			if (position == current) {
				CheckedTextView text = (CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox);
				text.setChecked(true);
			} else {
				CheckedTextView text = (CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox);
				text.setChecked(false);
			}
			
			return view;
		}
	}
}
