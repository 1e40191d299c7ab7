package com.melrelix.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.util.ConfigManager;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The launcher's online-folder broadcasts, taken by the manifest's FolderReceiver, keep the game
 * folder's state and report it.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void send(int type, Intent... children) {
        Intent intent = new Intent("com.milarix.launcher.action.UPDATE_ONLINE_FOLDER");
        intent.putExtra("folder_id", -1000L);
        intent.putExtra("type", type);
        ArrayList<Intent> list = new ArrayList<Intent>();
        for (Intent child : children) {
            list.add(child);
        }
        intent.putParcelableArrayListExtra("folder_child_intents", list);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String reports() {
        StringBuilder codes = new StringBuilder();
        Cursor cursor = context.getContentResolver().query(DataProvider.launcherStatUri, new String[] {"action"},
                null, null, "_id");
        while (cursor.moveToNext()) {
            codes.append(cursor.getString(0).split("\\|")[1]).append(' ');
        }
        cursor.close();
        return codes.toString().trim();
    }

    @Test
    public void theGameFolderIsCreatedUpdatedAndDropped() {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        Intent game = new Intent().setComponent(new ComponentName(context, GameActivity.class));
        Intent other = new Intent().setComponent(new ComponentName("org.example", "org.example.Main"));
        send(0, other);
        assertEquals(1, ConfigManager.getInstance(context).getFolderStatus(-1000L));
        assertFalse(prefs.getBooleanValue("game_folder_add_one_created"));

        send(3, game, other);
        assertTrue(prefs.getBooleanValue("game_folder_add_one_created"));
        send(3, game);
        assertEquals("1701 1709", reports());
        context.sendBroadcast(new Intent("com.milarix.launcher.action.UPDATE_ONLINE_FOLDER").putExtra("folder_id", 7L)
                .putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("another folder's removal", 1, ConfigManager.getInstance(context).getFolderStatus(-1000L));

        send(2);
        assertEquals(2, ConfigManager.getInstance(context).getFolderStatus(-1000L));
        assertFalse(prefs.getBooleanValue("game_folder_add_one_created"));
        send(0, game);
        assertEquals("a dropped folder takes no more broadcasts", "1701 1709 1710", reports());
    }
}
