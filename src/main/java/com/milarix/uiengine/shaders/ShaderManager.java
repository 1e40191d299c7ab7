package com.milarix.uiengine.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.milarix.uiengine.utils.EngineException;

import java.util.HashMap;

/**
 * The engine's shared shaders, by key. The built-in ones are compiled on first use.
 */
public final class ShaderManager {

	/** Position, texture and color: the shader sprites are drawn with. */
	public static final String DEFAULT_SHADER_KEY = "ShaderPositionTextureColor";
	public static final String POSITION_COLOR = "ShaderPositionColor";
	public static final String POSITION_TEXTURE_SHADER = "ShaderPositionTexture";

	private static ShaderManager instance;

	private final HashMap<String, ShaderProgram> shaders = new HashMap<String, ShaderProgram>();

	public static ShaderManager getInstance() {
		if (instance == null) {
			instance = new ShaderManager();
		}
		return instance;
	}

	/** Disposes every shader held. */
	public static void destroy() {
		if (instance != null) {
			for (ShaderProgram shader : instance.shaders.values()) {
				shader.dispose();
			}
			instance.shaders.clear();
			instance = null;
		}
	}

	static ShaderProgram compile(String vertex, String fragment) {
		ShaderProgram shader = new ShaderProgram(vertex, fragment);
		if (!shader.isCompiled())
			throw new EngineException("Couldn't compile shader: " + shader.getLog());
		return shader;
	}

	/** Returns the shader under key, or null when none was added under it. */
	public ShaderProgram getShader(String key) {
		ShaderProgram shader = shaders.get(key);
		if (shader == null) {
			if (DEFAULT_SHADER_KEY.equals(key)) {
				shader = compile(ShaderSources.textureVertex, ShaderSources.textureFragment);
			} else if (POSITION_COLOR.equals(key)) {
				shader = compile(ShaderSources.colorVertex, ShaderSources.colorFragment);
			} else if (POSITION_TEXTURE_SHADER.equals(key)) {
				shader = compile(ShaderSources.positionTextureVertex, ShaderSources.positionTextureFragment);
			} else {
				return null;
			}
			shaders.put(key, shader);
		}
		return shader;
	}

	public void addShader(ShaderProgram shader, String key) {
		shaders.put(key, shader);
	}
}
