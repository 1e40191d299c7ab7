/*
 * Binds ThemeInfo entries to theme list rows with a preview, a title, a tick on the enabled theme
 * and an apply button. All the binding happens in createView; bindData and bindExtras do nothing.
 * Tapping the preview opens ThemeDetailActivity with the theme as an intent extra. Tapping apply
 * makes that theme the only enabled entry, redraws the list and hands the theme to the launcher
 * preferences.
 */
package com.milarix.launcher.thememanger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.commonui.baseui.BaseListAdapter;
import com.milarix.launcher.R;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeInfo;

public class ThemeListAdapter extends BaseListAdapter<ThemeInfo> {
	
	/**
	 * Intent extra key under which DetailClickListener passes the ThemeInfo to
	 * ThemeDetailActivity.
	 */
	public static String themeExtraKey = "theme";
	private Context context;
	
	class ViewHolder {
		
		public ImageView previewView;
		public ImageView tickView;
		public Button    applyButton;
		public TextView  titleView;
	}

	/**
	 * The same singleton loader that ThemeImageAdapter uses.
	 */
	private ThemeImageLoader themeLoader;

	public ThemeListAdapter(Context context) {
		super(context);
		
		this.context = context;

		themeLoader = ThemeImageLoader.getInstance();
	}

	@Override
	public void bindExtras(int position, View convertView, ViewGroup parent) {
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent) {

	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ThemeInfo theme = getItem(position);

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lq_theme_manager_item,null);

			holder.previewView = (ImageView) convertView.findViewById(R.id.theme_privew);
			holder.tickView = (ImageView) convertView.findViewById(R.id.theme_current_tick);
			holder.applyButton = (Button) convertView.findViewById(R.id.theme_apply);
			holder.titleView = (TextView) convertView.findViewById(R.id.theme_title);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		Bitmap bitmap;
		bitmap = themeLoader.loadBitmap(theme.path);

		// New listeners capture this position's theme; without them a recycled row would act on
		// the theme it showed before.
		holder.previewView.setOnClickListener(null);
		holder.previewView.setOnClickListener(new DetailClickListener(theme));

		holder.applyButton.setOnClickListener(null);
		holder.applyButton.setOnClickListener(new ApplyClickListener(theme));//启用主题监听

		if (bitmap != null) {
			holder.previewView.setImageBitmap(bitmap);
		} else {
			holder.previewView.setImageResource(R.drawable.themepreview);
		}

		// The enabled theme gets the tick and a disabled apply button, so its own row cannot apply
		// it again.
		if (theme.enabled) {
			holder.tickView.setVisibility(View.VISIBLE);
			holder.applyButton.setEnabled(false);
		} else {
			holder.tickView.setVisibility(View.INVISIBLE);
			holder.applyButton.setEnabled(true);
		}

		// Title precedence is resourcePath if non-empty, otherwise the last path segment minus its
		// last four characters, so "/sdcard/themes/blue.zip" gives "blue"; with neither, the title
		// is blank.
		if (theme.resourcePath != null && !theme.resourcePath.equals("")) {
			holder.titleView.setText(theme.resourcePath);
		} else if(theme.path != null && theme.path.length()!=0){	//显示主题名字
			String[] path = theme.path.split("/");
			String str = path[path.length -1];
			String str1 = str.substring(0, str.length() - 4);
			holder.titleView.setText(str1);
		}else {
			holder.titleView.setText("");
		}

		return convertView;
	}
	
	
	class DetailClickListener implements View.OnClickListener {
		
		private ThemeInfo theme;
		
		public DetailClickListener(ThemeInfo theme) {
			
			this.theme = theme;
		}
		

		@Override
		public void onClick(View v) {
			
			// A detail screen opens only from an Activity context, and only for themes whose
			// fileList has entries.
			if (context instanceof android.app.Activity){
				
				if (theme.fileList==null || theme.fileList.size()==0) {
					return;
				}
				
				Intent intent = new Intent(context, ThemeDetailActivity.class);
				intent.putExtra(themeExtraKey, theme);
				
				context.startActivity(intent);
			}
		}
	}
	
	class ApplyClickListener implements View.OnClickListener {
		
		private ThemeInfo theme;
		
		public ApplyClickListener(ThemeInfo theme) {
			
			this.theme = theme;
		}

		@Override
		public void onClick(View v) {
			//更换主题
			
			int count = getCount();
			// Every item is cleared first so that, once this theme is set, it is the single
			// enabled entry that shows the tick after notifyDataSetChanged.
			for(int i=0;i<count;i++){
				getItem(i).enabled = false;
			}
			theme.enabled = true;
			theme.builtIn = true;
			notifyDataSetChanged();
			
			LauncherSdk.notifyThemeChanged(context, "");
			LauncherPreferences.getInstance().applyTheme(theme);
		}
	};
}
