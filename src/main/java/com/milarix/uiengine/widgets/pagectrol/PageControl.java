package com.milarix.uiengine.widgets.pagectrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;

import java.util.ArrayList;

/**
 * A Paged Page Control
 */
public class PageControl extends PageControlBase implements PageControl2.PageListener {

    /**
     * Both dot regions must be set before any page count change, because updateSize and
     * rebuildDots read their sizes.
     */
    protected TextureRegion normalDot;
    protected TextureRegion selectedDot;

    protected final ArrayList<Sprite> dots = new ArrayList<Sprite>(10);

    protected int pageCount;
    protected int currentPage;
    protected float spacing;

    protected PageControl() {
        this.mAnchorPointX = 0.5f;
        this.mAnchorPointY = 0.5f;
        this.pageCount = 0;
        this.currentPage = 0;
        // The default gap is 4 times getDensity(), for example 8 at density 2.
        this.spacing = 4 * Gdx.graphics.getDensity();
    }

    /**
     * Takes effect at the next updateSize or rebuildDots call. Existing dots do not move.
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }
    
    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControlBase#addPages(int)
     */
    @Override
    public void addPages(int count) {
        pageCount++;
        updateSize();
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControlBase#setPageState(int, int)
     */
    @Override
    public void setPageState(int pageCount, int currentPage) {
    	// No range check is made. A currentPage outside [0, pageCount) just leaves every dot
    	// normal.
    	this.pageCount = pageCount;
    	this.currentPage = currentPage;
    	updateSize();
    }

    /**
     * Set the regions of the normal dot and the selected dot
     * @param normalDot the region of the normal dot
     * @param selectedDot the region of the selected dot
     */
    public void setDotImages(TextureRegion normalDot, TextureRegion selectedDot) {
        this.normalDot = normalDot;
        this.selectedDot = selectedDot;
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControlBase#removePage(com.milarix.uiengine.nodes.Node, int)
     */
    @Override
    public void removePage(Node target, int pageIndex) {
    	pageCount--;
    	updateSize();
    }
    
    //
    // Protected
    //

    /**
     * Update the size of the page control
     */
    protected void updateSize() {
        // A count of zero or less gives an empty size. rebuildDots still runs, so the old dots are
        // cleared.
        if (pageCount <= 0) {
            // No dots
            setSize(0.0f, 0.0f);
        } else {
            // Size to fit all dots
            float dotWidth = Math.max(normalDot.getRegionWidth(), selectedDot.getRegionWidth());
            float dotHeight = Math.max(normalDot.getRegionHeight(), selectedDot.getRegionHeight());
            // Each slot uses the larger of the two dot sizes, so moving the selection never
            // changes the width. With 3 pages, 10-wide dots and spacing 4, the width is 3*10 + 2*4
            // = 38.
            setSize((dotWidth * pageCount) + (spacing * (pageCount - 1)), dotHeight);
        }
        rebuildDots();
    }

    /**
     * Set the current page shown by the page control
     * @param page the index of the current page
     */
    @Override
    public void setCurrentPage(int page) {
        // Any change of page rebuilds every dot sprite.
        this.currentPage = page;
        rebuildDots();
    }

    /**
     * Rebuild the dot views
     */
    protected void rebuildDots() {
        float x, y, dotWidth, dotHeight;
        Sprite sprite;

        // Clear all children
        removeAllChildren();
        // Children are detached first, then the old sprites are disposed, then the list is
        // emptied.
        for (Sprite dot : dots) {
            dot.dispose();
        }
        dots.clear();

        // Create the dots
        dotWidth = Math.max(normalDot.getRegionWidth(), selectedDot.getRegionWidth());
        dotHeight = Math.max(normalDot.getRegionHeight(), selectedDot.getRegionHeight());
        // x starts at the centre of the first slot, so slot i starts at i*(dotWidth + spacing).
        // With width 10 and spacing 4, the slots start at 0, 14 and 28.
        x = dotWidth / 2.0f;
        y = dotHeight / 2.0f;
        for (int i = 0; i < pageCount; i++) {
            if (currentPage == i) {
            	sprite = new Sprite(selectedDot);
            } else {
            	sprite = new Sprite(normalDot);
            }
            sprite.setPosition(x - dotWidth / 2.0f, y - dotHeight / 2.0f);
            // Each dot's tag equals its page index.
            sprite.setTag(i);
            addChild(sprite);
            dots.add(sprite);
            x += spacing + dotWidth;
        }
    }
    
    //
    // PageListener
    //
    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onDragEnd(com.milarix.uiengine.widgets.pagectrol.PageControl2)
     */
    @Override
    public void onDragEnd(PageControl2 pageControl) {
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onDragStart(com.milarix.uiengine.widgets.pagectrol.PageControl2)
     */
    @Override
    public void onDragStart(PageControl2 pageControl) {
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onScroll(com.milarix.uiengine.widgets.pagectrol.PageControl2, float)
     */
    @Override
    public void onScroll(PageControl2 pageControl, float newX) {
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onPageSelected(com.milarix.uiengine.widgets.pagectrol.PageControl2, int)
     */
    @Override
    public void onPageSelected(PageControl2 pageControl, int page) {
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onFlingStart(com.milarix.uiengine.widgets.pagectrol.PageControl2)
     */
    @Override
    public void onFlingStart(PageControl2 pageControl) {
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControl2.PageListener#onFlingEnd(com.milarix.uiengine.widgets.pagectrol.PageControl2)
     */
    @Override
    public void onFlingEnd(PageControl2 pageControl) {
    }    

    //
    // Overrides
    //
    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControlBase#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        this.normalDot = null;
        this.selectedDot = null;
    }

    /* (non-Javadoc)
     * @see com.milarix.uiengine.widgets.pagectrol.PageControlBase#reset()
     */
    @Override
    public void reset() {
    	// Shrinks the control to zero size and removes all dots.
    	this.pageCount = 0;
    	this.currentPage = 0;
    	updateSize();
    }

}
