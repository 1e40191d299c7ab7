/*
 * A CompoundButton that draws a track with a sliding thumb at its right edge, after its text.
 * onMeasure takes the track and thumb sizes from the drawables. onLayout places the track
 * rectangle inside the right padding, set vertically by gravity. onDraw paints the off or on
 * track, then the thumb clipped to the track's inner padding. A touch that starts on the thumb
 * becomes a drag once it moves past the touch slop, and thumbPosition then follows the finger
 * between 0 and getThumbScrollRange; on release, a fling's direction or the halfway point sets the
 * checked state.
 */
package com.milarix.sl.framework.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.milarix.sl.framework.R;

public class SwitchButton extends CompoundButton {
    
    // Drawable for the thumb
    private Drawable thumbDrawable;
    
    /**
     * Track size in pixels, taken from the off-track drawable's minimum size on each measure and
     * read by layout, drawing, hit testing and the scroll range.
     */
    private int switchWidth;
    private int switchHeight;
    
    // Top position of the switch (in view coordinates)
    private int switchTop;
    
    // Bottom position of the switch (in view coordinates)
    private int switchBottom;
    
    // Left position of the switch (in view coordinates)
    private int switchLeft;
    
    // Right position of the switch (in view coordinates)
    private int switchRight;
    
    // The width of the thumb
    private int thumbWidth;
    
    // Padding between the text and the switch
    private int thumbTextPadding;
    
    // Minimum distance to move before we drag 
    private int touchSlop;
    
    // position of the thumb
    private float thumbPosition;
    
    /**
     * Scratch rectangle refilled by each getPadding call, so its contents hold only until the next
     * such call.
     */
    private final Rect thumbPadding = new Rect();
    
    // Drawable when track is off
    private Drawable trackOffDrawable;
    
    // Drawable when track is on
    private Drawable trackOnDrawable;
    
    /**
     * dragState is MODE_THUMB when a touch began on the thumb but has not passed the slop,
     * MODE_DRAG while the thumb follows the finger, and 0 otherwise.
     */
    static final int MODE_THUMB = 1;
    static final int MODE_DRAG = 2;
    
    private int dragState;
    
    /**
     * Coordinates of the last handled touch; during a drag downX moves to each new x, so each move
     * applies only the change since the previous event.
     */
    private float downX;
    private float downY;
    
    /**
     * Fed every touch event, read by finishDrag for fling speed, and cleared when a touch ends
     * without a drag.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    
    private int minFlingVelocity;

    private static final int[] checkedStateSet = { android.R.attr.state_checked };
    
    public SwitchButton(Context context) {
        this(context, null);
    }
    
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.slSwitchStyle);
        
        // Attributes are read by index from the Switch styleable with slSwitchStyle as the default
        // style, then the array is recycled.
        final TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.Switch, R.attr.slSwitchStyle, 0);

        thumbDrawable = a.getDrawable(9);
        trackOffDrawable = a.getDrawable(10);
        trackOnDrawable = a.getDrawable(11);
        thumbTextPadding = a.getDimensionPixelSize(17, 0);
        a.recycle();
        
        ViewConfiguration config = ViewConfiguration.get(context);
        // Both thresholds are in pixels, scaled for screen density.
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        
        // Refresh display with current params
        refreshDrawableState();
        // Reapplies the current state now that the drawables exist, so thumbPosition and the
        // drawable state agree with it.
        setChecked(isChecked());
        setClickable(true);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        trackOffDrawable.getPadding(thumbPadding);
        trackOnDrawable.getPadding(thumbPadding);
        // Only the off-track drawable sets the track size, so the on-track drawable is drawn into
        // the same bounds.
        final int switchWidth = trackOffDrawable.getMinimumWidth();
        final int switchHeight = trackOffDrawable.getMinimumHeight();
        
        thumbWidth = thumbDrawable.getMinimumWidth();
        
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                Math.min(widthSize, switchWidth);
                break;
        }
        
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                Math.min(heightSize, switchHeight);
                break;
        }
        
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;
        
        // Must run after the fields above are set, because the base measure calls
        // getCompoundPaddingRight, which adds switchWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Grows the height to at least the track height when the text alone would be shorter.
        if (getMeasuredHeight() < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }
    
    /**
     * The hit box spans the thumb plus its padding, widened by touchSlop on the left, top and
     * bottom. For example, switchLeft 100, thumb position 0, slop 8, thumb width 40 and padding
     * 2+2 give x strictly between 92 and 136.
     */
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(thumbPadding);
        
        final int thumbTop = switchTop - touchSlop;
        final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth +
                thumbPadding.left + thumbPadding.right + touchSlop;
        final int thumbBottom = switchBottom + touchSlop;
        
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is added, including the down, so a release can measure fling speed over the
        // whole gesture.
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // A down off the thumb, or while disabled, leaves dragState unchanged and passes
                // the event to the base class for normal click handling.
                if (isEnabled() && hitThumb(x, y)) {
                    dragState = MODE_THUMB;
                    downX = x;
                    downY = y;
                }
                break;
            }
            
            case MotionEvent.ACTION_MOVE:
                switch (dragState) {
                    case MODE_THUMB: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Past the slop on either axis the touch becomes a drag, the parent is
                        // told not to intercept so it cannot take the gesture, and the move is
                        // consumed.
                        if (Math.abs(x - downX) > touchSlop ||
                                Math.abs(y - downY) > touchSlop) {
                            dragState = MODE_DRAG;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            downX = x;
                            downY = y;
                            return true;
                        }
                        break;
                    }
                    
                    case MODE_DRAG: {
                        final float x = ev.getX();
                        final float dx = x - downX;
                        // Clamped to 0..range; with range 60, position 50 and dx 20 the thumb
                        // stops at 60.
                        final float newPos = Math.max(0, Math.min(thumbPosition + dx,
                                getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            downX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An ended drag is settled by finishDrag and consumed; any other release resets
                // the state and goes to the base class, which toggles on a click.
                if (dragState == MODE_DRAG) {
                    finishDrag(ev);
                    return true;
                }
                
                // Else, reset drag state
                dragState = 0;
                velocityTracker.clear();
                break;
        }
        
        return super.onTouchEvent(ev);
    }

    /**
     * Sends the base class a cancel copy so it ends the press without treating the release as a
     * click, which would toggle the state a second time.
     */
    private void cancelTouch(MotionEvent ev) {
        final MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        
        super.onTouchEvent(cancel);
        
        cancel.recycle();
    }
    
    private void finishDrag(MotionEvent ev) {
        dragState = 0;
        
        // Only a release while enabled commits a new state; a cancel snaps the thumb back to the
        // current checked state.
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelTouch(ev);
        
        if (commitChange) {
            // With units of 1000 the velocity is in pixels per second; a fast enough rightward
            // fling checks the switch and a leftward one unchecks it.
            velocityTracker.computeCurrentVelocity(1000);
            final float xvel = velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > minFlingVelocity) {
                newState = xvel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            
            commitState(newState);
        } else {
            commitState(isChecked());
        }
    }
    
    private void commitState(boolean newCheckedState) {
        setChecked(newCheckedState);
    }
    
    private boolean getTargetCheckedState() {
        // Checked when the thumb is at or past half the range; with range 61 the integer half is
        // 30, so position 30 counts as checked.
        return thumbPosition >= getThumbScrollRange()/2;
    }
    
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        
        // Snaps the thumb to one end so drawing matches the new state.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        
        invalidate();
    }
    
    @Override 
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Resnapped here because the range depends on sizes known only after measure.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;
        
        int switchTop;
        int switchBottom;
        int switchRight;
        // The track is aligned against the right padding, which matches the space
        // getCompoundPaddingRight reserves.
        final int switchLeft = getWidth() - getPaddingRight() - this.switchWidth;
        switchRight = switchLeft + switchWidth;
        
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            // Gravity values other than center or bottom fall into top placement.
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;
                
            case Gravity.CENTER_VERTICAL:
                // For example, top padding 10, height 100 and bottom padding 10 center at 50; a
                // 40-pixel track then spans 30 to 70.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                    switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;
                
            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }
        
        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        final int switchLeft = this.switchLeft;
        final int switchTop = this.switchTop;
        final int switchRight = this.switchRight;
        final int switchBottom = this.switchBottom;
        
        // The track is chosen by thumb position, not by isChecked, so it switches when a drag
        // crosses the halfway point.
        if(!getTargetCheckedState()) {
            trackOffDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
            trackOffDrawable.draw(canvas);
        } else {
            trackOnDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
            trackOnDrawable.draw(canvas);
        }
        
        canvas.save();
        
        trackOffDrawable.getPadding(thumbPadding);
        trackOnDrawable.getPadding(thumbPadding);
        
        // The thumb is clipped to the track minus the padding last read from the on-track
        // drawable, since that second call overwrites the first.
        final int switchInnerLeft = switchLeft + thumbPadding.left;
        final int switchInnerTop = switchTop + thumbPadding.top;
        final int switchInnerRight = switchRight - thumbPadding.right;
        final int switchInnerBottom = switchBottom - thumbPadding.bottom;
        canvas.clipRect(switchInnerLeft, switchInnerTop, switchInnerRight, switchInnerBottom);
        
        thumbDrawable.getPadding(thumbPadding);
        final int thumbPos = (int) (thumbPosition + 0.5f);
        // The thumb's bounds extend past its visible width by its own padding, and vertically it
        // fills the full track height.
        final int thumbLeft = switchInnerLeft - thumbPadding.left + thumbPos;
        final int thumbRight = switchInnerLeft + thumbPos +
                thumbWidth + thumbPadding.right;
        
        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(canvas);
        
        canvas.restore();
    }
    
    @Override
    public int getCompoundPaddingRight() {
        // Reserves the track width to the right of the text, plus the text gap only when there is
        // text.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += thumbTextPadding;
        }
        return padding;
    }
    
    private int getThumbScrollRange() {
        // Guards calls made before the constructor has loaded the drawables.
        if(trackOffDrawable == null) {
            return 0;
        }
        
        final Rect padding = thumbPadding;
        trackOffDrawable.getPadding(padding);
        
        // Range is track width minus thumb width minus the track's horizontal padding; 100 - 40 -
        // 4 - 4 gives 52.
        return switchWidth - thumbWidth - padding.left - padding.right;
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        
        return drawableState;
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
        int[] myDrawableState = getDrawableState();
        
        // Passes the view's state to each drawable so state-based drawables follow pressed,
        // checked and enabled; null checks cover calls made before the drawables are loaded.
        if(thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }
        
        if(trackOffDrawable != null) {
            trackOffDrawable.setState(myDrawableState);
        }
        
        if(trackOnDrawable != null) {
            trackOnDrawable.setState(myDrawableState);
        }
        
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts invalidation from the three drawables this view owns, so their own redraws reach
        // it.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackOffDrawable
                || who == trackOnDrawable;
    }
    
}
