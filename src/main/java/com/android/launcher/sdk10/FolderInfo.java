package com.android.launcher.sdk10;

import java.util.List;

/**
 * An item that holds other items.
 */
public abstract class FolderInfo extends ItemInfo {

	public abstract List<? extends ItemInfo> getContents();
}
