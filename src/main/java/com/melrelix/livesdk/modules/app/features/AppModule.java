/*
 * Ties feature id 1 to the module registered under the name "App", looking that module up in the
 * shared module container on every getModule call.
 */
package com.melrelix.livesdk.modules.app.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

public class AppModule extends AbsFeature{

	@Override
	public int getFeatureId() {
		return 1;
	}

	@Override
	protected AbsModule getModule() {
		return ModuleContainer.getInstance().getModuleByName("App");
	}
}
