/*
 * Adds nothing to Sprite; its implicit constructor calls Sprite().
 */
package com.milarix.uiengine.nodes;

public class DefaultSprite extends Sprite {
}
