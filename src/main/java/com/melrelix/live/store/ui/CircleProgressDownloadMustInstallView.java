/*
 * Draws a circular download indicator made of a full rim ring, a progress arc that starts at the
 * top and runs clockwise, and the percentage as text near the center. setProgress stores the value
 * and triggers a redraw. The overridden setVisibility keeps the flag that onDraw checks first, so
 * nothing is painted until setVisibility(View.VISIBLE) has been called at least once.
 */
package com.melrelix.live.store.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrelix.live.common.util.ResourceUtil;

public class CircleProgressDownloadMustInstallView extends View {
    private Context context;
    private Paint textPaint;
    
    private int max = 100;
    private int progress = 0;
    private int strokeWidth = 8;
    private RectF arcRect;
    
    private Paint progressPaint, rimPaint;
    private Matrix matrix = new Matrix();
    private Rect percentBounds = new Rect(); 
    private Rect textBounds = new Rect(); 
    private int PERCENT_TEXT_SIZE = 26;
    private int viewWidth, viewHeight;
    
    String progressText = "";
    
    boolean visible = false;
    public CircleProgressDownloadMustInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.textPaint = new Paint();
        this.arcRect = new RectF();
        this.progressPaint = new Paint();

        int mRimColor = context.getResources().getColor(ResourceUtil.getResourceId(getContext(), "color", "nq_default_rim_color"));
        rimPaint = new Paint();
        rimPaint.setColor(mRimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(strokeWidth);
        
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(context.getResources().getColor(ResourceUtil.getResourceId(getContext(), "color", "nq_circle_color2")));
        textPaint.setColor(mRimColor);
        textPaint.setTextSize(PERCENT_TEXT_SIZE);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) {
            return;
        }
        viewWidth = getWidth();  
        viewHeight = getHeight();  
        // A non-square view is drawn in a square of its shorter side, anchored at the top-left
        // corner: a 120 by 80 view draws in 80 by 80.
        if (viewWidth != viewHeight) {  
            int min = Math.min(viewWidth, viewHeight);  
            viewWidth = min;  
            viewHeight = min;  
        } 
        
        // Insetting the bounds by half the stroke width (4 pixels) keeps the whole 8-pixel stroke
        // inside the square instead of clipping its outer half.
        arcRect.left = strokeWidth / 2;
        arcRect.top = strokeWidth / 2;
        arcRect.right = viewWidth - strokeWidth / 2;
        arcRect.bottom = viewHeight - strokeWidth / 2;
        
        canvas.drawArc(arcRect, 360, 360, false, rimPaint);
        // Sweep is progress/max of a full turn starting from -90 degrees (twelve o'clock):
        // progress 25 of 100 gives 90 degrees, ending at three o'clock.
        canvas.drawArc(arcRect, -90, ((float) progress / max) * 360, false, progressPaint);
        
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds); 
        textPaint.getTextBounds("%", 0, 1, percentBounds);
        // The left shift is half of the number width plus one and a half percent-sign widths: a
        // 20-pixel number and a 14-pixel sign give (20 + 14 + 7) / 2 = 20.
        int textWidth = textBounds.width() + percentBounds.width();
        textWidth = textWidth + percentBounds.width()/2;
        textWidth = textWidth/2;

        // The label always includes the progress value, so 0 still shows "0%", but progressText is
        // empty then and adds no width to the centering.
        canvas.drawText(progress + "%", getWidth() / 2- textWidth,
                getHeight() * 1 / 2 + textBounds.height() / 2, textPaint);
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
        progressText = progress > 0 ? String.valueOf(progress) : "";
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE, so INVISIBLE or GONE both stop onDraw from painting anything.
        visible = visibility == 0;
    }
    
}
