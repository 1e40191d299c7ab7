/*
 * A tab item that lays out up to four background layers, a title and two optional tab buttons, and
 * recolors the title's first child to show selection. layoutChildren sizes every present node from
 * this item's current width and height and adds it as a child; setWidth stretches the backgrounds;
 * onTabChanged chooses which button is active. Only the seven-argument constructor sets the
 * buttons, so the five-argument one leaves them null.
 */
package com.milarix.configcenter;

import com.badlogic.gdx.graphics.Color;
import com.milarix.launcherframework.views.TabBar;
import com.milarix.launcherframework.views.TabHostView;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

public class TabItemView extends TabHostView.TabItem implements TabChangeListener {
    private TabButton app;
    private TabButton widget;
    private float trueWidth;

    public TabItemView(TabBar.Location location, Node selectedBackground, Node normalBackground, Node pressedBackground, TouchableNode title) {
        super(location, selectedBackground, normalBackground, pressedBackground, title);
    }

    /**
     * Chains to the five-argument constructor for the shared tab state, then keeps the buttons for
     * layoutChildren and onTabChanged.
     */
    public TabItemView(TabBar.Location location, Node selectedBackground, Node normalBackground, Node pressedBackground, TouchableNode title, TabButton appTab, TabButton widgetTab) {
        this(location, selectedBackground, normalBackground, pressedBackground, title);

        this.app = appTab;
        this.widget = widgetTab;
    }

    public void setTrueWidth(float trueWidth) {
        this.trueWidth = trueWidth;
    }

    @Override
    protected void layoutChildren() {
        // Each background takes the item width but keeps its own height, and is placed at the
        // origin with its anchor point ignored, so all layers overlap the same area.
        if (baseBackground != null) {
            baseBackground.setSize(getWidth(), baseBackground.getHeight());
            baseBackground.ignoreAnchorPointForPosition(true);
            baseBackground.setPosition(0, 0);
            baseBackground.setVisible(true);

            // Children are added in the order base, normal, selected, pressed, then title and
            // buttons.
            this.addChild(baseBackground);
        }

        if (normalBackground != null) {
            normalBackground.setSize(getWidth(), normalBackground.getHeight());
            normalBackground.ignoreAnchorPointForPosition(true);
            normalBackground.setPosition(0, 0);
            normalBackground.setVisible(true);

            this.addChild(normalBackground);
        }

        if (selectedBackground != null) {
            selectedBackground.setSize(getWidth(), selectedBackground.getHeight());
            selectedBackground.ignoreAnchorPointForPosition(true);
            selectedBackground.setPosition(0, 0);

            if (indicator != null) {
                // The indicator sits on the edge that faces away from the bar's screen location
                if (this.location == null || this.location.equals(TabBar.Location.Bottom)) {
                    // For an 80-high item 400 wide at the bottom, the indicator goes to (200, 80),
                    // the top edge; at the top it goes to (200, minus half its height). A null
                    // location counts as bottom, and any other location leaves its position as it
                    // was.
                    indicator.setPosition(getWidth() / 2, getHeight());
                } else if (this.location.equals(TabBar.Location.Top)) {
                    indicator.setPosition(getWidth() / 2, -indicator.getHeight() / 2);
                }
                selectedBackground.addChild(indicator);
            }

            this.addChild(selectedBackground);
        }

        if (pressedBackground != null) {
            pressedBackground.setSize(getWidth(), pressedBackground.getHeight());
            pressedBackground.ignoreAnchorPointForPosition(true);
            pressedBackground.setPosition(0, 0);

            this.addChild(pressedBackground);
        }

        if (title != null) {
            title.ignoreAnchorPointForPosition(false);
            title.setAnchorPoint(0.5f, 0.5f);
            title.setPosition(getWidth() / 2, getHeight() / 2);

            this.addChild(title);
        }

        if (this.app != null) {
            this.app.ignoreAnchorPointForPosition(false);
            this.app.setAnchorPoint(0.5f, 0.5f);
            // For a width of 320, the app button's x is 160 + 20 = 180 and the widget button's x
            // is 240 + 20 = 260; the added zeros do not change either value.
            float x = getWidth() / 2 + 0 + (getWidth()/16);
            this.app.setPosition(x, getHeight() / 2 + 0);

            this.addChild(this.app);
        }

        if (this.widget != null) {
            this.widget.ignoreAnchorPointForPosition(false);
            this.widget.setAnchorPoint(0.5f, 0.5f);
            float x = getWidth()*3 / 4 + 0 + (getWidth()/16);
            this.widget.setPosition(x, getHeight() / 2 + 0);

            this.addChild(this.widget);
        }

        // This moves the still centre-anchored title to a quarter of the width, 80 for a width of
        // 320, replacing the centred position set above.
        if (title != null) {
            float x = getWidth()/4;
            title.setPosition(x, getHeight() / 2);
        }
    }

    @Override
    public void select() {
        super.select();

        // Expects the title to have at least one child; the colour is parsed from a hex string,
        // and deselect restores white.
        title.getChildAt(0).setColor(Color.valueOf("09c2ff"));
    }

    @Override
    public void deselect() {
        super.deselect();

        title.getChildAt(0).setColor(Color.WHITE);
    }

    @Override
    public void setWidth(float width) {
        // Only the backgrounds follow the new width; the title and buttons keep their places until
        // layoutChildren runs again.
        super.setWidth(width);

        if (selectedBackground != null) selectedBackground.setWidth(width);
        if (normalBackground != null) normalBackground.setWidth(width);
        if (pressedBackground != null) pressedBackground.setWidth(width);
        if (baseBackground != null) baseBackground.setWidth(width);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any id other than TAB_WIDGETS activates the app button, so exactly one button stays
        // active; both buttons must be set.
        if (tabId.equals(ConfigCenter.TAB_WIDGETS)) {
            // Receiving TAB_WIDGETS highlights the widget button; any other id, including an
            // unknown one, highlights the app button.
            this.widget.activate();
            this.app.deactivate();
        }
        else {
            this.app.activate();
            this.widget.deactivate();
        }
    }
}
