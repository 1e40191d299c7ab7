/*
 * Spends points on a theme resource: process reads the resource's cost from the local theme table,
 * sends it with the user info to TLauncherService.consumePointsNew, and posts either a success
 * event carrying a ConsumePointsModel or a fail event on EventCenter. A null response, or any
 * exception such as a response without points info, ends in a fail event. Events carry the tag
 * given at construction.
 */
package com.melrelix.livesdk.modules.points.network;

import android.database.Cursor;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsChangeInfo;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.points.model.ConsumePointsModel;
import com.melrelix.livesdk.modules.theme.table.ThemeTable;

public class ConsumePointsProtocol extends DefaultPoolRequest {
    private static final Logger logger = LoggerFactory.getLogger("Points");
    /**
     * The theme id whose stored cost is charged; matched against the themeId column.
     */
    private String resourceId;

    public ConsumePointsProtocol(String resId, Object obj) {
        setTag(obj);
        resourceId = resId;
    }

    @Override
    protected int getRequestType() {
        return 49;
    }

    @Override
    protected void process() {
        try {
            TPointsChangeInfo pointsChangeInfo = loadPointsChange(resourceId);
            if (pointsChangeInfo != null) {
                TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
                TConsumePointsResp resp = client.consumePointsNew(getUserInfo(), pointsChangeInfo);

                // A non-null response with null pointsInfo throws in the PointsInfo constructor
                // and lands in the catch block, which also posts a fail event.
                if (resp != null) {
                    ConsumePointsModel rs = new ConsumePointsModel(resp);
                    EventCenter.getInstance().post(new ConsumePointsSuccessEvent(rs,getTag()));
                } else {
                    EventCenter.getInstance().post(new ConsumePointsFailEvent(getTag()));
                }
            }

        } catch (Exception e) {
            logger.error(e);
            onError();
        }

    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new ConsumePointsFailEvent(getTag()));
    }

    // Builds the points change from the locally stored theme row
    private TPointsChangeInfo loadPointsChange(String resourceId) {
        // Queries the theme content provider for rows whose themeId equals resourceId; with no
        // matching row the returned object keeps its default field values, and with several rows
        // the last one wins.
        TPointsChangeInfo pointsChange = new TPointsChangeInfo();
        Cursor cursor = null;
        try {
            cursor = ApplicationContext.getContext().getContentResolver().query(ThemeTable.CONTENT_URI, null, "themeId = ?", new String[]{
                resourceId}, null);
            while (cursor != null && cursor.moveToNext()) {
                pointsChange.clientTime = System.currentTimeMillis();
                pointsChange.trackId = "";
                // The charge is the row's consumepoints value, read as an int.
                pointsChange.points = cursor.getInt(cursor.getColumnIndex("consumepoints"));
                pointsChange.resourceId = resourceId;
                pointsChange.scene = "2000'";
            }

        } finally {
            // Closed in finally so the cursor is released even when the query or a column read
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return pointsChange;
    }

    public static class ConsumePointsSuccessEvent  extends TaggedTask {
        public ConsumePointsModel resp;

        public ConsumePointsSuccessEvent(ConsumePointsModel resp,Object tag) {
            setTag(tag);
            this.resp = resp;
        }
    }

    public static class ConsumePointsFailEvent  extends TaggedTask {

        public ConsumePointsFailEvent(Object tag) {
            setTag(tag);
        }
    }

}
