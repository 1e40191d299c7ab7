/*
 * Serves fragments to a view pager in the order addFragment received them. Each page title is read
 * from the fragment itself through TitleProvider.
 */
package com.milarix.launcher.thememanger;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.common.android.commonui.view.PageTitleProvider;

import java.util.ArrayList;

public class ThemePagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements PageTitleProvider {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public ThemePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void addFragment(Fragment fg) {
		
		fragments.add(fg);
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it change the pages.
	 */
	public ArrayList<Fragment> getFragments() {
		
		return fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public String getPageTitle(int position) {

		// Every added fragment must implement TitleProvider, or this cast throws
		// ClassCastException.
		TitleProvider titleProvider = (TitleProvider) fragments.get(position);

		return titleProvider.getTitle();
	}

	@Override
	public void finishUpdate(View view) {
		super.finishUpdate(view);
	}
}
