/*
 * Declares a theme processor that inherits everything from ThemeZipLoader and adds nothing.
 */
package com.milarix.launcherframework.resources.processor;

public class DefaultThemeProcessor extends ThemeZipLoader {

}
