/*
 * Plugs the default-launcher feature into the module framework: the enabled flag lives in
 * DefaultLauncherPreference, init or enabling starts DefaultLauncherManager and disabling stops
 * it, and initTimes backdates the stored notify times so both reminders fall due shortly.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

import java.util.List;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;

public class DefaultLauncherModule extends AbsModule {

	private static final Logger LOG = LoggerFactory.getLogger("DefaultLauncher");

	private DefaultLauncherPreference settings;
	
    @Override
    public void init() {
        // Starts the manager whatever isEnabled currently returns.
        DefaultLauncherManager.getInstance().start();
    }

	public DefaultLauncherModule() {
		settings = DefaultLauncherPreference.getInstance();
	}

	@Override
	public String getName() {
		return "DefaultLauncher";
	}

	@Override
	public boolean isEnabled() {
		return settings.isEnabled();
	}

	public void initTimes(boolean isEnabled) {
		// Backdate the last times so the next daily and weekly checks fall due in five minutes.
		long thdNotifyInterval = System.currentTimeMillis() + 300000L - 86400000L;
		// 604800000 ms is seven days, so now plus five minutes minus seven days makes the weekly
		// guide due five minutes from now.
		long guideNotifyInterval = System.currentTimeMillis() + 300000L - 604800000L;
		settings.setNotifyTime(thdNotifyInterval);
		settings.setGuideNotifyTime(guideNotifyInterval);
	}

	@Override
	protected void onEnabledChanged(boolean enabled) {
		LOG.info("enabled = " + enabled);
		// Saving the flag first keeps isEnabled in step with whether the manager was just started
		// or stopped.
		settings.setEnabled(enabled);
		DefaultLauncherManager mgr = DefaultLauncherManager.getInstance();
		if (enabled) {
			mgr.start();
		} else {
			mgr.stop();
		}
	}

	@Override
	public List<AbsFeature> getFeatures() {
		return null;
	}

	@Override
	public List<AbsDataTable> getTables() {
		return null;
	}

}
