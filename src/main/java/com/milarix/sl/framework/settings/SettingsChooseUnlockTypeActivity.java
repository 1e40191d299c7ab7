/*
 * Shows the unlock types from a string array resource as a checkable list in a dialog-sized
 * window, and returns the chosen index to the caller. The checked row is the one whose index
 * equals the unlock type stored in SettingsPrefs, or R.integer.unlock_type_def when none is
 * stored, so the stored value works as a position in that array. A tap returns "list_position"
 * with RESULT_OK, except that index 3 is refused with a toast while no gesture name is stored. The
 * cancel button returns RESULT_CANCELED.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.sl.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsChooseUnlockTypeActivity extends Activity {
    private class UnlockTypeListAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        List<Map<String, Object>> items;

        public UnlockTypeListAdapter(Context context, List<Map<String, Object>> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.settings_checkbox_list_dialog_item, null);
            }
            ((CheckedTextView) convertView.findViewById(R.id.sl_settings_list_dialog_checkbox))
                    .setText(items.get(position).get("text").toString());

            // The default and the stored type are read each time a row is bound, so the check mark
            // always matches the current preferences.
            int defaultValue = SettingsChooseUnlockTypeActivity.this.getResources().getInteger(
                    R.integer.unlock_type_def);
            int unlockType = SettingsPrefs.getUnlockType(
                    SettingsChooseUnlockTypeActivity.this, defaultValue);
            // The unlock type is compared directly with the row position, so the array order and
            // the stored values must line up.
            if (position == unlockType) {
                ((CheckedTextView) convertView.findViewById(R.id.sl_settings_list_dialog_checkbox))
                        .setChecked(true);
            } else {
                ((CheckedTextView) convertView.findViewById(R.id.sl_settings_list_dialog_checkbox))
                        .setChecked(false);
            }
            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_common_choose_dialog);

        LinearLayout layout = (LinearLayout) findViewById(R.id.sl_settings_choose_layout);
        // The width is 83 percent of the screen width, truncated to an int: a 1080 pixel wide
        // display gives 896 pixels. The height wraps the content.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.83f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        setupViews();
    }

    private List<Map<String, Object>> loadUnlockTypes() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        // One row per array entry, in array order, so a row's index into this array is the value
        // passed back.
        String[] unlockTypes = getResources().getStringArray(R.array.unlocktype);

        for (int i = 0; i < unlockTypes.length; i++) {
            Map<String, Object> anMap = new HashMap<String, Object>();
            anMap.put("text", unlockTypes[i]);
            items.add(anMap);
        }

        return items;
    }

    private void setupViews() {
        TextView textView = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
        textView.setText(R.string.setting_exterior_unlock_type);
        ListView listView = (ListView) findViewById(R.id.sl_settings_choose_dialog_list);
        Button button = (Button) findViewById(R.id.sl_settings_choose_dialog_button_cancel);
        UnlockTypeListAdapter adapter = new UnlockTypeListAdapter(
                SettingsChooseUnlockTypeActivity.this,
                loadUnlockTypes());
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String gestureName = SettingsPrefs.getSelectedGestureName(
                            SettingsChooseUnlockTypeActivity.this, "");
                    // Index 3 needs a selected gesture name. While the stored name is null or
                    // empty, a tap only shows the settings_gesture_none toast and the screen stays
                    // open.
                    if (position == 3 && (gestureName == null || gestureName.length() <= 0)) {
                        Toast.makeText(SettingsChooseUnlockTypeActivity.this,
                                R.string.settings_gesture_none, Toast.LENGTH_SHORT).show();
                    } else {
                        ((CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox))
                                .setChecked(true);

                        Intent data = new Intent();
                        // The position is returned rather than the text. The check marks keep
                        // following preferences until the caller stores the new value.
                        data.putExtra("list_position", position);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                }
            });
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

}
