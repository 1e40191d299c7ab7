package com.milarix.uiengine.math;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/** Defines an affine transform. It can be rotation, scaling, translation or any combination which contains no perspective.
 * 
 */
public final class Affine2D {
	/**
	 * IDENTITY and DEFAULT are two separate instances, and every field can be changed through set,
	 * copyFrom and the other mutators. Any change to either one is seen by all code that uses it.
	 */
	public static final Affine2D IDENTITY = identity();
	public static final Affine2D DEFAULT = identity();
	/**
	 * A point maps as x' = m00*x + m01*y + tx and y' = m10*x + m11*y + ty, as transformPoint
	 * shows.
	 */
	private float m00;
	private float m10;
	private float m01;
	private float m11;
	private float tx;
	private float ty;
	
	/**
	 * 构造函数
	 */
	public Affine2D() {
		// Starts as identity, so create only has to overwrite the six fields.
		this.set(1, 0, 0, 1, 0, 0);
	}

	/**
	 * 单位矩阵
	 * @return Affine2D的实例
	 */
	public static Affine2D identity() {
		return create(1, 0, 0, 1, 0, 0);
	}
	
	/**
	 * 创建一个矩阵变换
	 * @param m00 X轴缩放
	 * @param m10 X轴斜切
	 * @param m01 Y轴斜切
	 * @param m11 Y轴缩放
	 * @param x X轴移动
	 * @param y Y轴移动
	 * @return Affine2D的实例
	 */
	public static Affine2D create(float m00, float m10, float m01, float m11, float x, float y) {
		Affine2D m = new Affine2D();
		m.m00 = m00;
		m.m10 = m10;
		m.m01 = m01;
		m.m11 = m11;
		m.tx = x;
		m.ty = y;
		return m;
	}	
	
	public void translate(float x, float y) {
		// The offset is put through the linear part before it is added, so it moves in local
		// space. With m00 = m11 = 2, translate(3, 0) adds 6 to tx.
		float tx = this.tx + this.m00 * x + this.m01 * y;
        float ty = this.ty + this.m10 * x + this.m11 * y;
		this.tx = tx;
		this.ty = ty;
    }
	
	/**
	 * 设置矩阵参数。
	 * @param m00 X轴缩放
	 * @param m10 X轴斜切
	 * @param m01 Y轴斜切
	 * @param m11 Y轴缩放
	 * @param x X轴移动
	 * @param y Y轴移动
	 */
	public void set(float m00, float m10, float m01, float m11, float x, float y) {
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.tx = x;
		this.ty = y;
	}
	
    /** Transforms the specified axis aligned rectangle. The rectangle is replaced by the bounding box of its transformed corners.
     * @param rect The rectangle. It will be modified by this method and should not be shared.
     */
    public void transformRect (Rectangle rect) {
    	float y = rect.getY();
		float x = rect.getX();
		float x1 = x + rect.getWidth();
        float y1 = y + rect.getHeight();
		
		// All four corners are transformed because a rotation or skew can make any corner the
		// extreme one.
		float[] p1 = this.transformPoint(x, y);
		float[] p2 = this.transformPoint(x1, y);
		float[] p3 = this.transformPoint(x, y1);
		float[] p4 = this.transformPoint(x1, y1);
		
		// The min and max over the four corners give the axis-aligned bounding box.
		float rx = Math.min(Math.min(p1[0], p2[0]), Math.min(p3[0], p4[0]));
		float xx = Math.max(Math.max(p1[0], p2[0]), Math.max(p3[0], p4[0]));
		float ry = Math.min(Math.min(p1[1], p2[1]), Math.min(p3[1], p4[1]));
		float xy = Math.max(Math.max(p1[1], p2[1]), Math.max(p3[1], p4[1]));
		
		rect.x = rx;
		rect.y = ry;
		rect.width = xx - rx;
		rect.height = xy - ry;
    }
    
    public void transformVector (Vector2 vector) {
        // The sum is done in double and narrowed once to float.
        float x = (float) ((double) m00 * vector.x + (double) m01 * vector.y + tx);
        float y = (float) ((double) m10 * vector.x + (double) m11 * vector.y + ty);
        vector.x = x;
		vector.y = y;
    }

    /** Transforms the point held in the first two elements of the array.
     * @param points The array holding the point */
    public void transformPoints (float points[]) {
		float x = (float) ((double) this.m00 * points[0] + (double) this.m01 * points[1] + this.tx);
	    float y = (float) ((double) this.m10 * points[0] + (double) this.m11 * points[1] + this.ty);	
    	points[0] = x;
    	points[1] = y;
    }
    
    /** Replaces this transform with the inverse of itself. */
    public void invert () {
    	// A singular matrix (determinant 0) does not throw. det becomes infinite and the results
    	// are Infinity or NaN.
    	float det = 1 / (this.m00 * this.m11 - this.m10 * this.m01);
		float m00 = det * this.m11;
		float m10 = -det * this.m10;
		float m01 = -det * this.m01;
		float m11 = det * this.m00;
		// The inverse translation is the inverse linear part applied to -t. A pure translation of
		// (5, 3) inverts to (-5, -3).
		float tx = det * (this.m01 * this.ty - this.m11 * this.tx);
		float ty = det * (this.m10 * this.tx - this.m00 * this.ty);
		
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.tx = tx;
		this.ty = ty;
    }

    /** Post concatenates the specified transform.
     * @param transform The transform */
    public void concatenate (Affine2D transform) {
    	// The results go into locals first, so each formula reads the old fields. The result
    	// applies this transform first and then the given one.
    	float m00 = this.m00 * transform.m00 + this.m10 * transform.m01;
		float m10 = this.m00 * transform.m10 + this.m10 * transform.m11;
		float m01 = this.m01 * transform.m00 + this.m11 * transform.m01;
		float m11 = this.m01 * transform.m10 + this.m11 * transform.m11;
		float tx = this.tx * transform.m00 + this.ty * transform.m01 + transform.tx;
		float ty = this.tx * transform.m10 + this.ty * transform.m11 + transform.ty;
		 
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.tx = tx;
		this.ty = ty;
    }

    /** Converts this {@link Affine2D} to the values of a 4x4 matrix.
     * @param v the 16-element array that receives the matrix values. */
    public void toMatrix4 (float v[]) {
    	// Column-major 4x4 layout. The translation goes in 12 and 13, the 2D linear part in 0, 1,
    	// 4 and 5, and z passes through unchanged.
    	v[12] = this.tx;
		v[13] = this.ty;
		v[14] = 0.0f;
	
		v[8] = 0.0f;
		v[9] = 0.0f;
		v[10] = 1.0f;
		v[11] = 0.0f;
	
		v[0] = this.m00;
		v[1] = this.m10;
		v[2] = 0.0f;
		v[3] = 0.0f;
	
		v[4] = this.m01;
		v[5] = this.m11;
		v[6] = 0.0f;
		v[7] = 0.0f;
	
		v[15] = 1.0f;
    }
    
    /** Transforms the specified point.
     * @param x The x coord of the point to transform
     * @param y The y coord of the point to transform
     * @return vector The result vector */
    public float[] transformPoint (float x, float y) {
    	// Allocates a new two-element array on every call.
    	return new float[] {(float) ((double) this.m00 * x + (double) this.m01 * y + this.tx), (float) ((double) this.m10 * x + (double) this.m11 * y + this.ty)};
    }

    public void copyFrom (Affine2D other) {	
    	this.m00 = other.m00;
		this.m10 = other.m10;
		this.m01 = other.m01;
		this.m11 = other.m11;
		this.tx = other.tx;
		this.ty = other.ty;
    }
}
