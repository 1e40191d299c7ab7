/*
 * Registers a module that bundles one data table and one feature, and forwards its lifecycle calls
 * to the DomainManager singleton. The constructor builds both lists once, and getTables and
 * getFeatures return those same list objects on every call. The init, enable and onEnabledChanged
 * methods do no work of their own and only delegate, so DomainManager holds the state that this
 * module and the feature's handler share.
 */
package com.melrelix.livesdk.modules.domainupdate;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.modules.domainupdate.features.DomainFeature;
import com.melrelix.livesdk.modules.domainupdate.table.DomainTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 域名更新组件
 */

public class DomainModule extends AbsModule {

    private List<AbsDataTable> tables;
    private List<AbsFeature> features;

    /**
     * Both lists are handed out directly by their getters, so a caller that modifies one changes
     * the module's own table or feature set.
     */
    public DomainModule() {
        tables = new ArrayList<AbsDataTable>();
        tables.add(new DomainTable());

        features = new ArrayList<AbsFeature>();
        features.add(new DomainFeature());

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#onEnabledChanged(boolean) 开启状态改变
     */
    @Override
    protected void onEnabledChanged(boolean newState) {
        // True maps to DomainManager.enable and false to disable; nothing is recorded here.
        if (newState) {
            DomainManager.getInstance().enable();
        } else {
            DomainManager.getInstance().disable();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#enable() 开启
     */
    public void enable() {
        DomainManager.getInstance().enable();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#getName()
     */
    @Override
    public String getName() {
        return "Domain";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#isDefaultEnabled() 默认开启
     */
    @Override
    public boolean isEnabled() {
        // This is a constant, so the framework always sees the module as enabled, whatever state
        // change was reported.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#getFeatures()
     */
    @Override
    public List<AbsFeature> getFeatures() {
        return features;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#getTables()
     */
    @Override
    public List<AbsDataTable> getTables() {
        return tables;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.moduleframework.AbsModule#init(boolean)
     */
    @Override
    public void init() {
        DomainManager.getInstance().init();

    }
    

}
