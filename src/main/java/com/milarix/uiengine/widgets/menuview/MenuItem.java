package com.milarix.uiengine.widgets.menuview;

import com.milarix.uiengine.nodes.Node;

/**
 * A menu item to be used with a Menu node
 */
public class MenuItem extends Node {

	protected Menu.MenuItemListener listener;
	/**
	 * Menu skips unselectable items when hit testing, and activate ignores them.
	 */
	protected boolean selectable;
	protected boolean selected;
	
	/**
	 * Create a new MenuItem
	 */
	public MenuItem() {
		this(null);
	}
	
	/**
	 * Create a new MenuItem
	 * @param listener the MenuItemListener for this MenuItem
	 */
	public MenuItem(Menu.MenuItemListener listener) {
		setAnchorPoint(0.5f, 0.5f);
		this.listener = listener;
		this.selectable = true;
		this.selected = false;
	}

	/**
	 * Is this menu item selectable
	 * @return true if this menu item is selectable
	 */
	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 * Select this menu item
	 */
	public void select() {
		selected = true;
	}
	
	/**
	 * Deselect this menu item
	 */
	public void deselect() {
		selected = false;
	}
	
	//
	// Overrides
	//
	/* (non-Javadoc)
	 * @see com.milarix.uiengine.nodes.Node#dispose()
	 */
	@Override
	public void dispose() {
		// Clearing the listener first means a disposed item never calls back.
		this.listener = null;
		super.dispose();
	}
	
	/**
	 * Activate this menu item, calling the listener.
	 */
	public void activate() {
		// Without a listener, or when the item is not selectable, activation does nothing.
		if (selectable && listener != null) {
			listener.onItemSelected(this);
		}
	}

}
