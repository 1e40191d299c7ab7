package com.melrelix.livesdk.modules.search;

import com.melrelix.livesdk.commons.net.ErrorCallback;

/**
 * Hears the search hot words that the server gives.
 */
public interface SearchListener extends ErrorCallback {

    public void onGetHotwords(String[] hotwords);
}
