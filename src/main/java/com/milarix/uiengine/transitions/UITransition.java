package com.milarix.uiengine.transitions;

import com.milarix.uiengine.nodes.TouchLayer;

/**
 * A scene that plays the change from one scene to another. The stage neither enters the scene
 * that follows it nor exits the scene it starts from; the transition does.
 */
public class UITransition extends TouchLayer {
}
