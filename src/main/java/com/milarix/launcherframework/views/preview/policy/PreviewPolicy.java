package com.milarix.launcherframework.views.preview.policy;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.preview.Preview;

/**
 * Makes the screen preview of a scene in a style.
 */
public interface PreviewPolicy {

	Preview createPreview(LauncherScene scene, int previewStyle);
}
