package com.melrelix.live.store.fragment;

import android.content.Intent;

import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.module.Theme;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.live.store.ui.ThemeDetailActivity;

import java.util.List;

/**
 * The store's themes tab.
 */
public class FragmentTheme extends ResourceListFragment<Theme> {

    @Override
    int getDownloadType() {
        return 2;
    }

    @Override
    List<Theme> getCached(int column) {
        return ThemeManager.getInstance(context).getCached(column);
    }

    @Override
    void fetchPage(int column, ThemeManager.PageListener listener) {
        ThemeManager.getInstance(context).fetchPage(column, listener);
    }

    @Override
    void resetSeed(int column) {
        ThemeManager.getInstance(context).resetSeed(String.valueOf(column));
    }

    @Override
    int getBadgeType(String id) {
        return ThemeManager.getInstance(context).getBadgeType(id);
    }

    @Override
    void showPreview(AsyncImageView view, Theme theme) {
        view.loadImage(null, null, ResourceUtil.getIdentifier(context, "drawable", "nq_load_default"));
    }

    @Override
    Intent getDetailIntent(Theme theme) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.setAction("com.melrelix.live.ThemeDetail");
        intent.putExtra("themeId", theme.getId());
        return intent;
    }
}
