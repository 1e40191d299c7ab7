/*
 * Lays out MenuItem children in a grid and turns touches into item highlighting and activation.
 * setItems resets the touch state and registers the menu as its own touch listener, so a press,
 * any drags and then a release or cancel run as one sequence through the shared state and
 * selectedItem fields. A press picks the item under the touch via findItemAt, dragging moves the
 * highlight to whatever item is under the finger, and release activates the item still
 * highlighted. layoutGrid reads each child's height and the menu's width when it is called, so it
 * places items using the sizes they have at that moment.
 */
package com.milarix.uiengine.widgets.menuview;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.events.TouchListener;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A menu showing MenuItem objects in a grid
 */
public class Menu extends TouchableNode implements TouchListener {

    /**
     * Receives the item whose activate() fires, which happens on touch release when the item is
     * selectable and has a listener.
     */
    public interface MenuItemListener {

        public void onItemSelected(MenuItem menuItem);
    }

    /**
     * Gates onTouchDown; setItems sets it to true and nothing in this class clears it.
     */
    protected boolean active;
    /**
     * 0 while idle, 1 while a press that began on an item is being tracked; up, cancel, drag and
     * onExit act only in state 1.
     */
    protected int state;
    /**
     * Item highlighted during a press; it can become null mid-press if the finger drags off every
     * item, and then release activates nothing.
     */
    protected MenuItem selectedItem;
    
    /**
     * Create a new Menu
     */
    public Menu() {
        // Passing null only resets the touch state and listener, adding no children.
        setItems(null);
    }

    /**
     * Find the menu item at the specified location
     * @param x the x position in the parent's coordinates
     * @param y the y position in the parent's coordinates
     * @return the menu item at that position. Null if none found.
     */
    public MenuItem findItemAt(float x, float y) {
    	MenuItem item = null;
        if (mChildren != null && mChildren.size() > 0) {
            Vector2 pt = Pools.obtain(Vector2.class);
            Rectangle rect = Pools.obtain(Rectangle.class);
            Iterator<Node> i = mChildren.iterator();
            while (i.hasNext()) {
                // The cast relies on addChild rejecting anything that is not a MenuItem.
                item = (MenuItem)i.next();
                if (!item.isVisible() || !item.isSelectable()) {
                    item = null;
                    continue;
                }
                // The pooled point is reset from x, y for each item because
                // convertParentToNodeSpace writes the converted values back into it.
                item.convertParentToNodeSpace(pt.set(x, y));
                item.getBoundingBox(rect);
                // The first visible, selectable item whose box holds the point wins, so
                // overlapping items resolve by child order.
                if (rect.contains(pt.x, pt.y)) {
                    break;
                }
                item = null;
            }
            // item is null here unless the loop ended at the break.
            Pools.free(pt);
            Pools.free(rect);
        }
        return item;
    }

    /**
     * Set the items for this menu
     * @param items the MenuItem objects for this menu
     */
    protected void setItems(ArrayList<MenuItem> items) {
        active = true;
        state = 0;
        selectedItem = null;
        enableTouch();
        // The menu listens to its own touches, so the onTouch methods below receive its events.
        setOnTouchListener(this);
        
        if( items!=null && items.size()>0 ) {
        	for( int i = 0; i < items.size(); i++ ) {
        		// Each item's list index becomes its z-order.
        		addChild((Node)items.get(i), i);
        	}
        }
    }

    /**
     * Layout the menu items with a grid layout
     * @param columnsPerRow an array of number of columns for each row
     * @param gap the gap between items
     */
    public void layoutGrid(int[] columnsPerRow, float gap) {
        int itemCount;
        int i;
        int cols;
        float x;
        float y;
        float rowHeight;
        float cellWidth;
        float h;

        itemCount = 0;
        // The first pass sums row heights plus the gaps between rows; starting at -gap cancels the
        // gap added after the last row, so two rows of height 40 with gap 10 give y = -10 + 50 +
        // 50 = 90.
        y = -gap;
        if( mChildren != null && mChildren.size() > 0 ) {
        	rowHeight = 0;
        	i = 0;
        	for (Node node : mChildren) {
        		// More items than the rows described by columnsPerRow would run past the array.
        		if (i >= columnsPerRow.length) {
        			throw new EngineException("");
        		}
            	cols = columnsPerRow[i];
            	if (cols == 0) {
            		throw new EngineException("Can not have zero columns on a row");
            	}
            	h = node.getHeight();
            	// Row height is the tallest item seen so far in the row.
            	if (!(rowHeight >= h)) {
            		rowHeight = h;
            	}
            	itemCount++;
            	if (itemCount >= cols) {
            		y += rowHeight + gap;
            		rowHeight = 0;
            		i++;
            		itemCount = 0;
            	}
			}
        }
        // A partly filled last row throws; unused trailing entries in columnsPerRow do not.
        if (itemCount != 0) {
            throw new EngineException("Too many rows/columns for available menu items");
        }

        // Second pass: position the items, starting from the total height
        itemCount = 0;
        x = 0;
        i = 0;
        cols = 0;
        cellWidth = 0;
        if( mChildren != null && mChildren.size() > 0 ) {
            rowHeight = 0;
        	for (Node node : mChildren) {
                // cols doubles as a new-row flag and is set back to 0 at each row end.
                if (cols == 0) {
                    // New row
                    cols = columnsPerRow[i];
                    // Cell centres start half a cellWidth in. With width 300 and 3 columns, the
                    // centres are at 50, 150 and 250.
                    cellWidth = getWidth() / cols;
                    x = cellWidth / 2;
                }

                h = node.getHeight();
                if (!(rowHeight >= h)) {
                    rowHeight = h;
                }

                // Each item is shifted by half its width and height around the cell point (x, y),
                // and every item in a row uses the same y.
                node.setPosition(x - node.getWidth() / 2, y - node.getHeight() / 2);
                x += cellWidth;
                itemCount++;
                // Each finished row moves y down by its tallest item plus the gap, matching the
                // first pass.
                if (itemCount >= cols) {
                    // End of row
                    y -= rowHeight + gap;
                    rowHeight = 0;
                    i++;
                    itemCount = 0;
                    cols = 0;
                }
			}
        }
    }

    //
    // Overrides
    //
    /* (non-Javadoc)
     * @see com.milarix.uiengine.events.TouchListener#onTouchDown(com.milarix.uiengine.nodes.TouchableNode, com.milarix.uiengine.events.TouchEvent)
     */
    @Override
    public boolean onTouchDown(TouchableNode node, TouchEvent event) {
        boolean ret = true;
        // A second press while one is being tracked is refused, so one touch drives the selection.
        if (!active || state != 0) {
            return false;
        }
        selectedItem = findItemAt(event.getStageX(), event.getStageY());
        if (selectedItem != null) {
            state = 1;
            selectedItem.select();
        } else {
            ret = false;
        }
        return ret;
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.nodes.Node#addChild(com.milarix.uiengine.nodes.Node, int, java.lang.String)
     */
    @Override
    public void addChild(Node child, int zOrder, String tag) {
        // Keeping every child a MenuItem is what lets findItemAt and layoutGrid treat children as
        // items; null is rejected too.
        if (child == null || !(child instanceof MenuItem)) {
            throw new EngineException("Menu only supports MenuItem objects as children");
        }
		super.addChild(child, zOrder, tag);
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.events.TouchListener#onTouchUp(com.milarix.uiengine.nodes.TouchableNode, com.milarix.uiengine.events.TouchEvent)
     */
    @Override
    public void onTouchUp(TouchableNode node, TouchEvent event) {
        if (state != 1) {
            return;
        }
        if (selectedItem != null) {
            // Deselecting before activate clears the highlight before the item's listener runs.
            selectedItem.deselect();
            selectedItem.activate();
        }
        state = 0;
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.events.TouchListener#onTouchCancelled(com.milarix.uiengine.nodes.TouchableNode, com.milarix.uiengine.events.TouchEvent)
     */
    @Override
    public void onTouchCancelled(TouchableNode node, TouchEvent event) {
        if (state != 1) {
            return;
        }
        if (selectedItem != null) {
            // A cancel only clears the highlight; the listener is not called.
            selectedItem.deselect();
        }
        state = 0;
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.events.TouchListener#onTouchDragged(com.milarix.uiengine.nodes.TouchableNode, com.milarix.uiengine.events.TouchEvent)
     */
    @Override
    public void onTouchDragged(TouchableNode node, TouchEvent event) {
        MenuItem item;

        if (state != 1) {
            return;
        }
        item = findItemAt(event.getStageX(), event.getStageY());
        // Moving onto empty space clears selectedItem but stays in state 1, so dragging back onto
        // an item highlights it again.
        if (item != selectedItem) {
            if (selectedItem != null) {
                selectedItem.deselect();
            }
            selectedItem = item;
            if (selectedItem != null) {
                selectedItem.select();
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.milarix.uiengine.nodes.Node#dispose()
     */
    @Override
    public void dispose() {
    	selectedItem = null;
		super.dispose();
    }
    
    /* (non-Javadoc)
     * @see com.milarix.uiengine.nodes.Node#onExit()
     */
    @Override
    public void onExit() {
    	// Leaving mid-press returns to idle, so a later press is not refused because state was
    	// left at 1.
    	if (state == 1) {
    		if (selectedItem != null) {
    			selectedItem.deselect();
    			selectedItem = null;
    		}
    		state = 0;
    	}
    	super.onExit();
    }
    
    /* (non-Javadoc)
     * @see com.milarix.uiengine.nodes.Node#removeChild(com.milarix.uiengine.nodes.Node, boolean)
     */
    @Override
    public void removeChild(Node child, boolean cleanup) {
    	if (child == null || !(child instanceof MenuItem)) {
    		throw new RuntimeException("Menu only supports MenuItem objects as children");
    	}
    	// Clearing the reference stops a later release from activating an item that is no longer a
    	// child.
    	if (selectedItem == child) {
    		selectedItem = null;
    	}
    	
    	super.removeChild(child, cleanup);
    }
    

}
