/*
 * Extends ViewFlipper with flip animations chosen by screen orientation, plus optional horizontal
 * swipe navigation. loadAnimations must run before the animations take effect. showNext and
 * showPrevious apply their own pair only when both of its animations are loaded; otherwise the
 * flip uses whatever animations the flipper already has. Touch interception stays off until
 * setInterceptTouchEvent(true) is called. After that, onInterceptTouchEvent records the down and
 * up positions and triggers the flips.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

public class MyViewFlipper extends ViewFlipper {
    private static final Logger logger = LoggerFactory.getLogger("Banner");
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    private Animation previousInAnimation;
    private Animation previousOutAnimation;
    /**
     * Positions from the last ACTION_DOWN and ACTION_UP, taken relative to this view; only the x
     * values affect flipping.
     */
    private float downX = 0, downY = 0;
    private float upX = 0, upY = 0;
    /**
     * False by default, so touches pass to the child views unless interception is switched on.
     */
    private boolean interceptTouch;

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewFlipper(Context context) {
		super(context);
	}
	  
    /**
     * Animations load from the application context, not the view's own context. A portrait call
     * sets only the next pair. A portrait call made after a landscape one keeps the landscape
     * previous pair for showPrevious.
     */
    public void loadAnimations(int orientation) {
        Context context = com.melrelix.livesdk.commons.ApplicationContext.getContext();
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            nextInAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_bottom_to_top);
            nextOutAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_top_to_bottom);
        } else {
            nextInAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_right_to_left);
            nextOutAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_right_to_left);
            previousInAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_left_to_right);
            previousOutAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_left_to_right);
        }
    }

    @Override
    public void showNext() {
        if(nextInAnimation != null && nextOutAnimation != null) {
        	this.setInAnimation(nextInAnimation);
        	this.setOutAnimation(nextOutAnimation);
        }
        super.showNext();
    }

    @Override
    public void showPrevious() {
        if(previousInAnimation != null && previousOutAnimation != null) {
        	this.setInAnimation(previousInAnimation);
        	this.setOutAnimation(previousOutAnimation);
        }
        super.showPrevious();
    }
    
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }
    
    // A horizontal swipe of more than 10px flips to the previous or next view and consumes the event.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Vertical positions are recorded but ignored. For example, down at x=100 and up at x=85
        // gives -15, so showNext runs. Up at x=105 gives 5, so there is no flip and false lets the
        // children handle the event.
        if(interceptTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.downX = ev.getX();
                    this.downY = ev.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    this.upX = ev.getX();
                    this.upY = ev.getY();
                    if(this.upX - this.downX > 10) {
                        showPrevious();
                        return true;
                    } else if(this.upX - this.downX < -10) {
                        showNext();
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
