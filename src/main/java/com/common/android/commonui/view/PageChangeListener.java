package com.common.android.commonui.view;

import android.support.v4.view.ViewPager;

/**
 * Listen for changes in ViewPager
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
