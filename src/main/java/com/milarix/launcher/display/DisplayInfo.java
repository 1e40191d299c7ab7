/*
 * Item record for one wallpaper choice, pairing its region name and wallpaper with the
 * WallpaperImageView that shows it.
 */
package com.milarix.launcher.display;

import com.android.launcher.sdk10.ItemInfo;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

public class DisplayInfo extends ItemInfo {
	public String regionName;
	public WallpaperImageView view;
    public boolean isDefault;
    public boolean isChecked;
    public Wallpaper wallpaper;
    
    @Override
    public void release() {
    		wallpaper = null;
        	regionName = null;
        	// The view is unlinked from this info before it is disposed, so the two stop
        	// referencing each other.
        	if (view != null) {
        		view.setItemInfo(null);
        		view.dispose();
        	}
        	view = null;
    }
}
