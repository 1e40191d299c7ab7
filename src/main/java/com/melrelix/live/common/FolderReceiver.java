/*
 * Handles folder-update broadcasts for the game folder (id -1000) and records the folder's state
 * in shared preferences. onReceive first drops every broadcast while the config reports that
 * folder as status 2. It then branches on the broadcast's "type" extra: it clears flags on
 * removal, marks status 1 on creation, and sends a stat report for each. On creation and update it
 * calls addFolderChildren, which looks through the folder's child intents for a GameActivity entry
 * and sets "game_folder_add_one_created" once it finds one. Only a type 2 broadcast resets that
 * flag, so later creates and updates skip the scan until the folder is removed.
 */
package com.melrelix.live.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ConfigManager;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.ui.GameActivity;

import java.util.ArrayList;

public class FolderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug(" game Folder receive action "+action);
		
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		ConfigManager cfgManager = ConfigManager.getInstance(context);
		// -1000 is the game folder id; status 2 means the folder was deleted
		int status = cfgManager.getFolderStatus(-1000L);
		if (status == 2) {
			Logger.debug("game folder was droped");
			return;
		}else{
			Logger.debug("gm, KEY_GAME_FOLDER_ENABLE is true ");
		}
		
		if (action.equals("com.milarix.launcher.action.UPDATE_ONLINE_FOLDER")) {
			long folderId = -1L;
			// If reading the extra throws, folderId stays -1, which fails the id check below and
			// ends the call.
			try {
				folderId = intent.getLongExtra("folder_id", -1L);
			} catch (Exception e) {
				Logger.debug("folder_id is not long.\n" + e);
			}
			Logger.debug("gm, KEY_GAME_FOLDER_ENABLE is true and folderId= " + folderId + ",type=" + intent.getIntExtra("type", -1));
			// A different folder id is logged and then ignored.
			if(folderId != -1000L)
			{
				Logger.debug("gm, folderId is not GAME_FOLDER_ID ..2= " + folderId + ",type=" + intent.getIntExtra("type", -1));
				return;
			}
			
			// type 2: folder removed, 0: folder created, 3: folder updated
			int type = intent.getIntExtra("type", -1);
			if (type == 2) {
				// Clearing the add-one flag here lets the next type 0 broadcast scan the children
				// again. For example: type 2 clears it, then type 0 sets status 1, reports, and
				// finds GameActivity again.
				prefs.setBooleanValue("game_folder_enable", false);
				prefs.setIntValue("game_folder_status", 2);
				prefs.setBooleanValue("game_folder_add_one_created", false);
				
				StatReporter.getInstance(context).report(2, "1710", null, 0, null);
			}
			else if (type == 0) {
				prefs.setIntValue("game_folder_status", 1);
				StatReporter.getInstance(context).report(2, "1701", null, 0, null);
				addFolderChildren(context, intent);
			}
			else if (type == 3) {
				// An update rescans the children but leaves the status and the stat report
				// untouched.
				addFolderChildren(context, intent);
			}	
		}
	}

	/**
	 * Child intents come from the "folder_child_intents" parcelable list; a missing or empty list
	 * does nothing.
	 */
	private void addFolderChildren(Context context, Intent intent) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		ArrayList<Intent> intents = intent.getParcelableArrayListExtra("folder_child_intents");
		boolean isCreated = prefs.getBooleanValue("game_folder_add_one_created");
		if(isCreated){
			Logger.debug("FolderReceiver gm, receive KEY_GAME_ADD_ONE_CREATED is true");
		} else {
			if (intents != null && !intents.isEmpty()) {
				Logger.debug("FolderReceiver gm, receive FOLDER_ACTION_UPDATE and intents size is " + intents.size());
				// The loop walks the list from the last child to the first, and the first match
				// returns at once, so any earlier children go unchecked.
				for (int i = intents.size() - 1; i >= 0; i--) {
					Intent childIntent = intents.get(i);
					if (childIntent != null) {
						try{
							ComponentName cm = childIntent.getComponent();
							// A child with no component throws here; the catch logs it, and the
							// child is still checked as a wrapped shortcut below.
							String cps = cm.flattenToString();
							Logger.debug("FolderReceiver gm2, receive FOLDER_ACTION_UPDATE cps="+cps);
							String pn = childIntent.getComponent().getPackageName();
							String cn = childIntent.getComponent().getClassName();
							Logger.debug("FolderReceiver gm2, receive FOLDER_ACTION_UPDATE pn="+pn);
							Logger.debug("FolderReceiver gm2, receive FOLDER_ACTION_UPDATE cn="+cn);
							// Only the class name is compared, ignoring case and the package,
							// against GameActivity's fully qualified name.
							boolean isGame= childIntent.getComponent().getClassName().equalsIgnoreCase(GameActivity.class.getName());
							if(isGame){
								Logger.debug("FolderReceiver gm2, GAME_ADD is created");
								prefs.setBooleanValue("game_folder_add_one_created", true);
								StatReporter.getInstance(context).report(2, "1709", null, 0, null);
								return;
							}
						}catch(Exception e){
							Logger.debug("FolderReceiver gm2, receive FOLDER_ACTION_UPDATE."+ e);
						}
						
						isCreated = prefs.getBooleanValue("game_folder_add_one_created");
						if(isCreated){
							Logger.debug("FolderReceiver gm2, receive KEY_GAME_ADD_ONE_CREATED is true");
						} else {
							// A type 2 child carries its launch intent in the "intent" extra, and
							// that intent gets the same class check; a missing extra throws and is
							// logged.
							int type = childIntent.getIntExtra("type", -1);
							if (type == 2) {
								Intent realIntent = childIntent.getParcelableExtra("intent");
								try{
									ComponentName cm = realIntent.getComponent();
									String cps = cm.flattenToString();
									Logger.debug("FolderReceiver gm3, receive FOLDER_ACTION_UPDATE cps="+cps);
									String pn = realIntent.getComponent().getPackageName();
									String cn = realIntent.getComponent().getClassName();
									Logger.debug("FolderReceiver gm3, receive FOLDER_ACTION_UPDATE pn="+pn);
									Logger.debug("FolderReceiver gm3, receive FOLDER_ACTION_UPDATE cn="+cn);
									boolean isGame= realIntent.getComponent().getClassName().equalsIgnoreCase(GameActivity.class.getName());
									if(isGame){
										Logger.debug("FolderReceiver gm3, GAME_ADD is created");
										prefs.setBooleanValue("game_folder_add_one_created", true);
										StatReporter.getInstance(context).report(2, "1709", null, 0, null);
										return;
									}
								}catch(Exception e){
									Logger.debug("FolderReceiver gm3, receive FOLDER_ACTION_UPDATE."+ e);
								}
							}
						}
						isCreated = prefs.getBooleanValue("game_folder_add_one_created");
						if(isCreated){
							Logger.debug("FolderReceiver gm3, receive KEY_GAME_ADD_ONE_CREATED is true");
						}
					}else{
						Logger.debug("FolderReceiver gm2, receive FOLDER_ACTION_UPDATE and intent is null");
					}		
				}
			}
		}
	}

}
