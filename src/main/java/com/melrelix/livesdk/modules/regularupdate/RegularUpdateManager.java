/*
 * Singleton that listens on the event bus for timer ticks and update responses. A tick triggers a
 * request only when RegularUpdateChecker says an update is due. A response is handled by mapping
 * each feature id to its handler, then running the processor chosen for each action id against
 * that map. register must run before any of these events are delivered.
 */
package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.regularupdate.model.RegularUpdateAction;
import com.melrelix.livesdk.modules.regularupdate.network.RegularUpdateRequesterProvider;
import com.melrelix.livesdk.modules.regularupdate.processor.ActionProcessorFactory;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegularUpdateManager extends AbsManager {

    private static final Logger LOG = LoggerFactory.getLogger("RegularUpdate");

    private static final RegularUpdateManager INSTANCE = new RegularUpdateManager();

    private RegularUpdateManager() {

    }

    public static RegularUpdateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void register() {
        EventCenter.getInstance().register(this);
    }

    public void requestUpdate(boolean force) {
        // force skips the due check, but the requester can still drop the call under its rate
        // limiter.
        if (force || RegularUpdateChecker.isUpdateDue()) {
            RegularUpdateRequesterProvider.getInstance().request(null);
        }
    }

    // 定时器的PeriodCheckEvent事件
    public void onEvent(com.melrelix.livesdk.commons.service.PeriodCheckEvent event) {
        LOG.info("onEvent(" + "PeriodCheckEvent=" + event + ")");
        // requestUpdate(false) repeats this check, so the due state is evaluated twice per tick.
        if (RegularUpdateChecker.isUpdateDue()) {
            requestUpdate(false);
        }
    }

    public void onEvent(com.melrelix.livesdk.modules.regularupdate.network.RegularUpdateProtocol.ResponseEvent event) {
        List<AbsFeature> features = event.getFeatures();
        List<RegularUpdateAction> actions = event.getActions();
        // The feature list is only read when the response carries at least one action.
        if (!CollectionUtils.isEmpty(actions)) {
            Map<Integer, IFeatureHandler> handlerMap = buildHandlerMap(features);
            for (RegularUpdateAction action : actions) {
                // Each action runs in its own try block, so an action whose processor lookup or
                // processing throws is logged and the remaining actions still run.
                try {
                    com.melrelix.livesdk.modules.regularupdate.processor.ActionProcessor processor = ActionProcessorFactory.getProcessor(action
                            .getActionId());
                    processor.process(handlerMap, action);
                } catch (Exception ex) {
                    LOG.error(ex);
                }
            }
        }
    }

    private Map<Integer, IFeatureHandler> buildHandlerMap(List<AbsFeature> features) {
        Map<Integer, IFeatureHandler> map = new HashMap<Integer, IFeatureHandler>();
        // Features sharing an id overwrite earlier entries, so the last one in the list wins.
        for (AbsFeature feature : features) {
            map.put(feature.getFeatureId(), feature.getHandler());
        }
        return map;
    }
}
