/*
 * Loads a page of themes on a pooled worker: process calls TLauncherService.getThemeList with the
 * user info and the start index from the request, wraps each result in ThemeInfo and splits them
 * into rows of three. A non-empty list posts a success event with the rows; an empty or null list,
 * or any exception, posts a fail event on EventCenter.
 */
package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.points.ThemeListRequest;
import com.melrelix.livesdk.modules.theme.ThemeInfo;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeListProtocol extends DefaultPoolRequest {
    private static final Logger logger = LoggerFactory.getLogger("Points");
    /**
     * Copied from the request at construction; it is the only per-request value passed to
     * getThemeList.
     */
    private int startIndex;

    public ThemeListProtocol(ThemeListRequest tag) {
        setTag(tag);
        startIndex = tag.startIndex;
    }

    @Override
    protected int getRequestType() {
        return 3;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());

            // The 5 and 30 are fixed for every page; only startIndex varies between requests.
            List<TThemeResource> list = client.getThemeList(getUserInfo(), 5, startIndex, 30);

            if (!CollectionUtils.isEmpty(list)) {
                List<ThemeInfo[]> arrThemesList = new ArrayList<ThemeInfo[]>();
                ThemeInfo[] arrTheme = null;
                // 按每组三个主题分组
                for (int i = 0; i < list.size(); i++) {

                    // A new array starts at indexes 0, 3, 6 and so on; a full one is added at
                    // indexes 2, 5, 8.
                    if (i % 3 == 0) {
                        arrTheme = new ThemeInfo[3];
                    }

                    arrTheme[i % 3] = new ThemeInfo(list.get(i), ApplicationContext.getContext());

                    if (i % 3 == 2) {
                        arrThemesList.add(arrTheme);
                    }
                }
                // Adds the partial last row: with 7 themes the rows are [0,1,2], [3,4,5] and
                // [6,null,null], so readers must allow null slots; with 6 themes no extra row is
                // added.
                if (list.size() % 3 != 0) {
                    arrThemesList.add(arrTheme);
                }
                EventCenter.getInstance().post(new ThemeListSuccessEvent(arrThemesList,getTag()));
            } else {// 返回的是空
                EventCenter.getInstance().post(new ThemeListFailEvent(getTag()));
            }
        } catch (Exception e) {
            logger.error(e);
            onError();
        }

    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new ThemeListFailEvent(getTag()));
    }

    public static class ThemeListSuccessEvent extends TaggedTask {
        public List<ThemeInfo[]> groups;

        public ThemeListSuccessEvent(List<ThemeInfo[]> list , Object tag) {
            setTag(tag);
            groups = list;
        }
    }

    public static class ThemeListFailEvent extends TaggedTask {
        public ThemeListFailEvent(Object tag) {
            setTag(tag);
        }
    }
}
