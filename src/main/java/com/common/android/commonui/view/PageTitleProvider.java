package com.common.android.commonui.view;

/**
 * Supplies the title string for the page at a given index.
 */
public interface PageTitleProvider {
	
	/**
	 * Get the page title of a certain index
	 * @param index
	 * @return
	 */
	String getPageTitle(int index);

}
