/*
 * Base activity that locks every subclass to portrait before the framework's onCreate runs, and
 * gives each instance a new Logger in helper.
 */
package com.melrelix.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.melrelix.live.common.util.Logger;

/**
 * <pre>
 * BaseActivity类，所有需要Activity都应该继承此类
 * </pre>
 */
public class BaseActvity extends Activity{

    /**
     * log封装类
     */
    protected Logger helper;
    
    /**
     * oncreate事件触发
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        helper = new Logger();
    }

    
}
