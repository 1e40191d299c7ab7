package com.milarix.uiengine.shaders;

/**
 * GLSL sources of the engine's shaders. Attributes are a_position, a_color and a_texCoord0, as the
 * engine's meshes name them; u_projTrans is the combined matrix and u_texture the sampler.
 */
public final class ShaderSources {

	/** Position, packed color and texture coordinates, as SpriteBatch draws sprites. */
	public static final String textureVertex = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "   v_color = a_color;\n"
			+ "   v_texCoords = a_texCoord0;\n"
			+ "   gl_Position = u_projTrans * a_position;\n"
			+ "}\n";

	/** The texel tinted by the vertex color. */
	public static final String textureFragment = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "}\n";

	/** Position and packed color, for plain colored shapes. */
	public static final String colorVertex = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			+ "   v_color = a_color;\n"
			+ "   gl_Position = u_projTrans * a_position;\n"
			+ "}\n";

	public static final String colorFragment = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = v_color;\n"
			+ "}\n";

	/** Position and texture coordinates, as the grids draw captured nodes. */
	public static final String positionTextureVertex = "attribute vec4 a_position;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "   v_texCoords = a_texCoord0;\n"
			+ "   gl_Position = u_projTrans * a_position;\n"
			+ "}\n";

	public static final String positionTextureFragment = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = texture2D(u_texture, v_texCoords);\n"
			+ "}\n";

	/** The texel multiplied by the color in u_passColor. */
	public static final String passColorFragment = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec4 u_passColor;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = u_passColor * texture2D(u_texture, v_texCoords);\n"
			+ "}\n";
}
