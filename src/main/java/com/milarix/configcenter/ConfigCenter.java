package com.milarix.configcenter;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * The panel that opens under the shrunk home screen to set the launcher up.
 */
public class ConfigCenter extends TouchableNode {
}
