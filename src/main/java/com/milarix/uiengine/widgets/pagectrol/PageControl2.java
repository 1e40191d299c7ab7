/*
 * Hosts a row or column of pages inside one child container and pages through them with a
 * pluggable ViewTransition. The code drives that transition's progress toward 1 when moving to the
 * previous page and toward -1 when moving to the next. Touch callbacks turn drag pixels into
 * progress and, on release, pick a target page from velocity or distance; scrollToPage then builds
 * a "fling" action sequence whose tween callbacks update the effect and whose CallFunc steps
 * advance currentPage one page at a time. Page centers come from accumulated page sizes plus
 * pageGap, and jumpToPage shifts the container so a chosen center meets the control center.
 * Listeners, the indicator and cell "rock" rotations are updated along the way.
 */
package com.milarix.uiengine.widgets.pagectrol;

import android.view.ViewConfiguration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureVelocityTracker;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.milarix.uiengine.actions.base.TweenAction;
import com.milarix.uiengine.actions.base.TweenListener;
import com.milarix.uiengine.actions.ease.EaseElasticOut;
import com.milarix.uiengine.actions.ease.EaseInterpolator;
import com.milarix.uiengine.actions.instant.CallFunc;
import com.milarix.uiengine.actions.interval.Sequence;
import com.milarix.uiengine.actions.interval.Sequence2;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.barrels.ArcTransition;
import com.milarix.uiengine.barrels.BarrelCylinderEffect;
import com.milarix.uiengine.barrels.BarrelFlipEffect;
import com.milarix.uiengine.barrels.BarrelPassthroughEffect;
import com.milarix.uiengine.barrels.BarrelRollTransition;
import com.milarix.uiengine.barrels.ClothWaveTransition;
import com.milarix.uiengine.barrels.CrystalPageFlip;
import com.milarix.uiengine.barrels.CubeFlipTransition;
import com.milarix.uiengine.barrels.CubeTurnTransition;
import com.milarix.uiengine.barrels.DepthFadeTransition;
import com.milarix.uiengine.barrels.FadeTransition;
import com.milarix.uiengine.barrels.FlipTransition;
import com.milarix.uiengine.barrels.FlipTransition2;
import com.milarix.uiengine.barrels.FoldEffect;
import com.milarix.uiengine.barrels.LayerTransition;
import com.milarix.uiengine.barrels.PageFoldTransition;
import com.milarix.uiengine.barrels.PageTurnTransition;
import com.milarix.uiengine.barrels.PassthroughTransition;
import com.milarix.uiengine.barrels.RollTransition;
import com.milarix.uiengine.barrels.RotateFlipTransition;
import com.milarix.uiengine.barrels.RotateYDepthTransition;
import com.milarix.uiengine.barrels.RotateYTransition;
import com.milarix.uiengine.barrels.RotationTransition;
import com.milarix.uiengine.barrels.ScaleAnchorTransition;
import com.milarix.uiengine.barrels.SlideDepthTransition;
import com.milarix.uiengine.barrels.SlidePositionTransition;
import com.milarix.uiengine.barrels.SlideTransition;
import com.milarix.uiengine.barrels.SlideTransition2;
import com.milarix.uiengine.barrels.SphereTransition;
import com.milarix.uiengine.barrels.TransitionRegistry;
import com.milarix.uiengine.barrels.ViewTransition;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.events.TouchListener;
import com.milarix.uiengine.interpolator.Interpolation;
import com.milarix.uiengine.interpolator.InterpolatorFactory;
import com.milarix.uiengine.interpolator.QuintOutInterpolator;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.widgets.celllayout.CellProvider;

import java.util.ArrayList;

/**
 * 多页面滚动组件。
 * 支持水平或垂直方向滚动、循环滚动以及多种翻页效果。
 * <br/>
 * 通过 {@link #setPageGap} 方法设置页面之间的间距。
 */
public class PageControl2 extends TouchableNode implements TouchListener {

    /**
     * Static, so every instance shares it, and each constructor call resets it to 0.55 through
     * resetDefaults. It is used as a duration in seconds by snapToPage and flipToEdge, not as a
     * ratio of distance.
     */
    protected static float flingRatio = 0.55f;
    /**
     * Read once in the constructor; flingThreshold is 100 times this value, so the release-speed
     * test scales with screen density.
     */
    protected final float density;
    /**
     * Platform touch slop in pixels from Android's ViewConfiguration; a drag starts only after the
     * accumulated offset along the scroll axis exceeds it.
     */
    protected final float touchSlop;
    /**
     * 触摸超过该速率，则会自动切换到上一页或下一页
     */
    protected final float flingThreshold;
    /**
     * The notify methods iterate this list directly. A listener that wants to leave from inside
     * onPageSelected goes into pendingRemovals instead, and notifyPageChanged drains that list
     * after its loop.
     */
    protected final ArrayList<PageListener> listeners = new ArrayList<PageListener>();
    // 放 OnPageListener 的临时缓冲区
    private final ArrayList<PageListener> pendingRemovals = new ArrayList<PageListener>();
    /**
     * Progress callback for every "fling" tween. The tween value is the effect progress for the
     * current page pair, and the reported scroll position is the container offset plus that
     * progress times one page span.
     */
    protected final TweenListener tweenListener = new TweenListener() {
        @Override
        public void updateTweenAction(float value, String key, Object userData) {
            // A value of exactly 0 carries no sign. When current and target are one page apart it
            // is replaced by a tiny value with the travel direction (positive toward the previous
            // page), so the effect still sees which way it is going.
            if (value == 0) {
                // 进度为 0 时按方向给一个极小值
                if (currentPage == targetPage + 1) {
                    value = 0.00001f;
                } else if (currentPage == targetPage - 1) {
                    value = -0.00001f;
                }
            }

            if (!effect.isFinished()) {
                effect.update(value);
            }

            // Example: width 1080, gap 20, container x -1100 and value 0.5 report -1100 + 1100 *
            // 0.5 = -550.
            float pageSize = vertical ? getHeight() + pageGap : getWidth() + pageGap;
            float pos = vertical ? pageContainer.getY() : pageContainer.getX();
            notifyPageScroll(pos + pageSize * value);
        }
    };
    /**
     * Runs after a tween has brought an opposite-signed progress back to 0, and restarts the
     * effect from the current page toward its neighbour on the target side. It uses plain
     * currentPage ± 1, not previousIndex or nextIndex.
     */
    protected final Runnable flingStartRunnable = new Runnable() {
        @Override
        public void run() {
            effect.finish();
            effect.start(pages.get(currentPage), pages.get(targetPage < currentPage ? currentPage - 1 : currentPage + 1));
        }
    };
    /**
     * Runs between the page-sized tweens of a multi-page scroll. It moves currentPage one step
     * toward targetPage, reports the new position and page, then starts the effect on the next
     * pair in the same direction.
     */
    protected final Runnable flingNextRunnable = new Runnable() {
        @Override
        public void run() {
            boolean left = targetPage < currentPage;
            effect.finish();
            jumpToPage(left ? currentPage - 1 : currentPage + 1);
            notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
            notifyPageChanged();
            effect.start(pages.get(currentPage), pages.get(left ? currentPage - 1 : currentPage + 1));
        }
    };
    /**
     * Last step of every fling sequence. It clears flinging before notifying listeners, lands on
     * targetPage, reports position and page, and resets targetPage to -1 so getTargetPage falls
     * back to currentPage.
     */
    protected final Runnable flingEndRunnable = new Runnable() {
        @Override
        public void run() {
            effect.finish();
            flinging = false;
            notifyFlingEnd();
            jumpToPage(targetPage);
            notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
            notifyPageChanged();
            targetPage = -1;
        }
    };
    /**
     * Space between adjacent pages along the scroll axis; one page span for progress is the
     * control size plus this gap.
     */
    protected float pageGap;
    /**
     * touchStartX/Y hold the previous drag event's position rather than the touch-down point,
     * because onTouchDragged overwrites them on every event.
     */
    protected float touchStartX, touchStartY, touchLastX, touchLastY;
    /**
     * Accumulated drag in pixels since touch down; it is rewritten whenever a drag crosses a whole
     * page.
     */
    protected float dragOffsetX, dragOffsetY;
    /**
     * flingVelocity is the release velocity along the scroll axis. dragBaseOffset is the effect
     * progress inherited when a touch interrupts a running fling, and it is added to the drag's
     * own progress.
     */
    protected float flingVelocity, dragBaseOffset;
    /**
     * Cross-axis center for pages: fixedY for horizontal layout, fixedX for vertical. The value -1
     * means center in the control.
     */
    protected float fixedY, fixedX;

    /**
     * Optional list of effect type numbers; when set, random mode (-1) picks uniformly from it
     * instead of from 0 to 14.
     */
    private ArrayList<Integer> pageOrder = null;

    /**
     * 各个 "页面" 容器
     */
    protected ArrayList<Node> pages;
    /**
     * 当前页
     */
    protected int currentPage;
    /**
     * 当前的速率跟踪器
     */
    protected GestureVelocityTracker velocityTracker;
    /**
     * Easing applied to the whole fling sequence, created from the registry entry of the active
     * effect type; when null, the sequence runs unwrapped.
     */
    protected Interpolation interpolator;
    /**
     * Active transition. Its progress sign tells the direction, and isFinished tells whether a
     * page pair is in motion.
     */
    protected ViewTransition effect;
    /**
     * Requested effect type, or -1 in random mode, so each setEffectType(effectType) call picks a
     * type again.
     */
    protected int effectType;
    /**
     * 是否处于滚屏中。对外通过 "isScrolling" 暴露
     */
    protected boolean scrolling;
    /**
     * 是否处于甩动滚屏中。对外通过 "isFlinging" 暴露
     */
    protected boolean flinging;
    /**
     * Scroll axis; every size, position and velocity read switches between Y and X on this flag.
     */
    protected boolean vertical;
    /**
     * When true, previousIndex and nextIndex wrap between the first and last pages.
     */
    protected boolean loop;
    /**
     * 是否处于触摸中
     */
    protected boolean touching;
    /**
     * Set once movement passes touchSlop, plus the angle test for horizontal layout; until then,
     * moves only update the reference point.
     */
    protected boolean dragging;
    /**
     * 容纳所有页面的容器
     */
    protected TouchableNode pageContainer;

    /**
     * 摇摆动画的缓动参数，默认 0.4
     */
    protected float flingDuration;
    /**
     * 当前所有页面的指示点
     */
    protected PageControlBase indicator;
    /**
     * 目标页，-1 表示没有目标页
     */
    protected int targetPage;

    /**
     * 默认的"页面"间距为：0
     */
    public PageControl2() {
        this(0);
    }

    /**
     * 以指定的"页面"间距构造
     *
     * @param gap "页面"间距
     */
    public PageControl2(float gap) {
        resetDefaults();

        density = Gdx.graphics.getDensity();
        touchSlop = ViewConfiguration.get(UIAndroidHelper.getContext()).getScaledTouchSlop();
        flingThreshold = 100 * density;
        pages = new ArrayList<Node>(5);
        this.pageGap = gap;
        // The value -1 means no fixed cross-axis position. currentPage stays -1 until jumpToPage
        // or a scroll lands on a page, because addPage does not set it.
        fixedY = fixedX = -1;
        targetPage = currentPage = -1;
        velocityTracker = new GestureVelocityTracker();
        interpolator = new QuintOutInterpolator();
        // Starts with type 0, a SlideTransition using the gap; the registry entry for that type
        // then configures it and replaces the QuintOut interpolator.
        effect = new SlideTransition(gap);
        effectType = 0;
        flingDuration = 0.4f;
        effect.applyConfig(TransitionRegistry.findTransition(effectType));
        interpolator = InterpolatorFactory.create(TransitionRegistry.findTransition(effectType).getInterpolatorType());
        // createContainer is overridable and is called during construction, so an override runs
        // before any subclass field initializers.
        pageContainer = createContainer();
        pageContainer.setPosition(0, 0);
        pageContainer.enableTouch();
        this.addChild(pageContainer);
        enableTouch();
        setOnTouchListener(this);
    }

    /**
     * 由当前屏翻转到左或者右屏
     */
    public void flipAdjacent(int type) {
        // Plays a round trip to a neighbouring page. With more than one page and no effect
        // running, it scrolls to page 1 from page 0, or to the previous page otherwise. It
        // registers dragListener, which scrolls back to the starting page once the first move
        // lands. The given type becomes the stored effect type for both moves.
        if (getPageCount() > 1 && effect.isFinished()) {
            // A running fling is settled first, so the new scroll starts from a resolved page.
            if (flinging) {
                finishDrag();
            }
            setEffectType(type);
            this.addPageListener(dragListener);
            if (currentPage == 0) {
                this.smoothScrollTo(currentPage + 1, 0.7f);
            } else {
                this.smoothScrollTo(currentPage - 1, 0.7f);
            }
        }
    }

    /**
     * 设置子元素的摇摆角度，并记录该角度
     */
    protected void applyRotation(Node node, float angle) {
        // Pivots the node about the point half its height up: the 3D transform is reset to
        // identity so angles do not accumulate, then translate, rotate by -angle around Z, and
        // translate back. A running rock animation is stopped first, and the angle is kept in the
        // node's user data.
        node.stopActionByName("rock-flinging");
        node.getTransformVisual3D().idt();
        node.translateVisual3D(0, node.getHeight() / 2f, 0);
        node.rotateZVisual3D(-angle);
        node.translateVisual3D(0, -node.getHeight() / 2f, 0);
        node.setUserData(angle);
    }

    /**
     * 在 Page 列表中插入一个页面
     *
     * @param page  被插入的 "页面"
     * @param index 插入位置(0 <= index <= pageCount, 如果 pageCount == 0, 即为添加第1页)
     */
    public void insertPage(Node page, final int index) {
        // Null pages and indexes outside 0..pageCount are ignored. Otherwise the page list,
        // container children, container size, page positions and indicator are updated in that
        // order.
        if (page == null || index < 0 || index > pages.size()) {
            return;
        }

        pages.add(index, page);
        pageContainer.addChild(page);
        updateContentSize();
        relayoutPages();

        if (indicator != null) {
            indicator.addPages(index);
        }
    }

    /**
     * 添加一个监听器，用以接收页面拖动或切换事件
     *
     * @param listener 监听器
     */
    public void addPageListener(PageListener listener) {
        // Duplicates are ignored, so adding the same listener twice still delivers each event
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置页面指示点
     *
     * @param indicator 页面指示点
     */
    public void setIndicator(PageControlBase indicator) {
        // The indicator is seeded with the page count and with the page nearest the control
        // center, computed from the container offset rather than from currentPage.
        if (this.indicator == indicator) {
            return;
        }

        this.indicator = indicator;
        if (this.indicator != null) {
            this.indicator.setPageState(pages.size(), findClosestPage());
        }
    }

    /**
     * 跳到指定页
     *
     * @param pageIndex 要显示的页
     * @param animate   true-以动画方式切换；false-立即跳到指定页
     * @param duration  如果 animate=true, 按该时间及跨越的页数进行滚动
     * @return false：已经处于目标页且没有进行中的效果；否则 true
     * @see #getCurrentPage
     * @see #getTargetPage
     */
    public boolean scrollToPage(int pageIndex, boolean animate, float duration) {
        // Out-of-range indexes are clamped: with 5 pages, 9 becomes 4 and -3 becomes 0.
        pageIndex = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        // A request for the current page while a transition is still running passes this test; the
        // animated branch then returns the effect to 0.
        if (pageIndex == currentPage && effect.isFinished()) { // 当前在目标页，或者正好已经停止了
            return false;
        }
        if (animate) {
            // Assigned before anything else because the rewind test below, the tween listener and
            // the fling runnables all read targetPage.
            targetPage = pageIndex; // 放在前面赋值！
            // Duration is per page crossed. For example, 0.55 over a jump from page 2 to page 5
            // gives three tweens of about 0.183 each; a return to the same page uses the full
            // duration.
            final float dur = duration / Math.max(1, Math.abs(targetPage - currentPage));
            // Rewind means moving toward the previous page, which the effect expresses with
            // positive progress.
            final boolean rewind = (targetPage == currentPage) ? effect.getProgress() > 0 : targetPage < currentPage; // 相同页时按当前进度方向判断，否则按目标页方向判断
            boolean justStart = false;

            // Only a finished effect is rebuilt and started here. A running one keeps its page
            // pair and progress, so a scroll issued mid-drag continues from where the drag left
            // it.
            if (effect.isFinished()) {
                setEffectType(effectType);
                Node source = pages.get(currentPage);
                Node target = rewind ? pages.get(previousIndex()) : pages.get(nextIndex());
                effect.start(source, target);
                justStart = true;
            }

            // Stopping the old "fling" action keeps two sequences from driving the effect at once;
            // listeners get onFlingEnd for it before the new onFlingStart.
            if (flinging) {
                cancelFling(); // 防止甩页未完成又要切页时冲突
            }
            flinging = true;
            notifyFlingStart();

            final Array actions = new Array<>();

            // Same page: a single tween from the present progress back to 0.
            if (targetPage == currentPage) {
                // 复原到当前页
                actions.add(TweenAction.create(dur, "fling", null, effect.getProgress(), 0, tweenListener));
            } else if (rewind) {
                // Builds one tween per page crossed, from currentPage down to targetPage + 1.
                // Example: current 3, target 1, progress 0.3 gives tween 0.3→1, flingNextRunnable,
                // tween 0→1, then flingEndRunnable. A negative starting progress first gets a
                // tween back to 0 lasting -progress * dur, then flingStartRunnable to turn the
                // effect around.
                float startValue = 0;
                for (int i = currentPage; i > targetPage; i--) {
                    if (i == currentPage) {
                        // 是当前这一屏，防止瑕疵所以向当前值运动至0
                        if (effect.getProgress() < 0) {
                            actions.add(TweenAction.create(-effect.getProgress() * dur, "fling", null, effect.getProgress(), 0, tweenListener));
                            actions.add(CallFunc.create(flingStartRunnable));
                        } else {
                            startValue = effect.getProgress();
                        }
                    }
                    actions.add(TweenAction.create(dur, "fling", null, startValue, 1, tweenListener));
                    // No step after the final page; flingEndRunnable lands on the target instead.
                    if (i != targetPage + 1) {
                        actions.add(CallFunc.create(flingNextRunnable));
                    }

                    startValue = 0; // 只有第一次有必要用当前值做起始值
                }
            } else {
                // Mirror of the rewind branch: tweens run toward -1 from currentPage up to
                // targetPage - 1, and a positive starting progress is first tweened back to 0.
                float startValue = 0;
                for (int i = currentPage; i < targetPage; i++) {
                    if (i == currentPage) {
                        // 是当前这一屏，防止瑕疵所以向当前值运动至0
                        if (effect.getProgress() > 0) {
                            actions.add(TweenAction.create(effect.getProgress() * dur, "fling", null, effect.getProgress(), 0, tweenListener));
                            actions.add(CallFunc.create(flingStartRunnable));
                        } else {
                            startValue = effect.getProgress();
                        }
                    }
                    actions.add(TweenAction.create(dur, "fling", null, startValue, -1, tweenListener));
                    if (i != targetPage - 1) {
                        actions.add(CallFunc.create(flingNextRunnable));
                    }

                    startValue = 0; // 只有第一次有必要用当前值做起始值
                }
            }

            // The whole sequence carries one name so cancelFling can stop it with
            // stopActionByName. The easing wraps the sequence as a whole, not each page tween.
            actions.add(CallFunc.create(flingEndRunnable));
            Sequence sequence = Sequence.sequence(actions);
            if (interpolator != null) {
                EaseInterpolator mEaseAction = EaseInterpolator.create(sequence, interpolator);
                mEaseAction.setName("fling");
                runAction(mEaseAction);
            } else {
                sequence.setName("fling");
                runAction(sequence);
            }

            // Cells rock with the tracker velocity when the effect was already running, as when a
            // drag hands over. When the effect was just started, they use a fixed 800 whose sign
            // follows the direction.
            if (effect.isRockSupported() && effect.isRockEnabled()) {
                if (!justStart) {    // 效果已在进行中时使用当前速率，否则使用固定速率
                    animateRockPages(vertical ? velocityTracker.getVelocityY() : velocityTracker.getVelocityX());
                } else {
                    animateRockPages(rewind ? 800 : -800);
                }
            }
        } else {
            // Immediate jump: any fling is stopped and the container moved directly, with no
            // tweens.
            cancelFling(); // 防止甩页未完成又要切页时冲突

            // 立即跳入目标页
            if (effect.isFinished()) {
                // 无需复位刚才效果，直接重新设置整屏偏移量
                jumpToPage(pageIndex);
                notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
                notifyPageChanged();
            } else {
                // A running effect is finished first. The scroll position is reported even when
                // the page stays the same, because the visible offset has left its mid-transition
                // value.
                effect.finish();
                if (pageIndex != currentPage) {
                    jumpToPage(pageIndex);
                    notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
                    notifyPageChanged();
                } else {
                    notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
                }
            }
        }
        return true;
    }

    /**
     * Accepts one touch at a time and only when there is at least one page. Removing dragListener
     * drops any pending return scroll from flipAdjacent. A touch during a fling freezes it and
     * keeps its progress in dragBaseOffset, so the drag resumes mid-transition; otherwise
     * setEffectType refreshes the effect, picking a new one in random mode.
     */
    @Override
    public boolean onTouchDown(TouchableNode node, TouchEvent event) {
        if (touching || pages.size() <= 0) {
            return false;
        }

        // 移除翻页监听
        removePageListener(dragListener);

        touching = true;
        float stageX = event.getStageX();
        float stageY = event.getStageY();
        velocityTracker.start(stageX, stageY, Gdx.input.getCurrentEventTime());

        if (flinging) {
            cancelFling();
            dragBaseOffset = effect.getProgress();
        } else {
            dragBaseOffset = 0;
            setEffectType(effectType);
        }
        // Clearing targetPage makes getTargetPage report currentPage while the finger is down.
        targetPage = -1;
        touchStartX = touchLastX = stageX;
        touchStartY = touchLastY = stageY;
        dragOffsetY = 0;
        dragOffsetX = 0;
        dragging = false;
        return true;
    }

    /**
     * @return 上一页的索引值。-1表示无效返回
     */
    public int previousIndex() {
        // Example with 4 pages while on page 0: loop gives 3, otherwise -1.
        int index = currentPage - 1;
        if (index < 0) {
            if (loop) {
                index = pages.size() - 1;
            } else {
                index = -1;
            }
        }
        return index;
    }

    /**
     * @return 下一页的索引值。-1表示无效返回
     */
    public int nextIndex() {
        // Example with 4 pages while on page 3: loop gives 0, otherwise -1.
        int index = currentPage + 1;
        if (index >= pages.size()) {
            if (loop) {
                index = 0;
            } else {
                index = -1;
            }
        }
        return index;
    }

    public float getFixedY() {
        return fixedY;
    }

    public int getPageCount() {
        return pages.size();
    }

    public PageControlBase getPageIndicator() {
        return indicator;
    }

    public ViewTransition getEffect() {
        return effect;
    }

    public int getEffectType() {
        return effectType;
    }

    /**
     * 当前是否处于循环滚动模式
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * 计算所有页面的宽度及每个相邻页面的间距，用以确定滚动最大范围
     */
    protected float computeContentWidth() {
        // Center of the last page plus half the control width. Example: three pages as wide as a
        // control of width W, with gap g, give W/2 + 2(W + g) + W/2 = 3W + 2g.
        return getPageCenterX(pages.size() - 1) + getWidth() / 2f;
    }

    protected float computeContentHeight() {
        return getPageCenterY(pages.size() - 1) + getHeight() / 2f;
    }

    /**
     * 查找容器中心线所在位置之前的页面索引
     */
    protected int findNearestPageIndex() {
        // Expresses the control's center line in container coordinates; width 1000 and container x
        // -1300 give 1800.
        float centerX = vertical ? (getHeight() / 2f - pageContainer.getY()) : (getWidth() / 2f - pageContainer.getX());
        float curRight = vertical ? (getHeight() / 2f) : (getWidth() / 2f); // 第一页的右边界距离即是1/2长度
        float curChildW;

        final int size = pages.size();
        // The cursor starts at page 0's center (half the control size) and reaches each later
        // center by adding half the previous page, the gap and half the next. The first center at
        // or past the line stops the walk, and the page before it is returned, so -1 means the
        // line is at or before page 0's center. Example, 1000-wide pages, no gap: centers 500,
        // 1500, 2500, and a line at 1800 returns 1.
        for (int i = 0; i < size; i++) {
            Node layer = pages.get(i);

            if (i > 0) { // 第1页无需累加间隔距离
                curRight = curRight + (vertical ? (layer.getHeight() / 2f) : (layer.getWidth() / 2f)) + pageGap;
            }
            if (centerX <= curRight) {
                return i - 1;
            }

            curChildW = vertical ? (layer.getHeight() / 2f) : (layer.getWidth() / 2f);
            if (i < size - 1) {
                curRight += curChildW; // 最后一页不累加尺寸
            }
        }
        return pages.size() - 1;
    }

    /**
     * 查找距离中线最近的页面索引(按照容器位置，是当前容器中心显示的页面索引)
     */
    protected int findClosestPage() {
        int nearIndex = findNearestPageIndex();
        int nearNextIndex = nearIndex + 1;
        // Compares the container offset with the offsets that would center nearIndex and the page
        // after it. Index -1 yields offset 0, and results are clamped to page 0 and the last page.
        // In the example above, offsets -1000 and -2000 against -1300 give distances 300 and 700,
        // so page 1 wins.
        float nearDisX = vertical ? (getHeight() / 2f - getPageCenterY(nearIndex)) : (getWidth() / 2f - getPageCenterX(nearIndex));
        float nearNextDisX = vertical ? (getHeight() / 2f - getPageCenterY(nearNextIndex)) : (getWidth() / 2f - getPageCenterX(nearNextIndex));
        float containerX = vertical ? pageContainer.getY() : pageContainer.getX();
        return Math.abs(nearDisX - containerX) < Math.abs(nearNextDisX - containerX)
                ? (nearIndex == -1 ? 0 : nearIndex)
                : (nearNextIndex == pages.size() ? pages.size() - 1 : nearNextIndex);
    }

    public ArrayList<Integer> getPageOrder() {
        return pageOrder;
    }

    /**
     * 强行完成当前手势。正好处于翻页效果中时，会瞬间跳到进度对应的页
     */
    public void finishDrag() {
        // onDragEnd is sent only if a drag had actually begun.
        if (scrolling) {
            scrolling = false;
            if (dragging) {
                notifyDragEnd();
            }
        }

        cancelFling(); // 防止甩页未完成又要切页时冲突

        // A transition in progress is settled by its progress. Beyond 0.5 in magnitude, the
        // control jumps to the page it was heading to (positive means previous); otherwise it
        // stays. In both cases the effect is reset.
        if (!effect.isFinished()) {
            float touched;
            if (Math.abs(touched = effect.getProgress()) > 0.5f) { // 强制完成状态判断
                jumpToPage(touched > 0 ? previousIndex() : nextIndex());
                notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
                notifyPageChanged();
            }
            effect.reset();
        } else {
            // With no transition running, a CrystalPageFlip is told to dismiss its model.
            if (effect instanceof CrystalPageFlip) {
                ((CrystalPageFlip) effect).dismissModel();
            }
        }

        // Rock rotations on grid cells are stopped and their 3D transforms disabled.
        if (effect.isRockSupported() && effect.isRockEnabled()) {
            disableGridChildren();
        }

        dragging = false;
        touching = false;
    }

    /**
     * Used on release when a looping drag wraps between the first and last pages; flingRatio
     * serves as the duration of the single tween.
     */
    protected void flipToEdge() {
        // 在首页和末页之间甩动
        flingToLastPage(flingRatio);
    }

    /**
     * Visits every cell of pages that are CellProviders, skipping null and disposed cells; other
     * page types are left alone.
     */
    protected void disableGridChildren() {
        for (Node page : this.pages) {
            if (page instanceof CellProvider) {
                CellProvider cellProvider = (CellProvider) page;
                int columnSize = cellProvider.getColumns();
                int rowSize = cellProvider.getRows();
                for (int row = 0; row < rowSize; row++) {
                    for (int column = 0; column < columnSize; column++) {
                        Node cell = cellProvider.getChildAt(column, row);
                        if (cell != null && !cell.isDisposed()) {
                            disableChildTransform(cell);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据页面和滚动方向更新容器尺寸
     */
    protected void updateContentSize() {
        // The container matches the control on the cross axis and spans all pages on the scroll
        // axis.
        float x = vertical ? this.getWidth() : computeContentWidth();
        float y = vertical ? computeContentHeight() : this.getHeight();
        pageContainer.setSize(x, y);
    }

    /**
     * 取消甩屏
     */
    protected void cancelFling() {
        // Does nothing when no fling is running. Stopping the action means flingEndRunnable never
        // runs, so the page stays where the last completed step left it.
        if (flinging) {
            flinging = false;
            stopActionByName("fling");
            notifyFlingEnd();
        }
    }

    /**
     * These loops iterate the ArrayList directly, so a callback that adds or removes listeners
     * here would make the iteration throw ConcurrentModificationException. Only notifyPageChanged
     * offers deferred removal.
     */
    protected void notifyDragStart() {
        for (PageListener listener : listeners) {
            listener.onDragStart(this);
        }
    }

    protected void notifyDragEnd() {
        for (PageListener listener : listeners) {
            listener.onDragEnd(this);
        }
    }

    protected void notifyFlingStart() {
        for (PageListener listener : listeners) {
            listener.onFlingStart(this);
        }
    }

    protected void notifyFlingEnd() {
        for (PageListener listener : listeners) {
            listener.onFlingEnd(this);
        }
    }

    /**
     * 创建 PageContainer，以容纳多个页
     */
    protected TouchableNode createContainer() {
        // PageContainer casts its parent to PageControl2, so it works only as a child of this
        // control.
        return new PageContainer();
    }

    /**
     * 移除所有页面，并返回被移除的页面
     */
    public ArrayList<Node> removeAllPages() {
        // Pages are detached with the removal flag set and returned in their former order.
        ArrayList<Node> removedPages = new ArrayList<Node>();
        final int size = pages.size();
        for (int i = 0; i < size; i++) {
            Node page = pages.get(i);
            removedPages.add(page);
            pageContainer.removeChild(page, true);
        }

        pages.clear();

        if (indicator != null) {
            indicator.reset();
        }

        return removedPages;
    }

    /**
     * 恢复个性化模型参数为默认值
     */
    public void resetDefaults() {
        flingRatio = 0.55f;
    }

    /**
     * 是否处于滚屏中
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 是否处于甩动滚屏中
     */
    public boolean isFlinging() {
        return flinging;
    }

    /**
     * 当前翻页效果是否已结束
     */
    public boolean isIdle() {
        return effect.isFinished();
    }

    /**
     * @return "页面"间距
     */
    public float getPageGap() {
        return pageGap;
    }

    /**
     * @return 当前页
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @return 目标页(没有目标页时为当前页)
     */
    public int getTargetPage() {
        return targetPage == -1 ? currentPage : targetPage;
    }

    /**
     * 通知页面切换
     */
    protected void notifyPageChanged() {
        // The indicator is updated before listeners. Removals queued during onPageSelected are
        // applied only after the loop, which is how dragListener unregisters itself.
        if (indicator != null) {
            indicator.setCurrentPage(currentPage);
        }
        for (PageListener l : listeners) {
            l.onPageSelected(this, currentPage);
        }

        listeners.removeAll(pendingRemovals);
        pendingRemovals.clear();
    }

    /**
     * 设置"页面"间距
     *
     * @param pageGap
     */
    public void setPageGap(float pageGap) {
        // The active effect keeps its old gap until setEffectType rebuilds it.
        this.pageGap = pageGap;
        updateContentSize();
        relayoutPages(); // 可能间距改变，所以需要重新布局
    }

    /**
     * 设置翻转类型，-1 表示随机
     */
    public void setEffectType(int effectType) {
        boolean setNew = false;
        // 随机数
        boolean randomType = false;
        // In random mode, a type is drawn from pageOrder if set, otherwise from 0 to 14, and the
        // effect is always rebuilt.
        if (effectType == -1) {
            randomType = true;
            if (pageOrder != null) {
                int topIndex = (int) Math.floor(pageOrder.size() * Math.random()); // 生成一个随机数
                effectType = pageOrder.get(topIndex);
            } else {
                effectType = (int) Math.floor(Math.random() * 15);
            }
        }

        // A different type disposes the old effect before a new one is built.
        if (effectType != this.effectType) {
            effect.dispose();
            setNew = true;
        } else if (effectType == 0 || effectType == 12 || effectType == 3) { // 相同效果，检查 gap 是否发生变化
            // For types 0, 3 and 12, a repeated request rebuilds only if the effect's gap no
            // longer matches pageGap. Other repeated types keep their effect and interpolator as
            // they are.
            setNew = effect.getGap() != pageGap;
        }

        if (randomType) {
            // 随机模式下总是重新创建
            setNew = true;
        }

        if (setNew) {
            // Types 0 and 25 both build a gap-aware SlideTransition; numbers outside 0 to 29 throw
            // EngineException.
            switch (effectType) {
                case 0:
                    effect = new SlideTransition(pageGap);
                    break;
                case 1:
                    effect = new RotateYTransition();
                    break;
                case 2:
                    effect = new RotateYDepthTransition();
                    break;
                case 3:
                    effect = new SlideDepthTransition();
                    break;
                case 4:
                    effect = new RotateFlipTransition();
                    break;
                case 5:
                    effect = new RotationTransition();
                    break;
                case 6:
                    effect = new RollTransition();
                    break;
                case 7:
                    effect = new PageTurnTransition();
                    break;
                case 8:
                    effect = new PageFoldTransition();
                    break;
                case 9:
                    effect = new DepthFadeTransition();
                    break;
                case 10:
                    effect = new CubeTurnTransition();
                    break;
                case 11:
                    effect = new CrystalPageFlip();
                    break;
                case 12:
                    effect = new BarrelFlipEffect();
                    break;
                case 13:
                    effect = new BarrelRollTransition();
                    break;
                case 14:
                    effect = new BarrelCylinderEffect();
                    break;
                case 15:
                    effect = new CubeFlipTransition();
                    break;
                case 16:
                    effect = new FadeTransition();
                    break;
                case 17:
                    effect = new SlideTransition2();
                    break;
                case 18:
                    effect = new FlipTransition();
                    break;
                case 19:
                    effect = new FlipTransition2();
                    break;
                case 20:
                    effect = new SlidePositionTransition();
                    break;
                case 21:
                    effect = new BarrelPassthroughEffect();
                    break;
                case 22:
                    effect = new PassthroughTransition();
                    break;
                case 23:
                    effect = new ScaleAnchorTransition();
                    break;
                case 24:
                    effect = new ArcTransition();
                    break;
                case 25:
                    effect = new SlideTransition(pageGap);
                    break;
                case 26:
                    effect = new LayerTransition();
                    break;
                case 27:
                    effect = new ClothWaveTransition();
                    break;
                case 28:
                    effect = new FoldEffect();
                    break;
                case 29:
                    effect = new SphereTransition();
                    break;
                default:
                    throw new EngineException("Effect index should be legitimate");
            }
            Gdx.app.log("UIPagecontrol", "mBarrel type is " + effect.getClass().getSimpleName());
            // Each new effect takes its settings and interpolator from the registry entry for the
            // type, and it receives the current gap.
            effect.applyConfig(TransitionRegistry.findTransition(effectType));
            effect.setGap(pageGap);
            interpolator = InterpolatorFactory.create(TransitionRegistry.findTransition(effectType).getInterpolatorType());
            // Random mode stores -1, so later calls that pass the stored type pick again.
            if (!randomType) {
                this.effectType = effectType;
            } else {
                this.effectType = -1;
            }
        }
    }

    /**
     * 对子元素播放摇摆动画
     */
    protected void startRockAnimation(Node node, float angle) {
        // Swings the node to the angle and back to 0, 0.6 seconds each, with the pair eased by
        // EaseElasticOut using flingDuration as its parameter. Any running rock animation is
        // replaced.
        node.stopActionByName("rock-flinging");
        float duration = 0.6f;
        EaseElasticOut action = EaseElasticOut.create(Sequence2.ofPair(RotateAction.create(duration, angle), RotateAction.create(duration, 0)), flingDuration);
        action.setName("rock-flinging");
        node.runAction(action);
    }

    /**
     * Decides where a released gesture goes. A touch with no drag and no inherited fling progress
     * only clears the flags. Otherwise a target is chosen and reached through snapToPage, or
     * through flipToEdge when a looping gesture wraps around the ends.
     */
    @Override
    public void onTouchUp(TouchableNode node, TouchEvent event) {
        if (!touching) {
            return;
        }

        // 可能释放前并没有滑动，自然也就不会触发动画，就此结束即可
        if (dragging || dragBaseOffset != 0) {
            scrolling = false;
            if (dragging) {
                notifyDragEnd();
            }

            float pageItemWidthOrHeight;
            boolean offsetOverload;
            float stageX = event.getStageX();
            float stageY = event.getStageY();
            velocityTracker.update(stageX, stageY, Gdx.input.getCurrentEventTime());
            // The final event is added to the tracker before the velocity is read.
            flingVelocity = vertical ? velocityTracker.getVelocityY() : velocityTracker.getVelocityX();
            pageItemWidthOrHeight = vertical ? (getHeight() + pageGap) : getWidth() + pageGap;
            // Overload means the total offset in pixels passes 40% of a page span: with span 1000,
            // a 300 px drag on top of inherited progress 0.15 gives 450 > 400. A page change needs
            // this or a velocity above flingThreshold. While dragging, a velocity whose sign
            // differs from the progress sign keeps the page; otherwise positive velocity goes to
            // the previous page.
            offsetOverload = Math.abs(vertical ? (dragOffsetY + dragBaseOffset * pageItemWidthOrHeight) : (dragOffsetX + dragBaseOffset * pageItemWidthOrHeight)) > pageItemWidthOrHeight * 0.4f;

            // 速率和偏移都不足时保持当前页，否则按方向确定目标页
            int targetPage = !(Math.abs(flingVelocity) > flingThreshold || offsetOverload)
                    ? currentPage
                    : (dragging
                    // 速率方向与进度方向相反时保持当前页
                    ? (Math.signum(flingVelocity) != Math.signum(effect.getProgress())
                    ? currentPage
                    : (flingVelocity > 0 // 向右滑动越过，目标是前一页
                    ? previousIndex()
                    : nextIndex()))
                    : (effect.getProgress() > 0
                    ? previousIndex()
                    : nextIndex()));
            // Without loop, a move past the first or last page gives -1, which falls back to
            // staying on the current page.
            targetPage = targetPage == -1 ? currentPage : targetPage;

            // 边界上切换的判断要特殊
            if (loop && pages.size() == 2
                    && ((((effect.getProgress() > 0) && currentPage == 0) || ((effect.getProgress() < 0) && currentPage == 1)) && currentPage != targetPage)) {
                // Two looping pages: a drag from page 0 toward the previous page, or from page 1
                // toward the next, reaches the other page through the wrap. flipToEdge animates
                // that in the drag's direction, whereas scrollToPage would choose direction by
                // index order.
                flipToEdge();
            } else if (loop && targetPage != currentPage
                    && ((currentPage == 0 && targetPage == pages.size() - 1)
                    || (currentPage == pages.size() - 1 && targetPage == 0))) {
                // Wrapping between the first and last of more pages: scrollToPage would walk
                // through every page in between the other way, so flipToEdge completes the single
                // wrapped transition instead.
                flipToEdge();
            } else {
                snapToPage(targetPage);
            }
        }
        dragging = false;
        touching = false;
    }

    /**
     * 移除监听器，关于它的所有事件将不被接收
     *
     * @param listener 监听器
     */
    public void removePageListener(PageListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setVertical(boolean vertical) {
        // Relays out along the new axis, then recenters the container on currentPage; jumpToPage
        // ignores -1 when no page is current.
        this.vertical = vertical;
        updateContentSize();
        relayoutPages();
        jumpToPage(currentPage); // 防止尺寸修改，使内容容器不能正常居中显示
    }

    /**
     * 按照指定时间以动画方式滚动到指定页
     *
     * @param pageIndex 目标页
     * @param duration  滚动时间
     * @return false：已经处于目标页且没有进行中的效果；否则 true
     * @see #scrollToPage(int, boolean, float)
     */
    public boolean smoothScrollTo(int pageIndex, float duration) {
        return scrollToPage(pageIndex, true, duration);
    }

    protected void relayoutPages() {
        // Each page's center lies on a cursor that starts at half the control size and advances by
        // half the previous page, the gap and half the next. On the cross axis, the center is
        // fixedX/fixedY or half the control. Example: width 1000, pages 800 wide, gap 20 give
        // centers 500, 1320 and 2140.
        float curRight = vertical ? (getHeight() / 2f) : (getWidth() / 2f);
        float curChildW;

        // 布局所有子元素，防止重叠和错位
        final int size = pages.size();
        float childW, curLeft;
        for (int i = 0; i < size; i++) {
            Node layer = pages.get(i);
            childW = layer.getWidth();
            curChildW = layer.getHeight();

            if (i > 0) { // 第1页无需累加间隔距离
                curRight = curRight + (vertical ? (curChildW / 2f) : (childW / 2f)) + pageGap;
            }
            final float apx = layer.getAnchorPointX();
            final float apy = layer.getAnchorPointY();

            final boolean useAnchorPoint = !layer.isIgnoreAnchorPointForPosition();

            // 页面中心的位置
            curLeft = vertical ? (fixedX == -1 ? (getWidth() / 2f) : fixedX) : curRight;
            float layerLeft = vertical ? curRight : (fixedY == -1 ? (getHeight() / 2f) : fixedY);

            // With anchor 0.5, the position is the center itself; with anchor 0, it is the center
            // minus half the size. Nodes that ignore the anchor for positioning are set to the
            // center minus half their size on both axes.
            if (useAnchorPoint) {
                layer.setPosition(curLeft + (apx - 0.5f) * childW, layerLeft + (apy - 0.5f) * curChildW);
            } else {
                layer.setPosition(curLeft - childW / 2f, layerLeft - curChildW / 2f);
            }

            curRight = curRight + (vertical ? (curChildW / 2f) : (childW / 2f));
        }
    }

    /**
     * Takes effect only at the next relayoutPages, which this setter does not call.
     */
    public void setFixedY(float y) {
        this.fixedY = y;
    }

    /**
     * A cancelled touch is settled like finishDrag: no fling, and the page is decided by whether
     * progress passed one half.
     */
    @Override
    public void onTouchCancelled(TouchableNode node, TouchEvent event) {
        if (touching) {
            finishDrag();
        }
    }

    /**
     * Changes only how neighbours are chosen from now on; layout and current position stay as they
     * are.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * @return 指定页面的索引值。-1时表示未找到
     * @see #getPageCount()
     */
    public int indexOfPage(Node page) {
        return pages.indexOf(page);
    }

    /**
     * Single-tween wrap used by flipToEdge. From page 0, progress goes to 1 with the last page as
     * target; otherwise it goes to -1 with page 0 as target, and flingEndRunnable lands there.
     * Cells rock with the tracker's latest velocity.
     */
    protected void flingToLastPage(float duration) {
        // 当前为首页时甩到末页，否则甩到首页
        flinging = true;
        notifyFlingStart();

        final Array actions = new Array<>();
        if (currentPage == 0) {
            targetPage = pages.size() - 1;
            actions.add(TweenAction.create(duration, "fling", null, effect.getProgress(), 1, tweenListener));
        } else {
            targetPage = 0;
            actions.add(TweenAction.create(duration, "fling", null, effect.getProgress(), -1, tweenListener));
        }

        actions.add(CallFunc.create(flingEndRunnable));

        Sequence sequence = Sequence.sequence(actions);
        if (interpolator != null) {
            EaseInterpolator mEaseAction = EaseInterpolator.create(sequence, interpolator);
            mEaseAction.setName("fling");
            runAction(mEaseAction);
        } else {
            sequence.setName("fling");
            runAction(sequence);
        }

        if (effect.isRockSupported() && effect.isRockEnabled()) {
            animateRockPages(vertical ? velocityTracker.getVelocityY() : velocityTracker.getVelocityX());
        }
    }

    /**
     * Turns pointer movement into effect progress, and crosses pages when the drag passes a whole
     * page span.
     */
    @Override
    public void onTouchDragged(TouchableNode node, final TouchEvent event) {
        if (!touching) {
            return;
        }

        float gotStageX = event.getStageX();
        float gotStageY = event.getStageY();
        velocityTracker.update(gotStageX, gotStageY, Gdx.input.getCurrentEventTime());
        // Deltas are measured from the previous event because touchStartX/Y are moved to each
        // event's position below.
        float deltaX = gotStageX - touchStartX;
        float deltaY = gotStageY - touchStartY;
        dragOffsetX += deltaX;
        dragOffsetY += deltaY;

        // Horizontal drags must also keep |dx|/|dy| at least tan 30°, about 0.577. A purely
        // horizontal move divides by 0 and gives infinity, which passes; no movement gives NaN,
        // which fails.
        if (!dragging) {
            if (vertical) {
                // 垂直的话，只需要上下运动超过一定程度即可
                if (Math.abs(dragOffsetY) > touchSlop) {
                    dragging = true;
                }
            } else {
                // 水平拖动，需满足角度条件且超过触摸阈值
                if (Math.abs(dragOffsetX) / Math.abs(dragOffsetY) >= Math.tan(Math.PI / 6) && Math.abs(dragOffsetX) > touchSlop) {
                    dragging = true;
                }
            }

            // Until a drag starts, the reference point follows the finger so each move is added to
            // dragOffset only once.
            if (dragging) {
                scrolling = true;
                notifyDragStart();
                // 形成拖动对象，取消屏幕上其它一切正在发生的触摸点
                cancelOtherTouchFocus(mTouchListener);
            } else {
                touchStartX = gotStageX;
                touchStartY = gotStageY;
                return;
            }
        }

        // 计算页已经滑过的距离
        int newIndex = -1;
        // originalOffset is the progress before this move. curOffset is the new progress: dragged
        // pixels divided by a page span, plus any progress inherited from an interrupted fling.
        // Example: span 1000, drag 250 px and base 0.1 give 0.35.
        final float originalOffset = effect.isFinished() ? 0 : effect.getProgress(); // > 0 往前走， < 0 往后走
        boolean toNextPage = false;
        float pageItemWidthOrHeight = (vertical ? getHeight() : getWidth()) + pageGap;
        float curOffset = vertical ? ((dragOffsetY / pageItemWidthOrHeight) + dragBaseOffset)
                : ((dragOffsetX / pageItemWidthOrHeight) + dragBaseOffset);

        if (!effect.isFinished()) {
            if (effect.getTarget() == null) {
                // An effect with no target page, as at an end page without loop, lets the drag
                // reach only ±0.4, a bounded overscroll.
                curOffset = curOffset >= 0 ? Math.min(curOffset, 0.4f) : Math.max(curOffset, -0.4f);
            }
        }

        // 前进
        if (originalOffset > 0 && curOffset > 1) {
            // Positive progress past 1 completes the move to the previous page: it becomes
            // current, the effect restarts toward the page before it, and the leftover is kept.
            // Example: 1.25 becomes 0.25, and with span 1000 dragOffset is rewritten to 250 px so
            // later moves continue from there.
            newIndex = previousIndex();

            // If there is no previous page, page 0 serves as source and jumpToPage leaves
            // currentPage unchanged.
            Node sourcePage = newIndex != -1 ? pages.get(newIndex) : pages.get(0);
            jumpToPage(newIndex);
            newIndex = previousIndex();
            Node targetPage = newIndex != -1 ? pages.get(newIndex) : null;
            curOffset--;
            toNextPage = true;

            // When the new current page has no page before it, the leftover is capped at 0.4, as
            // for an edge overscroll.
            if (newIndex == -1) {
                curOffset = Math.min(curOffset, 0.4f);
            }

            // Finishing before restarting makes the new current page the effect's source.
            effect.finish();
            effect.start(sourcePage, targetPage);
            notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
            if (vertical) { // 按新进度重设拖动偏移
                dragOffsetY = curOffset * pageItemWidthOrHeight;
            } else {
                dragOffsetX = curOffset * pageItemWidthOrHeight;
            }
            dragBaseOffset = 0;
        }
        // 回滚
        else if (originalOffset < 0 && curOffset < -1) {
            // Mirror case: negative progress past -1 moves to the next page and adds 1 to the
            // progress, capped at -0.4 when no further page exists.
            newIndex = nextIndex();

            Node sourcePage = pages.get(newIndex);
            jumpToPage(newIndex);
            newIndex = nextIndex();
            Node targetPage = newIndex != -1 ? pages.get(newIndex) : null;
            curOffset++;
            toNextPage = true;

            if (newIndex == -1) {
                curOffset = Math.max(curOffset, -0.4f);
            }

            effect.finish();
            effect.start(sourcePage, targetPage);
            notifyPageScroll(vertical ? pageContainer.getY() : pageContainer.getX());
            if (vertical) { // 按新进度重设拖动偏移
                dragOffsetY = curOffset * pageItemWidthOrHeight;
            } else {
                dragOffsetX = curOffset * pageItemWidthOrHeight;
            }
            dragBaseOffset = 0;
        } else {
            // 未跨页，方向变化时重新开始效果
            boolean doubleDirection = (effect.getDirection() != Math.signum(curOffset));
            // Within one page, when the effect's direction differs from the sign of the new
            // progress, the effect restarts from currentPage toward the neighbour on the new side,
            // or toward null when none exists.
            if (doubleDirection) {
                if (!effect.isFinished()) {
                    effect.finish();
                }
                newIndex = curOffset > 0 ? previousIndex() : nextIndex();
                Node sourcePage = pages.get(currentPage);
                Node targetPage = newIndex != -1 ? pages.get(newIndex) : null;
                effect.start(sourcePage, targetPage);
            }
        }

        // The reported position is the container offset plus the progress in pixels, the same
        // measure the tween listener uses; onPageSelected follows only when a page was crossed.
        notifyPageScroll((vertical ? pageContainer.getY() : pageContainer.getX()) + curOffset * pageItemWidthOrHeight);
        effect.update(curOffset);
        if (toNextPage) {
            notifyPageChanged();
        }

        touchStartX = gotStageX;
        touchStartY = gotStageY;

        // While rock is enabled, cells tilt with the live velocity, up to 60 degrees.
        if (effect.isRockSupported() && effect.isRockEnabled()) {
            rockPages(vertical ? velocityTracker.getVelocityY() : velocityTracker.getVelocityX());
        }
    }

    /**
     * The list itself is kept, so later changes to it affect random picks.
     */
    public void setPageOrder(ArrayList<Integer> mPageOrder) {
        this.pageOrder = mPageOrder;
    }

    @Override
    public void dispose() {
        // After dispose, the page list, container, tracker and effect are null, so any further
        // call that reads them throws NullPointerException; the listener list is emptied.
        super.dispose();
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        pageContainer = null;
        velocityTracker = null;
        interpolator = null;
        if (effect != null) {
            effect.dispose();
            effect = null;
        }
        indicator = null;
        listeners.clear();
    }

    /**
     * 根据速率设置所有页面子元素的摇摆角度
     *
     * @param velX
     */
    protected void rockPages(float velX) {
        // Velocity is clamped to ±800 and mapped linearly to ±60 degrees: 400 gives 30 and -1200
        // gives -60. Every non-null, non-disposed cell of each CellProvider page gets that angle
        // at once.
        float angle = 0;
        if (velX > 0) {
            velX = Math.max(Math.min(velX, 800), 0);
        } else {
            velX = Math.max(Math.min(velX, 0), -800);
        }
        angle = velX * 60 / 800;

        for (Node page : pages) {
            if (page instanceof CellProvider) {
                CellProvider cellProvider = (CellProvider) page;
                int columnSize = cellProvider.getColumns();
                int rowSize = cellProvider.getRows();
                for (int row = 0; row < rowSize; row++) {
                    for (int column = 0; column < columnSize; column++) {
                        Node cell = cellProvider.getChildAt(column, row);
                        if (cell != null && !cell.isDisposed()) {
                            applyRotation(cell, angle);
                        }
                    }
                }
            }
        }
    }

    /**
     * 在 Page 列表中追加一个页面
     *
     * @param page 被添加进的"页面"
     */
    public void addPage(Node page) {
        // Null pages are ignored; the indicator receives the new last index.
        if (page == null) {
            return;
        }

        pages.add(page);
        pageContainer.addChild(page);
        updateContentSize();
        relayoutPages();

        if (indicator != null) {
            indicator.addPages(pages.size() - 1);
        }
    }

    /**
     * 根据速率对所有页面子元素播放摇摆动画
     *
     * @param velX
     */
    protected void animateRockPages(float velX) {
        // Same clamping and mapping as rockPages, but each cell swings to the angle and springs
        // back through startRockAnimation.
        float angle = 0;
        if (velX > 0) {
            velX = Math.max(Math.min(velX, 800), 0);
        } else {
            velX = Math.max(Math.min(velX, 0), -800);
        }
        angle = velX * 60 / 800;

        for (Node page : pages) {
            if (page instanceof CellProvider) {
                CellProvider cellProvider = (CellProvider) page;
                int columnSize = cellProvider.getColumns();
                int rowSize = cellProvider.getRows();
                for (int row = 0; row < rowSize; row++) {
                    for (int column = 0; column < columnSize; column++) {
                        Node cell = cellProvider.getChildAt(column, row);
                        if (cell != null && !cell.isDisposed()) {
                            startRockAnimation(cell, angle);
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除特定页面，特定页面不存在时不会有任何影响
     *
     * @param page
     */
    public void removePage(Node page) {
        if (page == null) {
            return;
        }

        // Finds the page through indexOf, so a page not in the list changes nothing; the indicator
        // receives both the page and its former index.
        int index = pages.indexOf(page);
        if (index >= 0) {
            pages.remove(index);
            pageContainer.removeChild(page, true);
            updateContentSize();
            relayoutPages();

            if (indicator != null) {
                indicator.removePage(page, index);
            }
        }
    }

    /**
     * 通知新的滚动位置
     */
    protected void notifyPageScroll(final float value) {
        for (PageListener l : listeners) {
            l.onScroll(this, value);
        }
    }

    /**
     * 停止子元素的摇摆并禁用其 3D 变换
     *
     * @param node
     */
    protected void disableChildTransform(Node node) {
        node.stopActionByName("rock-flinging");
        node.disableTransformVisual3D();
    }

    /**
     * @param pageIndex 指定索引的页
     * @return 如果指定了有效索引，返回该页;否则返回 null
     * @see #getPageCount()
     */
    public Node getPage(int pageIndex) {
        return pageIndex < 0 || pageIndex > pages.size() - 1 ? null : pages.get(pageIndex);
    }

    /**
     * 计算指定页面中心在容器内的 X 坐标
     */
    protected float getPageCenterX(int pageIndex) {
        // Walks the same cursor as relayoutPages but stops at the requested page's center. A
        // negative index returns half the control width, and an index past the end is clamped to
        // the last page. Example: width 1000, 1000-wide pages, gap 20 put page 2 at 500 + 2 × 1020
        // = 2540.
        float curRight = getWidth() / 2f;
        if (pageIndex >= 0) {
            if (pageIndex >= pages.size()) {
                pageIndex = pages.size() - 1;
            }

            curRight = getWidth() / 2f;
            float curChildW;

            for (int i = 0; i <= pageIndex; i++) {
                Node layer = pages.get(i);

                curChildW = layer.getWidth() / 2f;

                if (i > 0) { // 第1页无需累加间隔距离
                    curRight = curRight + curChildW + pageGap;
                }
                if (i < pageIndex) {
                    curRight += curChildW; // 最后一页不累加尺寸
                }
            }
        }
        return curRight;
    }

    /**
     * 计算指定页面中心在容器内的 Y 坐标
     */
    protected float getPageCenterY(int pageIndex) {
        // Vertical counterpart of getPageCenterX, using heights.
        float curRight = getHeight() / 2f;
        if (pageIndex >= 0) {
            if (pageIndex >= pages.size()) {
                pageIndex = pages.size() - 1;
            }

            curRight = getHeight() / 2f;
            float curChildW;

            for (int i = 0; i <= pageIndex; i++) {
                Node layer = pages.get(i);

                curChildW = layer.getHeight() / 2f;

                if (i > 0) { // 第1页无需累加间隔距离
                    curRight = curRight + curChildW + pageGap;
                }
                if (i < pageIndex) {
                    curRight += curChildW; // 最后一页不累加尺寸
                }
            }
        }
        return curRight;
    }

    /**
     * 移除特定索引的页面(索引无效时不会有任何影响)
     *
     * @param pageIndex 要移除的索引
     * @see #getPageCount()
     */
    public void removePageAt(int pageIndex) {
        // Out-of-range indexes are ignored.
        if (pageIndex < 0 || pageIndex > pages.size() - 1) {
            return;
        }

        Node page = pages.get(pageIndex);

        pages.remove(pageIndex);
        pageContainer.removeChild(page, true);
        updateContentSize();
        relayoutPages();

        if (indicator != null) {
            indicator.removePage(page, pageIndex);
        }
    }

    /**
     * 立即跳到指定索引对应的页
     *
     * @param pageIndex 要跳转的页
     */
    public void jumpToPage(int pageIndex) {
        // Moves the container so the page center sits at the control center, without touching the
        // effect or notifying anyone. Example: page 2 centered at 2540 in a 1000-wide control
        // gives container x = 500 - 2540 = -2040.
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        currentPage = pageIndex;
        final float offset;
        if (vertical) {
            offset = (getHeight() / 2f - getPageCenterY(pageIndex));
            pageContainer.setY(offset);
        } else {
            offset = (getWidth() / 2f - getPageCenterX(pageIndex));
            pageContainer.setX(offset);
        }
    }

    /**
     * 以默认时间滚动到指定页
     *
     * @param pageIndex 目标页
     * @return false：已经处于目标页且没有进行中的效果；否则 true
     * @see #scrollToPage(int, boolean, float)
     */
    public boolean snapToPage(int pageIndex) {
        // Uses flingRatio, 0.55 by default, as the duration.
        return smoothScrollTo(pageIndex, flingRatio);
    }

    /**
     * 页面容器，根据所属 PageControl2 的状态决定子元素是否可见
     */
    public static class PageContainer extends TouchableNode {

        /**
         * Decides for each child whether it is visited. Children owned by certain effects pass
         * outright; otherwise only the current page, plus the neighbour on the progress side while
         * a transition runs, passes. The cast assumes the parent is a PageControl2.
         */
        @Override
        public boolean isChildVisitable(Node child) {
            PageControl2 pager = (PageControl2) getParentNode();
            boolean visible = true;
            boolean transAble = false;
            if (pager.getEffect() instanceof LayerTransition && child instanceof LayerTransition.LayerNode) {
                // 此类子元素始终可见
            } else {
                // Type 11 or random mode: the crystal model and the child with that tag always
                // pass. While the model runs actions, transAble keeps neighbours visible even
                // after the transition has finished.
                if (pager.getEffectType() == 11 || pager.getEffectType() == -1) {
                    if (child instanceof CrystalPageFlip.CrystalModel) {
                        return !transAble;
                    }

                    if (pager.getEffect() instanceof CrystalPageFlip) {
                        if (child.getTag() == 189216842) {
                            return !transAble;
                        }
                        CrystalPageFlip.CrystalModel model = ((CrystalPageFlip) pager.getEffect()).getModel();
                        transAble = model != null && model.getNumberOfRunningActions() > 0;
                    }
                }


                // Type 28 or random mode: FoldEffect quads always pass.
                if (pager.getEffectType() == 28 || pager.getEffectType() == -1) {
                    if (child instanceof FoldEffect.PageQuad) {
                        return true;
                    }
                }
                // Types 27 and 29, and random mode, set transAble, so an idle unscaled control
                // still uses the neighbour rule below rather than showing only the current page.
                if (pager.getEffectType() == 27 || pager.getEffectType() == -1) {
                    transAble = true;
                }

                if (pager.getEffectType() == 29 || pager.getEffectType() == -1) {
                    transAble = true;
                }

                final int curIndex = pager.getCurrentPage();
                final int childIndex = pager.indexOfPage(child);
                final ViewTransition transition = pager.getEffect();

                if (transition instanceof LayerTransition && child instanceof LayerTransition.LayerNode) {
                    // 此类子元素始终可见
                }
                // 有缩放时
                else if (pager.getScaleX() != 1 || pager.getScaleY() != 1) {
                    // A scaled control shows the current page plus both neighbours when idle, and
                    // the current page plus the progress-side neighbour otherwise.
                    if (transition.isFinished()) { // 没有翻页，显示当前页及相邻页
                        visible = childIndex == curIndex
                                || childIndex == curIndex - 1
                                || childIndex == curIndex + 1;
                    } else if (transition.getProgress() >= 0) {
                        if (pager.isLoop()) { // 循环模式
                            visible = childIndex == curIndex
                                    || childIndex == curIndex - 1
                                    || (curIndex == 0 && childIndex == pager.getPageCount() - 1);
                        } else {
                            visible = childIndex == curIndex
                                    || childIndex == curIndex - 1;
                        }
                    } else {
                        if (pager.isLoop()) { // 循环模式
                            visible = childIndex == curIndex
                                    || childIndex == curIndex + 1
                                    || (curIndex == pager.getPageCount() - 1
                                    && childIndex == 0);
                        } else {
                            visible = childIndex == curIndex
                                    || childIndex == curIndex + 1;
                        }
                    }

                } else if (transition.isFinished() && !transAble) {
                    // Unscaled and idle, with no effect forcing neighbours: only the current page.
                    visible = childIndex == curIndex;
                } else {
                    // Progress at or above 0 means moving toward the previous page, so that page
                    // stays visible, wrapping to the last page from page 0 in loop mode. Below 0,
                    // the next page stays visible, wrapping to page 0.
                    if (transition.getProgress() >= 0) {
                        if (pager.isLoop()) { // 循环模式
                            visible = childIndex == curIndex
                                    || childIndex == curIndex - 1
                                    || (curIndex == 0 && childIndex == pager.getPageCount() - 1);
                        } else {
                            visible = childIndex == curIndex
                                    || childIndex == curIndex - 1;
                        }
                    } else {
                        if (pager.isLoop()) { // 循环模式
                            visible = childIndex == curIndex
                                    || childIndex == curIndex + 1
                                    || (curIndex == pager.getPageCount() - 1
                                    && childIndex == 0);
                        } else {
                            visible = childIndex == curIndex
                                    || childIndex == curIndex + 1;
                        }
                    }
                }
            }
            return visible;
        }
    }

    /**
     * 拖动和甩屏过程中，页面滚动和切换时的回调
     */
    public interface PageListener {
        /**
         * 开始拖动一个页面
         *
         * @param pager PageControl2 对象
         */
        void onDragStart(PageControl2 pager);

        /**
         * 新的滚动位置
         *
         * @param pager PageControl2 对象
         * @param pos   当前的滚动位置
         */
        void onScroll(PageControl2 pager, float pos);

        /**
         * 显示新的页面
         *
         * @param pager PageControl2 对象
         * @param index 当前显示的页面索引
         */
        void onPageSelected(PageControl2 pager, int index);

        /**
         * 拖动过程结束
         *
         * @param pager PageControl2 对象
         */
        void onDragEnd(PageControl2 pager);

        /**
         * 开始甩动屏幕滚动
         *
         * @param pager PageControl2 对象
         */
        void onFlingStart(PageControl2 pager);

        /**
         * 甩屏结束
         *
         * @param pager PageControl2 对象
         */
        void onFlingEnd(PageControl2 pager);
    }

    /**
     * Empty implementations, so a listener can override only the callbacks it needs.
     */
    public static class PageListenerAdapter implements PageListener {

        @Override
        public void onDragStart(PageControl2 pager) {

        }

        @Override
        public void onScroll(PageControl2 pager, float pos) {

        }

        @Override
        public void onPageSelected(PageControl2 pager, int index) {

        }

        @Override
        public void onDragEnd(PageControl2 pager) {

        }

        @Override
        public void onFlingStart(PageControl2 pager) {

        }

        @Override
        public void onFlingEnd(PageControl2 pager) {

        }
    }

    /**
     * Drives flipAdjacent's return trip. The outbound fling's onFlingStart sets ready and records
     * the starting page, and its onPageSelected schedules a task that scrolls back, then turns
     * ready off. The return fling leaves both fields alone; its onPageSelected turns ready on and
     * queues this listener in pendingRemovals.
     */
    private PageListenerAdapter dragListener = new PageListenerAdapter() {
        boolean ready = true;
        boolean returning = false;
        int pendingIndex = -1;

        @Override
        public void onPageSelected(PageControl2 pager, int index) {
            if (ready) {
                // Deferred through Timer rather than called inline, so the return scroll does not
                // start from inside the notifyPageChanged loop.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        // Marks the fling that this call starts as the return trip, for
                        // onFlingStart.
                        returning = true;
                        smoothScrollTo(pendingIndex, 0.7f);
                        returning = false;
                    }
                }, 0);
            }

            ready = !ready;

            if (ready) {
                pendingIndex = -1;
                pendingRemovals.add(this);
            }
        }

        @Override
        public void onFlingStart(PageControl2 pager) {
            if (!returning) {
                // Any fling not started by the return task is an outbound fling.
                ready = true;
            }
            // Only an outbound fling records the page to come back to.
            if (ready) {
                pendingIndex = currentPage;
            }
        }

        @Override
        public void onFlingEnd(PageControl2 pager) {

        }
    };
}
