/*
 * Builds the launcher's home screen: it creates the live workspace, hotseat, home layer and page
 * control, adds a page of LQ widgets after the app pages, and scales the workspace between full
 * size and a shrunk size that leaves room for the config center. A vertical gesture drives the
 * scaling in three steps: snapWorkspace starts it, scrubWorkspace follows the finger, and
 * completeSnapWorkspace or snapWorkspaceReverse finishes it with elastic animations. The shared
 * scaleRange holds the full and shrunk scales. The two 3D flags remember which depth adjustment
 * the current barrel effect has received. baseY and topInset let the page control follow the
 * workspace's shrunk bottom edge.
 */
package com.milarix.launcher;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.milarix.dashiconfolder.DashIconFolderManager;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.HomeLayer;
import com.milarix.launcherframework.views.HomeScreen;
import com.milarix.launcherframework.views.Workspace;
import com.milarix.launcherframework.views.hotseat.Hotseat;
import com.milarix.launcherframework.views.menu.Menu;
import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.clear.DynamicClearView;
import com.milarix.lqwidget.common.WeatherHelper;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.lqwidget.search.SearchHotwordManager;
import com.milarix.lqwidget.search.SearchPluginView;
import com.milarix.lqwidget.view.ClockPart;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.launcherframework.utils.ScreenUtils;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.ease.EaseElasticOut;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.actions.interval.ScaleTo;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.barrels.ClothWaveTransition;
import com.milarix.uiengine.barrels.FoldEffect;
import com.milarix.uiengine.barrels.SphereTransition;
import com.milarix.uiengine.barrels.ViewTransition;
import com.milarix.uiengine.nodes.Node;

public class LiveHomeScreen extends HomeScreen 
{

    /**
     * Created in createWorkspace and used by most methods here; its anonymous subclass reapplies
     * the depth adjustment whenever the barrel effect changes.
     */
    private LiveWorkspace workspace;


    /**
     * The constructor sets this and throws unless the scene is a LiveMainScene, so later code can
     * use it without casting.
     */
    private LiveMainScene liveMainScene;
    /**
     * Resting Y of the page control, read once in the constructor; every later position of the
     * page control is this plus a computed offset.
     */
    private float baseY;
    /**
     * Extra top space taken from the shrunk workspace on ordinary screens.
     */
    private float topInset;

    /**
     * LiveHomeScreen 构造函数
     * 
     * @param scene
     *            LauncherScene
     */
    public LiveHomeScreen(LauncherScene scene)
    {
        super(scene);

        if (!(scene instanceof LiveMainScene))
        {
            throw new RuntimeException("LiveHomeScreen must be in LiveMainScene");
        }

        liveMainScene = (LiveMainScene)scene;
        // The page control must already exist when the superclass constructor returns, because its
        // current Y becomes the baseline.
        baseY = pageControl.getY();
        // 偏移量
        if (Gdx.graphics.getWidth() >= 1080)
        {
            // getHeight() is an int, so this is integer division: a 1920-pixel-high screen gives
            // 192, and a 2340-pixel one gives 234.
            topInset = Gdx.graphics.getHeight() / 10;
        }
        else if (Gdx.graphics.getWidth() >= 720)
        {
            topInset = Gdx.graphics.getHeight() / 10;
        }
        else if (Gdx.graphics.getWidth() == 540)
        {
            // Integer division truncates; a 960-pixel-high screen at width 540 gives 64.
            topInset = Gdx.graphics.getHeight() / 15;
        }
        else
        {
            // Any width other than exactly 540 below 720 lands here: height 800 gives 26.
            topInset = Gdx.graphics.getHeight() / 30;
        }
    }

    @Override
    public void init()
    {
        super.init();
        bindLqWidgets();

        // Refreshes the workspace after the widget page has been added, so the new page is laid
        // out together with the app pages.
        workspace.refresh();
    }

    private static final String WEATHER_ATLAS = "lqwidget/weather/weather.atlas";

    /**
     * The LQ widgets take a page after the pages of apps: the search box on the first row, the
     * clock and the clear widget on the second and the weather on the last two.
     */
    private void bindLqWidgets()
    {
        WeatherWidgetConfig.load(WeatherHelper.getConfigFileByFileName("weather"));
        Context context = UIAndroidHelper.getContext();
        // Cell sizes are truncated to whole pixels, and width is rebuilt from them, so wide
        // widgets line up with whole cells; for example, a 1075-pixel workspace with four columns
        // gives 268-pixel cells and a width of 1072.
        int cellWidth = (int) (workspace.getWidth() / Workspace.COLUMNS);
        int cellHeight = (int) (workspace.getHeight() / Workspace.ROWS);
        // Using the current page count as the index puts the widgets on a new page after the last
        // existing one.
        int page = workspace.getPageCount();
        int width = cellWidth * Workspace.COLUMNS;
        int half = width / 2;
        placeWidget(new SearchPluginView(new WidgetInfo(context, width, cellHeight, null)), "Search", page, 0, 0, 4, 1);
        placeWidget(new ClockPart(new WidgetInfo(context, half, cellHeight, WEATHER_ATLAS)), "Clock", page, 0, 1, 2, 1);
        placeWidget(new DynamicClearView(new WidgetInfo(context, half, cellHeight, null)), "Clear", page, 2, 1, 2, 1);
        placeWidget(new WeatherHSLQWidgetView(new WidgetInfo(context, width, cellHeight * 2, WEATHER_ATLAS)), "Weather",
                page, 0, 2, 4, 2);
    }

    /**
     * Sets the widget's title before it is added to the workspace, then places it at the given
     * column and row with the given span in cells.
     */
    private void placeWidget(LqWidget widget, String name, int page, int column, int row, int columns, int rows)
    {
        widget.getInfo().title = name;
        workspace.addInScreen(widget, page, column, row, columns, rows);
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        // A resize while the config center is showing keeps the workspace shrunk: running
        // animations are stopped first so they cannot overwrite the scale set here.
        if (isConfigMode() && this.isVisible())
        {
            this.stopAllActions();


            workspace.stopAllActions();

            if (scaleRange == null)
            {
                // Built lazily because computeEndScale reads the config center's height and the
                // workspace margins, which must already be laid out.
                scaleRange = new ScaleRange(BEGIN_SCALE, computeEndScale());
            }

            applyWorkspaceScale(scaleRange.endScale);
        }
        else
        {
            applyWorkspaceScale(BEGIN_SCALE);

        }

        // createMenu returns null, so this check is what keeps the resize from failing when there
        // is no menu.
        if (menu != null) 
        {
            menu.onSizeChanged(width, height);
        }

        if (homeLayer != null) 
        {
            homeLayer.onSizeChanged(width, height);
        }
    }

    @Override
    public Workspace createWorkspace(LauncherScene scene)
    {
        workspace = new LiveWorkspace(scene)
        {
            @Override
            public void setBarrel(int barrelID)
            {
                super.setBarrel(barrelID);
                
                // Reapplies the shrunk scale so that switching between a 3D barrel and a flat one
                // updates the depth adjustment at once; this reads scaleRange.endScale, so
                // scaleRange must exist before any barrel is set here.
                applyWorkspaceScale(scaleRange.endScale);
            }
        };
        return workspace;
    }
    
    public LiveWorkspace getWorkspace()
    {
        return workspace;
    }
    @Override
    public Hotseat createHotseat(LauncherScene scene)
    {
        return Hotseat.create(scene, "live_hotseat.xml");
    }

    @Override
    protected HomeLayer createHomeLayer(LauncherScene scene)
    {
        return new LiveHomeLayer(scene);
    }

    @Override
    protected com.milarix.uiengine.widgets.pagectrol.PageControl createPageControl(LauncherScene scene)
    {
        return new LivePageControl(scene);
    }

    @Override
    protected Menu createMenu(LauncherScene scene)
    {
        return null;
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Each time the screen becomes visible, the workspace is registered again as the drop
        // target for drags.
        if (visible)
            dragLayer.setDropTarget((com.milarix.uiengine.widgets.draglayer.DropTarget) workspace);
    }

    // 配置中心可见或场景处于状态3、4时返回true
    @Override
    public boolean isConfigMode()
    {
        return liveMainScene != null
                && (liveMainScene.getConfigCenter().isVisible() || liveMainScene.getState() == 3 || liveMainScene
                        .getState() == 4);
    }

    @Override
    public void onKeyBackUp()
    {
        // Back is handled in priority order: the icon folder, then the search hotword board, then
        // edit mode; the first of these that is open is the only one closed on this press.
        if (DashIconFolderManager.getInstance().isShowing())
        {
            DashIconFolderManager.getInstance().dismiss();
        }
        else if (SearchHotwordManager.getInstance().isSearchHotwordShow())
        {
            SearchHotwordManager.getInstance().dismissSearchHotwordBroad();
        }
        else if (LiveWorkspace.isEditMode())
        {
            LiveWorkspace.exitEditMode();
        }
        else
        {

            // With none of those open, one press can both leave config mode and hide the overlay
            // layer.
            if (isConfigMode())
            {
                exitConfigMode();
            }

            if (liveMainScene != null && liveMainScene.getOverlayLayer().isVisible())
            {
                liveMainScene.getOverlayLayer().setVisible(false);
            }
        }
    }


    @Override
    protected void enterConfigMode()
    {
        Workspace workspace = getWorkspaceView();
        // Finishes any page scroll in progress so the config center opens over a page that has
        // stopped moving.
        if (!workspace.isScrollFinished())
        {
            workspace.finishScroll();
        }
        liveMainScene.showConfigCenter();
    }

    @Override
    protected void exitConfigMode()
    {
        liveMainScene.hideConfigCenter();
        // Hiding the config center alone would leave the workspace at its shrunk scale, so it is
        // animated back to full size.
        animateWorkspaceOut();// 放大
    }

    /**
     * Scale of the workspace at full size; scaleRange.beginScale always holds this.
     */
    private static final float BEGIN_SCALE = 1.0f;

    /**
     * Created on first need by the snap, scrub, animate and resize paths; refreshScaleAndAnimate
     * and the setBarrel override read it without a null check.
     */
    private ScaleRange scaleRange = null;
    // 是否已经应用正常比例缩放
    private boolean normalScaleApplied = true;
    private boolean shrunkScaleApplied = false;

    /**
     * Holds the two ends of the shrink: beginScale is full size, and endScale is the shrunk size
     * fitted above the config center.
     */
    private class ScaleRange
    {
        public float beginScale, endScale;

        public ScaleRange(float beginScale, float endScale)
        {
            this.beginScale = beginScale;
            this.endScale = endScale;
        }
    }

    /**
     * Always sets the 2D scale. When a barrel is set, it adjusts depth only when the barrel group
     * changes: ClothWave, Fold and Sphere get z times 1/5 once, and any other barrel gets z times
     * 5 once. Repeated calls with the same group therefore add no further depth change.
     */
    private void applyWorkspaceScale(float scale)
    {
        workspace.setScale(scale);
        float value = 5.0f;
        ViewTransition barrel = workspace.getBarrel();
        if (barrel != null)
        {
            if (barrel instanceof ClothWaveTransition || barrel instanceof FoldEffect || barrel instanceof SphereTransition)
            {
                if (!shrunkScaleApplied)
                {
                    scaleVisual3D(1.0f, 1.0f, 1.0f / value);
                    shrunkScaleApplied = true;
                    normalScaleApplied = false;
                }
            }
            else
            {

                if (!normalScaleApplied)
                {
                    scaleVisual3D(1.0f, 1.0f, value);
                    normalScaleApplied = true;
                    shrunkScaleApplied = false;
                }
            }
        }
    }

    /**
     * start snapping the workspace in the given direction
     * 
     * @param direct
     *            next or previous
     * @return is success
     */
    public boolean snapWorkspace(int direct)
    {
        if (LiveWorkspace.isEditMode())
        {
            return false;
        }

        // Actions on this screen, the hotseat and the workspace are all stopped, so an earlier
        // snap animation cannot fight the new gesture.
        this.stopAllActions();
        Hotseat hotSeat = getHotseat();
        hotSeat.stopAllActions();

        workspace.stopAllActions();
        workspace.finishScroll();
        // The workspace scales around a point three quarters of the way along its height.
        workspace.setAnchorPointY(0.75f);
        workspace.startSnap(direct);

        // Direction 1 is the shrink gesture. It recomputes endScale from the current layout, so
        // scrubbing and the final animation use up-to-date sizes.
        if (direct == 1)
        {
            float endScale = computeEndScale();
            scaleRange = new ScaleRange(BEGIN_SCALE, endScale);
        }
        else
        {
            if (!workspace.isScrollFinished())
            {
                workspace.finishScroll();
            }

            // Other directions only make sure this screen is visible, which also registers the
            // workspace as the drop target again.
            this.setVisible(true);
        }
        return true;

    }

    /**
     * scrub workspace's scroll progress
     * 
     * @param direct
     *            next or previous
     * @param progressPct
     *            scroll progress
     * @return is success
     */
    public boolean scrubWorkspace(int direct, float progressPct)
    {
        if (LiveWorkspace.isEditMode())
        {
            return false;
        }

        if (!workspace.isScrollFinished())
        {
            workspace.finishScroll();
        }

        workspace.updateSnap(direct, progressPct);
        if (direct == 1) {
            // The raw progress is first mapped through computeShrinkProgress. The scale then runs
            // from endScale at 0 toward 1.0 at 1, so a shrink value near 1 keeps the workspace
            // near full size.
            float shrinkValue = computeShrinkProgress(progressPct);

            if (scaleRange == null) {
                float endScale = computeEndScale();
                scaleRange = new ScaleRange(BEGIN_SCALE, endScale);
            }

            float scale = scaleRange.endScale + (scaleRange.beginScale - scaleRange.endScale)
                    * shrinkValue;
            applyWorkspaceScale(scale);
            // The page control is moved with the scaled workspace so it stays under it.
            pageControl.setY(baseY + computeVerticalOffset(scale));
            
            Hotseat hotSeat = getHotseat();
            // The hotseat slides down by its own height times the raw progress: a 200-pixel
            // hotseat at progress 0.25 sits at y = -50.
            hotSeat.setPosition(0, -hotSeat.getHeight() * progressPct);
        }
        else if (direct == -1) {
            // Growing back uses scaleRange without creating it, so a shrink must have run earlier
            // to set it.
            float enlargeValue = computeEnlargeProgress(progressPct);

            float scale = scaleRange.endScale + (scaleRange.beginScale - scaleRange.endScale)
                    * enlargeValue;
            applyWorkspaceScale(scale);
            pageControl.setY(baseY + computeVerticalOffset(scale));
            
            Hotseat hotSeat = getHotseat();
            // The hotseat moves the opposite way: the same 200-pixel hotseat at progress 0.25 sits
            // at y = -150 and reaches 0 at progress 1.
            hotSeat.setPosition(0, -hotSeat.getHeight() * (1.0f - progressPct));

        }
        
        return true;
    }

    /**
     * complete the snap in the given direction
     * 
     * @param direct
     *            next or previous
     * @return is success
     */
    public boolean completeSnapWorkspace(int direct)
    {
        if (LiveWorkspace.isEditMode())
        {
            return false;
        }

        if (!workspace.isScrollFinished())
        {
            workspace.finishScroll();
        }

        // The workspace finishes its own snap before the scale animation starts, for both
        // directions.
        workspace.completeSnap(direct);

        if (direct == 1)
        {
            animateWorkspaceIn();// 缩小
        }
        else if (direct == -1)
        {
            animateWorkspaceOut();// 放大
        }
        return true;
    }

    /**
     * execute the reverse action of snapWorkspace called last time
     * 
     * @param direction
     *            current snapped action
     */
    public boolean snapWorkspaceReverse(int direction)
    {
        if (LiveWorkspace.isEditMode())
        {
            return false;
        }

        if (!workspace.isScrollFinished())
        {
            workspace.finishScroll();
        }

        // Cancelling undoes the gesture, so direction 1 grows back and direction -1 shrinks again,
        // the opposite of completeSnapWorkspace.
        workspace.cancelSnap(direction);

        if (direction == 1)
        {
            animateWorkspaceOut();// 放大
        }
        else if (direction == -1)
        {
            animateWorkspaceIn();// 缩小
        }
        return true;
    }

    /**
     * Animates to the shrunk state: the workspace scales to endScale over 1 second with an elastic
     * ease of 0.6, and the hotseat drops below its resting place over 1.5 seconds.
     */
    void animateWorkspaceIn()
    {

        final float duration = 1.0f;
        final LiveWorkspace workSpace = workspace;
        if (scaleRange == null) {
            float endScale = computeEndScale();
            scaleRange = new ScaleRange(BEGIN_SCALE, endScale);
        }

        final float endScale = scaleRange.endScale;

        final EaseElasticOut workSpaceElasticOutAction = EaseElasticOut
                .create(ScaleTo.scaleTo(duration, endScale), 0.6f);
        // On special screens the page control ends 15 pixels higher than the computed offset,
        // since subtracting -15 adds 15 to Y.
        final float offY = ScreenUtils.isSpecialScreen() ? -15.0f : 0.0f;
        workSpaceElasticOutAction.setListener(new Action.ActionListenerAdapter()
        {
            @Override
            public void onActionStop(Action action)
            {
                // On stop, the page control and the depth adjustment are set to the exact end
                // values instead of the last eased frame.
                LiveHomeScreen.this.pageControl.setY(baseY + computeVerticalOffset(endScale) - offY);
                applyWorkspaceScale(endScale);
            }

            @Override
            public void onActionUpdate(Action action, float t)
            {
                // During the animation, the page control follows the workspace's current scale
                // each frame rather than the target scale.
                LiveHomeScreen.this.pageControl.setY(baseY + computeVerticalOffset(workSpace.getScale()) - offY);
            }
        });
        workSpace.stopAllActions();
        workSpace.runAction(workSpaceElasticOutAction);

        final Hotseat hotSeat = getHotseat();
        hotSeat.stopAllActions();
        EaseElasticOut hotSeatElasticOutAction = EaseElasticOut
                .create(MoveTo.moveTo(duration * 1.5f, 0, -hotSeat.getHeight()), 0.7f);

        hotSeatElasticOutAction.setListener(new Action.ActionListenerAdapter()
        {
            @Override
            public void onActionStop(Action action)
            {
                hotSeat.setPosition(0, -hotSeat.getHeight());
            }
        });
        hotSeat.stopAllActions();
        hotSeat.runAction(hotSeatElasticOutAction);

    }

    /**
     * Animates back to full size, mirroring animateWorkspaceIn; the page control returns exactly
     * to baseY and the hotseat to y = 0.
     */
    void animateWorkspaceOut()
    {
        final float duration = 1.0f;
        final LiveWorkspace workSpace = workspace;

        if (scaleRange == null) {
            float endScale = computeEndScale();
            scaleRange = new ScaleRange(BEGIN_SCALE, endScale);
        }
        final float beginScale = scaleRange.beginScale;

        EaseElasticOut workSpaceElasticOutAction = EaseElasticOut.create(
                ScaleTo.scaleTo(duration, beginScale), 0.6f);
        workSpaceElasticOutAction.setListener(new Action.ActionListenerAdapter()
        {
            @Override
            public void onActionStop(Action action)
            {
                // At scale 1.0 the computed offset is zero, so the stop handler uses baseY
                // directly.
                LiveHomeScreen.this.pageControl.setY(baseY);
                applyWorkspaceScale(beginScale);
            }

            @Override
            public void onActionUpdate(Action action, float t)
            {
                LiveHomeScreen.this.pageControl.setY(baseY + computeVerticalOffset(workSpace.getScale()));
            }
        });
        workSpace.runAction(workSpaceElasticOutAction);

        final Hotseat hotSeat = getHotseat();
        hotSeat.stopAllActions();
        EaseElasticOut hotSeatElasticOutAction = EaseElasticOut.create(
                MoveTo.moveTo(duration * 1.5f, 0, 0), 0.7f);
        hotSeatElasticOutAction.setListener(new Action.ActionListenerAdapter()
        {
            @Override
            public void onActionStop(Action action)
            {
                hotSeat.setPosition(0, 0);
            }

        });
        hotSeat.runAction(hotSeatElasticOutAction);

    }

    /**
     * Recomputes the shrunk scale for the current layout, then animates to it; scaleRange must
     * already exist.
     */
    public void refreshScaleAndAnimate()
    {
        scaleRange.endScale = computeEndScale();
        animateWorkspaceIn();
    }

    /**
     * Returns how far the page control must move so it stays with the workspace at the given
     * scale; it is zero at scale 1. For example, with a 1920-pixel screen, margins of 100 and 300,
     * topInset 192, a workspace height of 1600 and scale 0.545: topSpace = 1600*0.125*0.545 ≈ 109,
     * giving (1520 - 192 - 109)*0.455 ≈ 555.
     */
    float computeVerticalOffset(final float workspaceScale)
    {
        float y = 0;
        if (ScreenUtils.isSpecialScreen()) {
            LiveWorkspace ws = workspace;
            float workspace_bottom_height = ws.getMarginBottom();
            float workspace_top_height = ws.getMarginTop();
            // Special screens use the full screen height and skip the topInset and top-space
            // terms.
            float workspace_and_dock_total_height = screenHeight - workspace_top_height - workspace_bottom_height;

            y = workspace_and_dock_total_height * (1 - workspaceScale);
        } else {
            LiveWorkspace ws = workspace;
            float workspace_bottom_height = ws.getMarginBottom();
            float workspace_top_height = ws.getMarginTop();
            float workspace_and_dock_total_height = getHeight()
                    - workspace_top_height - workspace_bottom_height;

            float theTopSpace = ws.getHeight() * 0.125f * workspaceScale;
            y = (workspace_and_dock_total_height - topInset - theTopSpace) * (1 - workspaceScale);
        }
        return y;
    }

    /**
     * Fits the workspace into the space left above the config center, minus 1.5 top margins, the
     * page control and, on ordinary screens, topInset. For example, height 1920, margins 100 and
     * 300, config height 600, page control 50 and topInset 192 give a total of 1520, a scaled
     * height of 1220 and an actual height of 828, so endScale ≈ 0.545.
     */
    float computeEndScale()
    {
        float endScale;
        if (ScreenUtils.isSpecialScreen()) {
            com.milarix.configcenter.ConfigCenter configureScene = ((LiveMainScene) this.getScene()).getConfigCenter();
            LiveWorkspace ws = workspace;
            float workspace_bottom_height = ws.getMarginBottom();
            float workspace_top_height = ws.getMarginTop();
            float configure_height = configureScene.getHeight();

            float workspace_and_dock_total_height = screenHeight - workspace_top_height - workspace_bottom_height;
            float workspace_and_dock_scaled_height = workspace_and_dock_total_height - (configure_height - workspace_bottom_height);

            float pageControlHeight = pageControl.getHeight();
            float actual_end_height = workspace_and_dock_scaled_height
                    - (workspace_top_height * 1.5f) - pageControlHeight;
            endScale = actual_end_height / workspace_and_dock_total_height;
        } else {
            com.milarix.configcenter.ConfigCenter configureScene = ((LiveMainScene) this.getScene()).getConfigCenter();
            LiveWorkspace ws = workspace;
            float workspace_bottom_height = ws.getMarginBottom();
            float workspace_top_height = ws.getMarginTop();
            float configure_height = configureScene.getHeight();

            float workspace_and_dock_total_height = getHeight()
                    - workspace_top_height - workspace_bottom_height;
            float workspace_and_dock_scaled_height = workspace_and_dock_total_height
                    - (configure_height - workspace_bottom_height);

            float pageControlHeight = pageControl.getHeight();
            float actual_end_height = workspace_and_dock_scaled_height
                    - (workspace_top_height * 1.5f) - pageControlHeight - topInset;
            endScale = actual_end_height / workspace_and_dock_total_height;
        }
        
        return endScale;
    }

    /**
     * Maps raw progress onto the distance the finger must travel to grow the workspace, capped at
     * 1. With config height 600, bottom margin 300 and page control 50, the maximum is 850, so
     * progress 0.5 gives 300/850 ≈ 0.353 and even progress 1 gives only about 0.706.
     */
    float computeEnlargeProgress(float progressPct)
    {
        Node configureScene = ((LiveMainScene) this.getScene()).getConfigCenter();
        float configure_height = configureScene.getHeight();

        float currenEnlargetDistance = progressPct * configure_height;
        LiveWorkspace ws = (LiveWorkspace) this
                .getWorkspaceView();
        float ws_bottom_height = ws.getMarginBottom();
        float pageControlHeight = pageControl.getHeight();
        float maxMoveDistance = configure_height - ws_bottom_height + pageControlHeight;
        if (currenEnlargetDistance < maxMoveDistance)
            progressPct = currenEnlargetDistance / maxMoveDistance;
        else
            progressPct = 1.0f;
        return progressPct;
    }

    /**
     * The result stays at 1, meaning full size, until the drag passes bottom margin minus page
     * control height, and then falls linearly. With config height 600, bottom margin 300 and page
     * control 50, progress 0.5 drags 300, past 250, giving 1 - 50/850 ≈ 0.941; progress 1 gives
     * about 0.588.
     */
    float computeShrinkProgress(float progressPct)
    {
        LiveWorkspace ws = (LiveWorkspace) this
                .getWorkspaceView();
        float ws_bottom_height = ws.getMarginBottom();
        com.milarix.configcenter.ConfigCenter configureScene = ((LiveMainScene) this.getScene()).getConfigCenter();
        float configure_height = configureScene.getHeight();

        float currentDragDistance = configure_height * progressPct;

        float pageControlHeight = pageControl.getHeight();
        float maxMoveDistance = configure_height - ws_bottom_height + pageControlHeight;
        if (currentDragDistance > ws_bottom_height - pageControlHeight)
            progressPct = 1.0f - (currentDragDistance - (ws_bottom_height - pageControlHeight))
                    / maxMoveDistance;
        else
            progressPct = 1;
        return progressPct;
    }

    @Override
    public void addItem(ItemNode child)
    {
        // When the workspace does not accept the item, the scene adds it to screen 0, using the
        // add-item option from the launcher config.
        if (!getWorkspaceView().addItem(child))
        {
            com.android.launcher.sdk10.ItemInfo info = child.getInfo();
            int targetScreen = 0;

            liveMainScene.addItem(child, info, targetScreen,
                    com.milarix.launcherframework.config.LauncherConfig.getAddItemOption(UIAndroidHelper.getContext()));
        }
    }
}
