/*
 * Detects vertical swipes on top of the drag layer and reports them as page switches to a single
 * PageSwitchListener. Each touch starts on down; drags add to the total movement until it passes
 * the touch slop within 30 degrees of one axis. A horizontal touch is dropped, while a vertical
 * one fixes a direction and reports start, then progress, then either a switch or a cancel. The
 * switch happens when the drag covers pageSwitchDistance or on release with a fast enough fling. A
 * Boolean received under the "vertical_touch_intercept" key suppresses the callbacks until the
 * active touch ends, and inputLocked makes the handler ignore touches.
 */
package com.milarix.launcher;

import android.content.Context;
import android.view.ViewConfiguration;

import com.badlogic.gdx.Gdx;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.interpolator.Interpolation;
import com.milarix.uiengine.interpolator.QuintOutInterpolator;
import com.milarix.uiengine.utils.DataReceiver;
import com.milarix.uiengine.utils.ObjectRecycler;
import com.milarix.uiengine.widgets.draglayer.DragLayer;

/**
 * 页面切换滑动层
 */
public class PageSwitchLayer extends DragLayer implements DataReceiver
{
    /**
     * 是否锁住输入，为true时忽略触摸事件
     */
    private boolean inputLocked = false;
    private PageSwitchListener switchListener;
    /**
     * Set once the gesture is known to be vertical: 1 when total Y movement is positive, otherwise
     * -1. Every listener callback carries it.
     */
    private int pendingDirection;

    /**
     * switch pages if this distance scrolled
     */
    private static float pageSwitchDistance;

    /**
     * 由外部消息设置，为true时不通知页面切换的回调
     */
    private boolean switchSuppressed = false;

    /**
     * 开始拖拽的最小距离，用来避免轻微移动被截获
     */
    protected final float touchSlop;
    // 触发切页的最小抛动速度
    protected final float minFlingVelocity;
    // 上次拖拽事件处理时的拖拽点，按下时的拖拽点
    protected float lastX, lastY, downX, downY;
    // 拖拽速度跟踪
    protected com.badlogic.gdx.input.GestureVelocityTracker velocityTracker;
    // 是否处于触发状态，是否拖拽布局状态，是否是有效的布局拖拽事件
    protected boolean touchActive, verticalScrolling, scrollPending;
    // 用于内部计算的基准插补
    protected Interpolation interpolator;
    // 拖拽结束后的速度
    protected float releaseVelocity;
    // 本次拖拽事件ｘ轴和ｙ轴总移动的距离
    protected float totalXMove, totalYMove;

    public PageSwitchLayer(LiveMainScene scene)
    {
        super();

        Context context = UIAndroidHelper.getContext();
        ViewConfiguration configuration = ViewConfiguration.get(context);

        touchSlop = configuration.getScaledTouchSlop();
        // density comes from the superclass; at density 3 a release must exceed 300 units per
        // second along the swipe direction to count as a fling.
        minFlingVelocity = 100 * density;

        // At density 3 the default switch distance is 600.
        pageSwitchDistance = 200 * density;

        velocityTracker = new com.badlogic.gdx.input.GestureVelocityTracker();
        interpolator = new QuintOutInterpolator();

        addListener(new TouchHandler());
        // Registers for messages under "vertical_touch_intercept"; onReceive turns those messages
        // into switchSuppressed, and dispose removes the registration.
        ObjectRecycler.getInstance().addObserver(this, this, "vertical_touch_intercept", false);
    }

    /**
     * 返回偏移范围的起始值，未设置时为0
     * 
     * @return float
     */
    public float initChildren()
    {
        return offsets == null ? 0 : offsets[0];
    }

    /**
     * 返回偏移范围的最大值，未设置时为0
     * 
     * @return float
     */
    public float getMaxOffset()
    {
        return offsets == null ? 0 : offsets[1];
    }

    /**
     * 获取触发页面切换距离
     * 
     * @return float
     */
    public static float getPageSwitchDistance()
    {
        return pageSwitchDistance;
    }

    /**
     * 设置触发页面切换距离, 默认该距离为200 * density
     * 
     * @param distance
     */
    public void setPageSwitchDistance(float distance)
    {
        pageSwitchDistance = distance;
    }

    /**
     * 重置触发页面切换距离为默认值, 默认值为200 * density
     */
    public void resetPageSwitchDistance()
    {
        pageSwitchDistance = 200 * density;
    }

    /**
     * 注册拖拽监听器
     * 
     * @param listener
     */
    public void addDragListener(PageSwitchListener listener)
    {
        // Keeps only one listener; a later call replaces the earlier one.
        this.switchListener = listener;
    }

    protected void beginScroll()
    {
        if (this.switchListener != null)
        {
            this.switchListener.onScrollStart(pendingDirection);
        }
    }

    protected void updateScroll(float progress)
    {
        if (this.switchListener != null)
        {
            this.switchListener.onScrollProgress(pendingDirection, progress);
        }
    }

    /**
     * Resets the touch flags before notifying, so events that arrive for the rest of this touch
     * are ignored until the next down.
     */
    protected void completePageSwitch()
    {
        touchActive = false;
        verticalScrolling = false;
        totalYMove = 0;

        if (this.switchListener != null)
        {
            this.switchListener.onPageSwitched(pendingDirection);
        }
    }

    protected void cancelPageSwitch()
    {
        touchActive = false;
        verticalScrolling = false;
        totalYMove = 0;

        if (this.switchListener != null)
        {
            this.switchListener.onScrollCancelled(pendingDirection);
        }
    }

    /**
     * 结束触摸，必要时取消页面切换
     */
    public void endTouch()
    {
        // A cancel is reported only for a vertical scroll that has started and not yet switched,
        // and only when not suppressed, so the listener never gets a cancel without a matching
        // start.
        if (scrollPending)
        {
            scrollPending = false;
            if (verticalScrolling && !switchSuppressed)
            {
                this.cancelPageSwitch();
            }
        }
        verticalScrolling = false;
        touchActive = false;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        ObjectRecycler.getInstance().remove(this);
        velocityTracker = null;
        interpolator = null;
        switchListener = null;
    }

    /**
     * 初始化触屏相关参数状态
     */
    private void resetTouchState()
    {
        touchActive = false;
        scrollPending = false;
        verticalScrolling = false;
        totalYMove = 0;
    }

    @Override
    public void onReceive(Object userObject)
    {
        if (userObject instanceof Boolean)
        {
            // Any other message type is ignored; the flag set here is cleared when an active touch
            // ends or is cancelled.
            switchSuppressed = (Boolean) userObject;
        }
    }

    /**
     * 设置输入锁定标记，之后忽略触摸事件
     */
    public void lockInput()
    {
        inputLocked = true;
    }

    /**
     * 清除输入锁定标记
     */
    public void unlockInput()
    {
        inputLocked = false;
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * 负责拦截触摸事件，并调整当前滑动层对应的移动量
     * 
     */
    private class TouchHandler extends DragTouchListener
    {
        @Override
        public void onTouchDown(TouchEvent event, float x, float y, int pointer, int button)
        {
            // The superclass always sees the down event, even when this handler ignores it because
            // input is locked or a touch is already active.
            super.onTouchDown(event, x, y, pointer, button);

            if (inputLocked)
            {
                return;
            }

            if (touchActive)
            {
                return;
            }

            touchActive = true;

            float stageX = event.getStageX();
            float stageY = event.getStageY();

            velocityTracker.start(stageX, stageY, Gdx.input.getCurrentEventTime());

            lastX = downX = stageX;
            lastY = downY = stageY;
            totalYMove = totalXMove = 0;

            verticalScrolling = false;
        }

        @Override
        public void onTouchDragged(TouchEvent event, float x, float y, int pointer, int button)
        {
            if (inputLocked)
            {
                return;
            }

            // dragging comes from DragLayer; while an item is dragged and switching is not
            // suppressed, the move goes to the drag handling and any swipe tracking is dropped.
            if (dragging && !switchSuppressed)
            {
                super.onTouchDragged(event, x, y, pointer, button);
                resetTouchState();
                return;
            }

            if (!touchActive)
            {
                return;
            }

            float stageX = event.getStageX();
            float stageY = event.getStageY();
            velocityTracker.update(stageX, stageY, Gdx.input.getCurrentEventTime());

            float xMove = stageX - lastX;
            float yMove = stageY - lastY;
            totalXMove += xMove;
            totalYMove += yMove;

            if (!verticalScrolling)
            {
                float absXMove = Math.abs(totalXMove);
                float absYMove = Math.abs(totalYMove);

                // tan(PI/6) ≈ 0.577, so a move within 30 degrees of horizontal is dropped. With
                // slop 16, totals x = 20 and y = 10 give a ratio of 0.5, which is horizontal; x =
                // 5 and y = 20 make the second test vertical; x = 15 and y = 15 pass neither test
                // and keep adding up.
                if (absXMove >= touchSlop && absYMove / absXMove <= Math.tan(Math.PI / 6))
                {
                    lastX = stageX;
                    lastY = stageY;
                    // This clears touchActive, so the rest of a horizontal touch is ignored here
                    // until the next down.
                    resetTouchState();
                    return;
                }
                else if (absYMove >= touchSlop && absXMove / absYMove <= Math.tan(Math.PI / 6.0))
                {
                    verticalScrolling = true;
                }

                if (verticalScrolling)
                {
                    scrollPending = true;

                    if (totalYMove > 0)
                        pendingDirection = 1;
                    else
                        pendingDirection = -1;

                    // When suppressed, the direction is still fixed but no start is reported;
                    // later moves only track position.
                    if (!switchSuppressed)
                        beginScroll();
                    lastX = stageX;
                    lastY = stageY;
                    return;
                }
                else
                {
                    lastX = stageX;
                    lastY = stageY;
                    return;
                }
            }

            // 收到禁用标记时只更新位置
            if (switchSuppressed)
            {
                lastX = stageX;
                lastY = stageY;
                return;
            }

            PageSwitchLayer.this.cancelOtherTouchFocus(this);

            // Movement back past the starting point is clamped to zero, so progress never goes
            // negative.
            if (pendingDirection == 1 && totalYMove < 0)
            {
                totalYMove = 0;
            }
            else if (pendingDirection == -1 && totalYMove > 0)
            {
                totalYMove = 0;
            }

            boolean instantSwitchPage = false;

            float distance = pageSwitchDistance;
            // For example, with distance 600 and direction 1, a total move of 300 gives progress
            // 0.5. Reaching 600 switches at once, without waiting for release.
            float progress = (totalYMove * pendingDirection) / distance;
            if (progress >= 1.0f)
            {
                totalYMove = pendingDirection * distance;
                instantSwitchPage = true;
            }
            else
            {
                updateScroll(progress);
            }

            if (instantSwitchPage)
            {
                // Clearing scrollPending before the switch stops endTouch or touch-up from also
                // reporting a cancel for this gesture.
                scrollPending = false;
                completePageSwitch();
            }

            lastX = stageX;
            lastY = stageY;
        }

        @Override
        public void onTouchUp(TouchEvent event, float x, float y, int pointer, int button)
        {
            if (inputLocked)
            {
                return;
            }

            if (dragging)
            {
                super.onTouchUp(event, x, y, pointer, button);
                resetTouchState();
            }
            else if (!touchActive)
            {
                resetTouchState();
            }
            else
            {
                if (verticalScrolling && !switchSuppressed && scrollPending)
                {
                    scrollPending = false;

                    float stageX = event.getStageX();
                    float stageY = event.getStageY();

                    velocityTracker.update(stageX, stageY, Gdx.input.getCurrentEventTime());
                    releaseVelocity = velocityTracker.getVelocityY();

                    // Only the velocity along the chosen direction counts; a release below the
                    // threshold cancels even if the drag was nearly the full distance.
                    boolean isFling = releaseVelocity * pendingDirection > minFlingVelocity;

                    if (isFling)
                    {
                        completePageSwitch();
                    }
                    else
                    {
                        cancelPageSwitch();
                    }

                }

                scrollPending = false;
                verticalScrolling = false;
                touchActive = false;
                // Suppression lasts only until the touch ends; the next touch starts unsuppressed
                // unless another message arrives.
                switchSuppressed = false;

                lastX = lastY = 0;
                resetTouchState(); // reset all touch param
            }
        }

        @Override
        public void onTouchCancelled(TouchEvent event, int pointer, int button)
        {
            if (inputLocked)
            {
                resetTouchState();
                return;
            }

            if (!touchActive)
            {
                resetTouchState();
                return;
            }

            // Reports a cancel when a vertical scroll was still pending, so the listener can undo
            // its partial progress.
            endTouch();

            switchSuppressed = false;
            lastX = lastY = 0;
            
            resetTouchState();
        }
    }

    public interface PageSwitchListener
    {
        void onScrollStart(int direction);

        void onScrollProgress(int direction, float progress);

        void onPageSwitched(int direction);

        void onScrollCancelled(int direction);
    }
}
