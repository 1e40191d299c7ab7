/*
 * Draws a download icon stretched to fill a square area and lays a progress arc over it that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress out of 100. The icon is
 * decoded once in the constructor, and each setProgress call stores the value and invalidates the
 * view so onDraw repaints both layers.
 */
package com.melrelix.live.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrelix.live.common.util.ResourceUtil;

public class CircleProgressDownloadView extends View {
    private Context context;
    private Paint paint;
    private RectF arcRect;
    private Bitmap icon;

    private int max = 100;
    private int progress = 0;
    private int strokeWidth = 8;
    private int viewWidth, viewHeight;

    public CircleProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        paint = new Paint();
        icon = BitmapFactory.decodeResource(this.context.getResources(),
                ResourceUtil.getResourceId(this.context, "drawable", "nq_download_icon"));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        viewWidth = getWidth();  
        viewHeight = getHeight();  
        if (viewWidth != viewHeight) {  
            int min = Math.min(viewWidth, viewHeight);  
            viewWidth = min;  
            viewHeight = min;  
        }
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        int bitmapWidth = icon.getWidth();
        int bitmapHeight = icon.getHeight();
        // Separate x and y factors stretch the bitmap to the square: a 48 by 48 icon in a 96-pixel
        // square is scaled by 2 on both axes, and a non-square bitmap is distorted to fit.
        float scaleWidth = (float) viewWidth / bitmapWidth;
        float scaleHeight = (float) viewHeight / bitmapHeight;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        // The filter adds anti-aliasing and bitmap filtering to draws on this canvas, which
        // smooths the scaled icon.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(icon, matrix, paint);

        arcRect.left = strokeWidth / 2;
        arcRect.top = strokeWidth / 2;
        arcRect.right = viewWidth - strokeWidth / 2;
        arcRect.bottom = viewHeight - strokeWidth / 2;

        // The arc color is looked up from resources on every draw, after the icon has already been
        // painted with this same paint.
        paint.setColor(getContext().getResources().getColor(ResourceUtil.getResourceId(getContext(), "color", "nq_circle_color")));
        canvas.drawArc(arcRect, -90, ((float) progress / max) * 360, false,
                paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
