package com.melrelix.livesdk.modules.storeentry;

import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.utils.ResourceUtils;

/**
 * The store's entry on the home screen: a shortcut to the store's main screen.
 */
public class StoreEntryUpdater {

    private static StoreEntryUpdater instance;
    private final Context context;

    private StoreEntryUpdater(Context context) {
        this.context = context;
    }

    public static synchronized StoreEntryUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new StoreEntryUpdater(context);
        }
        return instance;
    }

    /**
     * Asks the launcher to add the entry, once.
     */
    public void create() {
        send(false);
        StoreEntryPrefs.getInstance().setBooleanValue("store_entry_created", true);
    }

    /**
     * Sends the entry again so the launcher brings the one it has up to date; no second copy.
     */
    public void update() {
        send(true);
    }

    private void send(boolean existing) {
        Intent store = new Intent(Intent.ACTION_MAIN);
        store.setClassName(context, "com.melrelix.live.store.fragment.StoryMainACTF");
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, ResourceUtils.getString(context, "livesdk_store_entry"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, store);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, ResourceUtils.getResourceId(context, "drawable", "logo")));
        shortcut.putExtra("duplicate", !existing);
        context.sendBroadcast(shortcut);
    }
}
