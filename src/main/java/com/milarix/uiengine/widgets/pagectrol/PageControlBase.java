package com.milarix.uiengine.widgets.pagectrol;

import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * A base for Page Control implementations
 */
public abstract class PageControlBase extends TouchableNode {

    /**
     * Adds a new page to the page control
     */
    public abstract void addPages(int page);

	/**
     * Sets the state of the PageControl.
     * This refers to the total number of pages and the index of the current 
     * selected page.
     *
     * @param pageCount     Total number of pages
     * @param currentPage   Index of the current page [0,pageCount).
     */
    public abstract void setPageState(int pageCount, int currentPage);
    
    /**
     * Remove a page at a specific index.
     *
     * @param target    The page view that has been removed
     * @param pageIndex The index of the page [0,pageCount).
     */
    public abstract void removePage(Node target, int pageIndex);

    /**
     * Sets the index of the current page.
     *
     * @param currentPage   Index of the current page [0,pageCount).
     */
    public abstract void setCurrentPage(int currentPage);
    
    /**
     * Reset the page state
     */
    public abstract void reset();
}
