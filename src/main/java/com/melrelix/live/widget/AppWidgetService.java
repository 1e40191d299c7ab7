/*
 * Runs a background refresh for the home-screen widget. A worker thread picks up to five table
 * rows with icons, starting after the last shown position, and requests each icon from
 * StatReporter with this service as listener. Each success or error callback bumps a counter under
 * lock. When that count equals the number requested, updateWidget composites every icon with a
 * background, back page and fading reflection, swaps in the next of two grid layouts, wires click
 * intents and pushes the views to the stored widget ids before stopping the service.
 * WidgetState.lock guards the running flag and ids shared with the provider.
 */
package com.melrelix.live.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class AppWidgetService extends Service implements ImageListener, Runnable {

    /**
     * Guards items, itemCount and loadedCount, which the worker thread sets and the image
     * callbacks update; it is separate from WidgetState.lock, which covers the running flag and
     * widget ids.
     */
    private Object lock = new Object();

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.debug( "AppWidgetService start!");
        // Only one worker runs at a time: a start request that arrives while running is true is
        // dropped, so ids stored by the provider in the meantime wait for a later start.
        synchronized (WidgetState.lock) {
            if (!WidgetState.running) {
                Logger.debug("no thread running, so starting new one");
                WidgetState.running = true;
                new Thread(this).start();
            }
        }

    }

    @Override
    public void run() {
        synchronized (WidgetState.lock) {
            // Takes a snapshot of the ids under the shared lock; updateWidget later sends the
            // views to this snapshot.
            appWidgetIds = WidgetState.getAppWidgetIds();
        }
        loadWidgetItems(this);
        // The flag is cleared once the icon requests are issued, not when the widget is updated,
        // since image callbacks arrive afterwards.
        synchronized (WidgetState.lock) {
            WidgetState.running = false;
        }
    }
    /**
     * Walks the table by index from one past the saved position, probing at most seq rows and
     * keeping the first five with distinct icon URLs. Example: with last_display_index 3, probing
     * starts at index 4, which queryWidgetItem maps to _id 5.
     */
    private void loadWidgetItems(Context context) {
        ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
        HashSet<String> loadedUrls = new HashSet<String>();
        long last_index = PrefsHelper.getInstance(context).getLongValue("last_display_index");
        int total = countWidgetItems(context);
        long seq = PrefsHelper.getInstance(context).getLongValue("wiget_seq");
        last_index = last_index + 1;
        for(int i=0; i<seq; i++){
            Logger.debug( "lastDisplayIndex=" + last_index);
            // Wraps to the newest total rows. For example, with seq=20 and total=8, index 20
            // becomes 12.
            if(last_index >= seq){
                last_index = seq - total;
            }
            WidgetItem widgetItem = queryWidgetItem(last_index, context);
            if (widgetItem != null) {
            	// A row whose icon URL is already collected is skipped, so each URL is requested
            	// once and getImageSucc matches at most one item.
            	if(!loadedUrls.contains(widgetItem.iconUrl)){
            		loadedUrls.add(widgetItem.iconUrl);
                	items.add(widgetItem);
            	}
                if (items.size() == 5) {
                    // The position is saved only when five items are found; a run that finds fewer
                    // leaves it unchanged, so the next refresh starts from the same place.
                    PrefsHelper.getInstance(context).setLongValue("last_display_index", last_index);
                    break;
                }
            }
            last_index = last_index + 1;
        }
        for (WidgetItem widgetItem : items) {
            Logger.debug( "iconUrl=" + widgetItem.iconUrl);
            Logger.debug( "resourceid=" + widgetItem.resourceId);
        }
        // Request every icon; the widget is updated once all callbacks have arrived.
        synchronized (lock) {
            this.items = items;
            loadedCount = 0;
            // With no items, nothing is requested and no callback arrives, so the widget is
            // updated here directly.
            itemCount = items.size();
            checkAllLoaded();
        }
        // Each request yields one getImageSucc or onErr call, and the update fires when
        // loadedCount reaches the itemCount set above.
        for (WidgetItem item : items) {
            StatReporter.getInstance(context).loadImage(item.iconUrl, this);
        }
    }


    /**
     * Counts every row in the widget table, with no get_icon filter; returns 0 when the query
     * gives no cursor.
     */
    private int countWidgetItems(Context context) {
        Cursor cursor = null;
        int total = 0;
        cursor = context.getContentResolver().query(
                DataProvider.widgetResourceUri, null, null, null, null);
        if (cursor != null) {
            total = cursor.getCount();
            cursor.close();
        }
        return total;
    }

    /**
     * Fetches the row whose _id is one above the zero-based index and which has get_icon set;
     * returns null when there is no cursor or no match.
     */
    private WidgetItem queryWidgetItem(long seq, Context context) {
        WidgetItem result = null;
        Cursor cursor = null;
        String where = "_id = ? AND get_icon = 1";
        // seq + 1 is added as a long before the string concatenation, so index 12 gives the
        // argument "13", not "121".
        String[] selectionArgs = {seq + 1 + ""};
        cursor = context.getContentResolver().query(
                DataProvider.widgetResourceUri, null, where, selectionArgs, null);
        if (cursor != null && cursor.moveToNext()) {
            result = new WidgetItem();
            result.iconUrl = cursor.getString(cursor.getColumnIndex(
                    "icon_url"));
            result.resourceId = cursor.getString(cursor.getColumnIndex(
                    "resourceId"));
            result.type = cursor.getInt(cursor.getColumnIndex(
                    "type"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private int[] getImageIds(Context context) {
        // Slot order matters: updateWidget puts item i into the view at index i, so the grid holds
        // at most five icons.
        int mImageIds[] = {
                ResourceUtil.getResId(context, "id", "imageOne"),
                ResourceUtil.getResId(context, "id", "imageTwo"),
                ResourceUtil.getResId(context, "id", "imageThree"),
                ResourceUtil.getResId(context, "id", "imageFour"),
                ResourceUtil.getResId(context, "id", "imageFive"),
        };
        return mImageIds;
    }

    /**
     * Ids copied from WidgetState when the worker starts; updateWidget skips the push when they
     * are null or empty.
     */
    private int[] appWidgetIds;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Renders the drawable at its intrinsic size, so it needs a positive width and height, which
     * Bitmap.createBitmap requires. Opaque drawables get the 16-bit RGB_565 config, others
     * ARGB_8888 to keep alpha.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity
                () != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    private Bitmap composeIcon(Bitmap originalImage, Bitmap iconBackground,
                               Bitmap backPage) {
        // Back page on top, background shifted 4px down, scaled icon inset by 6px
        Bitmap iconWibackpage = Bitmap.createBitmap(iconBackground.getWidth(), iconBackground.getHeight() + 4, Bitmap.Config.ARGB_8888);
        // The icon is forced to a square 12 px narrower than the background. Example: a 72 px wide
        // background gives a 60 px icon drawn at x 6 to 66 and y 10 to 70, in an output 4 px
        // taller than the background.
        innerIconSize = iconBackground.getWidth() - 12;
        Bitmap original = Bitmap.createScaledBitmap(originalImage,
                innerIconSize, innerIconSize, false);
        Canvas canvas = new Canvas(iconWibackpage);
        canvas.drawBitmap(backPage, 0, 0, null);
        canvas.drawBitmap(iconBackground, 0, 4, null);
        canvas.drawBitmap(original, 6, 10, null);
        return iconWibackpage;
    }

    /**
     * Appends a mirrored copy of the bottom fifth of the image that fades out downward, making the
     * result height/5 taller. Example: height 76 gives a 15-row reflection cut from row 60 and a
     * 91-row output.
     */
    public static Bitmap addReflection(Bitmap originalImage) {
        final int reflectionGap = 3;

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

// This will not scale but will flip on the Y axis
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);

        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 5 * 4, width, height / 5, matrix, false);

        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + (height / 5)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);

        // The reflection starts 7 px above the bottom edge (the 4 px plus reflectionGap), so it
        // overlaps the original's last rows; with height 76 it covers rows 69 to 83.
        canvas.drawBitmap(reflectionImage, 0, height - 4 - reflectionGap, null);

        Paint reflectionPaint = new Paint();
        LinearGradient reflectionShader = new LinearGradient(0, originalImage.getHeight(), 0,
                bitmapWithReflection.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);

        reflectionPaint.setShader(reflectionShader);
        // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's, so the
        // part below the original fades from 0x70 alpha at its top to transparent at the bottom;
        // the overlap above y = height is left unmasked.
        reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight(), reflectionPaint);

        return bitmapWithReflection;
    }

    private int innerIconSize;
    private ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
    /**
     * Number of icon requests issued by the current run; the widget is updated when loadedCount,
     * reset to 0 by each run, equals it.
     */
    private int itemCount;
    private int loadedCount;

    @Override
    public void onErr() {
        synchronized (lock) {
            loadedCount++;
            checkAllLoaded();
        }
    }

    private void checkAllLoaded() {
        // Called with lock held. Because the counts are compared for equality, the update fires
        // once per run: on the thread that delivers the last callback, or on the worker thread
        // when there are no items.
        if (loadedCount == itemCount) {
            updateWidget();
        }
    }

    private void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(this);
        int[] mImageIds = getImageIds(this);
        RemoteViews updateViews = new RemoteViews(
                getPackageName(), ResourceUtil.getResId(this, "layout", "nq_appwidget_layout"));
        // Clearing the grid before adding the new layout keeps repeated updates from stacking
        // layouts inside it.
        updateViews.removeAllViews(ResourceUtil.getResId(this, "id", "appgame_widget_icon_grid"));
        RemoteViews mediumViews = null;
        int layoutId;
        // Alternate between the two grid layouts on every update
        if (PrefsHelper.getInstance(this).getIntValue("widget_layout_id") == 1) {
            PrefsHelper.getInstance(this).setIntValue("widget_layout_id", 0);
            layoutId = ResourceUtil.getResId(this, "layout", "nq_layout_one");
        } else {
            PrefsHelper.getInstance(this).setIntValue("widget_layout_id", 1);
            layoutId = ResourceUtil.getResId(this, "layout", "nq_layout_two");
        }
        mediumViews = new RemoteViews(getPackageName(), layoutId);
        updateViews.addView(ResourceUtil.getResId(this, "id", "appgame_widget_icon_grid"), mediumViews);
        Bitmap iconBackground = drawableToBitmap(getResources().getDrawable(ResourceUtil.getResId(this,
                "drawable", "nq_appgame_widget_icon_bg")));
        Bitmap backPage = drawableToBitmap(getResources().getDrawable(ResourceUtil.getResId(this,
                "drawable", "nq_appgame_widget_icon_backpages")));

        // An item whose icon did not load is skipped without shifting later items, so its slot
        // keeps the layout's own content and gets no click intent.
        for (int i = 0; i < 5 && i < items.size(); i++) {
            Bitmap bitmap = items.get(i).icon;
            if (bitmap == null) {
                continue;
            }
            Bitmap bitMap = addReflection(composeIcon(bitmap, iconBackground, backPage));
            updateViews.setBitmap(mImageIds[i], "setImageBitmap", bitMap);
            updateViews.setOnClickPendingIntent(mImageIds[i], createDetailIntent(i, items.get(i).type,
                    items.get(i).resourceId));

        }
        updateViews.setOnClickPendingIntent(ResourceUtil.getResId(this, "id", "appgame_widget_button_app"),
                createStoreIntent(1));
        updateViews.setOnClickPendingIntent(ResourceUtil.getResId(this, "id", "appgame_widget_button_theme"),
                createStoreIntent(2));
        updateViews.setOnClickPendingIntent(ResourceUtil.getResId(this, "id", "appgame_widget_button_wallpaper"),
                createStoreIntent(3));
        updateViews.setOnClickPendingIntent(ResourceUtil.getResId(this, "id", "appgame_widget_button_setting"),
                createStoreIntent(4));

        if (appWidgetIds != null && appWidgetIds.length > 0) {
            appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
        }
        // The service stops after every update; the provider starts it again for the next refresh.
        stopSelf();
    }

    /**
     * Maps types 0, 1 and 2 to app, wallpaper and theme detail actions carrying resourceId; any
     * other type gives an intent with no action or extras. The slot position is the request code
     * because PendingIntent matching ignores extras: without distinct codes, slots with the same
     * action would share one PendingIntent, and FLAG_UPDATE_CURRENT would leave them all with the
     * last slot's id.
     */
    private PendingIntent createDetailIntent(int position, int type, String resourceId) {
        Intent i = new Intent();
        switch (type) {
            case 0:
                i.setAction("com.melrelix.live.AppDetail");
                i.putExtra("appId", resourceId);
                break;
            case 1:
                i.setAction("com.melrelix.live.WallpaperDetail");
                i.putExtra("wallpaperId", resourceId);
                break;
            case 2:
                i.setAction("com.melrelix.live.ThemeDetail");
                i.putExtra("themeId",
                        resourceId);
                break;
        }
        return PendingIntent.getActivity(this, position, i, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the store screen at fragment index type - 1 for types 1 to 4; the type doubles as
     * request code so the four buttons keep separate PendingIntents.
     */
    private PendingIntent createStoreIntent(int type) {
        Intent i = new Intent();
        i.setAction("com.melrelix.live.StoreMain");
        switch (type) {
            case 1:
                i.putExtra("fragment_index_to_show", 0);
                break;
            case 2:
                i.putExtra("fragment_index_to_show", 1);
                break;
            case 3:
                i.putExtra("fragment_index_to_show", 2);
                break;
            case 4:
                i.putExtra("fragment_index_to_show", 3);
                break;
        }
        return PendingIntent.getActivity(this, type,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * icon stays null until getImageSucc matches iconUrl.
     */
    private class WidgetItem {
        public String iconUrl;
        public Bitmap icon;
        public String resourceId;
        /**
         * 0 app, 1 wallpaper, 2 theme, as read by createDetailIntent.
         */
        public int type;
    }

    @Override
    public void getImageSucc(String imgUrl, BitmapDrawable bd) {
        // A null drawable or bitmap stores nothing but is still counted below, so one bad download
        // cannot hold back the update.
        if (null != bd) {
            Bitmap bm = bd.getBitmap();
            if (null != bm) {
                synchronized (lock) {
                    for (WidgetItem item : items) {
                        if (item.iconUrl.equals(imgUrl)) {
                            // Stores an immutable copy in the same config, so the item keeps its
                            // own bitmap apart from the one inside the drawable.
                            item.icon = bm.copy(bm.getConfig(), false);
                        }
                    }
                }

            }
        }
        synchronized (lock) {
            loadedCount++;
            checkAllLoaded();
        }
    }
}
