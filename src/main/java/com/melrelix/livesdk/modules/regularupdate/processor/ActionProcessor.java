package com.melrelix.livesdk.modules.regularupdate.processor;

import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.regularupdate.model.RegularUpdateAction;

import java.util.Map;

/**
 * Carries out one kind of action of the server's regular update answer.
 */
public interface ActionProcessor {

    void process(Map<Integer, IFeatureHandler> handlerMap, RegularUpdateAction action) throws Exception;
}
