/*
 * Lists the saved gestures by name, each with a drawn thumbnail. Tapping a row returns its name to
 * the caller, and a long press lets the user edit or delete that gesture. loadGestures builds one
 * map per name with the keys "img" and "text", and the adapter, the item click handler and the
 * context menu handler all read those keys by list position. Adding or editing opens
 * SettingsAddGestureActivity with request code 1, and each return from it rebuilds the list from
 * GestureStore. The checked row follows the selected gesture name in SettingsPrefs, which this
 * screen changes only when it deletes that gesture.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.sl.framework.R;
import com.milarix.sl.framework.database.GestureDatabase;
import com.milarix.sl.framework.gesture.GestureStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsChooseGestureActivity extends Activity {
    /**
     * A new adapter replaces this one whenever the list is reloaded after the add screen returns.
     * The click and menu handlers read items through this field, so they always use the current
     * list.
     */
    private GestureListAdapter gestureAdapter = null;
    private ListView gestureListView = null;

    private class GestureListAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        /**
         * Rows in display order, each a map holding "img" (the thumbnail Bitmap) and "text" (the
         * gesture name). An index into this list is the same as the ListView position used by
         * clicks and deletes.
         */
        List<Map<String, Object>> items;

        public GestureListAdapter(Context context, List<Map<String, Object>> items) {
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
                convertView = inflater.inflate(R.layout.settings_checkbox_list_dialog_gesture_item,
                        null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.sl_settings_list_dialog_icon);
            imageView.setImageBitmap((Bitmap) items.get(position).get("img"));

            CheckedTextView checkedTextView = (CheckedTextView) convertView
                    .findViewById(R.id.sl_settings_list_dialog_checkbox);
            checkedTextView.setText(items.get(position).get("text").toString());

            // The selection is read from preferences each time a row is bound, so the check mark
            // follows the stored name rather than any state in the adapter. An empty stored name
            // leaves every row unchecked.
            String selectName = SettingsPrefs.getSelectedGestureName(
                    SettingsChooseGestureActivity.this, "");
            String curStr = items.get(position).get("text").toString();
            if (selectName != null && selectName.length() > 0 && selectName.equals(curStr)) {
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
        setContentView(R.layout.settings_gesture_choose_dialog);
        setupViews();
    }

    private List<Map<String, Object>> loadGestures() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // The loop count is the set size and the iterator supplies the names, so each name is
        // visited once in the set's iteration order.
        Set<String> anySet = GestureStore.getGestureNames(this);
        Iterator<String> it = anySet.iterator();

        for (int i = 0; i < anySet.size(); i++) {
            Map<String, Object> anMap = new HashMap<String, Object>();
            String names = it.next();
            ArrayList<Gesture> gestures = GestureStore.getGestures(this, names);
            // Only the first gesture stored under a name is drawn, so every listed name must have
            // at least one gesture.
            Gesture gesture = gestures.get(0);
            // Renders an 80 by 80 red thumbnail with a 10 pixel inset.
            Bitmap bm = gesture.toBitmap(80, 80, 10, Color.RED);
            anMap.put("img", bm);
            anMap.put("text", names);
            items.add(anMap);
        }

        return items;
    }

    private void setupViews() {
        TextView textView = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
        textView.setText(R.string.settings_unlock_gesture_config);
        textView.setOnClickListener(new View.OnClickListener() {
            // Clicking the title dismisses the dialog.
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gestureListView = (ListView) findViewById(R.id.sl_settings_choose_dialog_list);
        Button button = (Button) findViewById(R.id.sl_settings_choose_dialog_button_add);
        gestureAdapter = new GestureListAdapter(SettingsChooseGestureActivity.this, loadGestures());
        if (gestureListView != null) {
            gestureListView.setAdapter(gestureAdapter);
            gestureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((CheckedTextView) view.findViewById(R.id.sl_settings_list_dialog_checkbox))
                            .setChecked(true);

                    // The tapped name goes back under "gestureName" with RESULT_OK. Storing it as
                    // the selection is left to the caller.
                    Intent data = new Intent();
                    data.putExtra("gestureName", gestureAdapter.items.get(position).get("text")
                            .toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null means a new gesture, so startAddGesture sends no "gesture_name" extra.
                startAddGesture(null);
            }
        });

        // A long press on a row opens this menu. Item ids 0 (edit) and 1 (delete) are the two
        // cases handled in onContextItemSelected.
        gestureListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getString(R.string.menu_gesture_title));
                menu.add(0, 0, 0, getString(R.string.menu_gesture_edit));
                menu.add(0, 1, 0, getString(R.string.menu_gesture_delete));
            }
        });
    }

    private void startAddGesture(String gesturename) {
        Intent intent = new Intent(SettingsChooseGestureActivity.this,
                SettingsAddGestureActivity.class);
        if (gesturename != null) {
            intent.putExtra("gesture_name", gesturename);
        }
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position of the long-pressed row, used as an index into the adapter's current items.
        int position = info.position;
        switch (item.getItemId()) {
        case 0: {
            String nameStr = gestureAdapter.items.get(position).get("text").toString();
            startAddGesture(nameStr);
        }
            break;

        case 1: {
            String nameStr = gestureAdapter.items.get(position).get("text").toString();
            // The gesture is removed from both the gesture store and the gesture database, using
            // the same name as the key.
            GestureStore.removeGesture(this, nameStr);
            GestureDatabase.deleteGesture(this, nameStr);
            String selectName = SettingsPrefs.getSelectedGestureName(SettingsChooseGestureActivity.this, "");
            // If the deleted gesture was the selected one, the stored selection is reset to empty
            // so that no stale name remains.
            if (nameStr != null && nameStr.length() > 0 && nameStr.equals(selectName)) {
                // clear selected name.
                SettingsPrefs.setSelectedGestureName(SettingsChooseGestureActivity.this, "");
            }
            // Only the adapter's list is changed here, with no reload, so the other rows keep
            // their bitmaps. notifyDataSetChanged then redraws the visible rows.
            gestureAdapter.items.remove(position);
            gestureAdapter.notifyDataSetChanged();
        }
            break;

        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // The list is reloaded whatever resultCode is, so a cancelled add also rebuilds it.
            // The new adapter replaces the old one, and the click handlers reach it through
            // gestureAdapter.
            gestureAdapter = new GestureListAdapter(SettingsChooseGestureActivity.this,
                    loadGestures());
            if (gestureListView != null) {
                gestureListView.setAdapter(gestureAdapter);
            }
            break;

        default:
            break;
        }
    }
}
