/*
 * Shows a two-page store screen of colors, with two tabs and a sliding cursor above a ViewPager
 * whose pages each hold a list, a spinner and empty or no-network placeholders. onCreateView
 * allocates the per-column arrays, and ColorPagerAdapter.instantiateItem later fills them when
 * each page is built. loadColumn shows cached colors and asks ColorManager for a page;
 * ColumnCallback posts the answer to the UI thread, updates loadedFlags and loadingFlags, and
 * switches the visible state. ScrollListener requests the next page when the selected list reaches
 * its last row. currIndex, set by PageChangeListener, picks the column that scrolling, retry
 * clicks and resume act on.
 */
package com.melrelix.live.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.AnimationUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.StoreCallbacks.ColorListCallback;
import com.melrelix.live.store.adapter.BaseListAdapter;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.module.ColorInfo;
import com.melrelix.live.store.module.ListItem;
import com.melrelix.live.store.module.SectionData;
import com.melrelix.live.store.module.SectionListItem;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.live.store.ui.ColorDetailActivity;
import com.melrelix.live.store.ui.DownloadStateView;

import java.util.ArrayList;
import java.util.List;

public class FragmentColor extends BaseFragment {

	private ViewPager columnPager;
	/**
	 * Per-column views indexed 0 or 1, written by ColorPagerAdapter.instantiateItem; an entry
	 * stays null until its page is built.
	 */
	private LinearLayout[] loadingLayouts;
	private ProgressBar[] loadingImages;
	private ImageView[] noNetworkImages;
	private ImageView[] emptyImages;
	private TextView newColorsLink;
	private TextView popularColorsLink;
	private ImageView cursorImage;
	private int screenWidth;
	/**
	 * Width of the cursor and its x target for column 1. Integer division runs before the 0.5F is
	 * added, so a width of 1081 gives 540.
	 */
	private int halfScreenWidth;
	/**
	 * x the cursor last slid to, either 0 or halfScreenWidth; the next slide starts from it.
	 */
	private int cursorOffset;
	private LinearLayout.LayoutParams cursorLayoutParams;
	private ColorListAdapter[] adapters;
	/**
	 * True once a column has no more pages to fetch. A response with fewer than 30 colors or with
	 * no entries sets it.
	 */
	private boolean[] loadedFlags;
	/**
	 * Set by ScrollListener before a paging fetch and cleared by the callbacks, so a second paging
	 * request for the same column is blocked while one is pending.
	 */
	private boolean[] loadingFlags;
	/**
	 * Last visible list position per column, kept by ScrollListener.onScroll and compared with the
	 * row count to detect the end of the list.
	 */
	private int[] visibleLastIndex = { 0, 0 };
	/**
	 * Selected page, written by PageChangeListener.onPageSelected.
	 */
	private int currIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		Logger.debug(logTag, "onCreateView");
		View mainView = inflater.inflate(ResourceUtil.getIdentifier(context, "layout", "nq_fragment_color"), container,
                false);
		cursorImage = (ImageView) mainView.findViewById(ResourceUtil
				.getIdentifier(context, "id", "tv_cursor"));
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		halfScreenWidth = (int) (screenWidth / 2 + 0.5F);
		// -2 is WRAP_CONTENT, so the cursor is half the screen wide and as tall as its content.
		cursorLayoutParams = new LinearLayout.LayoutParams(halfScreenWidth, -2);
		// Padding weighted to the left matches column 0, the same values onPageSelected sets for
		// that column.
		cursorImage.setPadding(padding * 2, 0, padding, 0);
		cursorImage.setLayoutParams(cursorLayoutParams);
		newColorsLink = (TextView) mainView.findViewById(ResourceUtil
				.getIdentifier(context, "id", "tv_column_new_colors"));
		// The page listener is attached only after setCurrentItem(0), so the first tab is
		// highlighted here instead of by onPageSelected.
		newColorsLink.setTextColor(getResources().getColor(
				 ResourceUtil.getIdentifier(context, "color", "nq_text_store_column_title_selected")));
		popularColorsLink = (TextView) mainView.findViewById(ResourceUtil
				.getIdentifier(context, "id", "tv_column_top_colors"));
		columnPager = (ViewPager) mainView.findViewById(ResourceUtil.getIdentifier(
                context, "id", "vp_list"));
		// instantiateItem writes into the arrays allocated below, so they must exist before the
		// pager creates its pages.
		columnPager.setAdapter(new ColorPagerAdapter());
		columnPager.setCurrentItem(0);
		columnPager.setOnPageChangeListener(new PageChangeListener());
		// Two entries each, one per pager page.
		loadingLayouts = new LinearLayout[2];
		loadingImages = new ProgressBar[2];
		noNetworkImages = new ImageView[2];
		emptyImages = new ImageView[2];
		adapters = new ColorListAdapter[2];
		listViews = new ListView[2];
		loadedFlags = new boolean[2];
		loadingFlags = new boolean[2];
		newColorsLink.setOnClickListener(this);
		popularColorsLink.setOnClickListener(this);
		return mainView;
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.debug(logTag, "onHiddenChanged: hidden= " + isHidden());
		// Reads isHidden() instead of the argument. Hiding drops both columns' content and
		// requests a GC. Showing again only signals the current page.
		if (isHidden()) {
			releaseColumn(0);
			releaseColumn(1);
			System.gc();
		} else {
			onColumnShown(columnPager.getCurrentItem());
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void onLazyLoad() {
	}

	@Override
	protected void onPageVisible(int position) {
		// Loads only the page that is currently selected, and only once readyFlags[0] is set,
		// whichever position is asked for. The other page is loaded by onPageSelected when its
		// list is empty.
		if (columnPager.getCurrentItem() == position ) {
			if (readyFlags[0]) {
				loadColumn( position, 0);
			} 
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getIdentifier(context, "id", "tv_column_new_colors")) {
			columnPager.setCurrentItem(0);
		} else if (id == ResourceUtil.getIdentifier(context, "id", "tv_column_top_colors")) {
			columnPager.setCurrentItem(1);
		} else if (id == ResourceUtil.getIdentifier(context, "id", "iv_nonetwork")) {
			loadColumn( currIndex, 0);
		} else if (id == ResourceUtil.getIdentifier(context, "id", "iv_empty")) {
			loadColumn( currIndex, 0);
		}
	}

	/**
	 * Offset 0 is the first page. Cached colors are shown at once, then a fetch starts if the
	 * cache is expired or a network is available. For a larger offset the cache is skipped, and
	 * the next page is always fetched: the scroll listener waits for its answer.
	 */
	private void loadColumn(final int column, final int offset) {
		Logger.debug(logTag, "getColorListFromCache: column=" + column + " offset=" + offset);
		ColorManager clm = ColorManager.getInstance(context);
		// Expiry is read before the cache so it reflects the state before this load.
		boolean expired = clm.isExpired(column);
		if (offset == 0) {
			List<ColorInfo> colorList = clm.getColors(column);
			logColors("getColorListFromCache", colorList);
			// Cached colors are applied only when there are some; otherwise the spinner and
			// placeholders wait for the fetch answer.
			if (colorList != null && colorList.size() > 0) {
				hideLoading(column, 0);
				updateColorList(column, offset, colorList);
			}
		}
		// For example, offset 0 with a fresh cache and no network shows the cache and fetches
		// nothing, while offset 30 always fetches.
		if ((expired) || offset > 0 || NetworkUtil.isNetworkAvailable(context)) {
			showLoading(column);
			// The callback carries column and offset, so the answer reaches the right list and
			// either replaces it or appends to it.
			clm.fetchColors(column, new ColumnCallback(column, offset));
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Posts message 10 only once the selected page's adapter has been built.
        if(adapters[currIndex]!=null)
            handler.sendEmptyMessage(10);
    }

	/**
	 * Writes the count and each color's id, name and group to the log, or a note when the list is
	 * null.
	 */
	private void logColors(String label, List<ColorInfo> colors) {
		if (colors != null) {
			Logger.info(label + " colors.size()"
					+ colors.size());
			for (int i = 0; i < colors.size(); i++) {
				ColorInfo r = colors.get(i);
				Logger.info(i + " " + label + " , ResourceId=="
						+ r.getId() + ", name="
						+ r.getName() + " groupName="
						+ r.getGroupName());
			}
		} else {
			Logger.info(label + " colors == null");
		}
	}

	private void updateColorList(int column, int offset, List<ColorInfo> colors) {
		Logger.debug(logTag, "updateColorList: column=" + column + " offset="
				+ offset + " colors.size=" + colors.size());
		if ((colors != null) && ( colors.size() != 0)) {
			List<ListItem> items = new ArrayList<ListItem>();
			// ColorInfo items are copied into a list of the adapter's item type.
			items.addAll(colors);
			// Offset 0 passes true, and a later page passes false. The column's loaded flag is
			// passed as well.
			adapters[column].setItems(items, offset == 0 ? true : false,
					loadedFlags[column]);
			if (offset > 0) {
                // After a page is appended, the list is scrolled by scrollDistance so the new rows
                // come into view.
                listViews[column].scrollBy(0, scrollDistance);
			}
		}
	}

	/**
	 * hideType 0 shows the list, 1 shows the empty image and 2 shows the no-network image. When
	 * ColorManager already holds colors for the column, the list wins. For example, a no-network
	 * answer with cached colors keeps the list visible. Nothing happens before the page's spinner
	 * exists.
	 */
	private void hideLoading(int column, int hideType) {
		Logger.debug(logTag, "hideColorListLoading: column=" + column);
		ProgressBar loadingImage = loadingImages[column];
		if (loadingImage != null) {
			loadingImage.setVisibility(View.GONE);
			int newType = hideType;
			if (ColorManager.getInstance(context).hasColors(column)) {
				newType = 0;
			}
			loadingLayouts[column].setVisibility(newType == 0 ? View.GONE
					: View.VISIBLE);
			Logger.debug(logTag, "hideColorListLoading: newType="
					+ newType);
			switch (newType) {
			case 0:
				emptyImages[column].setVisibility(View.GONE);
				noNetworkImages[column].setVisibility(View.GONE);
				listViews[column].setVisibility(View.VISIBLE);
				break;
			case 1:
				emptyImages[column].setVisibility(View.VISIBLE);
				noNetworkImages[column].setVisibility(View.GONE);
				listViews[column].setVisibility(View.GONE);
				break;
			case 2:
				emptyImages[column].setVisibility(View.GONE);
				noNetworkImages[column].setVisibility(View.VISIBLE);
				listViews[column].setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the spinner is shown. The list and placeholders keep whatever state hideLoading last
	 * set.
	 */
	private void showLoading(int column) {
		Logger.debug(logTag, "showColorListLoading: column=" + column);
		ProgressBar loading = loadingImages[column];
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean isColumnEmpty(int column) {
		// A column whose page has not been built yet counts as empty.
		return adapters[column] == null || adapters[column].getCount() <= 0;
	}

	@Override
	protected void refreshColumn(int column) {
		// Requires the column's adapter to exist, which means its page has been built.
		adapters[column].notifyDataSetChanged();
	}

	/**
	 * One instance per fetch. Its methods post their view changes through runOnUiThread, so they
	 * may be called off the UI thread.
	 */
	private class ColumnCallback implements ColorListCallback {
		private int column;
		private int offset;

		public ColumnCallback(int column, int offset) {
			this.column = column;
			this.offset = offset;
		}

		@Override
		public void onErr() {
			Logger.debug(logTag, "onErr");
			// The flag is cleared before the activity check, so paging can be requested again even
			// if the fragment is detached.
			loadingFlags[column] = false;
			final Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Logger.debug(logTag, "onErr.runOnUiThread");
					// A failed fetch keeps an already filled list visible. Only an empty column
					// shows the failure toast and the empty placeholder.
					if (adapters[column].getItems().size() > 0) {
						hideLoading(column, 0);
					} else {
						StatReporter.getInstance(context).showToast("nq_connection_failed");
						hideLoading(column, 1);
					}
				}
			});
		}

		@Override
		public void onNoNetwork() {
			Logger.debug(logTag, "onNoNetwork");
			// Clears the flag of the selected column, not of this callback's column.
			loadingFlags[  currIndex] = false;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Logger.debug(logTag, "onNoNetwork.runOnUiThread");
					// Type 2 shows the no-network image unless ColorManager has colors for the
					// column.
					hideLoading(column, 2);
				}
			});
			StatReporter.getInstance(context).showToast("nq_nonetwork");
		}

		@Override
		public void onResponse(List<TThemeResource> resp) {
			loadingFlags[column] = false;
			final Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			// A null response returns without touching any view. An empty one marks the column
			// loaded and hides the loading indicator.
			if (resp != null && (!resp.isEmpty())) {
				ColorManager clm = ColorManager.getInstance(context);
				List<TThemeResource> list = resp;
				final List<ColorInfo> colorList = new ArrayList<ColorInfo>();
				Logger.warn(logTag, "getColorListProtocal column = " +  currIndex + " ,size= "
						+ list.size());
				// Entries that toColorInfo returns null for are dropped, so colorList may be
				// shorter than the response.
				for (int i = 0; i < list.size(); i++) {
					TThemeResource res = list.get(i);
					ColorInfo r = clm.toColorInfo(res);
					if (r != null) {
						colorList.add(r);
						Logger.warn(logTag, "getColorListProtocal " + i + " " + r.toString());
					}
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (colorList != null) {
							// Thirty colors keeps the column open for more paging unless it is
							// already marked loaded. For example, 30 colors leaves the flag false,
							// while 12 colors sets it true.
							if (colorList.size() >= 30 && !loadedFlags[column]) {
								loadedFlags[column] = false;
							} else {
								loadedFlags[column] = true;
							}
							// The placeholders are hidden before the list is filled, so the new
							// rows appear in a visible list.
							hideLoading(column, 0);
							updateColorList(column, offset, colorList);
						} else {
							hideLoading(column, 1);
						}
					}
				});
			} else if (resp != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// An empty answer ends paging for the column and shows the empty
						// placeholder unless cached colors exist.
						loadedFlags[column] = true;
						hideLoading(column, 1);
					}
				});
			}
		}
	}

	/**
	 * Binds color rows for one column. Section 0 uses one item per row and other sections use two,
	 * each with a layout picked by layout type.
	 */
	private class ColorListAdapter extends BaseListAdapter {

		private int largestRowLayout;
		private int largeRowLayout;
		private int normalRowLayout;

		public ColorListAdapter(Context context, ListView lv, ArrayList<SectionListItem> items, int column) {
			super(context, lv, items, column);
			largestRowLayout = ResourceUtil.getIdentifier(context, "layout",
					"nq_color_list_item_largest_row");
			largeRowLayout = ResourceUtil.getIdentifier(context, "layout",
					"nq_color_list_item_large_row");
			normalRowLayout = ResourceUtil.getIdentifier(context, "layout",
					"nq_color_list_item_normal_row");
		}

		@Override
		public void bindItem(View convertView, int viewType, final ListItem item, final int position, int section) {
			final ColorInfo r = (ColorInfo) item;
			// The impression position is section * 2 + position, keyed with the selected column.
			// For example, section 1, position 1 on column 0 gives "0_3".
			StatReporter.getInstance(context).report(2, "Z01", r.getId(), 0, currIndex + "_" + (section * 2 + position));

			AsyncImageView iv = (AsyncImageView) convertView
					.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_preview"));
			TextView tv = (TextView) convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_name"));
			
			boolean isDark = ColorManager.getInstance(context).isDark(r);
			// A color that isDark reports true for gets black text on both labels. Any other color
			// gets white text.
			tv.setTextColor(isDark ? Color.BLACK : Color.WHITE);
			TextView tv2 = (TextView) convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "tv_downnum"));
			tv2.setTextColor(isDark ? Color.BLACK : Color.WHITE);
			ImageView flagIcon = (ImageView) convertView.findViewById(ResourceUtil.getIdentifier(context, "id", "iv_new"));
			DownloadStateView dsv = (DownloadStateView) convertView
					.findViewById(ResourceUtil.getIdentifier(context, "id", "download_layout"));
			dsv.setup(item, 0, handler, flagIcon);
			if (flagIcon != null) {
				int showflag = ColorManager.getInstance(context).getBadgeType(r.getId());
				Logger.debug("color", "currIndex:" + currIndex + ", flag:" + showflag
						+ " color:" + r);
				// Badge type 1 shows the new badge on column 0, or the top badge on column 1 when
				// viewType is 1. All other cases hide the badge.
				if (showflag == 1) {
					flagIcon.setVisibility(View.VISIBLE);
					if ( column == 0) {
						flagIcon.setImageResource(ResourceUtil.getIdentifier(context, "drawable",
								"nq_icon_badgt_new"));
					} else if (viewType == 1) {
						flagIcon.setImageResource(ResourceUtil.getIdentifier(context, "drawable",
								"nq_icon_badgt_top"));
					} else {
						flagIcon.setVisibility(View.GONE);
					}
				} else {
					flagIcon.setVisibility(View.GONE);
				}
			}

			iv.setColors(r.getColors());
			tv.setText(r.getName());
			if ( column == 0) {
				// Column 0 shows the download count with a floor of 10, so 3 becomes "10+" and 57
				// becomes "57+". Column 1 shows the formatted upload count.
				tv2.setText((r.getDownloadCount() < 10 ? 10 : r.getDownloadCount()) + "+ "
						 + ResourceUtil.getString(context, "nq_label_downloaded") );
			} else {
				tv2.setText(StatReporter.getInstance(context).formatCount(r.getUploadCount()) + " "
						 + ResourceUtil.getString(context, "nq_label_upload") );
			}

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					StatReporter.getInstance(context)
							.report(2, "Z04", r.getId(), 0, null);
					// The detail screen receives the id, the ColorInfo itself and the column.
					// NEW_TASK lets startActivity run from a context that is not an Activity, and
					// SINGLE_TOP reuses the detail screen when it is already on top.
					Intent i = new Intent(context,ColorDetailActivity.class);
					i.setAction("com.melrelix.live.colorDetail");
					i.putExtra("color_id", r.getId());
					i.putExtra("color", r);
					i.putExtra("column", column);
					i.putExtra("resource_from", "from_fragment");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
				}
			});
		}

		@Override
		protected int getItemLayoutId(int layoutType) {
			// Layout type 0 uses the largest row, 1 uses the large row, and any other value uses
			// the normal row.
			return layoutType == 0 ? largestRowLayout
					: (layoutType == 1 ? largeRowLayout : normalRowLayout);
		}

		@Override
		protected int getItemsPerRow(int section) {
			return section == 0 ? 1 : 2;
		}
	}

	/**
	 * One instance per list. onScrollStateChanged acts on currIndex, not on the view it is given,
	 * so it assumes the scrolled list is the selected one.
	 */
	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Logger.debug(logTag, ("column=" + currIndex
						+ ", scrolling... visible="
						+ visibleLastIndex[ currIndex] + ", Count="
						+ view.getCount() + " loadedFlags[" + currIndex + "]="
						+ loadedFlags[currIndex]));
				// Reaching the last row of a fully loaded column only reports the end-of-list
				// event.
				if (visibleLastIndex[ currIndex] == view.getCount() - 1 && loadedFlags[ currIndex] == true) {
					reportEvent("nq_list_end");
				}
				// Paging starts when the list stops on its last row with no fetch pending and the
				// column not yet fully loaded. For example, a last visible index of 29 with a
				// count of 30 qualifies.
				if (!loadingFlags[ currIndex]
						&& visibleLastIndex[ currIndex] == view.getCount() - 1) {
					if (loadedFlags[ currIndex] == false) {
						loadingFlags[ currIndex] = true;
						adapters[FragmentColor.this.columnPager.getCurrentItem()].getItems().size();
						List<SectionListItem> slList = adapters[FragmentColor.this.columnPager.getCurrentItem()].getItems();
                        // the next page starts after all items already shown in every section
                        int offset = 0;
                        for(SectionListItem slItem: slList)
                        {
                            // Each section's data must be a SectionData. Sections holding 1 and 29
                            // items give an offset of 30.
                            SectionData resData = (SectionData)slItem.data;
                            offset+=resData.items.size();
                        }
						Logger.debug(logTag, "loading... " + visibleLastIndex[ currIndex] + ",offset=" + offset);
						// A nonzero offset skips the cache and always fetches the next page.
						loadColumn( currIndex, offset);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int index = 0;
			// Any list other than listViews[0] is treated as column 1.
			if (view == listViews[0]) {
				index = 0;
			} else {
				index = 1;
			}
			// Only the selected column is updated, so scroll events from the other page cannot
			// overwrite it. For example, first row 20 with 10 rows visible gives 29.
			if ( currIndex == index) {
				visibleLastIndex[ currIndex] = firstVisibleItem
					+ visibleItemCount - 1;
			}
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int currIndex) {
			Logger.debug(logTag, "FragmentColor.MyOnPageChangeListener.onPageSelected() currIndex=" + currIndex);
			 // The parameter shadows the field, so the field is written through the outer
			 // instance.
			 FragmentColor.this.currIndex = currIndex;
			 String pageID = ( FragmentColor.this.currIndex == 0) ? "Z03" : "Z02";
			 StatReporter.getInstance(context).report(2, pageID, null, 0, null);
			
			 // Both tabs are reset to the plain color, then the selected tab is highlighted.
			 newColorsLink.setTextColor(getResources().getColor(
                     ResourceUtil.getIdentifier(context, "color", "nq_text_store_column_title")));
			 popularColorsLink.setTextColor(getResources().getColor(
                     ResourceUtil.getIdentifier(context, "color", "nq_text_store_column_title")));
			 switch ( FragmentColor.this.currIndex) {
			 case 0:
			 newColorsLink.setTextColor(getResources().getColor(
                     ResourceUtil.getIdentifier(context, "color", "nq_text_store_column_title_selected")));
			 // The cursor slides from its last offset to the target, its padding is mirrored for
			 // the side, and the target is stored as the start of the next slide.
			 AnimationUtil.slideCursor(cursorImage, 1L, cursorOffset, 0, 0, 0);
			 cursorImage.setPadding(padding * 2, 0, padding, 0);
			 cursorOffset = 0;
			
			 break;
			 case 1:
			 popularColorsLink.setTextColor(getResources().getColor(
                     ResourceUtil.getIdentifier(context, "color", "nq_text_store_column_title_selected")));
			 AnimationUtil.slideCursor(cursorImage, 1L, cursorOffset, halfScreenWidth,
			 0, 0);
			 cursorImage.setPadding(padding, 0, padding * 2, 0);
			 cursorOffset = halfScreenWidth;
			 break;
			 default:
			 break;
			 }
			 // Requires the selected page's adapter to exist. Only an empty column is loaded here,
			 // so count is 0 and loadColumn reads the cache first.
			 int count = adapters[FragmentColor.this.currIndex].getItems().size();
			 if (count == 0) {
			 loadColumn(FragmentColor.this.currIndex, count);
			 }
			 onColumnShown(currIndex);
		}
	}

	/**
	 * Provides exactly two pages. Each page is inflated fresh, and instantiateItem overwrites the
	 * per-column array entries with the new page's views.
	 */
	public class ColorPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(
                    context, "layout", "nq_board_list2"), null);
			LinearLayout loadingLayout = (LinearLayout) layout.findViewById(ResourceUtil.getIdentifier(
                    context, "id", "ll_load_failed"));
			loadingLayouts[position] = loadingLayout;
			ProgressBar loadingImage = (ProgressBar) layout
					.findViewById(ResourceUtil.getIdentifier(context, "id",
							"iv_loading_anim"));
			loadingImages[position] = loadingImage;
			noNetworkImages[position] = (ImageView) layout
					.findViewById(ResourceUtil.getIdentifier(context, "id",
							"iv_nonetwork"));
			emptyImages[position] = (ImageView) layout.findViewById(ResourceUtil
					.getIdentifier(context, "id", "iv_empty"));
			int column = position;
			// One listener serves the failure layout and both placeholders. It retries the first
			// page of this page's column, not of currIndex.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadColumn(column, 0);
				}
			};
			loadingLayouts[position].setOnClickListener(listener);
			noNetworkImages[position].setOnClickListener(listener);
			emptyImages[position].setOnClickListener(listener);
			ListView listView = (ListView) layout.findViewById(ResourceUtil.getIdentifier(
                    context, "id", "lv_list"));
			listViews[position] = listView;
			adapters[position] = new ColorListAdapter(context,
					listView, pageItems.get(position), position);
			listView.setAdapter(adapters[position]);
			// Every list gets its own listener, which tells the two lists apart by comparing the
			// view with listViews[0].
			listViews[position].setOnScrollListener(new ScrollListener());
			listViews[position]
					.setRecyclerListener(new AbsListView.RecyclerListener() {
						@Override
						public void onMovedToScrapHeap(View view) {
							// Each recycled row's tag must be a BaseListAdapter.ViewHolder, which
							// is handed back for reuse.
							BaseListAdapter.ViewHolder holder = (BaseListAdapter.ViewHolder) view.getTag();
							recycleViewHolder(holder);
						}
					});
			container.addView(layout, 0);
			// Called after all the views and the adapter are stored, so a load started here can
			// update them.
			onPageVisible(position);
			return layout;
		}
	}
}
