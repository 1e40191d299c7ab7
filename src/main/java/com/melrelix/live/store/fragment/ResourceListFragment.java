package com.melrelix.live.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.adapter.BaseListAdapter;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.module.ListItem;
import com.melrelix.live.store.module.SectionListItem;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.live.store.ui.DownloadStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's theme, wallpaper and live wallpaper tabs: one list of the new (0) or popular (1)
 * column, two resources a row, fetched from the server 30 at a time, the next page once the end
 * of the list is shown; each resource with its new or top badge and its download state.
 */
abstract class ResourceListFragment<T extends ListItem> extends BaseFragment {

    private View failedLayout;
    private View loadingView;
    private View noNetworkView;
    private View emptyView;
    private TextView[] columnTabs = new TextView[2];
    private ItemAdapter adapter;
    private int column;
    private boolean loading;
    private boolean allLoaded;

    /** The DownloadStateView download type: 1 wallpaper, 2 theme, 3 live wallpaper. */
    abstract int getDownloadType();

    abstract List<T> getCached(int column);

    abstract void fetchPage(int column, ThemeManager.PageListener listener);

    abstract void resetSeed(int column);

    abstract int getBadgeType(String id);

    abstract void showPreview(AsyncImageView view, T item);

    abstract Intent getDetailIntent(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getIdentifier(context, "layout", "nq_fragment_list"), container,
                false);
        columnTabs[0] = (TextView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_column_new"));
        columnTabs[1] = (TextView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_column_top"));
        failedLayout = view.findViewById(ResourceUtil.getIdentifier(context, "id", "ll_load_failed"));
        loadingView = view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_loading_anim"));
        noNetworkView = view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_nonetwork"));
        emptyView = view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_empty"));
        ListView listView = (ListView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "lv_list"));
        listViews = new ListView[] {listView};
        adapter = new ItemAdapter(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && !loading && !allLoaded) {
                    load();
                }
            }
        });
        for (View v : new View[] {columnTabs[0], columnTabs[1], failedLayout, noNetworkView, emptyView}) {
            v.setOnClickListener(this);
        }
        showColumn(0);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == columnTabs[0] || v == columnTabs[1]) {
            showColumn(v == columnTabs[0] ? 0 : 1);
            seedOver[column] = true;
            resetSeed(column);
            load();
        } else {
            resetSeed(column);
            load();
        }
    }

    private void showColumn(int column) {
        this.column = column;
        allLoaded = false;
        loading = false;
        for (int i = 0; i < 2; i++) {
            columnTabs[i].setTextColor(getResources().getColor(ResourceUtil.getIdentifier(context, "color",
                    i == column ? "nq_text_store_column_title_selected" : "nq_text_store_column_title")));
        }
        adapter.setItems(new ArrayList<ListItem>(getCached(column)), true, false);
    }

    /** Back at the front, the rows' download states are read again (one may have been deleted). */
    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(10);
    }

    @Override
    protected void onLazyLoad() {
    }

    /** The shown tab's list starts again from its first page. */
    @Override
    protected void onPageVisible(int position) {
        if (readyFlags[0] && !loading) {
            seedOver[column] = true;
            resetSeed(column);
            load();
        }
    }

    private void load() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showState(adapter.getCount() > 0 ? 0 : 2);
            return;
        }
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        final int column = this.column;
        fetchPage(column, new ThemeManager.PageListener() {
            public void onPage(final int count) {
                handler.post(new Runnable() {
                    public void run() {
                        if (column == ResourceListFragment.this.column) {
                            loading = false;
                            allLoaded = count < 30;
                            adapter.setItems(new ArrayList<ListItem>(getCached(column)), true, allLoaded);
                            showState(adapter.getCount() > 0 ? 0 : 1);
                        }
                    }
                });
            }

            public void onErr() {
                handler.post(new Runnable() {
                    public void run() {
                        if (column == ResourceListFragment.this.column) {
                            loading = false;
                            showState(adapter.getCount() > 0 ? 0 : 1);
                        }
                    }
                });
            }
        });
    }

    /** 0 the list, 1 the empty (failed) view, 2 the no-network view. */
    private void showState(int state) {
        loadingView.setVisibility(View.GONE);
        failedLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        noNetworkView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        listViews[0].setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isColumnEmpty(int column) {
        return adapter == null || column != 0 || adapter.getCount() == 0;
    }

    @Override
    protected void refreshColumn(int column) {
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseListAdapter {

        ItemAdapter(ListView listView) {
            super(ResourceListFragment.this.context, listView, new ArrayList<SectionListItem>(), 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindItem(View view, int viewType, ListItem item, int position, int section) {
            final T resource = (T) item;
            showPreview((AsyncImageView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_preview")),
                    resource);
            ((TextView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_name")))
                    .setText(resource.getName());
            ImageView badge = (ImageView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_new"));
            if (getBadgeType(resource.getId()) == 1) {
                badge.setVisibility(View.VISIBLE);
                badge.setImageResource(ResourceUtil.getIdentifier(context, "drawable",
                        ResourceListFragment.this.column == 0 ? "nq_icon_badgt_new" : "nq_icon_badgt_top"));
            } else {
                badge.setVisibility(View.GONE);
            }
            ((DownloadStateView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "download_layout")))
                    .setup(resource, getDownloadType(), handler, badge);
            view.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_preview")).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = getDetailIntent(resource);
                            intent.putExtra("column", ResourceListFragment.this.column);
                            intent.putExtra("resource_from", "from_fragment");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
        }

        @Override
        protected int getItemLayoutId(int layoutType) {
            return ResourceUtil.getIdentifier(context, "layout", "nq_color_list_item_normal_row");
        }

        @Override
        protected int getItemsPerRow(int section) {
            return 2;
        }
    }
}
