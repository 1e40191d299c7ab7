/*
 * Shows the items of one resource kind that are already downloaded (colors, themes, wallpapers or
 * live wallpapers), chosen by the "plate" intent extra. onCreate builds the views, wires the back
 * button and attaches an adapter with an empty list. Each onResume then calls loadData, which
 * reads the downloaded records from the matching manager singleton, turns them into DownloadItem
 * rows through buildItems, and passes them to the adapter, or shows the empty state. Tapping a row
 * opens the detail screen for that kind. Tapping its icon goes through deleteItem, which reloads
 * the list when the manager reports success.
 */
package com.melrelix.live.store.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.fragment.StoryMainACTF;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.ColorInfo;
import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.live.store.module.Theme;
import com.melrelix.live.store.module.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActvity {

    /**
     * Holds this activity so the inner adapter and anonymous listeners can reach managers and
     * resources through it.
     */
    private Context context;

    private RelativeLayout noContentLayout;
    private ListView listView;
    private ItemAdapter adapter;

    private ImageView backView; // 返回
    private TextView titleView;
    private TextView emptyView; // 下载条目为空时显示

    /**
     * Every branching method below switches on this value; a value outside 0 to 3 leaves the list
     * empty, and the loading animation started by loadData is never stopped.
     */
    private int plate; // 数据来源：0 颜色，1 主题，2 壁纸，3 动态壁纸
    /**
     * The source lists keep the manager's order, and deleteItem indexes them with the adapter
     * position of the tapped row.
     */
    private List<Theme> themes;

    private List<Wallpaper> wallpapers;
    private List<LiveWallpaper> liveWallpapers;

    private List<ColorInfo> colors;

    /**
     * Starts empty so the adapter has a list before the first load; buildItems later replaces it,
     * and it may become null.
     */
    private List<DownloadItem> items;

    // 加载动画
    private ImageView loadingView;

    /**
     * Caches the row's child views in the row's tag so that a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        RelativeLayout layout;
        AsyncImageView icon;
        TextView nameView;
        TextView timeView;
        ImageView applyView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;

        items = new ArrayList<DownloadItem>();

        setContentView(ResourceUtil.getIdentifier(getApplication(), "layout", "nq_download_list_activity"));

        // A missing extra gives 0, which means colors.
        plate = getIntent().getIntExtra("plate", 0);
        Logger.debug("DownloadListActivity plate=" + plate);

        initViews();

        bindListeners();

        // The list is still empty here; rows appear only after onResume runs loadData.
        adapter = new ItemAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list after returning from a detail
        // screen, for example when a different item has become current.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The manager calls below run on the calling thread. loadData is called from onResume or
        // from a click handler, both on the main thread, so each runOnUiThread Runnable runs at
        // once rather than later.
        showLoading();

        if (plate == 1) {
            themes = ThemeManager.getInstance(context).getDownloadedThemes();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty result shows the empty state (state 1) and leaves the
                    // adapter's old rows in place.
                    if (themes == null || themes.size() <= 0) {
                        showState(1);
                    } else {
                        showState(0);
                        // buildItems reads the themes field that was just assigned, so the fetch
                        // must come before this call.
                        items = buildItems();
                        adapter.setItems(items);
                    }
                }
            });
        } else if (plate == 2) {
            wallpapers = WallpaperManager.getInstance(context).getDownloadedWallpapers();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wallpapers == null || wallpapers.size() <= 0) {
                        showState(1);
                    } else {
                        showState(0);
                        items = buildItems();
                        adapter.setItems(items);
                    }
                }
            });
        } else if (plate == 3) {
            liveWallpapers = LiveWallpaperManager.getInstance(context).getDownloadedLiveWallpapers();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (liveWallpapers == null || liveWallpapers.size() <= 0) {
                        showState(1);
                    } else {
                        showState(0);
                        items = buildItems();
                        adapter.setItems(items);
                    }
                }
            });
        } else if (plate == 0) {
            colors = ColorManager.getInstance(context).getDownloadedColors();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (colors == null || colors.size() <= 0) {
                        showState(1);
                    } else {
                        showState(0);
                        items = buildItems();
                        adapter.setItems(items);
                    }
                }
            });
        }
    }

    /**
     * 构建下载条目列表，按plate区分数据来源
     * 
     * @return 下载条目，无数据时为null
     */
    protected List<DownloadItem> buildItems() {
        // Stays null when the source list for the current plate is null or empty, or when plate is
        // outside 0 to 3; ItemAdapter.getCount treats null as zero rows.
        List<DownloadItem> items = null;
        if (plate == 1) {
            if (themes != null && themes.size() > 0) {
                items = new ArrayList<DownloadItem>();
                for (int i = 0; i < themes.size(); i++) {
                    // Null entries are skipped, so a source of 3 themes with one null gives 2
                    // rows.
                    DownloadItem item = toThemeItem(themes.get(i));
                    if (item != null) {
                        items.add(item);
                    }
                }

            }
        } else if (plate == 2) {
            if (wallpapers != null && wallpapers.size() > 0) {
                items = new ArrayList<DownloadItem>();
                for (int i = 0; i < wallpapers.size(); i++) {
                    DownloadItem item = toWallpaperItem(wallpapers.get(i));
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        } else if (plate == 3) {
            if (liveWallpapers != null && liveWallpapers.size() > 0) {
                items = new ArrayList<DownloadItem>();
                for (int i = 0; i < liveWallpapers.size(); i++) {
                    DownloadItem item = toLiveWallpaperItem(liveWallpapers.get(i));
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        } else if (plate == 0) {
            if (colors != null && colors.size() > 0) {
                items = new ArrayList<DownloadItem>();
                for (int i = 0; i < colors.size(); i++) {
                    DownloadItem item = toColorItem(colors.get(i));
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Copies id, path, url, name and download time; column is left at 0. The current flag comes
     * from the live wallpaper manager.
     */
    private DownloadItem toLiveWallpaperItem(LiveWallpaper info) {
        DownloadItem item = null;
        if (info != null) {
            item = new DownloadItem();
            item.setResId(info.getId());
            item.setPath(info.getPath());
            item.setUrl(info.getUrl());
            item.setName(info.getName());
            item.setCurrent(LiveWallpaperManager.getInstance(context).isCurrentLiveWallpaper(info));
            item.setTime(info.getTime());
        }
        return item;
    }

    /**
     * Color rows carry a color value instead of a path and url; getView uses this to paint the
     * icon with the color rather than load an image. Column is left at 0.
     */
    private DownloadItem toColorItem(ColorInfo info) {
        DownloadItem item = null;
        if (info != null) {
            item = new DownloadItem();
            item.setResId(info.getId());
            item.setColor(info.getColorValue());
            item.setName(info.getName());
            item.setCurrent(ColorManager.getInstance(context).isCurrentColor(info));
            item.setTime(info.getTime());
        }
        return item;
    }

    /**
     * Column is copied so that openDetail can pass it on to the wallpaper detail screen.
     */
    private DownloadItem toWallpaperItem(Wallpaper info) {
        DownloadItem item = null;
        if (info != null) {
            item = new DownloadItem();
            item.setResId(info.getId());
            item.setPath(info.getPath());
            item.setUrl(info.getUrl());
            item.setName(info.getName());
            item.setTime(info.getTime());
            item.setCurrent(WallpaperManager.getInstance(context).isCurrentWallpaper(info));
            item.setColumn(info.getColumn());
        }
        return item;
    }

    /**
     * Column is copied so that openDetail can pass it on to the theme detail screen.
     */
    private DownloadItem toThemeItem(Theme theme) {
        DownloadItem item = null;
        if (theme != null) {
            item = new DownloadItem();
            item.setResId(theme.getId());
            item.setPath(theme.getPath());
            item.setUrl(theme.getUrl());
            item.setName(theme.getName());
            item.setCurrent(ThemeManager.getInstance(context).isCurrentTheme(theme));
            item.setTime(theme.getTime());
            item.setColumn(theme.getColumn());
        }
        return item;
    }

    private void showLoading() {
        if (null != loadingView) {
            // The background of loadingView must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getBackground();
            loadingDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State 0 shows the list and hides the no-content layout and empty text; state 1 does the
     * reverse. Other values only stop the loading animation and show the no-content layout. If the
     * layout has no loading view, nothing here changes.
     */
    private void showState(int state) {
        if (null != loadingView) {
            AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getBackground();

            loadingDrawable.stop();
            loadingView.setVisibility(View.GONE);

            noContentLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);

            switch (state) {
                case 0:
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void initViews() {
        // Views are found by resource name through ResourceUtil rather than by generated R
        // constants.
        backView = (ImageView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "iv_back"));
        titleView = (TextView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "title"));
        listView = (ListView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "download_list"));

        noContentLayout = (RelativeLayout) findViewById(ResourceUtil.getIdentifier(this, "id", "ll_no_content"));
        loadingView = (ImageView) findViewById(ResourceUtil.getIdentifier(this, "id", "iv_loading_anim"));
        emptyView = (TextView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "download_empty"));
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing when resId is empty. Each kind uses its own detail activity, action and extra
     * keys: themes get column and themeId; wallpapers get wallpaperId, column and wallpaper_pos;
     * live wallpapers get liveWallpaperId and position; colors get color_pos and color_id.
     */
    private void openDetail(Context context, String resId, int pos, int column) {
        if (!TextUtils.isEmpty(resId)) {
            Logger.debug("view detail in store:type=" + plate + ",resid=" + resId);

            Intent intent = new Intent();
            switch (plate) {
                case 1:
                    intent.setClass(context, ThemeDetailActivity.class);
                    intent.setAction("com.melrelix.live.ThemeDetail");
                    intent.putExtra("column", column);
                    intent.putExtra("themeId", resId);
                    break;
                case 2:
                    intent.setClass(context, WallpaperDetailActivity.class);
                    intent.setAction("com.melrelix.live.WallpaperDetail");
                    intent.putExtra("wallpaperId", resId);
                    intent.putExtra("column", column);
                    intent.putExtra("wallpaper_pos", pos);
                    break;
                case 3:
                    intent.setClass(context, LiveWallpaperDetailActivity.class);
                    intent.setAction("com.melrelix.live.LiveWallpaperDetail");
                    intent.putExtra("liveWallpaperId", resId);
                    intent.putExtra("position", pos);
                    break;
                case 0:
                    intent.setClass(context, ColorDetailActivity.class);
                    intent.setAction("com.melrelix.live.colorDetail");
                    intent.putExtra("color_pos", pos);
                    intent.putExtra("color_id", resId);
                    break;
            }
            // Starts the detail activity with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * pos comes from the tapped row and indexes the source list of the current plate, so that list
     * must still hold the records the rows were built from. The list is reloaded only when the
     * manager call returns true.
     */
    private void deleteItem(Context context, int pos) {
        boolean ret = false;

        switch (plate) {
            case 1:
                ret = ThemeManager.getInstance(context).deleteTheme(themes.get(pos));
                break;
            case 2:
                WallpaperManager wmgr = WallpaperManager.getInstance(context);

                // For wallpapers nothing happens while canApply is true. Otherwise, when
                // StoryMainACTF.launchSource is 2 the wallpaper is applied; in any other case it
                // is deleted.
                if (!wmgr.canApply()) {
                    if (StoryMainACTF.launchSource == 2) {
                        ret = wmgr.applyWallpaper(wallpapers.get(pos), true);
                    } else {
                        ret = wmgr.deleteWallpaper(wallpapers.get(pos));
                    }
                }

                break;
            case 3:
                ret = LiveWallpaperManager.getInstance(context).deleteLiveWallpaper(liveWallpapers.get(pos));
                break;
            case 0:

                ret = ColorManager.getInstance(context).deleteColor(colors.get(pos));
                break;
        }
        if (ret) {
            loadData();
        }
    }

    /**
     * 下载条目
     */
    private class DownloadItem {

        /**
         * 资源ID
         */
        String resId;

        /**
         * 网络Url地址
         */
        String url;

        /**
         * 所在本地的路径
         */
        String path;

        /**
         * 颜色值
         */
        String color;
        /**
         * 名称
         */
        String name;

        /**
         * 下载时间戳
         */
        long time;
        /**
         * 是否正在使用
         */
        boolean current;

        /**
         * pager对应的位置
         */
        int column;

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean isCurrent) {
            this.current = isCurrent;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        @Override
        public String toString() {
            // Leaves out column; this text is for logging only.
            return "DownItem [resId=" + resId + ", url=" + url + ", path=" + path + ", color=" + color + ", name=" + name + ", time=" + time
                    + ", isCurrent=" + current + "]";
        }

    }

    /**
     * Backs the list with a replaceable list of DownloadItem. setItems swaps the reference and
     * calls notifyDataSetChanged so the ListView redraws.
     */
    private class ItemAdapter extends BaseAdapter {
        private List<DownloadItem> items;
        private LayoutInflater inflater;

        public ItemAdapter(List<DownloadItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        public void setItems(List<DownloadItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // buildItems can return null, so a null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the DownloadItem; nothing in this class
            // calls getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates with a null parent, so layout params from the row's root element are
                // not applied.
                convertView = inflater.inflate(ResourceUtil.getIdentifier(context, "layout", "nq_download_list_item"), null);

                holder.layout = (RelativeLayout) convertView
                        .findViewById(ResourceUtil.getIdentifier(context, "id", "rl_down_item"));
                holder.icon = (AsyncImageView) holder.layout.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_icon"));
                holder.nameView = (TextView) holder.layout.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_name"));
                holder.timeView = (TextView) holder.layout.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_time"));
                holder.applyView = (ImageView) holder.layout.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_apply"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DownloadItem item = items.get(position);
            // Rows without a color load an image from the local path or url, with nq_load_default
            // as the placeholder. Color rows paint the icon from the color string.
            if (ClickUtil.isEmpty(item.color)) {
                holder.icon.loadImage(item.getPath(), item.url, null,
                        ResourceUtil.getIdentifier(context, "drawable", "nq_load_default"));
            } else {
                holder.icon.setColors(item.color);
            }
            holder.nameView.setText(item.getName());
            // The formatted download time is joined to the "downloaded" label with a single space.
            holder.timeView.setText(StatReporter.getInstance(context).formatTime(item.getTime()) + " "
                    + ResourceUtil.getString(context, "nq_label_downloaded"));
            // Current items show nq_current_icon. Other items show the nq_downlist_current
            // drawable, looked up through a different ResourceUtil call.
            if (item.isCurrent()) {
                holder.applyView.setImageResource(ResourceUtil.getIdentifier(context, "drawable", "nq_current_icon"));
            } else {
                holder.applyView.setImageDrawable(ResourceUtil.getDrawable(context, "nq_downlist_current"));
            }
            // These values are captured now because the row view may be recycled for another
            // position; the listeners are reset on every bind so they match the current item.
            final int pos = position;
            final String resId = item.getResId();
            final int column = item.getColumn();
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail(context, resId, pos, column);
                }
            });
            holder.applyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The same icon both shows the current state and triggers deleteItem, so on
                    // the wallpaper plate a tap can apply the wallpaper instead of deleting it.
                    deleteItem(context, pos);
                }
            });
            return convertView;
        }
    }
}
