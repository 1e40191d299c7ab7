package com.milarix.launcher;

import android.os.Bundle;

import com.melrelix.live.BaseActvity;

public class MockHome extends BaseActvity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
