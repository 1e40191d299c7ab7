package com.melrelix.livesdk.modules.theme;

import android.net.Uri;

import com.melrelix.livesdk.commons.ui.ResourceDetailActivity;
import com.melrelix.livesdk.modules.theme.table.ThemeTable;

/**
 * The detail screen of a cached theme.
 */
public class ThemeDetailActivity extends ResourceDetailActivity {

    @Override
    protected Uri getTableUri() {
        return ThemeTable.CONTENT_URI;
    }

    @Override
    protected String getIdColumn() {
        return "themeId";
    }

    @Override
    protected String getIdExtra() {
        return "themeId";
    }
}
