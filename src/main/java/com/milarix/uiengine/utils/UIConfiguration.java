package com.milarix.uiengine.utils;

import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * 引擎配置类
 * <p>
 *     保存引擎的版本信息及GPU相关信息<br/>
 * </p>
 * 
 */
public final class UIConfiguration implements com.badlogic.gdx.utils.Disposable
{
    /**
     * 单例对象
     */
    private static UIConfiguration instance = null;

    /**
     * 获取单例对象
     * 
     * @return 单例对象
     */
    public static UIConfiguration getInstance()
    {
        // Created lazily on first call; after release() the next call builds a new instance
        // holding only the version entries until loadGlInfo runs again.
        if (instance == null)
        {
            instance = new UIConfiguration();
        }

        return instance;
    }

    /**
     * 释放单例对象
     */
    public static void release()
    {
        if (instance != null)
        {
            // Clears the dictionary and drops the GL strings before the reference is cleared.
            instance.dispose();

            instance = null;
        }
    }
    
    /**
     * 配置信息字典
     */
    private UIDictionary config = null;

    
    /**
     * Extensions supported by the GPU.
     */
    private String extensions;

    private String renderer;
    private int maxTextureSize;
    private int maxTextureUnits;

    private boolean supportsETC1;
    private boolean supportsPVRTC;
    private boolean supportsATITC;
    private boolean supportsS3TC;

    private boolean supportsBGRA8888;
    private boolean supportsDiscardFramebuffer;

    private boolean releaseEGLContextWhenPausing;
    
    @Deprecated
    public boolean isReleaseEGLContextWhenPausing() {
        return releaseEGLContextWhenPausing;
    }

    /** Loads texture data off the GL thread; the engine loads on it. */
    private boolean asynchronous;

    public boolean isAsynchronous() {
        return asynchronous;
    }

    /**
     * Frame buffer contents are saved when the app goes to the background and restored after, as
     * a released EGL context loses them.
     */
    public boolean isTextureRestoreEnabled() {
        return releaseEGLContextWhenPausing;
    }
    
    /**
     * 构造函数
     */
    private UIConfiguration()
    {
        // Only the engine version is stored here; every gl.* entry is added later by loadGlInfo.
        config = new UIDictionary();
        
        // 保存引擎的版本信息
        config.put("engine.major.version",
                 com.milarix.uiengine.base.UIVersion.getMajorVersion());

        config.put("engine.minor.version",
                 com.milarix.uiengine.base.UIVersion.getMinorVersion());
        
        config.put("engine.revision.version",
                 com.milarix.uiengine.base.UIVersion.getRevisionVersion());
    }

    /**
     * 保存所有GPU相关信息
     */
    public void loadGlInfo()
    {
        // Reads Gdx.gl and Gdx.app, so this must run once those are set up.
        GL20 gl = com.badlogic.gdx.Gdx.gl;

        // On WebGL nothing is queried from GL; fixed strings and sizes are stored instead.
        boolean isLpsr = (com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.WebGL);

        // Sixteen native-order ints give glGetIntegerv room for multi-value queries; only index 0
        // is read, and the buffer is reused for both queries.
        IntBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        
        // Get GPU vendor (GL_VENDOR)
        config.put("gl.vendor", isLpsr ? "Launcher Software Technologies Inc." : gl.glGetString(GL20.GL_VENDOR));

        // Get Renderer (GL_RENDERER)
        renderer = isLpsr ? "Launcher Soft Renderer" : gl.glGetString(GL20.GL_RENDERER);
        config.put("gl.renderer", renderer);
        
        // Get GPU version (GL_VERSION)
        config.put("gl.version", isLpsr ? "2.0.00000" : gl.glGetString(GL20.GL_VERSION));

        // Get Extensions (GL_EXTENSIONS)
        extensions = isLpsr ? "not implemented" : gl.glGetString(GL20.GL_EXTENSIONS);
        
        // Get the extension of GL_MAX_TEXTURE_SIZE
        if (isLpsr)
        {
            // WebGL path only; this value is also what reaches the native layer below.
            maxTextureSize = 4196;
        }
        else
        {
            gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buffer);
            // Every extension check below depends on extensions being assigned first; on WebGL the
            // placeholder string matches none, so all six flags are false.
            maxTextureSize = buffer.get(0);
        }
        config.put("gl.max_texture_size", maxTextureSize);

        // Get the extension of GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS
        if (isLpsr)
        {
            maxTextureUnits = 8;
        }
        else
        {
            gl.glGetIntegerv(GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, buffer);
            maxTextureUnits = buffer.get(0);
        }
        config.put("gl.max_texture_units", maxTextureUnits);

        // Get the extension flags
        supportsETC1 = extensions.contains("GL_OES_compressed_ETC1_RGB8_texture");
        config.put("gl.supports_ETC1", supportsETC1);
        
        supportsPVRTC = extensions.contains("GL_IMG_texture_compression_pvrtc");
        config.put("gl.supports_PVRTC", supportsPVRTC);

        supportsATITC = extensions.contains("GL_AMD_compressed_ATC_texture");
        config.put("gl.supports_ATITC", supportsATITC);

        supportsS3TC = extensions.contains("GL_EXT_texture_compression_s3tc");
        config.put("gl.supports_S3TC", supportsS3TC);
        
        supportsBGRA8888 = extensions.contains("GL_IMG_texture_format_BGRA888");
        config.put("gl.supports_BGRA8888", supportsBGRA8888);

        supportsDiscardFramebuffer = extensions.contains("GL_EXT_discard_framebuffer");
        config.put("gl.supports_discard_framebuffer",  supportsDiscardFramebuffer);

        // libGDX 1.12 keeps the EGL context while the app is paused.
        releaseEGLContextWhenPausing = false;
        
        // 把GL状态相关参数共享给native层
        nativeSetMaxTextureSize(maxTextureSize);
        // Native calls come last so they receive the values just computed.
        nativeSetSupportsBGRA8888(supportsBGRA8888);
    }

    // The engine's native layer is not among the sources, so these values stay on the Java side.
    private static void nativeSetMaxTextureSize(int maxSize) {}
    private static void nativeSetSupportsBGRA8888(boolean supported) {}

    @Override
    public void dispose()
    {
        if (config != null)
        {
            config.clear();

            // After this, toString must not be called, because config is null.
            config = null;
        }
        
        renderer = null;
        extensions = null;
    }
    
    @Override
    public String toString()
    {
        return config.toString();
    }
}
