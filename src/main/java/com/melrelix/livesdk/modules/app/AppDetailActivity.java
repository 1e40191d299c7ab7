package com.melrelix.livesdk.modules.app;

import android.net.Uri;

import com.melrelix.livesdk.commons.ui.ResourceDetailActivity;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;

/**
 * The detail screen of a cached app.
 */
public class AppDetailActivity extends ResourceDetailActivity {

    @Override
    protected Uri getTableUri() {
        return AppCacheTable.contentUri;
    }

    @Override
    protected String getIdColumn() {
        return "appId";
    }

    @Override
    protected String getIdExtra() {
        return "appId";
    }
}
