package com.melrelix.live.store.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The store's menu drawer: the screen's content, and the menu over it that opens and closes.
 */
public class MenuDrawer extends FrameLayout {

    private View contentView;
    private View menuView;

    public MenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuView(View view) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = view;
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuVisible() {
        return menuView != null && menuView.getVisibility() == View.VISIBLE;
    }

    public void toggleMenu() {
        if (menuView != null) {
            menuView.setVisibility(isMenuVisible() ? View.GONE : View.VISIBLE);
        }
    }

    public void closeMenu() {
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
    }
}
