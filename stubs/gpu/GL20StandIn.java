/*
 * STAND-IN for the GPU. These machines have no OpenGL ES device, so this GL20 keeps the
 * bookkeeping a driver would keep - ids for textures, buffers, frame buffers, shaders and programs;
 * texture sizes; the uniforms and attributes each program declares; the clear color, viewport and
 * enabled states - and draws nothing. A shader compiles when its source has a main(); a frame
 * buffer is complete once a color texture is attached. It lets libGDX run the Java side of
 * textures, meshes, shaders and frame buffers.
 */
package gpu;

import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GL20StandIn implements GL20 {

	private static final Pattern DECLARATION = Pattern.compile("\\b(uniform|attribute)\\s+(?:(?:lowp|mediump|highp)\\s+)?(\\w+)\\s+(\\w+)");

	private static final class Program {
		final List<Integer> shaders = new ArrayList<Integer>();
		/** Type and name of each active uniform; the index is its location. */
		final List<String[]> uniforms = new ArrayList<String[]>();
		final List<String[]> attributes = new ArrayList<String[]>();
		boolean linked;
	}

	private int nextId = 1;
	private final Map<Integer, int[]> textures = new HashMap<Integer, int[]>();
	private final Map<Integer, String> shaderSources = new HashMap<Integer, String>();
	private final Map<Integer, Program> programs = new HashMap<Integer, Program>();
	private final Map<Integer, Integer> colorAttachments = new HashMap<Integer, Integer>();
	private final Set<Integer> enabled = new HashSet<Integer>();
	private final float[] clearColor = new float[4];
	private final int[] viewport = new int[4];
	private int activeTexture = GL_TEXTURE0;
	private int boundTexture;
	private int boundFramebuffer;
	private int currentProgram;

	private static boolean compiles(String source) {
		return source != null && source.contains("main");
	}

	private static void declare(List<String[]> declared, String qualifier, String source) {
		Matcher m = DECLARATION.matcher(source);
		while (m.find()) {
			if (m.group(1).equals(qualifier) && locationOf(declared, m.group(3)) < 0) {
				declared.add(new String[] {m.group(2), m.group(3)});
			}
		}
	}

	private static int locationOf(List<String[]> declared, String name) {
		for (int i = 0; i < declared.size(); i++) {
			if (declared.get(i)[1].equals(name)) return i;
		}
		return -1;
	}

	private static int typeOf(String glslType) {
		switch (glslType) {
		case "float":
			return GL_FLOAT;
		case "vec2":
			return GL_FLOAT_VEC2;
		case "vec3":
			return GL_FLOAT_VEC3;
		case "vec4":
			return GL_FLOAT_VEC4;
		case "mat4":
			return GL_FLOAT_MAT4;
		case "sampler2D":
			return GL_SAMPLER_2D;
		case "int":
			return GL_INT;
		default:
			return 0;
		}
	}

	@Override
	public void glActiveTexture(int texture) {
		activeTexture = texture;
	}

	@Override
	public void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {}

	@Override
	public void glClear(int mask) {}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		clearColor[0] = red;
		clearColor[1] = green;
		clearColor[2] = blue;
		clearColor[3] = alpha;
	}

	@Override
	public void glClearDepthf(float depth) {}

	@Override
	public void glClearStencil(int s) {}

	@Override
	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {}

	@Override
	public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) {}

	@Override
	public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) {}

	@Override
	public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {}

	@Override
	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {}

	@Override
	public void glCullFace(int mode) {}

	@Override
	public void glDeleteTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			this.textures.remove(textures.get(textures.position() + i));
		}
	}

	@Override
	public void glDeleteTexture(int texture) {
		textures.remove(texture);
	}

	@Override
	public void glDepthFunc(int func) {}

	@Override
	public void glDepthMask(boolean flag) {}

	@Override
	public void glDepthRangef(float zNear, float zFar) {}

	@Override
	public void glDisable(int cap) {
		enabled.remove(cap);
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {}

	@Override
	public void glDrawElements(int mode, int count, int type, Buffer indices) {}

	@Override
	public void glEnable(int cap) {
		enabled.add(cap);
	}

	@Override
	public void glFinish() {}

	@Override
	public void glFlush() {}

	@Override
	public void glFrontFace(int mode) {}

	@Override
	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			textures.put(textures.position() + i, glGenTexture());
		}
	}

	@Override
	public int glGenTexture() {
		int id = nextId++;
		textures.put(id, new int[2]);
		return id;
	}

	@Override
	public int glGetError() {
		return GL_NO_ERROR;
	}

	@Override
	public void glGetIntegerv(int pname, IntBuffer params) {
		int value = 0;
		if (pname == GL_MAX_TEXTURE_SIZE) value = 4096;
		else if (pname == GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS || pname == GL_MAX_TEXTURE_IMAGE_UNITS) value = 8;
		else if (pname == GL_FRAMEBUFFER_BINDING) value = boundFramebuffer;
		else if (pname == GL_TEXTURE_BINDING_2D) value = boundTexture;
		else if (pname == GL_CURRENT_PROGRAM) value = currentProgram;
		else if (pname == GL_VIEWPORT) {
			for (int i = 0; i < 4; i++) params.put(params.position() + i, viewport[i]);
			return;
		}
		params.put(params.position(), value);
	}

	@Override
	public String glGetString(int name) {
		switch (name) {
		case GL_VENDOR:
			return "libGDX launcher";
		case GL_RENDERER:
			return "GL stand-in (no GPU)";
		case GL_VERSION:
			return "OpenGL ES 2.0 stand-in";
		case GL_EXTENSIONS:
			return "";
		case GL_SHADING_LANGUAGE_VERSION:
			return "OpenGL ES GLSL ES 1.00";
		default:
			return null;
		}
	}

	@Override
	public void glHint(int target, int mode) {}

	@Override
	public void glLineWidth(float width) {}

	@Override
	public void glPixelStorei(int pname, int param) {}

	@Override
	public void glPolygonOffset(float factor, float units) {}

	@Override
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {}

	@Override
	public void glScissor(int x, int y, int width, int height) {}

	@Override
	public void glStencilFunc(int func, int ref, int mask) {}

	@Override
	public void glStencilMask(int mask) {}

	@Override
	public void glStencilOp(int fail, int zfail, int zpass) {}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		if (level == 0 && textures.containsKey(boundTexture)) {
			textures.put(boundTexture, new int[] {width, height});
		}
	}

	@Override
	public void glTexParameterf(int target, int pname, float param) {}

	@Override
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
	}

	@Override
	public void glAttachShader(int program, int shader) {
		programs.get(program).shaders.add(shader);
	}

	@Override
	public void glBindAttribLocation(int program, int index, String name) {}

	@Override
	public void glBindBuffer(int target, int buffer) {}

	@Override
	public void glBindFramebuffer(int target, int framebuffer) {
		boundFramebuffer = framebuffer;
	}

	@Override
	public void glBindRenderbuffer(int target, int renderbuffer) {}

	@Override
	public void glBlendColor(float red, float green, float blue, float alpha) {}

	@Override
	public void glBlendEquation(int mode) {}

	@Override
	public void glBlendEquationSeparate(int modeRGB, int modeAlpha) {}

	@Override
	public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {}

	@Override
	public void glBufferData(int target, int size, Buffer data, int usage) {}

	@Override
	public void glBufferSubData(int target, int offset, int size, Buffer data) {}

	@Override
	public int glCheckFramebufferStatus(int target) {
		return colorAttachments.containsKey(boundFramebuffer) ? GL_FRAMEBUFFER_COMPLETE : GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT;
	}

	@Override
	public void glCompileShader(int shader) {}

	@Override
	public int glCreateProgram() {
		int id = nextId++;
		programs.put(id, new Program());
		return id;
	}

	@Override
	public int glCreateShader(int type) {
		int id = nextId++;
		shaderSources.put(id, "");
		return id;
	}

	@Override
	public void glDeleteBuffer(int buffer) {}

	@Override
	public void glDeleteBuffers(int n, IntBuffer buffers) {}

	@Override
	public void glDeleteFramebuffer(int framebuffer) {
		colorAttachments.remove(framebuffer);
	}

	@Override
	public void glDeleteFramebuffers(int n, IntBuffer framebuffers) {}

	@Override
	public void glDeleteProgram(int program) {
		programs.remove(program);
	}

	@Override
	public void glDeleteRenderbuffer(int renderbuffer) {}

	@Override
	public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) {}

	@Override
	public void glDeleteShader(int shader) {
		shaderSources.remove(shader);
	}

	@Override
	public void glDetachShader(int program, int shader) {}

	@Override
	public void glDisableVertexAttribArray(int index) {}

	@Override
	public void glDrawElements(int mode, int count, int type, int indices) {}

	@Override
	public void glEnableVertexAttribArray(int index) {}

	@Override
	public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {}

	@Override
	public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
		if (attachment == GL_COLOR_ATTACHMENT0) {
			colorAttachments.put(boundFramebuffer, texture);
		}
	}

	@Override
	public int glGenBuffer() {
		return nextId++;
	}

	@Override
	public void glGenBuffers(int n, IntBuffer buffers) {
		for (int i = 0; i < n; i++) {
			buffers.put(buffers.position() + i, nextId++);
		}
	}

	@Override
	public void glGenerateMipmap(int target) {}

	@Override
	public int glGenFramebuffer() {
		return nextId++;
	}

	@Override
	public void glGenFramebuffers(int n, IntBuffer framebuffers) {
		for (int i = 0; i < n; i++) {
			framebuffers.put(framebuffers.position() + i, nextId++);
		}
	}

	@Override
	public int glGenRenderbuffer() {
		return nextId++;
	}

	@Override
	public void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		for (int i = 0; i < n; i++) {
			renderbuffers.put(renderbuffers.position() + i, nextId++);
		}
	}

	@Override
	public String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
		String[] attribute = programs.get(program).attributes.get(index);
		size.put(0, 1);
		type.put(0, typeOf(attribute[0]));
		return attribute[1];
	}

	@Override
	public String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
		String[] uniform = programs.get(program).uniforms.get(index);
		size.put(0, 1);
		type.put(0, typeOf(uniform[0]));
		return uniform[1];
	}

	@Override
	public void glGetAttachedShaders(int program, int maxcount, Buffer count, IntBuffer shaders) {}

	@Override
	public int glGetAttribLocation(int program, String name) {
		return locationOf(programs.get(program).attributes, name);
	}

	@Override
	public void glGetBooleanv(int pname, Buffer params) {}

	@Override
	public void glGetBufferParameteriv(int target, int pname, IntBuffer params) {}

	@Override
	public void glGetFloatv(int pname, FloatBuffer params) {
		if (pname == GL_COLOR_CLEAR_VALUE) {
			for (int i = 0; i < 4; i++) params.put(params.position() + i, clearColor[i]);
		}
	}

	@Override
	public void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {}

	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		Program p = programs.get(program);
		int value = 0;
		if (pname == GL_LINK_STATUS) value = p.linked ? GL_TRUE : GL_FALSE;
		else if (pname == GL_ACTIVE_UNIFORMS) value = p.uniforms.size();
		else if (pname == GL_ACTIVE_ATTRIBUTES) value = p.attributes.size();
		params.put(params.position(), value);
	}

	@Override
	public String glGetProgramInfoLog(int program) {
		return programs.get(program).linked ? "" : "a shader did not compile";
	}

	@Override
	public void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {}

	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		int value = 0;
		if (pname == GL_COMPILE_STATUS) value = compiles(shaderSources.get(shader)) ? GL_TRUE : GL_FALSE;
		params.put(params.position(), value);
	}

	@Override
	public String glGetShaderInfoLog(int shader) {
		return compiles(shaderSources.get(shader)) ? "" : "no main() in shader";
	}

	@Override
	public void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {}

	@Override
	public void glGetTexParameterfv(int target, int pname, FloatBuffer params) {}

	@Override
	public void glGetTexParameteriv(int target, int pname, IntBuffer params) {}

	@Override
	public void glGetUniformfv(int program, int location, FloatBuffer params) {}

	@Override
	public void glGetUniformiv(int program, int location, IntBuffer params) {}

	@Override
	public int glGetUniformLocation(int program, String name) {
		return locationOf(programs.get(program).uniforms, name);
	}

	@Override
	public void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {}

	@Override
	public void glGetVertexAttribiv(int index, int pname, IntBuffer params) {}

	@Override
	public void glGetVertexAttribPointerv(int index, int pname, Buffer pointer) {}

	@Override
	public boolean glIsBuffer(int buffer) {
		return false;
	}

	@Override
	public boolean glIsEnabled(int cap) {
		return enabled.contains(cap);
	}

	@Override
	public boolean glIsFramebuffer(int framebuffer) {
		return colorAttachments.containsKey(framebuffer);
	}

	@Override
	public boolean glIsProgram(int program) {
		return programs.containsKey(program);
	}

	@Override
	public boolean glIsRenderbuffer(int renderbuffer) {
		return false;
	}

	@Override
	public boolean glIsShader(int shader) {
		return shaderSources.containsKey(shader);
	}

	@Override
	public boolean glIsTexture(int texture) {
		return textures.containsKey(texture);
	}

	@Override
	public void glLinkProgram(int program) {
		Program p = programs.get(program);
		p.linked = true;
		p.uniforms.clear();
		p.attributes.clear();
		for (int shader : p.shaders) {
			String source = shaderSources.get(shader);
			p.linked &= compiles(source);
			declare(p.uniforms, "uniform", source);
			declare(p.attributes, "attribute", source);
		}
	}

	@Override
	public void glReleaseShaderCompiler() {}

	@Override
	public void glRenderbufferStorage(int target, int internalformat, int width, int height) {}

	@Override
	public void glSampleCoverage(float value, boolean invert) {}

	@Override
	public void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) {}

	@Override
	public void glShaderSource(int shader, String string) {
		shaderSources.put(shader, string);
	}

	@Override
	public void glStencilFuncSeparate(int face, int func, int ref, int mask) {}

	@Override
	public void glStencilMaskSeparate(int face, int mask) {}

	@Override
	public void glStencilOpSeparate(int face, int fail, int zfail, int zpass) {}

	@Override
	public void glTexParameterfv(int target, int pname, FloatBuffer params) {}

	@Override
	public void glTexParameteri(int target, int pname, int param) {}

	@Override
	public void glTexParameteriv(int target, int pname, IntBuffer params) {}

	@Override
	public void glUniform1f(int location, float x) {}

	@Override
	public void glUniform1fv(int location, int count, FloatBuffer v) {}

	@Override
	public void glUniform1fv(int location, int count, float v[], int offset) {}

	@Override
	public void glUniform1i(int location, int x) {}

	@Override
	public void glUniform1iv(int location, int count, IntBuffer v) {}

	@Override
	public void glUniform1iv(int location, int count, int v[], int offset) {}

	@Override
	public void glUniform2f(int location, float x, float y) {}

	@Override
	public void glUniform2fv(int location, int count, FloatBuffer v) {}

	@Override
	public void glUniform2fv(int location, int count, float v[], int offset) {}

	@Override
	public void glUniform2i(int location, int x, int y) {}

	@Override
	public void glUniform2iv(int location, int count, IntBuffer v) {}

	@Override
	public void glUniform2iv(int location, int count, int[] v, int offset) {}

	@Override
	public void glUniform3f(int location, float x, float y, float z) {}

	@Override
	public void glUniform3fv(int location, int count, FloatBuffer v) {}

	@Override
	public void glUniform3fv(int location, int count, float[] v, int offset) {}

	@Override
	public void glUniform3i(int location, int x, int y, int z) {}

	@Override
	public void glUniform3iv(int location, int count, IntBuffer v) {}

	@Override
	public void glUniform3iv(int location, int count, int v[], int offset) {}

	@Override
	public void glUniform4f(int location, float x, float y, float z, float w) {}

	@Override
	public void glUniform4fv(int location, int count, FloatBuffer v) {}

	@Override
	public void glUniform4fv(int location, int count, float v[], int offset) {}

	@Override
	public void glUniform4i(int location, int x, int y, int z, int w) {}

	@Override
	public void glUniform4iv(int location, int count, IntBuffer v) {}

	@Override
	public void glUniform4iv(int location, int count, int v[], int offset) {}

	@Override
	public void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) {}

	@Override
	public void glUniformMatrix2fv(int location, int count, boolean transpose, float value[], int offset) {}

	@Override
	public void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) {}

	@Override
	public void glUniformMatrix3fv(int location, int count, boolean transpose, float value[], int offset) {}

	@Override
	public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {}

	@Override
	public void glUniformMatrix4fv(int location, int count, boolean transpose, float value[], int offset) {}

	@Override
	public void glUseProgram(int program) {
		currentProgram = program;
	}

	@Override
	public void glValidateProgram(int program) {}

	@Override
	public void glVertexAttrib1f(int indx, float x) {}

	@Override
	public void glVertexAttrib1fv(int indx, FloatBuffer values) {}

	@Override
	public void glVertexAttrib2f(int indx, float x, float y) {}

	@Override
	public void glVertexAttrib2fv(int indx, FloatBuffer values) {}

	@Override
	public void glVertexAttrib3f(int indx, float x, float y, float z) {}

	@Override
	public void glVertexAttrib3fv(int indx, FloatBuffer values) {}

	@Override
	public void glVertexAttrib4f(int indx, float x, float y, float z, float w) {}

	@Override
	public void glVertexAttrib4fv(int indx, FloatBuffer values) {}

	@Override
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {}

	@Override
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int ptr) {}
}
