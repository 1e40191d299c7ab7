/*
 * Registers a single recommendation feature and ties the module's enabled state to persisted
 * recommend settings, starting or stopping the shared recommend manager whenever that state
 * changes.
 */
package com.melrelix.livesdk.modules.installedrecommend;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.installedrecommend.feature.InstalledRecommendFeature;

import java.util.ArrayList;
import java.util.List;

public class InstalledRecommendModule extends AbsModule {
    
    private static final String TAG = "InstalledRecommend";
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    /**
     * Filled once in the constructor and returned itself by getFeatures, so callers share this
     * list.
     */
    private List<AbsFeature> features = new ArrayList<AbsFeature>();
    private RecommendSettings settings;
    
    public InstalledRecommendModule(){
        features.add(new InstalledRecommendFeature());
        // Settings come from a shared instance, so isEnabled reflects whatever value was last
        // stored there.
        settings = RecommendSettings.getInstance();
    }

    @Override
    public String getName() {
        return TAG;
    }
    
    /**
     * Returns the same tag as getName, so name and id are one string.
     */
    public String getId() {
        return TAG;
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return features;
    }

    @Override
    public List<AbsDataTable> getTables() {
        // The module declares no data tables and returns null, not an empty list.
        return null;
    }

    @Override
    protected void onEnabledChanged(boolean flag) {
        // Persist the new state, then start or stop the recommend manager accordingly
        settings.setRecommendEnabled(flag);
        RecommendManager manager = RecommendManager.getInstance(getContext());
        if(flag){
            manager.start();
        } else {
            manager.stop();
        }
    }

    @Override
    public boolean isEnabled() {
        return settings.isRecommendEnabled();
    }

    @Override
    public void init() {
        // Starts the manager without consulting isEnabled, so init runs it even when the saved
        // flag is false.
        RecommendManager manager = RecommendManager.getInstance(getContext());
        manager.start();
    }
}
