/*
 * Queries a Thrift launcher service for the app types of a list of packages on a pooled request
 * and reports the outcome through EventCenter. process sends "package,appName" strings, indexes
 * the reply by package name, and builds one AppTypeInfo per requested package in request order. A
 * package missing from the reply gets a placeholder. A success posts AppTypeQueryResultEvent; an
 * empty input or any exception goes through onError, which posts AppTypeFallbackEvent. Both events
 * carry the tag given at construction, so subscribers can match a reply to its request.
 */
package com.melrelix.livesdk.modules.apptype.network;

import android.content.Context;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfoQuery;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfoQueryResult;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.apptype.model.AppTypeInfo;
import com.melrelix.livesdk.modules.apptype.model.AppTypeConverter;
import com.melrelix.livesdk.utils.AppUtils;
import com.melrelix.livesdk.utils.CollectionUtils;

import org.apache.thrift.transport.TSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppTypeQueryTask extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("AppType");

    /**
     * The order of this list fixes the order of the posted results.
     */
    private List<String> packageNames;

    public AppTypeQueryTask(List<String> packageList, Object tag) {
        setTag(tag);
        this.packageNames = packageList;
    }

    @Override
    protected int getRequestType() {
        return 36;
    }

    // Each entry is "packageName,appName"
    private List<String> buildPackageAppNames() {
        // Expects packageNames to be non-null; process guarantees this by checking first. An empty
        // list yields an empty result. Example: "com.a.b" with app name "Game" becomes
        // "com.a.b,Game". A null name is concatenated by Java as the text "null".
        int initialSize = packageNames.size();
        List<String> packageAppNameList;
        if (initialSize <= 0) {
            packageAppNameList = new ArrayList<String>();
        } else {
            packageAppNameList = new ArrayList<String>(initialSize);
            String name;
            String appName;
            Context context = ApplicationContext.getContext();
            for (String pkgName : packageNames) {
                name = AppUtils.getAppName(context, pkgName);
                appName = pkgName + "," + name;
                packageAppNameList.add(appName);
            }
        }

        return packageAppNameList;
    }

    @Override
    protected void process() {

        // A null or empty list skips the network call entirely; onError then posts a fallback
        // event with a null list.
        if (CollectionUtils.isEmpty(packageNames)) {
            onError();
            return;
        }

        TSocket socket = null;
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            // A single-package query keeps the transport's current timeout; socket stays null, so
            // the finally block leaves the timeout alone.
            if (packageNames.size() > 1) {
                // Short socket timeout for multi-package queries, restored afterwards
                socket = (TSocket) getProtocol().getTransport();
                socket.setTimeout(3000);
            }
            TAppTypeInfoQuery req = new TAppTypeInfoQuery();
            // The server receives "package,appName" strings, but the reply is matched below on the
            // bare package name only.
            req.packageNames = buildPackageAppNames();
            TAppTypeInfoQueryResult result = client.getAppTypeInfo(getUserInfo(), req);
            // Keyed by package name. If the reply contains the same package more than once, the
            // later entry overwrites the earlier one.
            Map<String, AppTypeInfo> appTypeMap = new HashMap<String, AppTypeInfo>(packageNames.size());
            if (result != null && CollectionUtils.isNotEmpty(result.appTypeInfos)) {
                for (TAppTypeInfo at : result.appTypeInfos) {
                    AppTypeInfo appType = AppTypeConverter.toAppType(at);
                    appTypeMap.put(appType.getPackageName(), appType);
                }
            }

            // Walks the requested names rather than the reply, so the output size always equals
            // the request size. Example: a request for [a, b] with a reply for b only gives [a
            // placeholder with code 0, b from the server].
            List<AppTypeInfo> appTypeList = new ArrayList<AppTypeInfo>(packageNames.size());
            for (String pkgName : packageNames) {
                AppTypeInfo appType = appTypeMap.get(pkgName);
                if (appType == null) {
                    appType = new AppTypeInfo(pkgName, 0,"","");
                }
                appTypeList.add(appType);
            }
            // post sits inside the try, so an exception thrown while posting also ends in the
            // fallback path.
            EventCenter.getInstance().post(new AppTypeQueryResultEvent(appTypeList, getTag()));
            
        } catch (Exception e) {
            LOG.error(e);
            onError();
        } finally {
            if (socket != null) {
                // Runs only when the timeout was shortened above, setting it to 10000 ms whether
                // the call succeeded or failed.
                socket.setTimeout(10000);
            }
        }
    }

    @Override
    protected void onError() {
        // This is the same emptiness check as in process, so that path always posts a null list
        // here.
        if (CollectionUtils.isEmpty(packageNames)) {
            EventCenter.getInstance().post(new AppTypeFallbackEvent(null, getTag()));
        } else {
            // Every requested package is reported with code 0 and empty categories, in request
            // order, matching the placeholder shape of a successful call.
            List<AppTypeInfo> appTypeList = new ArrayList<AppTypeInfo>(packageNames.size());
            for (String pkgName : packageNames) {
                AppTypeInfo appType = new AppTypeInfo(pkgName, 0,"","");
                appTypeList.add(appType);
            }
            EventCenter.getInstance().post(new AppTypeFallbackEvent(appTypeList, getTag()));
        }
    }

    /**
     * Posted when the service call completes; each list entry is either server data or a
     * placeholder.
     */
    public static class AppTypeQueryResultEvent extends TaggedTask {
        private List<AppTypeInfo> appTypes;

        public AppTypeQueryResultEvent(List<AppTypeInfo> list, Object tag) {
            this.setTag(tag);
            this.appTypes = list;
        }

        public List<AppTypeInfo> getAppTypes() {
            return appTypes;
        }

    }

    /**
     * A separate type, so subscribers can tell a failed query from a successful one that returned
     * only placeholders.
     */
    public static class AppTypeFallbackEvent extends TaggedTask {
        private List<AppTypeInfo> appTypes;

        public AppTypeFallbackEvent(List<AppTypeInfo> list, Object tag) {
            this.setTag(tag);
            this.appTypes = list;
        }

        public List<AppTypeInfo> getAppTypes() {
            return appTypes;
        }

    }
}
