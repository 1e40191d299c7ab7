package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.aa;
import com.badlogic.gdx.utils.ag;
import com.badlogic.gdx.utils.n;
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

public final class UIStage extends com.badlogic.gdx.scenes.scene2d.g {
	
	private static final String tag = UIStage.class.getSimpleName();
		
	public static boolean enabled = false;
	
	/** 是否显示fps、内存等统计信息 */
	private boolean displayStats;
	
	private boolean inputBlocked;
	private boolean keysBlocked;
	private boolean paused;
	private boolean exiting;
	private boolean exitRequested;
	private boolean cleanupOnPop;
	private boolean renderRequested;
	
	/** stage 单例 */
	private static UIStage instance;
	
	private Node overlayScene;
		
	private com.badlogic.gdx.graphics.g3d.f modelCache;
	private com.badlogic.gdx.graphics.g3d.loader.c modelLoader;
	private com.badlogic.gdx.graphics.g3d.loader.a objLoader;
	private com.badlogic.gdx.graphics.g3d.loader.a g3dLoader;	
	private com.badlogic.gdx.graphics.g2d.b spriteBatch;
	private com.badlogic.gdx.graphics.g2d.g statsFont;
	
	private float deltaTime;
	private float frameInterval;	
	
	private TouchLayer currentScene;
	private TouchLayer pendingScene;
	private com.badlogic.gdx.utils.a<TouchLayer> sceneStack;
	
	private SpriteBatch renderer;
	private Scheduler scheduler;
	private ActionManager actionManager;

	private ListenerDispatcher eventListener;

	private UIStage() {
		this(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}

	private UIStage(float width, float height, boolean stretch) {
		super(width, height, stretch, null);
		//注册本身为输入处理器
		Gdx.input.setInputProcessor(this);		
		
		// This must run before the displayStats check at the end of the constructor, which decides
		// whether the stats batch and font are created.
		loadPreferences();
		
		a(createCamera());
		
		MatrixState.init();

		sceneStack = new com.badlogic.gdx.utils.a<TouchLayer>(true, 4);

		renderer = new SpriteBatch(100, 1, null);

		scheduler = new Scheduler();

		actionManager = new ActionManager();
		
		eventListener = new ListenerDispatcher();
		setEventListener(eventListener);
		
		ResourceTracker.getInstance().begin();
		
		//加载当前引擎的配置
		UIConfiguration.getInstance().load();
		Gdx.app.log(tag, UIConfiguration.getInstance().toString());
		
		//关闭深度测试
		setDepthTest(false);
		
		if (displayStats) {
			spriteBatch = new com.badlogic.gdx.graphics.g2d.b();
			statsFont = new com.badlogic.gdx.graphics.g2d.g(100);
		}
	}

	/**
	 * The instance is created lazily and the call is not synchronized. The constructor reads
	 * Gdx.graphics and Gdx.input, so these must be set before the first call.
	 */
	public static UIStage getInstance() {
		if (instance == null) {
			instance = new UIStage();
		}
		return instance;
	}

	/**
	 * After this, the next getInstance call builds a new stage.
	 */
	public static void destroyInstance() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	private void loadPreferences() {
		Preferences prefs = Gdx.app.getPreferences("ui.engine");
		displayStats = prefs.getBoolean("engine.display_stats", false);

		float fps = prefs.getFloat("engine.fps", 0);
		if (fps > 0) {
			// For engine.fps 30, frameInterval becomes 1/30 ≈ 0.0333 seconds. A missing or
			// non-positive value leaves it 0.
			frameInterval = 1 / fps;
		}
	}
	
	private void renderFrame() {
		deltaTime = Gdx.graphics.getDeltaTime();
		
		// update UIStage
		actionManager.update(deltaTime);
		scheduler.update(deltaTime);
		
		// render current scene
		Gdx.gl20.glDepthMask(true);
		// glDepthMask(true) is set first because glClear leaves the depth buffer untouched while
		// the depth write mask is false.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		// A scene set by pushScene or replaceScene becomes current here. This happens after this
		// frame's actions and scheduled tasks have run, and the new scene is drawn in the same
		// frame.
		if (pendingScene != null) {
			applyPendingScene();
		}
		
		// The push and pop bracket both visits, so matrix changes made while drawing do not carry
		// into the next frame.
		MatrixState.pushMatrix();
		
		if (currentScene != null) {
			currentScene.visit(renderer);
		}
		
		// The overlay is drawn after the current scene, so it appears above it.
		if (overlayScene != null) {
			overlayScene.visit(renderer);
		}
		
		MatrixState.popMatrix();

		// On demand rendering: request another frame if one was asked for
		if (!Gdx.graphics.isContinuousRendering() && renderRequested) {
			Gdx.graphics.requestRendering();
		}
		// This is reset every frame, so one requestRender call gives at most one extra frame. A
		// request made in continuous mode is dropped.
		renderRequested = false;
	}
	
	// end renderFrame
	private void applyPendingScene() {

		// This is captured before currentScene is replaced. When the outgoing scene is a
		// UITransition, the incoming scene gets no onEnter or onResume here. When the incoming
		// scene is a UITransition, the outgoing one is not paused, exited or disposed here.
		boolean lastTransition = currentScene instanceof UITransition;
		if (!(pendingScene instanceof UITransition) && currentScene != null) {
			currentScene.onPause();
			currentScene.onExit();
			if (cleanupOnPop) {
				currentScene.cleanup();
			}
			
			// The outgoing scene is disposed only when this call on sceneStack returns false.
			if (!sceneStack.a(currentScene, true)) {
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
	
	private com.badlogic.gdx.graphics.a createCamera() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		// 0.5846852660179138 弧度约为33.5度，即67度视角的一半
		float zeye = (float) (height / 2.0 / Math.tan(0.5846852660179138));
		// zeye is the eye distance at which a 67-degree vertical view spans exactly the screen
		// height. For height 800 it is 400 / tan(0.5847) ≈ 400 / 0.6619 ≈ 604.3.
		com.badlogic.gdx.graphics.j camera = new com.badlogic.gdx.graphics.j(67, width, height);

		camera.h = 0.1f;
		// For height 800 this gives 1600 / 1.1566 ≈ 1383.4, which is larger than zeye ≈ 604.3.
		camera.i = height * 2 / 1.1566f;

		camera.b.a(0, 0, -1);
		camera.a.a(width / 2, height / 2, zeye);
		camera.c.a(0, 1, 0);
		return camera;
	}
	
	//------------------------------------------------------------ over write custom methods.
	@Override
	public com.badlogic.gdx.math.g a(com.badlogic.gdx.math.g screenCoords) {
		//屏幕左上角为原点
		screenCoords.e = Gdx.graphics.getHeight() - screenCoords.e;
		
		// Y is flipped in place and the same object is returned. With height 800, screen y 100
		// becomes 700.
		return screenCoords;
	}
	
	/**
	 * One pooled event serves both notifications. The old node gets exit with the new node
	 * attached, then the new node gets enter with the old one. The node now under the pointer is
	 * returned.
	 */
	@Override
	protected com.badlogic.gdx.scenes.scene2d.b a(com.badlogic.gdx.scenes.scene2d.b pointer, int x, int y, int p) {
		//这里的x,y代表屏幕坐标
		a(this.f.a(x, y));
		
		com.badlogic.gdx.scenes.scene2d.b newPointer = hitTest(this.f.d, this.f.e, true);
		if (newPointer != pointer) {
			// Here we handle specially the enter/exit logic.
			// It's not something we can easily encapsulate into
			// an Actor.
			
			TouchEvent enterEvent = Pools.obtain(TouchEvent.class);
			enterEvent.a(this);
			enterEvent.a(this.f.d);
			enterEvent.b(this.f.e);
			enterEvent.a(p);
			
			if (pointer != null) {
				enterEvent.a(com.badlogic.gdx.scenes.scene2d.f.a.exit);
				enterEvent.c(newPointer);
				pointer.fire(enterEvent);
			}
			if (newPointer != null) {
				enterEvent.a(com.badlogic.gdx.scenes.scene2d.f.a.enter);
				enterEvent.c(pointer);
				newPointer.fire(enterEvent);
			}

			Pools.free(enterEvent);

			pointer = newPointer;
		}
		
		return pointer;
	}
	
	@Override
	public void a() {

		if (!exiting) {

			// While paused, nothing is updated or drawn, and actions and the scheduler do not
			// advance.
			if (!paused) {

				com.badlogic.gdx.graphics.a camera = e();
				camera.a();

				renderer.setProjectionMatrix(camera.f);
				renderer.begin();
				
				{
					renderFrame();
				}
				
				renderer.end();

				ResourceTracker.getInstance().end();

				// Stats use their own batch and font after renderer.end. These exist only when
				// displayStats was set at construction.
				if (displayStats) {
					statsFont.b();
					spriteBatch.a(statsFont, "fps: " + Gdx.graphics.getFramesPerSecond() 
							+ "\n java heap: " + Gdx.app.getJavaHeap() 
							+ "\n native heap: " + Gdx.app.getNativeHeap()
							+ "\n render call: " + renderer.renderCalls,20,30);
					statsFont.c();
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
	public void a(float delta) {
		int length = this.g.length;
		for (int i = 0; i < length; i++) {
			com.badlogic.gdx.scenes.scene2d.b overLast = this.g[i];
			if (!h[i]) {
				// 手指已抬起，向之前悬停的节点发送exit事件
				if (overLast != null) {
					// The slot is cleared before exit fires, so a lifted pointer sends exit only
					// once.
					this.g[i] = null;
					a(this.f.a(this.i[i], j[i]));
					TouchEvent event = Pools.obtain(TouchEvent.class);
					event.a(com.badlogic.gdx.scenes.scene2d.f.a.exit);
					event.a(this);
					event.a(this.f.d);
					event.b(this.f.e);
					event.c(overLast);
					event.a(i);
					overLast.fire(event);
					Pools.free(event);
				}
			} else {
				this.g[i] = a(overLast, this.i[i], j[i], i);
			}
		}

		Application.ApplicationType type = Gdx.app.getType();
		// Mouse hover uses pointer index -1 and runs only on Desktop, Applet and WebGL.
		if (type == Application.ApplicationType.Desktop
			|| type == Application.ApplicationType.Applet
			|| type == Application.ApplicationType.WebGL) {
			// 桌面端处理鼠标移动产生的enter/exit事件
			m = a(m, this.k, l, -1);
		}
	}
	
	@Override
	public void a(com.badlogic.gdx.scenes.scene2d.d touchEvent, com.badlogic.gdx.scenes.scene2d.b actor) {
		TouchEvent event = Pools.obtain(TouchEvent.class);
		event.a(this);
		event.a(com.badlogic.gdx.scenes.scene2d.f.a.touchUp);
		// Coordinates at Integer.MIN_VALUE keep this synthetic touchUp outside any node's bounds.
		event.a((float) Integer.MIN_VALUE);
		event.b((float) Integer.MIN_VALUE);
		aa listeners = n;
		com.badlogic.gdx.scenes.scene2d.g.a[] listenerItems = (com.badlogic.gdx.scenes.scene2d.g.a[])listeners.d();

		// Inside the loop, n is the local count and shadows the field n.
		for (int i = 0, n = listeners.b; i < n; i++) {
			com.badlogic.gdx.scenes.scene2d.g.a item = listenerItems[i];
			// The one listener and actor pair passed in keeps its entry. Every other entry gets
			// touchUp only if its removal succeeds.
			if (item.a == touchEvent && item.b == actor) continue;
			if (listeners.c(item, true)){
				event.a(item.c);
				event.b(item.b);
				event.a(item.d);
				event.b(item.e);
				item.a.handle(event);
			}
		}
		listeners.e();

		Pools.free(event);
	}
		
	/** 
	 * 设置控制stage场景事件流派发器
	 * @param listener
	 */
	public void setEventListener(ListenerDispatcher listener) {
		// The previous dispatcher is detached before the new one is attached. Passing null only
		// detaches.
		if (eventListener != null) {
			eventListener.setStage((UIStage) null);
		}

		eventListener = listener;
		
		if (eventListener != null) {
			eventListener.setStage(this);
		}
	}
			
	//------------------------------------------------ scene methods
	
	/** runScene是stage播放的起始点，已有场景时不允许调用这个方法。 */
	public void runWithScene(TouchLayer scene) {
		// This must be the first scene call. Later switches go through pushScene or replaceScene.
		if (scene == null) {
			throw new EngineException("The scene should not be null");
		}

		if (currentScene != null) {
			throw new EngineException("This command can only be used to start the Stage. There is already a scene present.");
		}

		replaceScene(scene);
		// frameInterval is applied only on Android, and it is 0 unless a positive engine.fps was
		// stored.
		if (Gdx.graphics instanceof AndroidGraphics) {
			((AndroidGraphics)(Gdx.graphics)).setAnimationInterval(frameInterval);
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
		// cleanupOnPop is a single flag shared with replaceScene. Whichever call comes last before
		// the next frame decides whether the outgoing scene is cleaned up.
		cleanupOnPop = true;
		sceneStack.a(sceneStack.b-1, scene);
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
		sceneStack.a(scene);
		// Only the last scene set before the next frame becomes current. Earlier pending scenes
		// are never entered.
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
			sceneStack.c();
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
        if (spriteBatch != null) {
        	spriteBatch.dispose();
        	spriteBatch = null;
        }
        if (statsFont != null) {
        	statsFont.dispose();
        	statsFont = null;
        }

		modelLoader = null;
		objLoader = null;
		g3dLoader = null;

		// 销毁引擎使用的全局单例
		MatrixState.destroy();
		TextureCache.disposeInstance();
		ShaderManager.destroy();
		GlobalCache.destroy();
		ObjectRecycler.destroy();
		GlobalRegistry.destroy();
		UIConfiguration.destroy();
		// This closes the tracking begun in the constructor before the tracker itself is
		// destroyed.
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

	public com.badlogic.gdx.graphics.g3d.f getModelCache() {
		// The cache is created on demand. dispose releases it, and a later call builds a new one.
		if (modelCache == null) {
			modelCache = new com.badlogic.gdx.graphics.g3d.f();
		}
		return modelCache;
	}
	
	public com.badlogic.gdx.graphics.g3d.loader.c getModelLoader() {
		if (modelLoader == null) {
			modelLoader = new com.badlogic.gdx.graphics.g3d.loader.c();
		}
		return modelLoader;
	}
	
	public com.badlogic.gdx.graphics.g3d.loader.a getObjLoader() {
		if (objLoader == null) {
			objLoader = new com.badlogic.gdx.graphics.g3d.loader.a(new n());
		}
		return objLoader;
	}
	
	public com.badlogic.gdx.graphics.g3d.loader.a getG3dLoader() {
		if (g3dLoader == null) {
			g3dLoader = new com.badlogic.gdx.graphics.g3d.loader.a(new ag());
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
		// While input is blocked nothing is hit. touchDown then fires on its fallback target, and
		// hover sends exit to the node last entered.
		if (inputBlocked) return null;

		Node node = null;
		
		TouchLayer node2d = currentScene;

		if (node2d != null) {
			node = node2d.hitTest(wx, wy, touchable);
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
	
	public void pauseStage() {
		// Repeated calls do nothing until resumeStage. The background message is posted before the
		// scene pauses, and resumeStage reverses this order.
		if (!paused) {
			Gdx.app.debug(tag, "UIStage: pause");
			
			// 告诉所有观察者，应用进入后台
			ObjectRecycler.getInstance().post("msg_come_to_background");
			
			// 通知当前场景暂停
			if (currentScene != null) {
				currentScene.onPause();
			}
			
			paused = true;
		}
	}
	
	public void resumeStage() {		
		if (paused) {
			Gdx.app.debug(tag, "UIStage: resume");
			
			if (currentScene != null) {
				currentScene.onResume();
			}
			
			// 告诉所有观察者，应用重新进入前台
			ObjectRecycler.getInstance().post("msg_come_to_foreground");
			
			paused = false;
		}
	}
	
	@Override
	public boolean a(char p1) {
		// Typed characters are reported as consumed without being dispatched.
		return true;
	}
	
	@Override
	public boolean a(int i) {
		if (!keysBlocked && eventListener != null) {
			eventListener.dispatchKeyEvent(i, com.badlogic.gdx.scenes.scene2d.f.a.keyDown);
		}
		// The key is reported as consumed even when keys are blocked or no dispatcher is set.
		return true;
	}
	
	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		// Coordinates are stored even when no listener holds this pointer, and the method then
		// returns false.
		i[pointer] = screenX;
		j[pointer] = screenY;
		
		// 把拖动事件分发给该触点上获得焦点的监听器
		if (n.b != 0) {
			a(this.f.a(screenX, screenY));
			
			TouchEvent event = Pools.obtain(TouchEvent.class);
			event.a(com.badlogic.gdx.scenes.scene2d.f.a.touchDragged);
			event.a(this);
			event.a(this.f.d);
			event.b(this.f.e);
			event.a(pointer);

			aa listeners = n;
			com.badlogic.gdx.scenes.scene2d.g.a[] listenerItems = (com.badlogic.gdx.scenes.scene2d.g.a[])listeners.d();

			for (int i = 0, n = listeners.b; i < n; i++) {
				com.badlogic.gdx.scenes.scene2d.g.a item = listenerItems[i];
				if (item.d != pointer) continue;
				
				event.a(item.c);
				event.b(item.b);
				if (item.a.handle(event)) {
					event.a();
				}
			}

			listeners.e();

			boolean handle = event.f();

			Pools.free(event);
			return handle;
		}
		return false;
	
	}
	
	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
				
		//1. 触屏不在本stage范围内，直接pass
		if (screenX < this.a || screenX >= this.a + c 
			|| screenY < this.b || screenY >= this.b + d) {
			
			// Ranges are half-open, so the right and bottom edges count as outside, and such a
			// touch is not recorded.
			return false;
		}
		
		//2. 在stage范围内
		h[pointer] = true;
		i[pointer] = screenX;
		j[pointer] = screenY;
		
		//3. 屏幕坐标转换世界坐标
		a(this.f.a(screenX, screenY));

		//4. 事件处理
		TouchEvent event = Pools.obtain(TouchEvent.class);
		event.a(com.badlogic.gdx.scenes.scene2d.f.a.touchDown);
		event.a(this);
		event.a(this.f.d);
		event.b(this.f.e);
		event.a(pointer);
		event.b(button);
			
		//5. 查找被点中的节点，没有则交给stage的根节点
		com.badlogic.gdx.scenes.scene2d.b target = hitTest(this.f.d, this.f.e, true);
		if (target == null) {
			target = this.e;
		}
		target.fire(event);
			
		boolean handled = event.f();

		Pools.free(event);
		return handled;
	}
	
	@Override
	public com.badlogic.gdx.scenes.scene2d.b b(float x, float y, boolean touchable) {
		// Hit tests from the base stage are routed through the current scene and the inputBlocked
		// check.
		return hitTest(x, y, touchable);
	}
	
	@Override
	public boolean b(int i) {
		if (!keysBlocked && eventListener != null) {
			eventListener.dispatchKeyEvent(i, com.badlogic.gdx.scenes.scene2d.f.a.keyUp);
		}
		
		// As with keyDown, the key is always reported as consumed.
		return true;
	}
	
	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		
		h[pointer] = false;
		i[pointer] = screenX;
		j[pointer] = screenY;
		
		if (n.b != 0) {
			a(this.f.a(screenX, screenY));
			
			TouchEvent event = Pools.obtain(TouchEvent.class);
			event.a(com.badlogic.gdx.scenes.scene2d.f.a.touchUp);
			event.a(this);
			event.a(this.f.d);
			event.b(this.f.e);
			event.a(pointer);
			event.b(button);

			aa listeners = n;
			com.badlogic.gdx.scenes.scene2d.g.a[] listenerItems = (com.badlogic.gdx.scenes.scene2d.g.a[])listeners.d();

			for (int i = 0, n = listeners.b; i < n; i++) {
				com.badlogic.gdx.scenes.scene2d.g.a item = listenerItems[i];
				if (item.d != pointer) continue;
				// Unlike drag, touchUp needs both the pointer and the button to match.
				if (item.e != button) continue;
				if (listeners.c(item, true)){
					event.a(item.c);
					event.b(item.b);
					if (item.a.handle(event)) {
						event.a();
					}
					Pools.free(item);
				}
			}
			listeners.e();

			boolean handled = event.f();

			Pools.free(event);
			return handled;
		}
		return false;
	}	

}
