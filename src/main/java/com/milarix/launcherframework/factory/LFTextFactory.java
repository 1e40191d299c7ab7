package com.milarix.launcherframework.factory;

import com.milarix.uiengine.widgets.textlabels.TextFactory;

/**
 * The launcher's text factory: it draws the labels of the items and, once installed, of every text
 * label.
 */
public class LFTextFactory extends TextFactory {
}
