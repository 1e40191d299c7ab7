package com.melrelix.livesdk.modules.regularupdate.processor;

import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.regularupdate.model.RegularUpdateAction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The processor of each action id. Action 1 sets a feature's settings: its parameters are the JSON
 * object {"featureId": id, "config": {key: value, ...}}, handed to the feature's handler when it
 * takes remote settings.
 */
public class ActionProcessorFactory {

    public static final int ACTION_FEATURE_CONFIG = 1;

    public static ActionProcessor getProcessor(int actionId) {
        if (actionId == ACTION_FEATURE_CONFIG) {
            return new ActionProcessor() {
                @Override
                public void process(Map<Integer, IFeatureHandler> handlerMap, RegularUpdateAction action) throws Exception {
                    JSONObject parameters = new JSONObject(action.getParameters());
                    IFeatureHandler handler = handlerMap.get(parameters.getInt("featureId"));
                    if (handler != null && handler.isRemoteConfigEnabled()) {
                        JSONObject json = parameters.getJSONObject("config");
                        Map<String, String> config = new HashMap<String, String>();
                        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                            String key = keys.next();
                            config.put(key, json.getString(key));
                        }
                        handler.applyConfig(config);
                    }
                }
            };
        }
        throw new IllegalArgumentException("no processor for action " + actionId);
    }
}
