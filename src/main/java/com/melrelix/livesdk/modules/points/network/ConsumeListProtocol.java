/*
 * Fetches the consume list on a pooled worker: process asks TLauncherService over Thrift for the
 * current user's list, wraps it in ConsumeListModel and posts a success event on EventCenter. Any
 * exception is logged and routed to onError, which posts a fail event. Both events carry the tag
 * given at construction, so listeners can match the result to the request.
 */
package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumeListResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.points.model.ConsumeListModel;

public class ConsumeListProtocol extends DefaultPoolRequest {
    private static final Logger logger = LoggerFactory.getLogger("Points");

    public ConsumeListProtocol(Object tag) {
        setTag(tag);
    }

    @Override
    protected int getRequestType() {
        return 50;
    }

    @Override
    protected void process() {
        logger.info("ConsumeListProtocol process");

        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            // A null or empty response still yields a success event; its model then has null
            // items.
            TConsumeListResp resp = client.getConsumeListNew(getUserInfo());
            ConsumeListModel rs = new ConsumeListModel(resp);
            EventCenter.getInstance().post(new ConsumeListSuccessEvent(rs,getTag()));

        } catch (Exception e) {
            logger.error(e);
            onError();
        }

    }

    @Override
    protected void onError() {
        // Called from process's catch block after the error is logged.
        EventCenter.getInstance().post(new ConsumeListFailEvent(getTag()));
    }

    public static class ConsumeListSuccessEvent extends TaggedTask {
        public ConsumeListModel resp;

        public ConsumeListSuccessEvent(ConsumeListModel resp,Object tag) {
            setTag(tag);
            this.resp = resp;
        }
    }

    public static class ConsumeListFailEvent extends TaggedTask {
        public ConsumeListFailEvent(Object tag) {
            setTag(tag);
        }
    }
}
