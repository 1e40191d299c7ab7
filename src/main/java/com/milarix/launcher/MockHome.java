package com.milarix.launcher;

import android.os.Bundle;

import com.milarix.launcherframework.android.BaseActivity;

public class MockHome extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
