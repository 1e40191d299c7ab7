package com.milarix.launcher.thememanger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import com.milarix.launcherframework.resources.theme.ThemeInfo;

/**
 * A theme's preview images, one page each, paged through by a swipe.
 */
public class ThemeDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeInfo theme = (ThemeInfo) getIntent().getSerializableExtra(ThemeListAdapter.themeExtraKey);
		ThemeImageAdapter adapter = new ThemeImageAdapter(this);
		adapter.addAll(theme.fileList);
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(adapter);
		setContentView(gallery);
	}
}
