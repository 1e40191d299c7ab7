/*
 * Shows the installed apps loaded by AppLoader, narrows them as the user types in a search box,
 * and returns the chosen app's package, class and app name to the caller. allApps holds the full
 * list, loaded once in setupViews. filterApps refills the reused filteredApps list and swaps it
 * into the adapter, and an empty query swaps allApps back in. setupViews must run before
 * setupSearch, because the query callbacks use the adapter and the allApps list it creates.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.milarix.sl.framework.R;
import com.milarix.sl.framework.utils.AppLoader;

import java.util.ArrayList;

public class SettingsChoosePackageActivity extends Activity implements SearchView.OnQueryTextListener {
    private SearchView searchView = null;
    private ListView packageListView = null;
    /**
     * The full list, loaded once and never changed here, so it can be shown again whenever the
     * query is cleared.
     */
    private ArrayList<AppLoader.AppInfo> allApps = null;
    /**
     * One list reused for every query: it is cleared and refilled on each non-empty change.
     */
    private ArrayList<AppLoader.AppInfo> filteredApps = null;
    private PackageListAdapter packageAdapter = null;

    private class PackageListAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        ArrayList<AppLoader.AppInfo> apps = null;

        public PackageListAdapter(Context context, ArrayList<AppLoader.AppInfo> apps) {
            this.apps = apps;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Swaps the backing list and redraws the rows. Click positions then refer to whichever
         * list is shown at that moment.
         */
        public void updateApps(ArrayList<AppLoader.AppInfo> value) {
            apps = value;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gesture_select_package_item, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.sl_settings_list_dialog_icon);
            imageView.setImageBitmap(apps.get(position).getIcon());

            ((TextView) convertView.findViewById(R.id.sl_settings_list_dialog_checkbox))
                    .setText(apps.get(position).getAppName());

            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_package_choose_dialog);
        setupViews();
        setupSearch();
    }

    private void setupViews() {
        TextView textView = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
        textView.setText(R.string.settings_gesture_input_package);
        filteredApps = new ArrayList<AppLoader.AppInfo>();
        packageListView = (ListView) findViewById(R.id.sl_settings_choose_dialog_list);
        allApps = AppLoader.loadApps(this);
        packageAdapter = new PackageListAdapter(SettingsChoosePackageActivity.this, allApps);
        if (packageListView != null) {
            packageListView.setAdapter(packageAdapter);
            packageListView.setTextFilterEnabled(true);
            packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    // Reads from the adapter's current list. For example, with the query "Ca" over
                    // Camera, Calendar and Mail, position 1 returns Calendar, not the
                    // Calendar-then-Mail order of the full list.
                    data.putExtra("packageName", packageAdapter.apps.get(position).getPackageName());
                    data.putExtra("className", packageAdapter.apps.get(position).getClassName());
                    data.putExtra("appName", packageAdapter.apps.get(position).getAppName());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    public void setupSearch() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);

        searchView.setSubmitButtonEnabled(false);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            packageAdapter.updateApps(allApps);
        } else {
            filterApps(newText);
        }

        // Returning false lets the SearchView also run its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        return false;
    }

    private void filterApps(String text) {
        filteredApps.clear();

        for (AppLoader.AppInfo app : allApps) {
            // A plain, case-sensitive substring test on the app name, or on the search key when
            // there is one. Apps with a null search key are matched by name only.
            if (app.getAppName().contains(text)
                    || (app.getSearchKey() != null && app.getSearchKey().contains(text))) {
                filteredApps.add(app);
            }
        }

        packageAdapter.updateApps(filteredApps);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
