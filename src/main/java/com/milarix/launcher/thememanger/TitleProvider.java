/*
 * Supplies the page title ThemePagerAdapter shows for a fragment.
 */
package com.milarix.launcher.thememanger;

public interface TitleProvider {

	public String getTitle();
}
