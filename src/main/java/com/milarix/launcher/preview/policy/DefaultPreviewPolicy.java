/*
 * Supplies the framework's preview factory: createPreview ignores previewStyle and always returns
 * a new HomePreviewPolicy bound to the given scene.
 */
package com.milarix.launcher.preview.policy;

import com.milarix.launcher.preview.HomePreviewPolicy;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.preview.policy.PreviewPolicy;

public class DefaultPreviewPolicy implements PreviewPolicy {

	public DefaultPreviewPolicy() {
	}

	@Override
	public com.milarix.launcherframework.views.preview.Preview createPreview(LauncherScene scene, int previewStyle) {
		return new HomePreviewPolicy(scene);
	}

}
