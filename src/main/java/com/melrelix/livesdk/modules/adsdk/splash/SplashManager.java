package com.melrelix.livesdk.modules.adsdk.splash;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.image.ImageManager;

/**
 * The splash ads' shared parts: the loader of their images.
 */
public class SplashManager {

    private static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public ImageManager getImageLoader() {
        return ImageManager.getInstance(ApplicationContext.getContext());
    }
}
