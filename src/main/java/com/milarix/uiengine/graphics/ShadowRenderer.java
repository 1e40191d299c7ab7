/*
 * Turns the shape in a bitmap into a shadow and draws it back into that same bitmap, using Android
 * blur mask filters. The blur filters and the offset and radius values are static: the first
 * constructor call builds them from screen density, and every instance shares them. Each instance
 * owns its three paints. drawShadow and drawShadowWithThickness both end in drawShadowThresholded,
 * which builds an outer glow, a thin edge and an inner blur from the source's alpha, clears the
 * source, then paints those layers in the lower and upper colors.
 */
package com.milarix.uiengine.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.badlogic.gdx.Gdx;

/**
 * 阴影渲染器
 */
public class ShadowRenderer
{
    /**阴影偏差值*/
    public static int shadowOffset;
    /**阴影半径*/
    public static int shadowRadius;

    /**阴影初始化*/
    private static boolean initialized;

    //大中小阴影
    private static BlurMaskFilter outerBlurLarge;
    private static BlurMaskFilter outerBlurMedium;
    private static BlurMaskFilter outerBlurSmall;
    private static BlurMaskFilter outerBlurTiny;
    private static BlurMaskFilter normalBlurLarge;
    private static BlurMaskFilter normalBlurMedium;
    private static BlurMaskFilter normalBlurSmall;

    /**填充画笔*/
    private final Paint fillPaint;
    /**掩膜画笔*/
    private final Paint maskPaint;
    /**清除画笔*/
    private final Paint clearPaint;

    /**构造函数*/
    public ShadowRenderer ()
    {
        fillPaint = new Paint();
        maskPaint = new Paint();
        clearPaint = new Paint();

        if(!initialized)
        {
            // Density scales every size: at density 2, shadowOffset is 2, shadowRadius is 24 and
            // the large outer blur is 24 px. Later instances skip this block, so density is read
            // only once.
            float density = Gdx.graphics.getDensity();
            shadowOffset = (int)(1.0F * density);
            shadowRadius = (int)(12F * density);

            outerBlurLarge = new BlurMaskFilter(12.0F * density, android.graphics.BlurMaskFilter.Blur.OUTER);
            outerBlurMedium = new BlurMaskFilter(6.0F * density, android.graphics.BlurMaskFilter.Blur.OUTER);
            outerBlurSmall = new BlurMaskFilter(2.0F * density, android.graphics.BlurMaskFilter.Blur.OUTER);
            outerBlurTiny = new BlurMaskFilter(1.0F * density, android.graphics.BlurMaskFilter.Blur.OUTER);
            normalBlurMedium = new BlurMaskFilter(6.0F * density, android.graphics.BlurMaskFilter.Blur.NORMAL);
            normalBlurLarge = new BlurMaskFilter(4.0F * density, android.graphics.BlurMaskFilter.Blur.NORMAL);
            normalBlurSmall = new BlurMaskFilter(2.0F * density, android.graphics.BlurMaskFilter.Blur.NORMAL);
            initialized = true;
        }

        fillPaint.setFilterBitmap(true);
        fillPaint.setAntiAlias(true);

        maskPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setFilterBitmap(true);
        clearPaint.setAntiAlias(true);
    }

    /**
     * 绘制阴影
     */
    public void drawShadow (Bitmap source, Canvas target, int lower, int upper)
    {
        drawShadowWithThickness(source, target, lower, upper, 1);
    }

    /**
     * 绘制阴影带厚度
     */
    public void drawShadowWithThickness (Bitmap source, Canvas target, int lower, int upper, int thickness)
    {
        drawShadowThresholded(source, target, lower, upper, true, thickness);
    }

    /**
     * 绘制阴影，可先将alpha值低于阈值的像素清除
     */
    public void drawShadowThresholded (Bitmap source, Canvas target, int lower, int upper, boolean threshold, int thickness)
    {
        // Thresholding rewrites source in place, so the bitmap must be mutable. A pixel with alpha
        // 128 is set to 0; one with alpha 192 is kept.
        if(threshold)
        {
            int alphaThreshold = 188;
            int pixelCount = source.getWidth() * source.getHeight();
            int[] pixels = new int[pixelCount];
            source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
            for(int index = 0; index < pixels.length; index++)
                if(pixels[index] >>> 24 < alphaThreshold)
                    pixels[index] = 0;

            source.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        }
        Bitmap alphaBitmap = source.extractAlpha();
        BlurMaskFilter blurFilter;
        // Thickness 2, 1 and 0 pick outer blurs of 12, 2 and 6 density units here, and normal
        // blurs of 6, 2 and 4 below. Any other value throws, but thresholding has already changed
        // source by then.
        switch(thickness)
        {
        default:
            throw new RuntimeException("Invalid blur thickness");
        case 2:
            blurFilter = outerBlurLarge;
            break;

        case 1:
            blurFilter = outerBlurSmall;
            break;

        case 0:
            blurFilter = outerBlurMedium;
            break;
        }
        maskPaint.setMaskFilter(blurFilter);
        int outerOffset[] = new int[2];
        // extractAlpha with a mask filter returns a new bitmap that can be larger than its input.
        // It writes into the array the offset at which to draw that bitmap relative to the
        // original.
        Bitmap outerBitmap = alphaBitmap.extractAlpha(maskPaint, outerOffset);
        if(thickness == 2)
            maskPaint.setMaskFilter(outerBlurSmall);
        else
            maskPaint.setMaskFilter(outerBlurTiny);
        int edgeOffset[] = new int[2];
        Bitmap edgeBitmap = alphaBitmap.extractAlpha(maskPaint, edgeOffset);
        // Drawing opaque black with SRC_OUT inverts alphaBitmap in place: the shape becomes clear
        // and the background opaque, so the next blur spreads inward from the shape's edges.
        target.setBitmap(alphaBitmap);
        target.drawColor(0xff000000, android.graphics.PorterDuff.Mode.SRC_OUT);
        switch(thickness)
        {
        default:
            throw new RuntimeException("Invalid blur thickness");

        case 0:
            blurFilter = normalBlurLarge;
            break;

        case 1:
            blurFilter = normalBlurSmall;
            break;

        case 2:
            blurFilter = normalBlurMedium;
            break;
        }
        maskPaint.setMaskFilter(blurFilter);
        int blurOffset[] = new int[2];
        Bitmap shadowBitmap = alphaBitmap.extractAlpha(maskPaint, blurOffset);
        target.setBitmap(shadowBitmap);
        // The inverted mask, drawn back at its original spot with DST_OUT, erases the blur outside
        // the shape. The two rectangles then clear the left and top margins that the blur added,
        // leaving only the inner shadow.
        target.drawBitmap(alphaBitmap, -blurOffset[0], -blurOffset[1], clearPaint);
        target.drawRect(0.0F, 0.0F, -blurOffset[0], shadowBitmap.getHeight(), clearPaint);
        target.drawRect(0.0F, 0.0F, shadowBitmap.getWidth(), -blurOffset[1], clearPaint);
        target.setBitmap(source);
        // The source's own pixels are wiped. Afterwards it holds only the shadow layers: the inner
        // blur and outer glow in lower, then the edge in upper on top.
        target.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        fillPaint.setColor(lower);
        target.drawBitmap(shadowBitmap, blurOffset[0], blurOffset[1], fillPaint);
        target.drawBitmap(outerBitmap, outerOffset[0], outerOffset[1], fillPaint);
        fillPaint.setColor(upper);
        target.drawBitmap(edgeBitmap, edgeOffset[0], edgeOffset[1], fillPaint);
        // Detaching the canvas from source is tried with any exception swallowed, then the four
        // temporary bitmaps are recycled.
        try
        {
            target.setBitmap(null);
        }
        catch(Exception ignored) { }
        edgeBitmap.recycle();
        outerBitmap.recycle();
        shadowBitmap.recycle();
        alphaBitmap.recycle();
    }
}
