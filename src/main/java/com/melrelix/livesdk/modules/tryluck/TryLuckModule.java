/*
 * Connects the try-luck feature to the module framework. It supplies the item table, keeps the
 * enabled flag in TryLuckPrefs, and starts or stops TryLuckManager when that flag changes.
 */
package com.melrelix.livesdk.modules.tryluck;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.Setting;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckItemTable;

import java.util.ArrayList;
import java.util.List;

public class TryLuckModule extends AbsModule {
	private static final Logger log = LoggerFactory.getLogger("TryLuck");
	private TryLuckPrefs prefs;
	/**
	 * Built once in the constructor, so getTables returns the same list with its single table
	 * every time.
	 */
	private List<AbsDataTable> tables = new ArrayList<AbsDataTable>();

	public TryLuckModule() {
		tables.add(new TryLuckItemTable());
		prefs = TryLuckPrefs.getInstance();
	}

	@Override
	protected void onEnabledChanged(boolean enabled) {
		log.info("enabled = " + enabled);
		// The flag is saved before the manager reacts, so isEnabled already reports the new state
		// during init or stop.
		prefs.setEnabled(enabled);
		TryLuckManager mgr = TryLuckManager.getInstance();
		if (enabled) {
			mgr.init();
		} else {
			mgr.stop();
		}
	}

	@Override
	public void init() {
		TryLuckManager.getInstance().init();
	}

	@Override
	public String getName() {
		return "TryLuck";
	}

	@Override
	public boolean isEnabled() {
		return prefs.isEnabled();
	}

	@Override
	public List<Setting> getSettings() {
		return null;
	}

	@Override
	public List<AbsDataTable> getTables() {
		return tables;
	}

}
