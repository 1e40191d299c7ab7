package com.milarix.uiengine.widgets.menuview;

import com.milarix.uiengine.nodes.Node;

/**
 * A menu item with different views for toggle states
 */
public class ToggleMenuItem extends MenuItem {

	/**
	 * Child views tagged 1, 2 and 3. Which of them shows is decided by select, deselect and
	 * updateVisibility.
	 */
	protected Node normalView;
	protected Node selectedView;
	protected Node disabledView;
	
	/**
	 * Create a new ToggleMenuItem
	 * @param normalView the normal view for the ToggleMenuItem
	 * @param selectedView the selected view for the ToggleMenuItem
	 * @param disabledView the disabled view for the ToggleMenuItem
	 * @param listener the MenuItemListener for this ToggleMenuItem
	 */
	public ToggleMenuItem(Node normalView, Node selectedView, Node disabledView, Menu.MenuItemListener listener) {
		super(listener);
		setNormalView(normalView);
		setSelectedView(selectedView);
		setDisabledView(disabledView);
	}

	/**
	 * Set the normal view for this ToggleMenuItem
	 * @param normalView the normal view for this ToggleMenuItem
	 */
	public void setNormalView(Node normalView) {
		// Checked by reference, so passing the current view again does nothing.
		if (normalView != this.normalView) {
			if (normalView != null) {
				// The new view is added before the old one is removed. All views get anchor (0,
				// 0), so they share the item's origin.
				addChild(normalView);
				normalView.setTag(1);
				normalView.ignoreAnchorPointForPosition(false);
				normalView.setAnchorPoint(0.0f, 0.0f);
			}
			if (this.normalView != null) {
				removeChild(this.normalView, true);
			}
			this.normalView = normalView;
			// The item takes the normal view's size. The selected and disabled views never change
			// it.
			setSize(normalView.getWidth(), normalView.getHeight());
			updateVisibility();
		}
	}

	/**
	 * Set the selected view for this ToggleMenuItem
	 * @param selectedView the selected view for this ToggleMenuItem. Null to remove a previous view.
	 */
	public void setSelectedView(Node selectedView) {
		if (selectedView != this.selectedView) {
			if (selectedView != null) {
				addChild(selectedView);
				selectedView.setTag(2);
				selectedView.ignoreAnchorPointForPosition(false);
				selectedView.setAnchorPoint(0.0f, 0.0f);
			}
			if (this.selectedView != null) {
				removeChild(this.selectedView, true);
			}
			this.selectedView = selectedView;
			updateVisibility();
		}
	}

	/**
	 * Set the disabled view for this ToggleMenuItem
	 * @param disabledView the disabled view for this ToggleMenuItem. Null to remove a previous view.
	 */
	public void setDisabledView(Node disabledView) {
		if (disabledView != this.disabledView) {
			if (disabledView != null) {
				addChild(disabledView);
				disabledView.setTag(3);
				disabledView.ignoreAnchorPointForPosition(false);
				disabledView.setAnchorPoint(0.0f, 0.0f);
			}
			if (this.disabledView != null) {
				removeChild(this.disabledView, true);
			}
			this.disabledView = disabledView;
			updateVisibility();
		}
	}

	//
	// Overrides
	//
	/* (non-Javadoc)
	 * @see com.milarix.uiengine.widgets.menuview.MenuItem#select()
	 */
	@Override
	public void select() {
		super.select();
		// Without a normal view, select changes only the flag and touches no view.
		if (normalView == null) {
			return;
		}
		if (disabledView != null) {
			disabledView.setVisible(false);
		}
		// With no selected view, the normal view stays visible while the item is selected.
		if (selectedView != null) {
			normalView.setVisible(false);
			selectedView.setVisible(true);
		} else {
			normalView.setVisible(true);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.milarix.uiengine.widgets.menuview.MenuItem#deselect()
	 */
	@Override
	public void deselect() {
		super.deselect();
		if( normalView == null) {
			return;
		}
		// Deselect always returns to the normal view and does not consult selectable, unlike
		// updateVisibility.
		normalView.setVisible(true);
		if (selectedView != null) {
			selectedView.setVisible(false);
		}
		if (disabledView != null) {
			disabledView.setVisible(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.milarix.uiengine.widgets.menuview.MenuItem#dispose()
	 */
	@Override
	public void dispose() {
		normalView = null;
		selectedView = null;
		disabledView = null;
		super.dispose();
	}
	
	/**
	 * Show the views matching the selectable state
	 */
	protected void updateVisibility() {
		// A selectable item shows only the normal view. Otherwise the disabled view shows, or the
		// normal view if there is no disabled view.
		if (selectable) {
			if (normalView != null) {
				normalView.setVisible(true);
			}
			if (selectedView != null) {
				selectedView.setVisible(false);
			}
			if (disabledView != null) {
				disabledView.setVisible(false);
			}
		} else {
			if (disabledView != null) {
				if (normalView != null) {
					normalView.setVisible(false);
				}
				if (selectedView != null) {
					selectedView.setVisible(false);
				}
				disabledView.setVisible(true);
			} else {
				if (normalView != null) {
					normalView.setVisible(true);
				}
				if (selectedView != null) {
					selectedView.setVisible(false);
				}
			}
		}
	}

}
