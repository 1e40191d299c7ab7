package com.milarix.uiengine.barrels;

/**
 * Transition row 26 of TransitionRegistry. It moves no node itself: its ViewTransitionListeners
 * shape it from onProgress, and the pages switch when it finishes.
 */
public class CustomTransition extends ViewTransition {
}
