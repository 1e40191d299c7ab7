package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.points.features.PointsFeature;

import java.util.Arrays;
import java.util.List;

/**
 * The points module: points and the themes bought with them.
 */
public class PointsModule extends AbsModule {

    @Override
    public String getName() {
        return "Points";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return Arrays.<AbsFeature>asList(new PointsFeature());
    }

    @Override
    public List<AbsDataTable> getTables() {
        return null;
    }
}
