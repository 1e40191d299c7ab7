package com.melrelix.livesdk.commons.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.livesdk.utils.ResourceUtils;

/**
 * The detail screen of one cached resource: the name of the row whose id the intent carries.
 */
public abstract class ResourceDetailActivity extends BaseActvity {

    protected abstract Uri getTableUri();

    /**
     * The id's column in the table and its extra in the intent.
     */
    protected abstract String getIdColumn();

    protected abstract String getIdExtra();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "livesdk_resource_detail"));
        TextView name = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "livesdk_detail_name"));
        Cursor cursor = getContentResolver().query(getTableUri(), new String[] {"name"}, getIdColumn() + " = ?",
                new String[] {String.valueOf(getIntent().getStringExtra(getIdExtra()))}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name.setText(cursor.getString(0));
            }
            cursor.close();
        }
    }
}
