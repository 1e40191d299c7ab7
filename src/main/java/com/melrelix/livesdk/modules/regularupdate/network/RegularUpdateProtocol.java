package com.melrelix.livesdk.modules.regularupdate.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRegularUpdateReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRegularUpdateResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TUpdateAction;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdatePreference;
import com.melrelix.livesdk.modules.regularupdate.model.RegularUpdateAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The regular update: sends the version of each registered feature's settings; the server's
 * feature list switches modules on or off, and its actions go out with the features in a
 * ResponseEvent.
 */
public class RegularUpdateProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("RegularUpdate");

    public RegularUpdateProtocol(Object listener) {
        setTag(listener);
    }

    @Override
    protected int getRequestType() {
        return 53;
    }

    @Override
    protected void process() {
        try {
            List<AbsFeature> features = ModuleContainer.getInstance().getFeatures();
            TRegularUpdateReq req = new TRegularUpdateReq();
            req.featureVersions = new HashMap<Integer, String>();
            for (AbsFeature feature : features) {
                String version = feature.getVersionTag();
                req.featureVersions.put(feature.getFeatureId(), version == null ? "" : version);
            }
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TRegularUpdateResp resp = client.regularUpdate(getUserInfo(), req);
            RegularUpdatePreference.getInstance().setLastRegularUpdateTime(TimeProvider.getInstance().currentTimeMillis());
            if (resp.features != null) {
                ModuleContainer.getInstance().setModulesEnabled(resp.features);
            }
            List<RegularUpdateAction> actions = new ArrayList<RegularUpdateAction>();
            if (resp.actions != null) {
                for (TUpdateAction updateAction : resp.actions) {
                    RegularUpdateAction action = new RegularUpdateAction();
                    action.setActionId(updateAction.actionId);
                    action.setParameters(updateAction.parameters);
                    actions.add(action);
                }
            }
            EventCenter.getInstance().post(new ResponseEvent(features, actions));
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    @Override
    protected void onError() {
        LOG.error("regular update found no server");
    }

    public static class ResponseEvent {
        private final List<AbsFeature> features;
        private final List<RegularUpdateAction> actions;

        public ResponseEvent(List<AbsFeature> features, List<RegularUpdateAction> actions) {
            this.features = features;
            this.actions = actions;
        }

        public List<AbsFeature> getFeatures() {
            return features;
        }

        public List<RegularUpdateAction> getActions() {
            return actions;
        }
    }
}
