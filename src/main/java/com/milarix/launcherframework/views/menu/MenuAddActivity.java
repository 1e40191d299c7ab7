package com.milarix.launcherframework.views.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milarix.launcher.R;

/**
 * The home screen menu's add entries: a theme, a wallpaper or a widget. The chosen entry goes back
 * to the launcher as lf_menu_add_type 1, 2 or 3.
 */
public class MenuAddActivity extends ListActivity {

	public static final String EXTRA_ADD_TYPE = "lf_menu_add_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.lf_menu_add_entries)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ADD_TYPE, position + 1));
		finish();
	}
}
