package com.melrelix.live.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.store.adapter.BaseListAdapter;
import com.melrelix.live.store.module.SectionListItem;
import com.melrelix.live.store.ui.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the store (colours, themes, wallpapers, live wallpapers): its lists by column, which
 * load once the tab is shown. Message 10 (a resource applied) and 12 (a download done) redraw
 * the lists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    protected String logTag = getClass().getSimpleName();
    protected int padding;
    protected ListView[] listViews = new ListView[2];
    /** readyFlags[0]: the tab has been shown, so its lists may load. */
    protected boolean[] readyFlags = new boolean[1];
    protected int scrollDistance;
    /** The rows of each column's list. */
    protected List<ArrayList<SectionListItem>> pageItems = new ArrayList<ArrayList<SectionListItem>>();
    /** Set for a column whose list paging has begun; the store resets its seed when it closes. */
    public boolean[] seedOver = new boolean[2];

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10 || msg.what == 12) {
                for (int column = 0; column < listViews.length; column++) {
                    if (!isColumnEmpty(column)) {
                        refreshColumn(column);
                    }
                }
            }
        }
    };

    public BaseFragment() {
        pageItems.add(new ArrayList<SectionListItem>());
        pageItems.add(new ArrayList<SectionListItem>());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
        padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        scrollDistance = padding * 10;
    }

    /** The store shows this tab: its lists may load now. */
    public void onShow() {
        readyFlags[0] = true;
        onLazyLoad();
        for (int column = 0; column < listViews.length; column++) {
            if (listViews[column] != null && isColumnEmpty(column)) {
                onPageVisible(column);
            }
        }
    }

    protected abstract void onLazyLoad();

    /** The column's page exists; the tab loads it if it is the one shown. */
    protected abstract void onPageVisible(int position);

    protected abstract boolean isColumnEmpty(int column);

    protected abstract void refreshColumn(int column);

    /** Lets go of the images of the column's rows. */
    protected void releaseColumn(int column) {
        ListView listView = listViews[column];
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                Object tag = listView.getChildAt(i).getTag();
                if (tag instanceof BaseListAdapter.ViewHolder) {
                    recycleViewHolder((BaseListAdapter.ViewHolder) tag);
                }
            }
        }
    }

    /** The column is shown again: its rows are drawn anew. */
    protected void onColumnShown(int column) {
        if (!isColumnEmpty(column)) {
            refreshColumn(column);
        }
    }

    protected void recycleViewHolder(BaseListAdapter.ViewHolder holder) {
        if (holder != null) {
            for (View view : holder.itemViews) {
                releaseImages(view);
            }
        }
    }

    private static void releaseImages(View view) {
        if (view instanceof AsyncImageView) {
            ((AsyncImageView) view).releaseImage();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseImages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected void reportEvent(String name) {
        StatReporter.getInstance(context).showToast(name);
    }
}
