/*
 * Holds only the _ID and _COUNT constants inherited from BaseColumns.
 */
package com.torberio.fontsdk.download.database;

import android.provider.BaseColumns;

public class DownloadColumns implements BaseColumns {
}
