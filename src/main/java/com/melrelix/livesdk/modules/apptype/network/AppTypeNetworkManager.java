/*
 * Submits an AppTypeQueryTask for the given packages to the executor inherited from
 * ExecutorHolder, and returns at once.
 */
package com.melrelix.livesdk.modules.apptype.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

import java.util.List;

public class AppTypeNetworkManager extends ExecutorHolder {

    public void queryAppTypes(List<String> packageList, Object tag) {
        getExecutor().submit(new AppTypeQueryTask(packageList, tag));
    }

}
