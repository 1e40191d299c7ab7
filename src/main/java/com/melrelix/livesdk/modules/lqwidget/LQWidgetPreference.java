/*
 * Singleton over BasePreference that stores the LQWidget enabled flag under the key
 * lqwidget_enable; the private constructor and the eagerly created instance keep a single object.
 */
package com.melrelix.livesdk.modules.lqwidget;

import com.melrelix.livesdk.commons.preference.BasePreference;

public class LQWidgetPreference extends BasePreference {

    private static LQWidgetPreference INSTANCE = new LQWidgetPreference();

    private LQWidgetPreference() {
    }

    public static LQWidgetPreference getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        // The value returned when the key was never written comes from
        // BasePreference.getBooleanValue.
        return getBooleanValue("lqwidget_enable");
    }

    public void setEnable(boolean enable) {
        setBooleanValue("lqwidget_enable", enable);
    }
}
