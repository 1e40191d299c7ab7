package com.milarix.uiengine.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader for grid meshes whose texels are multiplied by one color, set in u_passColor.
 */
public final class PassColorShader {

	public static ShaderProgram createShader() {
		return ShaderManager.compile(ShaderSources.positionTextureVertex, ShaderSources.passColorFragment);
	}
}
