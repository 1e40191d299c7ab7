/*
 * Draws a two-state switch from three drawables (an off track, an on track and a thumb) looked up
 * by name at construction, and turns touches into a checked state. onLayout pins the track to the
 * right edge inside the padding and parks the thumb at one end. Touch moves thumbPosition between
 * 0 and the scroll range, and release picks the state by fling velocity or by which half the thumb
 * is in. setChecked keeps thumbPosition, checkedState and the inherited checked state in step. A
 * registered listener hears the state after every release or cancel.
 */
package com.melrelix.live.store.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.melrelix.live.common.util.ResourceUtil;

public class SwitchButton extends CompoundButton  {

    /**
     * Pixels taken off each side of the thumb's bounds in onDraw, so the thumb sits inside the
     * track.
     */
    int thumbInset = 3;
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private final Drawable offDrawable;
    private final Drawable onDrawable;
    private final Drawable thumbDrawable;
    private boolean checkedState = false;
    private int switchWidth;
    private int switchHeight;
    private int thumbWidth;
    private int thumbHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Thumb offset from switchLeft in pixels, kept between 0 (off) and getThumbScrollRange() (on);
     * drawing and hit testing round it to the nearest pixel.
     */
    private float thumbPosition;
    /**
     * Track bounds set by onLayout and read by hitThumb and onDraw.
     */
    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;
    private float touchX;
    /**
     * DOWN is set only by a press that lands on the thumb, DRAGGING by the first move after it,
     * and IDLE again on release or cancel.
     */
    private int touchMode;
    /**
     * Fed every event in onTouchEvent; finishTouch reads the speed from it, and a release that is
     * not a drag clears it.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Shared scratch rect that each getPadding call overwrites, so its values hold only until the
     * next such call.
     */
    private final Rect paddingRect = new Rect();
    private static final int[] STATE_CHECKED_SET = {
            android.R.attr.state_checked
    };
    private OnSwitchChangedListener onSwitchChangedListener = null;

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SwitchButton v, boolean status);
    }

    public SwitchButton(Context context) {
        this(context, null);
}

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        Resources res = getResources();
        offDrawable = res.getDrawable(ResourceUtil.getIdentifier(context, "drawable", "nq_switch_off"));
        onDrawable = res.getDrawable(ResourceUtil.getIdentifier(context, "drawable", "nq_switch_on"));
        thumbDrawable = res.getDrawable(ResourceUtil.getIdentifier(context, "drawable", "nq_switch_but"));
        // The on track is drawn into the same bounds, so only the off track's size is read.
        switchWidth = offDrawable.getIntrinsicWidth();
        switchHeight = offDrawable.getIntrinsicHeight();
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        refreshDrawableState();
        // Aligns thumbPosition and checkedState with the inherited checked state; the scroll range
        // is already known here from the drawable sizes.
        setChecked(isChecked());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       int widthMode = MeasureSpec.getMode(widthMeasureSpec);
       int heightMode = MeasureSpec.getMode(heightMeasureSpec);
       int widthSize = MeasureSpec.getSize(widthMeasureSpec);
       int heightSize = MeasureSpec.getSize(heightMeasureSpec);

       offDrawable.getPadding(paddingRect);

       int switchWidth;
       switch (widthMode) {
       case 0:
           switchWidth = this.switchWidth;
           break;
       case -2147483648:
           switchWidth = Math.min(widthSize, this.switchWidth);
           break;
       default:
           break;
       }
       int switchHeight;
       switch (heightMode) {
       case 0:
           switchHeight = this.switchHeight;
           break;
       case -2147483648:
           switchHeight = Math.min(heightSize, this.switchHeight);
           break;
       default:
           break;
       }

       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       int measuredHeight = getMeasuredHeight();
       // Whatever the parent allows, the measured height is raised to at least the track height,
       // e.g. a 20px measurement with a 30px track becomes 30px; width is left to CompoundButton,
       // which reserves the track through getCompoundPaddingRight.
       if (measuredHeight < this.switchHeight) {
           setMeasuredDimension(getMeasuredWidth(), this.switchHeight);
       }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        // Action 0 is ACTION_DOWN. Only an enabled press inside hitThumb's box arms a drag; any
        // other press leaves touchMode IDLE, so the release counts as a tap.
        case 0:
            float x = ev.getX();
            float y = ev.getY();
            final boolean ishit = hitThumb(x, y);
            if (isEnabled() && ishit) {
                touchMode = TOUCH_MODE_DOWN;
                touchX = x;
            }
            break;
            
        case 2:
            float xPos;
            switch (touchMode) {
            case TOUCH_MODE_IDLE:
                break;

            // The first move after a press on the thumb starts dragging with no slop check, stops
            // the parent from intercepting later events, and moves touchX here so this move does
            // not shift the thumb.
            case TOUCH_MODE_DOWN: {
                xPos = ev.getX();

                touchMode = TOUCH_MODE_DRAGGING;
                getParent().requestDisallowInterceptTouchEvent(true);
                touchX = xPos;
                return true;
            }

            case TOUCH_MODE_DRAGGING: {
                xPos = ev.getX();
                final float dx = xPos - touchX;
                // Clamped to the scroll range. touchX advances only when the thumb moves, so a
                // finger past an end must come back before the thumb follows: at 40 of 40 with
                // touchX 100, moving to 110 changes nothing, and moving back to 95 gives 35.
                final float newPos = Math.max(0, Math.min(thumbPosition + dx, getThumbScrollRange()));
                if (newPos != thumbPosition) {
                    thumbPosition = newPos;
                    touchX = xPos;
                    invalidate();
                }
                return true;
            }
        }
            break;
            
        // Action 1 is ACTION_UP and action 3 is ACTION_CANCEL. A tap on an enabled switch that
        // began off the thumb stays IDLE and flips the state. A press on the thumb with no move
        // leaves the state as it was, but the listener is still told.
        case 1:
        case 3:
            // A drag lets finishTouch choose the state first, so the listener gets the committed
            // value.
            if (touchMode == TOUCH_MODE_DRAGGING) {
                finishTouch(ev);
                if (onSwitchChangedListener != null) {
                    this.onSwitchChangedListener.onSwitchChanged(this, checkedState);
                }
            } else {
                if (touchMode == TOUCH_MODE_IDLE && ev.getAction() == MotionEvent.ACTION_UP
                        && isEnabled()) {
                    setChecked(!checkedState);
                }
                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                if (onSwitchChangedListener != null) {
                    this.onSwitchChangedListener.onSwitchChanged(this, checkedState);
                }
            }
            break;
        }
        return true;
    }

    
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);
        // The box covers the full track height and the thumb width plus thumb padding, grown by
        // touchSlop on every side; e.g. switchLeft 100, thumbPosition 20.4 and slop 8 give a left
        // edge of 112. The comparisons are strict.
        final int thumbTop = switchTop - touchSlop;
        final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth +
                paddingRect.left + paddingRect.right + touchSlop * 2;
        final int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }
    
    private void dispatchCancelEvent(MotionEvent ev) {
        // Hands CompoundButton's own touch handling a CANCEL copy instead of the real event, so it
        // ends any press without a click; the copy is recycled after use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void finishTouch(MotionEvent ev) {
        touchMode = TOUCH_MODE_IDLE;
        // Only an enabled ACTION_UP commits; a cancel, or a disabled view, puts the thumb back at
        // the end matching isChecked().
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        dispatchCancelEvent(ev);

        if (commitChange) {
            // Velocity is in pixels per second. A fling faster than the minimum picks the side by
            // its sign, rightward meaning on; a slower release uses the half rule.
            velocityTracker.computeCurrentVelocity(1000);
            float xvel = velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > minFlingVelocity) {
                newState = xvel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            applyCheckedState(newState);
        } else {
            applyCheckedState(isChecked());
        }
    }

    private void applyCheckedState(boolean newCheckedState) {
        setChecked(newCheckedState); 
    }

    private boolean getTargetCheckedState() {
        // Integer halving: a range of 41 gives 20, so a thumb at 20 or more counts as on.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Snaps the thumb to the matching end, ending any partial drag position.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        checkedState = checked;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass parks the thumb at the end matching isChecked().
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;

        // The track sits flush with the right padding. Centred example: paddingTop 4, height 60,
        // paddingBottom 4 and switchHeight 30 give top (4+60-4)/2-15 = 15 and bottom 45.
        final int switchRight = getWidth() - getPaddingRight();
        final int switchLeft = switchRight - switchWidth;
        int switchTop;
        int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
        default:
        case Gravity.TOP:
            switchTop = getPaddingTop();
            switchBottom = switchTop + switchHeight;
            break;

        case Gravity.CENTER_VERTICAL:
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
        // The bottom is trimmed by 5 pixels for drawing only; hitThumb uses the untrimmed edge.
        final int switchBottom = this.switchBottom - 5;

            // The track follows the thumb's position rather than isChecked(), so during a drag it
            // flips at the halfway point, and checkedState follows it.
            boolean isOn = getTargetCheckedState();
            if (isOn) {    
            onDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
            onDrawable.draw(canvas);
            // Paired with the single restore after the thumb is drawn.
            canvas.save();
            onDrawable.getPadding(paddingRect);
            checkedState = true;
        } else {
            checkedState = false;
            offDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
            offDrawable.draw(canvas);
            canvas.save();
            offDrawable.getPadding(paddingRect);
        }

        thumbDrawable.getPadding(paddingRect);
        // The thumb spreads by its own padding around the rounded position and is centred
        // vertically by halving the spare height; e.g. a 40px track with a 30px thumb leaves 10,
        // so the top is switchTop + 5 + thumbInset.
        final int thumbPos = switchLeft + (int) (thumbPosition + 0.5f);
        final int thumbLeft = thumbPos - paddingRect.left;
        final int thumbRight = thumbPos + thumbWidth + paddingRect.right;
        int trackHeight = switchBottom - switchTop;
        trackHeight -= thumbHeight;
        // widen the thumb towards the outer edge of the track on the active side
        int leftOffset = 0;
        int rightOffset = 0;
        if(isOn){
            leftOffset = 6;
        }else{
            rightOffset = 6;
        }
        thumbDrawable.setBounds(thumbInset+thumbLeft-leftOffset,
                switchTop + (trackHeight / 2) + thumbInset, thumbRight-thumbInset+rightOffset,
                switchBottom - (trackHeight / 2) - thumbInset);
        thumbDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the track's width on the right so the button's text stays clear of it.
        return super.getCompoundPaddingRight() + switchWidth;
    }

    private int getThumbScrollRange() {
        if (offDrawable == null) {
            return 0;
        }
        offDrawable.getPadding(paddingRect);
        // Example: an 80px switch, a 36px thumb and track padding 2 and 2 give a range of 40.
        return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (offDrawable != null) {
            offDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (who == thumbDrawable || who == offDrawable);
    }
}
