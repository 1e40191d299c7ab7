package com.milarix.uiengine.math;

import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;

/** Matrix modes use the GL values: 5888 model view, 5889 projection, 5890 texture. */
public final class MatrixState {
	private static final Matrix4 tempMatrix = new Matrix4();

	/**
	 * currentStack is null before init() and after destroy(). Every method except init and destroy
	 * dereferences a stack, so init() must run first.
	 */
	private static MatrixStack currentStack;

	private static MatrixStack modelViewStack;
	private static MatrixStack projectionStack;
	private static MatrixStack textureStack;
	
	/** Set the current matrix mode.
	 * 
	 * @param mode The matrix mode (must be TextureMatrix, ModelViewMatrix or ProjectionMatrix).*/

	public static void setMatrixMode(int mode) {
		// Accepts only the GL mode values listed above. Any other value throws and leaves the
		// current mode unchanged.
		if (mode == 5888)
			currentStack = modelViewStack;
		else if (mode == 5889)
			currentStack = projectionStack;
		else if (mode == 5890)
			currentStack = textureStack;
		else {
			throw new EngineException("Invalid matrix mode specified");
		}
	}
	
	/** Modifies the current Matrix4 by multiplying it with each other.
	 * 
	 * @param matrix4 The Matrix4 to multiply. */

	public static void multMatrix(Matrix4 matrix4) {
		currentStack.top.mul(matrix4);
	}
	
	/** Multiply the current matrix by a 4x4 matrix represented by a linear array.
	 * 
	 * @param m A linear array consisting of 16 elements representing a 4x4 matrix.*/

	public static void multMatrixArray (float m[]) {
		Matrix4.mul(currentStack.top.val, m);
    }
	
	/** Translates the current transform by adding a translation to the existing matrix.
	 * 
	 * @param x The translation in the x-axis.
	 * @param y The translation in the y-axis.
	 * @param z The translation in the z-axis.*/

	public static void translate(float x, float y, float z) {
		currentStack.top.translate(x, y, z);
	}
	
	/** @param mode The matrix mode (TextureMatrix, ModelviewMatrix, or ProjectionMatrix).
	 * @return Returns Matrix4 indicating the matrix currently being edited. */

	public static final Matrix4 getMatrix(int mode) {
		// Returns the live top matrix of that stack, not a copy. After a push or pop, top refers
		// to a different slot.
		Matrix4 sampleMatrix = null;
		if (mode == 5888)
			sampleMatrix = modelViewStack.top;
		else if (mode == 5889)
			sampleMatrix = projectionStack.top;
		else if (mode == 5890)
			sampleMatrix = textureStack.top;
		else {
			throw new EngineException("Invalid matrix mode specified");
		}
		return sampleMatrix;
	}
	
	/** Copies the matrix of the given mode into the destination matrix.
	 * 
	 * @param mode The matrix mode (TextureMatrix, ModelviewMatrix, ProjectionMatrix).
	 * @param outMatrix The destination matrix.
	 * @return Returns the given outMatrix.*/

	public static Matrix4 copyMatrixInto(int mode, Matrix4 outMatrix) {

		if (mode == 5888)
			outMatrix.set(modelViewStack.top);
		else if (mode == 5889)
			outMatrix.set(projectionStack.top);
		else if (mode == 5890)
			outMatrix.set(textureStack.top);
		else {
			throw new EngineException("Invalid matrix mode specified");
		}
		return outMatrix;
	}
	
	/**
	 * 释放所有资源。请注意，之后您必须调用init()来重新初始化MatrixState，
	 * 否则MatrixState将不可用。
	 */
	public static void destroy() {
		if (modelViewStack != null) {
			modelViewStack.clear();
			modelViewStack = null;
		}
		
		if (projectionStack != null) {
			projectionStack.clear();
			projectionStack = null;
		}
		
		if (textureStack != null) {
			textureStack.clear();
			textureStack = null;
		}
		
		currentStack = null;
	}
	
	public static void init() {		
		// Guarded on currentStack, so a second init() keeps the existing stacks. Each stack starts
		// with one base entry.
		if (currentStack == null) {
			modelViewStack  = new MatrixStack();
			modelViewStack.push(new Matrix4());
			projectionStack = new MatrixStack();
			projectionStack.push(new Matrix4());
			textureStack = new MatrixStack();
			textureStack.push(new Matrix4());
			currentStack = modelViewStack;
		}
	}
	
	public static void pushMatrix() {
		tempMatrix.set(currentStack.top);
		currentStack.push(tempMatrix);
	}

	public static void popMatrix() {
		// Every pop must match an earlier push. The base entry pushed by init() must stay on the
		// stack.
		if(currentStack == null)
			throw new EngineException("Cannot pop empty matrix stack");
		
		currentStack.pop();
	}
	
	/** Inverts the current matrix. */

	public static void invertMatrix() {
		currentStack.top.inv();
	}
	
	/** Class that represents a stack of Matrix4s of a particular matrix mode. */
		
	static class MatrixStack {
		/**
		 * depth counts used slots, and top is the slot at depth - 1. Slots are preallocated
		 * Matrix4 objects that get reused.
		 */
		private int depth;

		public Matrix4 top;

		private ArrayList<Matrix4> matrices;

		private int capacity;

		public MatrixStack() {

			depth = 0;
			capacity = 30;
			matrices = new ArrayList<Matrix4>(capacity);

			for (int i = 0; i < capacity; i++) {
				Matrix4 item = new Matrix4();
				matrices.add(item);
			}
			top = null;
		}

		public void pop() {

			// Storage never shrinks. A popped slot is reused by the next push.
			depth--;
			top = matrices.get(depth - 1);
		}

		public void push(Matrix4 matrix) {

			// top becomes the stack's own slot, never the matrix that was passed in.
			top = matrices.get(depth++);
			top.set(matrix);

			// Grows by 50 as soon as the last slot is taken, so the next push always finds a slot.
			// For example, depth 30 raises capacity to 80.
			if (depth >= capacity) {
				capacity += 50;
				matrices.ensureCapacity(capacity);
				for (int i = 0; i < 50; i++) {
					Matrix4 item = new Matrix4();
					matrices.add(item);
				}
			}
		}
		
		/**
		 * With matrices set to null the stack cannot be used again. destroy drops it right after
		 * clearing.
		 */
		public void clear() {
			if(matrices != null) {
				matrices.clear();
				matrices = null;
			}
			
			top = null;
			depth = 0;
			capacity = 0;
		}
	}
}
