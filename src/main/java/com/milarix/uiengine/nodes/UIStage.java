/*
 * Runs a single global scene2d stage that owns the engine's renderer, scheduler, action manager
 * and key dispatcher, switches between TouchLayer scenes and routes input into them. getInstance
 * builds it lazily and registers it as the input processor. draw() updates actions and the
 * scheduler each frame, swaps in any scene queued by runWithScene, pushScene or replaceScene, then
 * visits the current scene and the overlay. Touch methods record per-pointer positions that act()
 * turns into enter and exit events, and they hand drags and releases to listeners registered
 * through addTouchFocus. runWithScene must be the first scene call, because pushScene needs a
 * current scene.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.UBJsonReader;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.milarix.uiengine.actions.ActionManager;
import com.milarix.uiengine.events.ListenerDispatcher;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.graphics.TextureCache;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.scheduler.Scheduler;
import com.milarix.uiengine.shaders.ShaderManager;
import com.milarix.uiengine.transitions.UITransition;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.GlobalCache;
import com.milarix.uiengine.utils.GlobalRegistry;
import com.milarix.uiengine.utils.ObjectRecycler;
import com.milarix.uiengine.utils.ResourceTracker;
import com.milarix.uiengine.utils.UIConfiguration;

/** 1. 全局单例舞台
  * 2. 管理场景的堆栈入栈出栈。
  *
  * <BR><BR>
  * uistage最主要的功能在于切换场景。
  */

public final class UIStage extends Stage {
	
	/**
	 * Log tag used for the constructor's configuration dump and for the pause and resume debug
	 * lines.
	 */
	private static final String tag = UIStage.class.getSimpleName();
		
	public static boolean enabled = false;
	
	/** 是否显示fps、内存等统计信息 */
	private boolean displayStats;
	
	/**
	 * When set, hitTest returns null, so touchDown falls back to the root actor and enter/exit
	 * tracking finds no actor.
	 */
	private boolean inputBlocked;
	/**
	 * When set, keyDown and keyUp skip dispatch but still report the key as consumed.
	 */
	private boolean keysBlocked;
	/**
	 * Set by pauseStage and cleared by resumeStage; while set, draw renders nothing.
	 */
	private boolean paused;
	/**
	 * Read only by draw: when true, draw skips rendering and calls Gdx.app.exit; exitRequested
	 * makes sure that call happens once.
	 */
	private boolean exiting;
	private boolean exitRequested;
	/**
	 * True after pushScene and false after replaceScene; applyPendingScene reads it to decide
	 * whether the outgoing scene gets cleanup().
	 */
	private boolean cleanupOnPop;
	/**
	 * One-shot flag set by requestRender and cleared at the end of every renderFrame.
	 */
	private boolean renderRequested;
	
	/** stage 单例 */
	private static UIStage instance;
	
	/**
	 * Visited after the current scene, so it draws on top of it; dispose releases it.
	 */
	private Node overlayScene;
		
	/**
	 * The model batch and the three loaders are built on first request by their getters and
	 * dropped in dispose.
	 */
	private ModelBatch modelCache;
	private ObjLoader modelLoader;
	private G3dModelLoader g3djLoader;
	private G3dModelLoader g3dLoader;	
	/**
	 * Created only when the stats preference is on; the plain libGDX batch draws the stats text
	 * with its own default projection, not the stage's perspective camera.
	 */
	private BitmapFont statsFont;
	private com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch;
	
	/**
	 * Delta of the frame being rendered, fed to actionManager and scheduler and exposed through
	 * getDeltaTime.
	 */
	private float deltaTime;
	/**
	 * Seconds per frame taken from the engine.fps preference; it stays 0 when the preference is
	 * missing or not positive.
	 */
	private float frameInterval;	
	
	private TouchLayer currentScene;
	/**
	 * Scene queued by runWithScene, pushScene or replaceScene; the next renderFrame swaps it in
	 * through applyPendingScene.
	 */
	private TouchLayer pendingScene;
	/**
	 * Scenes kept alive across switches; a scene that leaves the screen is disposed only if it is
	 * no longer in this array.
	 */
	private Array<TouchLayer> sceneStack;
	
	/**
	 * Engine batch that draw begins and ends around renderFrame; scenes draw through it during
	 * visit.
	 */
	private SpriteBatch renderer;
	private Scheduler scheduler;
	private ActionManager actionManager;

	private ListenerDispatcher eventListener;

	// Pointer and touch focus state the stage's own input handling keeps.
	private final Vector2 tempCoords = new Vector2();
	/**
	 * Per-pointer state indexed by pointer id, so pointer ids must stay below 20; touched flags
	 * drive enter/exit in act().
	 */
	private final Actor[] pointerOverActors = new Actor[20];
	private final boolean[] pointerTouched = new boolean[20];
	private final int[] pointerScreenX = new int[20], pointerScreenY = new int[20];
	/**
	 * Last mouse position, recorded by mouseMoved and used by act() for desktop enter/exit events.
	 */
	private int mouseScreenX, mouseScreenY;
	private Actor mouseOverActor;
	/**
	 * SnapshotArray so that entries can be removed while touchDragged, touchUp or
	 * cancelTouchFocusExcept iterate over a snapshot.
	 */
	private final SnapshotArray<TouchFocus> touchFocuses = new SnapshotArray<TouchFocus>(true, 4, TouchFocus.class);

	/** A listener that gets the touchDragged and touchUp events of the pointer it took touchDown on. */
	public static final class TouchFocus implements Pool.Poolable {
		/**
		 * Listener to call, the actor it is attached to, the original hit target, and the pointer
		 * and button it answers to.
		 */
		EventListener listener;
		Actor listenerActor, target;
		int pointer, button;

		/**
		 * Drops the object references so a pooled focus does not keep actors reachable; pointer
		 * and button are overwritten by the next addTouchFocus.
		 */
		public void reset() {
			listenerActor = null;
			listener = null;
			target = null;
		}
	}

	/**
	 * Takes a focus from the pool and appends it; touchUp frees it back to the pool once its
	 * pointer and button are released.
	 */
	@Override
	public void addTouchFocus(EventListener listener, Actor listenerActor, Actor target, int pointer, int button) {
		TouchFocus focus = Pools.obtain(TouchFocus.class);
		focus.listenerActor = listenerActor;
		focus.target = target;
		focus.listener = listener;
		focus.pointer = pointer;
		focus.button = button;
		touchFocuses.add(focus);
	}

	/**
	 * Sizes the viewport to the current screen.
	 */
	private UIStage() {
		this(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}

	/**
	 * Order matters: preferences load first because the stats check at the end reads displayStats,
	 * and the viewport's default camera is replaced before any drawing.
	 */
	private UIStage(float width, float height, boolean stretch) {
		super(new StretchViewport(width, height));
		//注册本身为输入处理器
		Gdx.input.setInputProcessor(this);		
		
		// Sets displayStats and frameInterval from stored preferences.
		loadPreferences();
		
		// Swaps in the perspective camera from createCamera, which draw updates every frame.
		getViewport().setCamera(createCamera());
		
		MatrixState.init();

		sceneStack = new Array<TouchLayer>(true, 4);

		renderer = new SpriteBatch(100, 1, null);

		scheduler = new Scheduler();

		actionManager = new ActionManager();
		
		eventListener = new ListenerDispatcher();
		// eventListener already holds this dispatcher, so this call detaches and then reattaches
		// it, leaving its owner set to this stage.
		setEventListener(eventListener);
		
		// Starts the resource tracking that draw closes with end() after each frame.
		ResourceTracker.getInstance().begin();
		
		//加载当前引擎的配置
		UIConfiguration.getInstance().loadGlInfo();
		Gdx.app.log(tag, UIConfiguration.getInstance().toString());
		
		//关闭深度测试
		setDepthTest(false);
		
		// Stats resources are created only when the preference asks for them; draw touches them
		// under the same flag.
		if (displayStats) {
			statsFont = new BitmapFont();
			spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch(100);
		}
	}

	/**
	 * Built lazily on the first call, which must come after libGDX has set Gdx.graphics, Gdx.input
	 * and Gdx.app, because the constructor uses all three.
	 */
	public static UIStage getInstance() {
		if (instance == null) {
			instance = new UIStage();
		}
		return instance;
	}

	/**
	 * Disposes the stage and clears the reference, so the next getInstance builds a fresh stage.
	 */
	public static void destroyInstance() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	/**
	 * Reads the "ui.engine" preferences; an fps of 60 gives a frameInterval of about 0.01667
	 * seconds, and 0 or less leaves frameInterval unchanged.
	 */
	private void loadPreferences() {
		Preferences prefs = Gdx.app.getPreferences("ui.engine");
		displayStats = prefs.getBoolean("engine.display_stats", false);

		float fps = prefs.getFloat("engine.fps", 0);
		if (fps > 0) {
			frameInterval = 1 / fps;
		}
	}
	
	/**
	 * Called from draw between renderer.begin and renderer.end. Actions and the scheduler advance
	 * before the screen is cleared, and a queued scene is applied before visiting, so the new
	 * scene draws in the same frame.
	 */
	private void renderFrame() {
		deltaTime = Gdx.graphics.getDeltaTime();
		
		// update UIStage
		actionManager.update(deltaTime);
		scheduler.update(deltaTime);
		
		// render current scene
		Gdx.gl20.glDepthMask(true);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		if (pendingScene != null) {
			applyPendingScene();
		}
		
		// Push and pop bracket both visits, so the shared matrix stack is the same after the frame
		// as before it.
		MatrixState.pushMatrix();
		
		if (currentScene != null) {
			currentScene.visit(renderer);
		}
		
		if (overlayScene != null) {
			overlayScene.visit(renderer);
		}
		
		MatrixState.popMatrix();

		// On demand rendering: request another frame if one was asked for
		if (!Gdx.graphics.isContinuousRendering() && renderRequested) {
			Gdx.graphics.requestRendering();
		}
		renderRequested = false;
	}
	
	// end renderFrame
	private void applyPendingScene() {

		boolean lastTransition = currentScene instanceof UITransition;
		if (!(pendingScene instanceof UITransition) && currentScene != null) {
			currentScene.onPause();
			currentScene.onExit();
			if (cleanupOnPop) {
				currentScene.cleanup();
			}
			
			if (!sceneStack.contains(currentScene, true)) {
				currentScene.dispose();	
			}			
		}

		currentScene = pendingScene;
		pendingScene = null;

		if (!lastTransition && currentScene != null) {
			currentScene.onEnter();
			currentScene.onResume();
		}
	}
	
	/**
	 * At the plane z=0 the view spans exactly the screen: with height 800, tan(0.5847) is about
	 * 0.662, so zeye is about 604 and far is 800*2/1.1566, about 1383. Looking down -z from
	 * (width/2, height/2), world x runs 0..width and y runs 0..height at z=0.
	 */
	private Camera createCamera() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		// 0.5846852660179138 弧度约为33.5度，即67度视角的一半
		float zeye = (float) (height / 2.0 / Math.tan(0.5846852660179138));
		PerspectiveCamera camera = new PerspectiveCamera(67, width, height);

		camera.near = 0.1f;
		camera.far = height * 2 / 1.1566f;

		camera.direction.set(0, 0, -1);
		camera.position.set(width / 2, height / 2, zeye);
		camera.up.set(0, 1, 0);
		return camera;
	}
	
	//------------------------------------------------------------ over write custom methods.
	@Override
	public Vector2 screenToStageCoordinates(Vector2 screenCoords) {
		//屏幕左上角为原点
		screenCoords.y = Gdx.graphics.getHeight() - screenCoords.y;
		
		return screenCoords;
	}
	
	/**
	 * Hit-tests the pointer's stage position. If the actor under it changed, one pooled event is
	 * fired first as exit on the old actor and then as enter on the new one, each naming the other
	 * as related actor. The caller stores the returned actor; p is -1 for the mouse.
	 */
	private Actor fireEnterAndExit(Actor pointer, int x, int y, int p) {
		//这里的x,y代表屏幕坐标
		screenToStageCoordinates(tempCoords.set(x, y));
		
		Actor newPointer = hitTest(tempCoords.x, tempCoords.y, true);
		if (newPointer != pointer) {
			// Here we handle specially the enter/exit logic.
			// It's not something we can easily encapsulate into
			// an Actor.
			
			TouchEvent enterEvent = Pools.obtain(TouchEvent.class);
			enterEvent.setStage(this);
			enterEvent.setStageX(tempCoords.x);
			enterEvent.setStageY(tempCoords.y);
			enterEvent.setPointer(p);
			
			if (pointer != null) {
				enterEvent.setType(InputEvent.Type.exit);
				enterEvent.setRelatedActor(newPointer);
				pointer.fire(enterEvent);
			}
			if (newPointer != null) {
				enterEvent.setType(InputEvent.Type.enter);
				enterEvent.setRelatedActor(pointer);
				newPointer.fire(enterEvent);
			}

			Pools.free(enterEvent);

			pointer = newPointer;
		}
		
		return pointer;
	}
	
	@Override
	public void draw() {

		if (!exiting) {

			if (!paused) {

				Camera camera = getCamera();
				camera.update();

				renderer.setProjectionMatrix(camera.combined);
				renderer.begin();
				
				{
					renderFrame();
				}
				
				renderer.end();

				ResourceTracker.getInstance().end();

				if (displayStats) {
					spriteBatch.begin();
					// Drawn at (20, 30) after the renderer has ended, so renderCalls covers the
					// whole scene pass.
					statsFont.draw(spriteBatch, "fps: " + Gdx.graphics.getFramesPerSecond() 
							+ "\n java heap: " + Gdx.app.getJavaHeap() 
							+ "\n native heap: " + Gdx.app.getNativeHeap()
							+ "\n render call: " + renderer.renderCalls,20,30);
					spriteBatch.end();
				}
			}

		} else {

			if (instance != null && !exitRequested) {
				exiting = true;
				exitRequested = true;
				Gdx.app.exit();
			}

		}
	}
	
	@Override
	public void act(float delta) {
		int length = pointerOverActors.length;
		for (int i = 0; i < length; i++) {
			Actor overLast = pointerOverActors[i];
			// A released pointer that still has a hover actor gets one exit event at its last
			// position, and its slot is cleared so the exit is not repeated.
			if (!pointerTouched[i]) {
				// 手指已抬起，向之前悬停的节点发送exit事件
				if (overLast != null) {
					pointerOverActors[i] = null;
					screenToStageCoordinates(tempCoords.set(pointerScreenX[i], pointerScreenY[i]));
					TouchEvent event = Pools.obtain(TouchEvent.class);
					event.setType(InputEvent.Type.exit);
					event.setStage(this);
					event.setStageX(tempCoords.x);
					event.setStageY(tempCoords.y);
					event.setRelatedActor(overLast);
					event.setPointer(i);
					overLast.fire(event);
					Pools.free(event);
				}
			} else {
				pointerOverActors[i] = fireEnterAndExit(overLast, pointerScreenX[i], pointerScreenY[i], i);
			}
		}

		// Mouse hover is tracked only on desktop, applet and WebGL application types.
		Application.ApplicationType type = Gdx.app.getType();
		if (type == Application.ApplicationType.Desktop
			|| type == Application.ApplicationType.Applet
			|| type == Application.ApplicationType.WebGL) {
			// 桌面端处理鼠标移动产生的enter/exit事件
			mouseOverActor = fireEnterAndExit(mouseOverActor, mouseScreenX, mouseScreenY, -1);
		}
	}
	
	@Override
	public void cancelTouchFocusExcept(EventListener touchEvent, Actor actor) {
		TouchEvent event = Pools.obtain(TouchEvent.class);
		event.setStage(this);
		event.setType(InputEvent.Type.touchUp);
		event.setStageX((float) Integer.MIN_VALUE);
		event.setStageY((float) Integer.MIN_VALUE);
		SnapshotArray<TouchFocus> listeners = touchFocuses;
		TouchFocus[] listenerItems = listeners.begin();

		for (int i = 0, n = listeners.size; i < n; i++) {
			TouchFocus item = listenerItems[i];
			if (item.listener == touchEvent && item.listenerActor == actor) continue;
			// The removeValue check skips a focus that an earlier handler in this loop already
			// removed.
			if (listeners.removeValue(item, true)){
				event.setTarget(item.target);
				event.setListenerActor(item.listenerActor);
				event.setPointer(item.pointer);
				event.setButton(item.button);
				item.listener.handle(event);
			}
		}
		listeners.end();

		Pools.free(event);
	}
		
	/** 
	 * 设置控制stage场景事件流派发器
	 * @param listener
	 */
	public void setEventListener(ListenerDispatcher listener) {
		if (eventListener != null) {
			eventListener.setOwner(null);
		}

		eventListener = listener;
		
		if (eventListener != null) {
			eventListener.setOwner(this);
		}
	}
			
	//------------------------------------------------ scene methods
	
	/** runScene是stage播放的起始点，已有场景时不允许调用这个方法。 */
	public void runWithScene(TouchLayer scene) {
		if (scene == null) {
			throw new EngineException("The scene should not be null");
		}

		if (currentScene != null) {
			throw new EngineException("This command can only be used to start the Stage. There is already a scene present.");
		}

		replaceScene(scene);
		if (Gdx.graphics instanceof AndroidGraphics) {
			((AndroidGraphics)(Gdx.graphics)).setForegroundFPS(frameInterval > 0 ? Math.round(1 / frameInterval) : 0);
		}
	}
		
	/**
	 * 把场景插入scene stack，下一帧切换为当前场景。
	 * 旧场景切换时会被cleanup。
	 */
    public void pushScene(TouchLayer scene) {
    	
    	if (scene == null) {
    		throw new EngineException("The scene should not be null");
    	}
		if (currentScene == null) {
			throw new EngineException("Use runWithScene: instead to start the stage.");
		}
		cleanupOnPop = true;
		sceneStack.insert(sceneStack.size-1, scene);
		pendingScene = scene;
	}
	
	/**
	 * 把场景放进scene stack，下一帧切换为当前场景。
	 * 旧场景切换时不会被cleanup。
	 */
	public void replaceScene(TouchLayer scene) {
		
		if (scene == null) {
			throw new EngineException("The scene should not be null.");
		}
		
		cleanupOnPop = false;
		sceneStack.add(scene);
		pendingScene = scene;
	}
	
	/** 设置深度测试状态 */
	public void setDepthTest(boolean enable) {
		
		GL20 gl = Gdx.gl20;
		
		if (enable) {
			gl.glClearDepthf(1.f);  
			gl.glEnable(GL20.GL_DEPTH_TEST);  
			gl.glDepthFunc(GL20.GL_LEQUAL);  	
		} else {
			gl.glDisable(GL20.GL_DEPTH_TEST);  
		}
	}
	
	public void setInputBlocked(boolean blocked) {
		this.inputBlocked = blocked;
	}
	
	/** dispose，将会清理下列资源：
	 * 1. 当前场景和场景堆栈
	 * 2. 各个管理器和渲染资源
	 * 3. 引擎使用的全局单例
	 */
	@Override
	public void dispose() {
		if (currentScene != null) {
			currentScene.onExit();
			currentScene.cleanup();
			currentScene.dispose();						
			currentScene = null;
		}
		pendingScene = null;
		
		if (sceneStack != null) {
			sceneStack.clear();
			sceneStack = null;	
		}
		
		if (overlayScene != null) {
			overlayScene.dispose();
			overlayScene = null;		
		}
		
        if (actionManager != null) {
            actionManager.dispose();
            actionManager = null;
        }
        if (scheduler != null) {
            scheduler.dispose();
            scheduler = null;
        }
        if (eventListener != null) {
        	eventListener.dispose();
        	eventListener = null;
        }
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }     
 
        if (modelCache != null) {
            modelCache.dispose();
            modelCache = null;         	
        }
        if (statsFont != null) {
        	statsFont.dispose();
        	statsFont = null;
        }
        if (spriteBatch != null) {
        	spriteBatch.dispose();
        	spriteBatch = null;
        }

		modelLoader = null;
		g3djLoader = null;
		g3dLoader = null;

		// 销毁引擎使用的全局单例
		MatrixState.destroy();
		TextureCache.disposeInstance();
		ShaderManager.destroy();
		GlobalCache.destroy();
		ObjectRecycler.destroy();
		GlobalRegistry.destroy();
		UIConfiguration.release();
		// Closes the tracker before destroying it.
		ResourceTracker.getInstance().end();
		ResourceTracker.destroy();
		
		super.dispose();
	}
	
	public float getDeltaTime() {
		return deltaTime;
	}
	
	public SpriteBatch getRenderer() {
		return renderer;
	}

	/**
	 * The model batch and loaders are created on first use; the two G3D loaders differ only in
	 * reading JSON or UBJSON.
	 */
	public ModelBatch getModelCache() {
		if (modelCache == null) {
			modelCache = new ModelBatch();
		}
		return modelCache;
	}
	
	public ObjLoader getModelLoader() {
		if (modelLoader == null) {
			modelLoader = new ObjLoader();
		}
		return modelLoader;
	}
	
	public G3dModelLoader getG3djLoader() {
		if (g3djLoader == null) {
			g3djLoader = new G3dModelLoader(new JsonReader());
		}
		return g3djLoader;
	}
	
	public G3dModelLoader getG3dLoader() {
		if (g3dLoader == null) {
			g3dLoader = new G3dModelLoader(new UBJsonReader());
		}
		return g3dLoader;
	}
	
	public TouchLayer getCurrentScene() {
		return currentScene;
	}
	
	public boolean isCleanupOnPop() {
		return cleanupOnPop;
	}
	
	public ActionManager getActionManager() {
		return actionManager;
	}
	
	public Scheduler getScheduler() {
		return scheduler;
	}
	
	public ListenerDispatcher getEventListener() {
		return eventListener;
	}

	public void setKeysBlocked(boolean blocked) {
		this.keysBlocked = blocked;
	}
	
	public boolean isKeysBlocked() {
		return keysBlocked;
	}
	
	/**
	 * 在当前场景中进行点击测试。
	 * @return 被点中的节点；输入被屏蔽或没有当前场景时返回null
	 */
	public Node hitTest(float wx, float wy, boolean touchable) {
		if (inputBlocked) return null;

		Node node = null;
		
		TouchLayer node2d = currentScene;

		if (node2d != null) {
			node = node2d.findTouchedChild(wx, wy, touchable);
		}

		return (node);
	}
	
	/** 
	 * 主动request重新绘制。
	 * 非连续渲染模式下，会在下一frame请求渲染。
	 */
	public void requestRender() {
		renderRequested = true;
	}
	
	/**
	 * Repeated calls do nothing until resumeStage; observers are notified before the scene pauses.
	 */
	public void pauseStage() {
		if (!paused) {
			Gdx.app.debug(tag, "UIStage: pause");
			
			// 告诉所有观察者，应用进入后台
			ObjectRecycler.getInstance().notifyEvent("msg_come_to_background");
			
			// 通知当前场景暂停
			if (currentScene != null) {
				currentScene.onPause();
			}
			
			paused = true;
		}
	}
	
	/**
	 * Reverse order of pauseStage: the scene resumes first, then observers are told.
	 */
	public void resumeStage() {		
		if (paused) {
			Gdx.app.debug(tag, "UIStage: resume");
			
			if (currentScene != null) {
				currentScene.onResume();
			}
			
			// 告诉所有观察者，应用重新进入前台
			ObjectRecycler.getInstance().notifyEvent("msg_come_to_foreground");
			
			paused = false;
		}
	}
	
	@Override
	public boolean keyTyped(char p1) {
		return true;
	}
	
	@Override
	public boolean keyDown(int i) {
		if (!keysBlocked && eventListener != null) {
			eventListener.dispatchKey(i, InputEvent.Type.keyDown);
		}
		return true;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		pointerScreenX[pointer] = screenX;
		pointerScreenY[pointer] = screenY;
		
		// 把拖动事件分发给该触点上获得焦点的监听器
		if (touchFocuses.size != 0) {
			screenToStageCoordinates(tempCoords.set(screenX, screenY));
			
			TouchEvent event = Pools.obtain(TouchEvent.class);
			event.setType(InputEvent.Type.touchDragged);
			event.setStage(this);
			event.setStageX(tempCoords.x);
			event.setStageY(tempCoords.y);
			event.setPointer(pointer);

			SnapshotArray<TouchFocus> listeners = touchFocuses;
			TouchFocus[] listenerItems = listeners.begin();

			for (int i = 0, n = listeners.size; i < n; i++) {
				TouchFocus item = listenerItems[i];
				if (item.pointer != pointer) continue;
				
				event.setTarget(item.target);
				event.setListenerActor(item.listenerActor);
				if (item.listener.handle(event)) {
					event.handle();
				}
			}

			listeners.end();

			boolean handle = event.isHandled();

			Pools.free(event);
			return handle;
		}
		return false;
	
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		// act() fires the mouse's enter and exit events from these.
		mouseScreenX = screenX;
		mouseScreenY = screenY;
		return super.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				
		//1. 触屏不在本stage范围内，直接pass
		if (screenX < getViewport().getScreenX() || screenX >= getViewport().getScreenX() + getViewport().getScreenWidth()
			|| screenY < getViewport().getScreenY() || screenY >= getViewport().getScreenY() + getViewport().getScreenHeight()) {
			
			return false;
		}
		
		//2. 在stage范围内
		pointerTouched[pointer] = true;
		pointerScreenX[pointer] = screenX;
		pointerScreenY[pointer] = screenY;
		
		//3. 屏幕坐标转换世界坐标
		screenToStageCoordinates(tempCoords.set(screenX, screenY));

		//4. 事件处理
		TouchEvent event = Pools.obtain(TouchEvent.class);
		event.setType(InputEvent.Type.touchDown);
		event.setStage(this);
		event.setStageX(tempCoords.x);
		event.setStageY(tempCoords.y);
		event.setPointer(pointer);
		event.setButton(button);
			
		//5. 查找被点中的节点，没有则交给stage的根节点
		Actor target = hitTest(tempCoords.x, tempCoords.y, true);
		// With no hit, or with input blocked, the root actor receives the event.
		if (target == null) {
			target = getRoot();
		}
		target.fire(event);
			
		boolean handled = event.isHandled();

		Pools.free(event);
		return handled;
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return hitTest(x, y, touchable);
	}
	
	@Override
	public boolean keyUp(int i) {
		if (!keysBlocked && eventListener != null) {
			eventListener.dispatchKey(i, InputEvent.Type.keyUp);
		}
		
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		pointerTouched[pointer] = false;
		pointerScreenX[pointer] = screenX;
		pointerScreenY[pointer] = screenY;
		
		if (touchFocuses.size != 0) {
			screenToStageCoordinates(tempCoords.set(screenX, screenY));
			
			TouchEvent event = Pools.obtain(TouchEvent.class);
			event.setType(InputEvent.Type.touchUp);
			event.setStage(this);
			event.setStageX(tempCoords.x);
			event.setStageY(tempCoords.y);
			event.setPointer(pointer);
			event.setButton(button);

			SnapshotArray<TouchFocus> listeners = touchFocuses;
			TouchFocus[] listenerItems = listeners.begin();

			for (int i = 0, n = listeners.size; i < n; i++) {
				TouchFocus item = listenerItems[i];
				if (item.pointer != pointer) continue;
				if (item.button != button) continue;
				if (listeners.removeValue(item, true)){
					event.setTarget(item.target);
					event.setListenerActor(item.listenerActor);
					if (item.listener.handle(event)) {
						event.handle();
					}
					Pools.free(item);
				}
			}
			listeners.end();

			boolean handled = event.isHandled();

			Pools.free(event);
			return handled;
		}
		return false;
	}	

}
