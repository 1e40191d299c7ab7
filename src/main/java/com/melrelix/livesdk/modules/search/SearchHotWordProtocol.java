package com.melrelix.livesdk.modules.search;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TSearchHotWordReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TSearchHotWordResp;
import com.melrelix.livesdk.utils.CollectionUtils;

/**
 * Asks the server for the search hot words; the answer goes out as HotWordsEvent, or
 * NoHotWordsEvent when there are none or the server can't be reached.
 */
public class SearchHotWordProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Search");

    public SearchHotWordProtocol(Object tag) {
        setTag(tag);
    }

    @Override
    protected int getRequestType() {
        return 62;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TSearchHotWordResp resp = client.getSearchHotWordList(getUserInfo(), new TSearchHotWordReq());
            if (CollectionUtils.isNotEmpty(resp.hotWords)) {
                EventCenter.getInstance().post(new HotWordsEvent(resp.hotWords.toArray(new String[0]), getTag()));
            } else {
                onError();
            }
        } catch (Exception e) {
            LOG.error(e);
            onError();
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new NoHotWordsEvent(getTag()));
    }

    public static class HotWordsEvent extends TaggedTask {
        public final String[] hotWords;

        public HotWordsEvent(String[] hotWords, Object tag) {
            this.hotWords = hotWords;
            setTag(tag);
        }
    }

    public static class NoHotWordsEvent extends TaggedTask {
        public NoHotWordsEvent(Object tag) {
            setTag(tag);
        }
    }
}
