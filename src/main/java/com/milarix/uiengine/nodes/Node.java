package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.ActionManager;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.math.Affine2D;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.scheduler.Scheduler;
import com.milarix.uiengine.scheduler.TimerCallback;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.ObjectRecycler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base class of all renderable/visible nodes in the engine.
 */
public class Node extends Actor implements Disposable, Cloneable
{
    /** for invalid user tags */
    public static final int INVALID_TAG = -1;

    private static final String LOG_TAG = Node.class.getSimpleName();

    /**
     * Shared by all nodes, so arrival numbers grow across every tree, not only within one parent.
     * They serve as the tiebreak between children of equal zOrder.
     */
    private static int sArrivalCounter = 1;

    /** 16-elements float array for affine transform */
    protected static final float[] sAffineTransformMatrix = new float[16];

    /** anchor point on x-axis */
    protected float mAnchorPointX;

    /** anchor point on y-axis */
    protected float mAnchorPointY;

    /** anchor point on z-axis */
    protected float mAnchorPointZ;

    /** origin on z-axis */
    protected float mOriginZ;

    /** position on z-axis */
    protected float mVertexZ;

    /** depth of the node */
    protected float mDepth;

    /**
     *  ZOrder of the current node.
     *  The render order within its parent.
     *  Children with smaller values are drawn first.
     */
    protected int mZOrder;

    /** the order of arrival of the node (the counter of it when "addChild" was called) */
    protected int mOrderOfArrival;

    /** skew of the node along X axis */
    protected float mSkewX;

    /** skew of the node along Y axis */
    protected float mSkewY;

    /** the representation of a transform of the coordinate system in this node.*/
    protected final Affine2D mTransform = Affine2D.identity();

    /** inverse transform */
    protected final Affine2D mInverse = Affine2D.identity();

    /** The transformed node to the world coordinate system. */
    protected final Affine2D mNode2WorldTransform = Affine2D.identity();

    /** The transformed world coordinate system to the node. */
    protected final Affine2D mWorld2NodeTransform = Affine2D.identity();

    /** additional transform */
    protected Affine2D mAdditionalTransform;

    /** visual3D transform matrix */
    protected final Matrix4 mVisual3DTransformMatrix = new Matrix4();

    /** The real color of the node. */
    protected final Color mRealColor = new Color().set(Color.WHITE);

    /** The current displayed color of the node. Might be influenced by its parent. */
    protected final Color mDisplayedColor = new Color().set(Color.WHITE);

    /** scratch color used when cascading colors */
    protected final Color mTempColor = new Color();

    /** the grid effect applied to this node */
    protected GridBase mGrid;

    /** whether clipping to bounds is turned on or not */
    protected boolean mClippingToBounds;

    /** the manually set clipping rectangle */
    protected final Rectangle mClippingRect = new Rectangle();

    /** whether only render grid or not */
    private boolean mOnlyGridRender = false;

    /**
     *  Whether or not the node is running. If false, the scheduled updates and actions
     *  on this node are paused.
     */
    protected boolean mRunning;

    /** Whether or not the node has been disposed. */
    protected boolean mDisposed;

    /** Whether to use ignoreAnchorPointForPosition. */
    protected boolean mIgnoreAnchorPointForPosition;

    /** Whether to use cascade opacity. */
    protected boolean mCascadeOpacityEnabled = true;

    /** Whether to use cascade color. */
    protected boolean mCascadeColorEnabled = true;

    /** the user tag used to identify the node easily */
    protected int mUserTag = INVALID_TAG;

    /** Whether or not the TransformVisual3D is dirty. */
    protected boolean mVisual3DTransformDirty;

    /** Whether or not the transform is dirty. */
    protected boolean mTransformDirty = true;

    /** Whether or not the inverse is dirty. */
    protected boolean mInverseDirty = true;

    /** Whether or not the additionalTransform is dirty. */
    protected boolean mAdditionalTransformDirty;

    /** lazy reorder the children order */
    protected boolean mReorderChildDirty;

    protected Scheduler mScheduler;

    protected ActionManager mActionManager;

    /** custom context data */
    protected Object mUserData;

    /** custom data associated with a node */
    protected Object mUserObject;

    /** custom extra data container */
    protected HashMap<String, Object> mUserExtraContainer;

    /** all children */
    protected ArrayList<Node> mChildren;

    /** parent node */
    protected Node mParent;

    /** shader program */
    protected ShaderProgram mShaderProgram;

    protected boolean mTransitionFinished;

    public Node()
    {
        // The constructor reads the scheduler and action manager from the Director singleton, so
        // it must exist before any node is built.
        UIStage director = UIStage.getInstance();
        mScheduler = director.getScheduler();
        mActionManager = director.getActionManager();
    }

    private void initChildren()
    {
        mChildren = new ArrayList<Node>(4);
    }

    public void addChild(Node child)
    {
        addChild(child, child.getZOrder(), child.getName());
    }

    public void addChild(Node child, int zOrder)
    {
        addChild(child, zOrder, child.getName());
    }

    public void addChild(Node child, int zOrder, String name)
    {
        // Rejects a null child and a child that already has a parent; a node belongs to at most
        // one parent.
        if (child == null)
        {
            throw new EngineException("Argument must be non-nil");
        }

        if (child.getParentNode() != null)
        {
            throw new EngineException("Child already added. It can't be added again");
        }

        if (mChildren == null)
        {
            initChildren();
        }

        // The child is appended and the sort is left for the next visit.
        insertChild(child, zOrder);

        child.setName(name);
        child.setParentNode(this);
        child.setOrderOfArrival(sArrivalCounter++);

        // A child added to a running node enters at once, and is resumed only if this node's
        // transition has already finished.
        if (mRunning)
        {
            child.onEnter();
            if (mTransitionFinished)
            {
                child.onResume();
            }
        }
    }

    public void addUserExtraData(String key, Object value)
    {
        if (mUserExtraContainer == null)
        {
            mUserExtraContainer = new HashMap<String, Object>(4);
        }
        mUserExtraContainer.put(key, value);
    }

    public void afterRender()
    {
    }

    public void beforeRender()
    {
    }

    /** stops all running actions and schedulers */
    public void cleanup()
    {
        // actions
        stopAllActions();
        unscheduleAllTasks();

        // children
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                child.cleanup();
            }
        }
    }

    @Override
    public boolean clipBegin()
    {
        return clipBegin(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean clipBegin(float x, float y, float width, float height)
    {
        // The pooled rectangle is converted into world coordinates before it is pushed. If the
        // push succeeds, it stays in use until clipEnd frees it; if the push fails, it goes back
        // to the pool here and the caller gets false.
        Rectangle scissor = Pools.obtain(Rectangle.class);
        scissor.x = x;
        scissor.y = y;
        scissor.width = width;
        scissor.height = height;
        nodeToWorldTransform().transformRect(scissor);
        if (ScissorStack.pushScissors(scissor))
        {
            return true;
        }
        else
        {
            Pools.free(scissor);
            return false;
        }
    }

    @Override
    public void clipEnd()
    {
        // Must pair with a successful clipBegin, because it frees whatever ScissorStack.popScissors()
        // returns.
        Pools.free(ScissorStack.popScissors());
    }

    @Override
    public Node clone()
    {
        return (Node)copyWithZone(null);
    }

    /** convert parent's point to node's point. */
    public void convertParentToNodeSpace(Vector2 outVertex)
    {
        parentToNodeTransform().transformVector(outVertex);
    }

    /** Converts an array of vertices in the parent coordinate system to the node's coordinate system.*/
    public void convertParentToNodeSpace(float[] outVertices)
    {
        parentToNodeTransform().transformPoints(outVertices);
    }

    public float[] convertParentToNodeSpace(float x, float y)
    {
        return parentToNodeTransform().transformPoint(x, y);
    }

    /** convert to node's point */
    public void convertToNodeSpace(Vector2 outVertex)
    {
        worldToNodeTransform().transformVector(outVertex);
    }

    /** Converts an array of vertices from the absolute coordinate system to the node's coordinate system.*/
    public void convertToNodeSpace(float[] outVertices)
    {
        worldToNodeTransform().transformPoints(outVertices);
    }

    public float[] convertToNodeSpace(float x, float y)
    {
        return worldToNodeTransform().transformPoint(x, y);
    }

    /**
     * converts a UI point to the window coordinate system
     * (y-axis flipped against the screen height)
     */
    public void convertToWindowSpace(Vector2 outVertex)
    {
        convertToWorldSpace(outVertex);
        outVertex.y = Gdx.graphics.getHeight() - outVertex.y;
    }

    /**
     * converts an array of points from the UI coordinate system to
     * the window coordinate system
     */
    public void convertToWindowSpace(float[] outVertices)
    {
        convertToWorldSpace(outVertices);
        for (int i = 1; i < outVertices.length; i += 2)
        {
            outVertices[i] = Gdx.graphics.getHeight() - outVertices[i];
        }
    }

    public float[] convertToWindowSpace(float x, float y)
    {
        float[] result = convertToWorldSpace(x, y);
        result[1] = Gdx.graphics.getHeight() - result[1];
        return result;
    }

    /** convert to world point */
    public void convertToWorldSpace(Vector2 outVertex)
    {
        nodeToWorldTransform().transformVector(outVertex);
    }

    public void convertToWorldSpace(float[] outVertices)
    {
        nodeToWorldTransform().transformPoints(outVertices);
    }

    public float[] convertToWorldSpace(float x, float y)
    {
        return nodeToWorldTransform().transformPoint(x, y);
    }

    public Object copyWithZone(ValueHolder zone)
    {
        Node copy;
        // A subclass can pass its own instance in zone to have the base fields filled in; clone
        // passes null and always gets a plain Node.
        if (zone != null && zone.value != null)
        {
            copy = (Node)zone.value;
        }
        else
        {
            copy = new Node();
        }

        copy.setVisible(isVisible());
        copy.mIgnoreAnchorPointForPosition = mIgnoreAnchorPointForPosition;
        copy.mClippingToBounds = mClippingToBounds;
        copy.mCascadeColorEnabled = mCascadeColorEnabled;
        copy.mCascadeOpacityEnabled = mCascadeOpacityEnabled;
        copy.mReorderChildDirty = mReorderChildDirty;
        copy.mTransformDirty = mTransformDirty;
        copy.mInverseDirty = mInverseDirty;
        copy.mAdditionalTransformDirty = mAdditionalTransformDirty;
        copy.mVisual3DTransformDirty = mVisual3DTransformDirty;
        copy.mZOrder = mZOrder;
        copy.mOrderOfArrival = mOrderOfArrival;
        copy.setTag(getTag());
        copy.setName(getName());
        copy.setPosition(getX(), getY(), mVertexZ);
        copy.setOrigin(getOriginX(), getOriginY(), mOriginZ);
        copy.mAnchorPointX = mAnchorPointX;
        copy.mAnchorPointY = mAnchorPointY;
        copy.mAnchorPointZ = mAnchorPointZ;
        copy.setSize(getWidth(), getHeight(), mDepth);
        copy.mSkewX = mSkewX;
        copy.mSkewY = mSkewY;
        copy.setScale(getScaleX(), getScaleY());
        copy.setRotation(getRotation());
        copy.mTransform.copyFrom(mTransform);
        copy.mInverse.copyFrom(mInverse);
        if (mAdditionalTransform != null)
        {
            if (copy.mAdditionalTransform == null)
            {
                copy.mAdditionalTransform = Affine2D.identity();
            }
            copy.mAdditionalTransform.copyFrom(mAdditionalTransform);
        }
        copy.mVisual3DTransformMatrix.set(mVisual3DTransformMatrix);
        copy.mRealColor.set(mRealColor);
        copy.mDisplayedColor.set(mDisplayedColor);
        copy.mClippingRect.set(mClippingRect);
        // The shader, scheduler, action manager and user objects are shared by reference. The
        // extra-data map is copied shallowly, and the grid and running actions are not copied.
        copy.mShaderProgram = mShaderProgram;
        copy.mScheduler = mScheduler;
        copy.mActionManager = mActionManager;
        copy.mUserData = mUserData;
        copy.mUserObject = mUserObject;
        if (mUserExtraContainer != null)
        {
            copy.mUserExtraContainer = new HashMap<String, Object>(4);
            copy.mUserExtraContainer.putAll(mUserExtraContainer);
        }
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                // Child copies go through addChild, so each one gets a fresh arrival number.
                copy.addChild((Node)child.copyWithZone(null));
            }
        }
        return copy;
    }

    protected void detachChild(Node child, boolean cleanup)
    {
        // Pause and exit callbacks run only while this node is running, and always before cleanup
        // and unlinking.
        if (mRunning)
        {
            child.onPause();
            child.onExit();
        }

        if (cleanup)
        {
            child.cleanup();
        }

        child.setParentNode(null);

        mChildren.remove(child);
    }

    public void disableTransformVisual3D()
    {
        // Clearing the flag also stops transform from applying the 3D matrix.
        mVisual3DTransformMatrix.idt();
        mVisual3DTransformDirty = false;
    }

    @Override
    public void dispose()
    {
        // Disposing is one-way and a second call does nothing. Afterwards the scheduler and action
        // manager are null, so any method that uses them would throw.
        if (mDisposed)
        {
            return;
        }
        ObjectRecycler.getInstance().remove(this);
        // Actions are stopped and tasks unscheduled before the manager fields are nulled, because
        // both calls go through those fields.
        stopAllActions();
        mActionManager = null;
        unscheduleAllTasks();
        mScheduler = null;
        if (mGrid != null)
        {
            mGrid.release();
            mGrid = null;
        }
        mShaderProgram = null;
        mUserData = null;
        mUserObject = null;
        removeAllUserExtraDatas();
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                // The parent link is cut directly before each child disposes. The list is cleared
                // only after the loop, because removing entries while iterating would throw
                // ConcurrentModificationException.
                child.mParent = null;
                child.dispose();
            }
            mChildren.clear();
            mChildren = null;
        }
        mAdditionalTransform = null;
        mVisual3DTransformMatrix.idt();
        mDisposed = true;
    }

    /** Returns the action of this node that is tagged with the specified name */
    public Action getActionByName(String name)
    {
        return mActionManager.getActionByName(this, name);
    }

    /** Returns the action of this node that is tagged with the specified tag */
    public Action getActionByTag(int tag)
    {
        return mActionManager.getActionByTag(this, tag);
    }

    public ActionManager getActionManager()
    {
        return mActionManager;
    }

    /** Returns the anchorPoint in points.*/
    public Vector3 getAnchorPoint()
    {
        Vector3 temp = new Vector3();
        temp.set(mAnchorPointX, mAnchorPointY, mAnchorPointZ);
        return temp;
    }

    public void getAnchorPoint(Vector2 outPoint)
    {
        outPoint.set(mAnchorPointX, mAnchorPointY);
    }

    public void getAnchorPoint(Vector3 outPoint3)
    {
        outPoint3.set(mAnchorPointX, mAnchorPointY, mAnchorPointZ);
    }

    public float getAnchorPointX()
    {
        return mAnchorPointX;
    }

    public float getAnchorPointY()
    {
        return mAnchorPointY;
    }

    public float getAnchorPointZ()
    {
        return mAnchorPointZ;
    }

    public Rectangle getBoundingBox()
    {
        Rectangle rect = new Rectangle();
        getBoundingBox(rect);
        return rect;
    }

    public void getBoundingBox(Rectangle outRect)
    {
        outRect.set(0, 0, getWidth(), getHeight());
    }

    public Rectangle getBoundingBoxRelativeToParent()
    {
        Rectangle rect = getBoundingBox();
        nodeToParentTransform().transformRect(rect);

        return rect;
    }

    public void getBoundingBoxRelativeToParent(Rectangle outRect)
    {
        getBoundingBox(outRect);
        nodeToParentTransform().transformRect(outRect);
    }

    public Rectangle getBoundingBoxRelativeToWorld()
    {
        Rectangle rect = getBoundingBox();
        nodeToWorldTransform().transformRect(rect);

        return rect;
    }

    public void getBoundingBoxRelativeToWorld(Rectangle outRect)
    {
        getBoundingBox(outRect);
        nodeToWorldTransform().transformRect(outRect);
    }

    public Node getChildAt(int index)
    {
        // Returns null when the node has no children list; a bad index on an existing list throws.
        return mChildren != null ? mChildren.get(index) : null;
    }

    public Node getChildByName(String name)
    {
        if (mChildren != null)
        {
            for (Node child : mChildren)
            {
                // search through the name
                if (child.getName() != null && child.getName().equals(name))
                {
                    return child;
                }
            }
        }
        return null;
    }

    public Node getChildByTag(int tag)
    {
        if (mChildren != null)
        {
            for (Node child : mChildren)
            {
                if (child.mUserTag == tag)
                {
                    return child;
                }
            }
        }
        return null;
    }

    /** return the array of children */
    public ArrayList<Node> getChildren()
    {
        // Returns the live list, which stays null until the first addChild.
        return mChildren;
    }

    public int getChildrenCount()
    {
        return mChildren != null ? mChildren.size() : 0;
    }

    public Rectangle getClippingRect()
    {
        return mClippingRect;
    }

    @Override
    public Color getColor()
    {
        return mRealColor;
    }

    public float getDepth()
    {
        return mDepth;
    }

    public Color getDisplayedColor()
    {
        return mDisplayedColor;
    }

    public float getDisplayedOpacity()
    {
        return mDisplayedColor.a;
    }

    public Node getFirstChild()
    {
        return mChildren != null && mChildren.size() > 0
            ? mChildren.get(0) : null;
    }

    public GridBase getGrid()
    {
        return mGrid;
    }

    @Override
    public float getHeight()
    {
        return super.getHeight();
    }

    @Override
    public String getName()
    {
        return super.getName();
    }

    /** return the amount of actions attached to this node */
    public int getNumberOfRunningActions()
    {
        return mActionManager.getActionCount(this);
    }

    /** returns the node opacity [0, 1]*/
    public float getOpacity()
    {
        return mRealColor.a;
    }

    protected int getOrderOfArrival()
    {
        return mOrderOfArrival;
    }

    public Vector3 getOrigin()
    {
        Vector3 originPoint3 = new Vector3();
        originPoint3.set(getOriginX(), getOriginY(), mOriginZ);
        return originPoint3;
    }

    public void getOrigin(Vector2 outPoint)
    {
        outPoint.set(getOriginX(), getOriginY());
    }

    public void getOrigin(Vector3 outPoint)
    {
        outPoint.set(getOriginX(), getOriginY(), mOriginZ);
    }

    @Override
    public float getOriginX()
    {
        return super.getOriginX();
    }

    @Override
    public float getOriginY()
    {
        return super.getOriginY();
    }

    public float getOriginZ()
    {
        return mOriginZ;
    }

    public Node getParentNode()
    {
        return mParent;
    }

    /** get the position in pixels */
    public Vector3 getPosition()
    {
        Vector3 pos = new Vector3();
        pos.set(getX(), getY(), mVertexZ);
        return pos;
    }

    public void getPosition(Vector2 outPoint)
    {
        outPoint.set(getX(), getY());
    }

    public void getPosition(Vector3 outPoint)
    {
        outPoint.set(getX(), getY(), getZ());
    }

    @Override
    public float getRight()
    {
        return super.getRight();
    }

    @Override
    public float getRotation()
    {
        return super.getRotation();
    }

    /**
     * Gets the scale factor of the node.
     * when ScaleX == ScaleY, it accepts the return value, or it throws an exception.
     */
    public float getScale()
    {
        // Throws when the two scales differ, because no single value would be correct.
        if (getScaleX() != getScaleY())
        {
            throw new EngineException("getScale: ScaleX != ScaleY. Don't know which one to return");
        }

        return super.getScaleX();
    }

    @Override
    public float getScaleX()
    {
        return super.getScaleX();
    }

    @Override
    public float getScaleY()
    {
        return super.getScaleY();
    }

    public Scheduler getScheduler()
    {
        return mScheduler;
    }

    public ShaderProgram getShaderProgram()
    {
        return mShaderProgram;
    }

    /** returns the untransformed size of the node.<br/>
     * The size remains the same no matter the node is scaled or rotated.*/
    public Vector3 getSize()
    {
        Vector3 sizePoint3 = new Vector3();
        sizePoint3.set(getWidth(), getHeight(), mDepth);
        return sizePoint3;
    }

    public void getSize(Vector2 outPoint)
    {
        outPoint.set(getWidth(), getHeight());
    }

    public void getSize(Vector3 outPoint)
    {
        outPoint.set(getWidth(), getHeight(), mDepth);
    }

    /** get the skew angle on x-axis in degrees */
    public float getSkewX()
    {
        return mSkewX;
    }

    /** get the skew angle on y-axis in degrees */
    public float getSkewY()
    {
        return mSkewY;
    }

    public int getTag()
    {
        return mUserTag;
    }

    @Override
    public float getTop()
    {
        return super.getTop();
    }

    public Matrix4 getTransformVisual3D()
    {
        return mVisual3DTransformMatrix;
    }

    public Object getUserData()
    {
        return mUserData;
    }

    public Object getUserExtraData(String key)
    {
        return mUserExtraContainer != null ? mUserExtraContainer.get(key) : null;
    }

    public Object getUserObject()
    {
        return mUserObject;
    }

    @Override
    public float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public float getX()
    {
        return super.getX();
    }

    @Override
    public float getY()
    {
        return super.getY();
    }

    public float getZ()
    {
        return mVertexZ;
    }

    public int getZOrder()
    {
        return mZOrder;
    }

    public void ignoreAnchorPointForPosition(boolean value)
    {
        if (value != mIgnoreAnchorPointForPosition)
        {
            mIgnoreAnchorPointForPosition = value;
            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    public int indexOfChild(Node child)
    {
        return mChildren == null ? -1 : mChildren.indexOf(child);
    }

    protected void insertChild(Node child, int z)
    {
        mReorderChildDirty = true;
        mChildren.add(child);
        child.setZOrderInternal(z);
    }

    @Override
    public boolean isAscendantOf(Actor actor)
    {
        // Walks up from the given node; the node counts as its own descendant.
        Node node = (Node)actor;
        if (node == null)
        {
            throw new EngineException("Node cannot be null.");
        }

        for (; node != null; node = node.getParentNode())
        {
            if (node == this)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether or not this node and its parent should cascade
     * the color value into their children.
     * Default is true.
     */
    public boolean isCascadeColorEnabled()
    {
        return mCascadeColorEnabled;
    }

    /**
     * Whether or not this node and its parent should cascade
     * opacity changes into their children.
     * Default is true.
     */
    public boolean isCascadeOpacityEnabled()
    {
        return mCascadeOpacityEnabled;
    }

    public boolean isChildVisitable(Node child)
    {
        return true;
    }

    public boolean isClippingToBounds()
    {
        return mClippingToBounds;
    }

    @Override
    public boolean isDescendantOf(Actor actor)
    {
        Node node = this;
        Node ancestor = (Node)actor;
        if (ancestor == null)
        {
            throw new EngineException("Node cannot be null.");
        }

        for (; node != null; node = node.getParentNode())
        {
            if (node == ancestor)
            {
                return true;
            }
        }

        return false;
    }

    public boolean isDisposed()
    {
        return mDisposed;
    }

    public boolean isIgnoreAnchorPointForPosition()
    {
        return mIgnoreAnchorPointForPosition;
    }

    public boolean isOnlyGridRender()
    {
        return mOnlyGridRender;
    }

    /** returns YES if the point is contained in the Node's boundaries */
    public boolean isPointInside(float x, float y)
    {
        // Both pooled objects are freed before returning; the test is made in node space against
        // (0, 0, width, height).
        Vector2 point = Pools.obtain(Vector2.class).set(x, y);
        convertToNodeSpace(point);

        Rectangle box = Pools.obtain(Rectangle.class);
        box.set(0, 0, getWidth(), getHeight());

        boolean isPointInside = box.contains(point.x, point.y);

        Pools.free(point);
        Pools.free(box);

        return isPointInside;
    }

    public boolean isRunning()
    {
        return mRunning;
    }

    public boolean isScheduled(TimerCallback callback)
    {
        return mScheduler.isScheduled(this, callback);
    }

    public boolean isTransformVisual3DDirty()
    {
        return mVisual3DTransformDirty;
    }

    @Override
    public boolean isVisible()
    {
        return super.isVisible();
    }

    public boolean isVisibleFromRoot()
    {
        // A node without a parent reports false even when visible. Otherwise every ancestor up to
        // the root must be visible.
        if (!isVisible() || mParent == null)
        {
            return false;
        }

        Node parent = mParent;
        while (parent != null)
        {
            if (!parent.isVisible())
            {
                return false;
            }
            parent = parent.mParent;
        }
        return true;
    }

    public Affine2D nodeToParentTransform()
    {
        // Rebuilds the local matrix only when a setter has marked it dirty. This method clears
        // only mTransformDirty. Every setter that changes position, origin, rotation, scale or
        // skew must also set mInverseDirty, or parentToNodeTransform keeps returning the old
        // inverse.
        if (mTransformDirty)
        {
            // Translate values
            float x = getX();
            float y = getY();
            float ax = getOriginX();
            float ay = getOriginY();

            // With the anchor ignored, the origin is added here and subtracted again below. With
            // no rotation or scale, the node's lower-left corner then sits exactly at its
            // position: x = 100 and originX = 50 give 150, then 150 - 50 = 100.
            if (mIgnoreAnchorPointForPosition)
            {
                x += ax;
                y += ay;
            }

            // Rotation values
            float cx = 1;
            float sx = 0;
            float rotation = getRotation();
            if (rotation != 0)
            {
                // degrees to radians, negated
                float radians = rotation * -0.017453292f;
                sx = (float)Math.sin(radians);
                cx = (float)Math.cos(radians);
            }
            float cy = cx;
            float sy = sx;

            // optimization:
            // inline anchor point calculation if skew is not needed
            boolean needsSkewMatrix = (mSkewX != 0 || mSkewY != 0);
            float scaleX = getScaleX();
            float scaleY = getScaleY();

            // Without skew, the anchor offset is folded straight into the translation as the
            // rotated and scaled -origin. With no rotation, scale 2, origin (50, 20) and position
            // (100, 100), the translation becomes (0, 60).
            if (!needsSkewMatrix && (ax != 0 || ay != 0))
            {
                x += cy * -ax * scaleX + -sy * -ay * scaleY;
                y += sy * -ax * scaleX + cx * -ay * scaleY;
            }

            mTransform.set(
                cy * scaleX,
                sy * scaleX,
                -sx * scaleY,
                cx * scaleY,
                x, y);

            // If skew is needed, apply skew and then anchor point
            if (needsSkewMatrix)
            {
                // Affine2D.DEFAULT is a static instance used here as scratch. Its previous
                // contents are overwritten, and the result is copied out into mTransform right
                // away.
                Affine2D skewMatrix = Affine2D.DEFAULT;

                // Skew angles are stored in degrees and converted here, so a 45 degree skew
                // contributes tan = 1. The tangent grows without bound as the angle nears 90
                // degrees.
                skewMatrix.set(1.0f, (float)Math.tan(mSkewY * 0.017453292f),
                    (float)Math.tan(mSkewX * 0.017453292f), 1.0f, 0, 0);
                skewMatrix.concatenate(mTransform);
                mTransform.copyFrom(skewMatrix);

                // adjust anchor point
                if (ax != 0 || ay != 0)
                {
                    // On the skew path the anchor is applied last, as a local translation by
                    // -origin, instead of through the inline formula above.
                    mTransform.translate(-ax, -ay);
                }
            }

            // Additional transform
            if (mAdditionalTransform != null)
            {
                // The stored additional transform is folded in on every recompute once it has
                // been set.
                mTransform.concatenate(mAdditionalTransform);
                mAdditionalTransformDirty = false;
            }

            mTransformDirty = false;
        }

        return mTransform;
    }

    /** returns the world affine transform matrix. The matrix is in Pixels. */
    public Affine2D nodeToWorldTransform()
    {
        // The world transform is rebuilt on every call by walking up the whole parent chain; it is
        // not cached. The returned object is this node's own buffer and is overwritten on the next
        // call, so callers must copy it if they keep it.
        Affine2D t = nodeToParentTransform();

        mNode2WorldTransform.copyFrom(t);

        for (Node p = mParent; p != null; p = p.getParentNode())
        {
            mNode2WorldTransform.concatenate(p.nodeToParentTransform());
        }

        return mNode2WorldTransform;
    }

    /**
     * Called when the node enters the scene.
     * Calls onEnter on all children, then resumes schedulers and actions.
     */
    public void onEnter()
    {
        // Children enter before this node resumes its own tasks and actions, and mRunning turns
        // true only at the end.
        mTransitionFinished = false;
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                child.onEnter();
            }
        }
        resumeSchedulerAndActions();
        mRunning = true;
    }

    /** Called when the node leaves the scene; pauses schedulers and actions and calls onExit on all children. */
    public void onExit()
    {
        // The reverse of onEnter: this node pauses and stops running before its children exit.
        pauseSchedulerAndActions();
        mRunning = false;
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                child.onExit();
            }
        }
    }

    public void onPause()
    {
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                child.onPause();
            }
        }
    }

    public void onRender(SpriteBatch batch)
    {
    }

    public void onResume()
    {
        // Marks the transition as finished, which decides whether children added later get
        // onResume.
        mTransitionFinished = true;
        if (mChildren != null && mChildren.size() > 0)
        {
            for (Node child : mChildren)
            {
                child.onResume();
            }
        }
    }

    public Affine2D parentToNodeTransform()
    {
        // The inverse is cached separately from the forward matrix and recomputed from it only
        // when mInverseDirty is set.
        if (mInverseDirty)
        {
            mInverse.copyFrom(nodeToParentTransform());
            mInverse.invert();

            mInverseDirty = false;
        }

        return mInverse;
    }

    public void pauseSchedulerAndActions()
    {
        mScheduler.pauseTarget(this);
        mActionManager.pauseTarget(this);
    }

    /** removes all children from the container with a cleanup */
    public void removeAllChildren()
    {
        removeAllChildrenWithCleanup(true);
    }

    /** removes all children from the container and do a cleanup all running actions depending on the cleanup parameter. */
    public void removeAllChildrenWithCleanup(boolean cleanup)
    {
        if (mChildren != null && mChildren.size() > 0)
        {
            // Children are only detached inside the loop, and the list is cleared once after it,
            // so the iteration never sees the list change. onPause always runs before onExit.
            for (Node child : mChildren)
            {
                if (mRunning)
                {
                    child.onPause();
                    child.onExit();
                }

                if (cleanup)
                {
                    child.cleanup();
                }

                child.setParentNode(null);
            }

            mChildren.clear();
        }
    }

    public void removeAllUserExtraDatas()
    {
        if (mUserExtraContainer != null)
        {
            mUserExtraContainer.clear();
            mUserExtraContainer = null;
        }
    }

    /** Removes a child from the container with a cleanup */
    public void removeChild(Node child)
    {
        removeChild(child, true);
    }

    public void removeChild(Node child, boolean cleanup)
    {
        // explicit nil handling
        if (mChildren == null)
        {
            return;
        }

        // A node that is not a child here is ignored silently.
        if (mChildren.contains(child))
        {
            detachChild(child, cleanup);
        }
    }

    /** Deletes a child from the container by name value  and do a cleanup */
    public void removeChildByName(String name)
    {
        removeChildByName(name, true);
    }

    /** Deletes a child from the container by name value */
    public void removeChildByName(String name, boolean cleanup)
    {
        if (name == null)
        {
            throw new EngineException("Invalid name.");
        }

        Node child = getChildByName(name);
        if (child == null)
        {
            // A missing child is logged, not thrown.
            Gdx.app.debug(LOG_TAG, "RemoveChildByName: (name = " + name + ") child not found!");
        }
        else
        {
            removeChild(child, cleanup);
        }
    }

    /** Deletes a child from the container by tag value and do a cleanup */
    public void removeChildByTag(int tag)
    {
        removeChildByTag(tag, true);
    }

    /** Deletes a child from the container by tag value */
    public void removeChildByTag(int tag, boolean cleanup)
    {
        // INVALID_TAG is rejected because every untagged child carries it.
        if (tag == INVALID_TAG)
        {
            throw new EngineException("Invalid tag.");
        }

        Node child = getChildByTag(tag);
        if (child == null)
        {
            Gdx.app.debug(LOG_TAG, "RemoveChildByTag: (tag = " + tag + ") child not found!");
        }
        else
        {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParent()
    {
        removeFromParentAndCleanup(true);
    }

    public void removeFromParentAndCleanup(boolean cleanup)
    {
        if (mParent != null)
        {
            mParent.removeChild(this, cleanup);
        }
    }

    public void removeUserExtraData(String key)
    {
        if (mUserExtraContainer != null)
        {
            mUserExtraContainer.remove(key);
        }
    }

    protected void reorderChild(Node child, int z)
    {
        mReorderChildDirty = true;
        // A fresh arrival number moves the child behind its siblings of equal z after the next
        // sort.
        child.setOrderOfArrival(sArrivalCounter++);
        child.setZOrderInternal(z);
    }

    public void resumeSchedulerAndActions()
    {
        mScheduler.resumeTarget(this);
        mActionManager.resumeTarget(this);
    }

    @Override
    public void rotateBy(float deltaAngle)
    {
        super.rotateBy(deltaAngle);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Rotate by axis and angle by a visual 3d transform matrix. */
    public void rotateVisual3D(float axisX, float axisY, float axisZ, float angle)
    {
        mVisual3DTransformMatrix.rotate(axisX, axisY, axisZ, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by a unit quaternion by a visual 3d transform matrix. */
    public void rotateVisual3D(Quaternion rotation)
    {
        mVisual3DTransformMatrix.rotate(rotation);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by a normalized axis and angle by a visual 3d transform matrix; unlike setToRotationVisual3D it accumulates onto the current TransformVisual3D. */
    public void rotateVisual3D(Vector3 axis, float angle)
    {
        // Unlike setToRotationVisual3D, this adds onto the current 3D matrix.
        mVisual3DTransformMatrix.rotate(axis, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by x-axis and angle by a visual 3d transform matrix. */
    public void rotateXVisual3D(float angle)
    {
        mVisual3DTransformMatrix.rotate(1, 0, 0, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by y-axis and angle by a visual 3d transform matrix. */
    public void rotateYVisual3D(float angle)
    {
        mVisual3DTransformMatrix.rotate(0, 1, 0, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by z-axis and angle by a visual 3d transform matrix. */
    public void rotateZVisual3D(float angle)
    {
        mVisual3DTransformMatrix.rotate(0, 0, 1, angle);
        mVisual3DTransformDirty = true;
    }

    /**
     * Runs an action immediately.
     * If the node is not running, the action is added paused and
     * will be started once the node's actions are resumed in onEnter.
     */
    public Action runAction(Action action)
    {
        if (action == null)
        {
            throw new EngineException("Argument must be non-nil.");
        }

        // When the node is not running, the action is added paused.
        mActionManager.addAction(action, this, !mRunning);
        return action;
    }

    @Override
    public void scaleBy(float amountY)
    {
        super.scaleBy(amountY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void scaleBy(float amountX, float amountY)
    {
        super.scaleBy(amountX, amountY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Scale by amountX/Y/Z in x/y/z-axis by a visual 3d transform matrix. */
    public void scaleVisual3D(float amountX, float amountY, float amountZ)
    {
        mVisual3DTransformMatrix.scale(amountX, amountY, amountZ);
        mVisual3DTransformDirty = true;
    }

    /** Scale by amountXYZ in x/y/z-axis by a visual 3d transform matrix. */
    public void scaleVisual3D(Vector3 amountXYZ)
    {
        scaleVisual3D(amountXYZ.x, amountXYZ.y, amountXYZ.z);
    }

    public void schedule(TimerCallback callback)
    {
        // effectively unlimited repeats
        schedule(callback, 0.0f, 2147483646, 0.0f);
    }

    public void schedule(TimerCallback callback, float interval)
    {
        schedule(callback, interval, 2147483646, 0.0f);
    }

    public void schedule(TimerCallback callback, float interval, int repeat, float delay)
    {
        // Tasks scheduled on a node that is not running start paused.
        mScheduler.schedule(callback, this, interval, repeat, delay, !mRunning);
    }

    public void scheduleOnce(TimerCallback callback, float delay)
    {
        // A repeat of 0 with interval 0 makes the callback fire once, after the delay.
        schedule(callback, 0.0f, 0, delay);
    }

    public void setActionManager(ActionManager actionManager)
    {
        if (mActionManager != actionManager)
        {
            // Actions are stopped on the old manager before switching, since the new one would not
            // know about them.
            stopAllActions();
            mActionManager = actionManager;
        }
    }

    public void setAdditionalTransform(Affine2D additionalTransform)
    {
        if (mAdditionalTransform == null)
        {
            mAdditionalTransform = Affine2D.identity();
        }

        mAdditionalTransform.copyFrom(additionalTransform);

        mAdditionalTransformDirty = true;
        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Sets the anchorPoint in points. The anchorPoint is the point around which all transformations and positioning manipulations take place.*/
    public void setAnchorPoint(float anchorPointX, float anchorPointY)
    {
        if (anchorPointX != mAnchorPointX || anchorPointY != mAnchorPointY)
        {
            mAnchorPointX = anchorPointX;
            mAnchorPointY = anchorPointY;

            // Calls the superclass setter directly, because this class's setOrigin override would
            // recompute the anchor from the origin again. Width 200 and anchor 0.5 give origin
            // 100.
            super.setOrigin(getWidth() * mAnchorPointX, getHeight() * mAnchorPointY);

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    /** Sets the anchorPoint in points in z-axis. */
    public void setAnchorPoint(float anchorPointX, float anchorPointY, float anchorPointZ)
    {
        setAnchorPoint(anchorPointX, anchorPointY);
        setAnchorPointZ(anchorPointZ);
    }

    public void setAnchorPoint(Vector2 anchorPoint)
    {
        setAnchorPoint(anchorPoint.x, anchorPoint.y);
    }

    public void setAnchorPoint(Vector3 anchorPoint3)
    {
        setAnchorPoint(anchorPoint3.x, anchorPoint3.y, anchorPoint3.z);
    }

    public void setAnchorPointX(float anchorPointX)
    {
        if (anchorPointX != mAnchorPointX)
        {
            mAnchorPointX = anchorPointX;

            super.setOriginX(getWidth() * mAnchorPointX);

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    public void setAnchorPointY(float anchorPointY)
    {
        if (anchorPointY != mAnchorPointY)
        {
            mAnchorPointY = anchorPointY;

            super.setOriginY(getHeight() * mAnchorPointY);

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    public void setAnchorPointZ(float anchorPointZ)
    {
        if (anchorPointZ != mAnchorPointZ)
        {
            mAnchorPointZ = anchorPointZ;
            setOriginZ(mDepth * mAnchorPointZ);
        }
    }

    /** Sets whether cascade color or not, which will affect its children. */
    public void setCascadeColorEnabled(boolean cascadeColorEnabled)
    {
        mCascadeColorEnabled = cascadeColorEnabled;
    }

    /** Sets whether cascade opacity or not, which will affect its children. */
    public void setCascadeOpacityEnabled(boolean cascadeOpacityEnabled)
    {
        mCascadeOpacityEnabled = cascadeOpacityEnabled;
    }

    /** manually sets a clipping rectangle to this node. */
    public void setClippingRect(float x, float y, float w, float h)
    {
        mClippingRect.set(x, y, w, h);
    }

    /** a flag indicating if the clipping is enabled or not */
    public void setClippingToBounds(boolean b)
    {
        mClippingToBounds = b;
        // Resets the manual rectangle to the negative marker, so calling this after
        // setClippingRect discards that rectangle.
        mClippingRect.set(-1, -1, -1, -1);
    }

    @Override
    public void setColor(float r, float g, float b, float a)
    {
        mRealColor.set(r, g, b, a);
        mDisplayedColor.set(r, g, b, a);

        if (mCascadeColorEnabled)
        {
            // The parent color is used only when the parent itself cascades; otherwise white is
            // used through the scratch color, so only the node's own color shows.
            Color parentColor = mTempColor.set(Color.WHITE);

            if (mParent != null && mParent.isCascadeColorEnabled())
            {
                parentColor = mParent.getDisplayedColor();
            }

            updateDisplayedColor(parentColor);
        }

        if (mCascadeOpacityEnabled)
        {
            float parentOpacity = 1.0f;

            if (mParent != null && mParent.isCascadeOpacityEnabled())
            {
                parentOpacity = mParent.getDisplayedColor().a;
            }

            updateDisplayedOpacity(parentOpacity);
        }
    }

    @Override
    public void setColor(Color color)
    {
        setColor(color.r, color.g, color.b, color.a);
    }

    public void setDepth(float depth)
    {
        if (depth != mDepth)
        {
            mDepth = depth;
            sizeChanged();
        }
    }

    /** changes the grid object */
    public void setGrid(GridBase grid)
    {
        if (grid != null)
        {
            // The new grid is retained before the old one is released, so setting the same grid
            // again never drops its count to zero in between.
            grid.retain();
        }

        if (mGrid != null)
        {
            mGrid.release();
        }

        mGrid = grid;
    }

    @Override
    public void setHeight(float height)
    {
        super.setHeight(height);
    }

    @Override
    public void setName(String name)
    {
        super.setName(name);
    }

    /**
     * If OnlyGridRender is enabled, visiting this node only draws its grid;
     * the node itself and its children are not rendered.
     */
    public void setOnlyGridRender(boolean onlyGridRender)
    {
        mOnlyGridRender = onlyGridRender;
    }

    /** sets the opacity.*/
    public void setOpacity(float opacity)
    {
        // Keeps the real RGB values and replaces only the alpha, then re-cascades through
        // setColor.
        setColor(mRealColor.r, mRealColor.g, mRealColor.b, opacity);
    }

    /** is the arrival order when "addChild" is called in its parent */
    protected void setOrderOfArrival(int orderOfArrival)
    {
        mOrderOfArrival = orderOfArrival;
    }

    @Override
    public void setOrigin(float originX, float originY)
    {
        if (originX != getOriginX() || originY != getOriginY())
        {
            super.setOrigin(originX, originY);

            // Derives the anchor from the origin: originX 50 on width 200 gives anchor 0.25. With
            // zero width the double division gives Infinity or NaN instead of throwing; unlike
            // setOriginZ, there is no guard for zero.
            mAnchorPointX = (float)((double)originX / getWidth());
            mAnchorPointY = (float)((double)originY / getHeight());

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    public void setOrigin(float originX, float originY, float originZ)
    {
        setOrigin(originX, originY);
        setOriginZ(originZ);
    }

    public void setOrigin(Vector2 origin)
    {
        setOrigin(origin.x, origin.y);
    }

    public void setOrigin(Vector3 origin)
    {
        setOrigin(origin.x, origin.y, origin.z);
    }

    @Override
    public void setOriginX(float originX)
    {
        if (originX != getOriginX())
        {
            super.setOriginX(originX);

            mAnchorPointX = (float)((double)originX / getWidth());

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    @Override
    public void setOriginY(float originY)
    {
        if (originY != getOriginY())
        {
            super.setOriginY(originY);

            mAnchorPointY = (float)((double)originY / getHeight());

            mInverseDirty = true;
            mTransformDirty = true;
        }
    }

    public void setOriginZ(float originZ)
    {
        if (originZ != mOriginZ)
        {
            mOriginZ = originZ;

            // Zero depth maps the z anchor to 0 instead of dividing by zero.
            if (mDepth != 0)
            {
                mAnchorPointZ = (float)((double)originZ / mDepth);
            }
            else
            {
                mAnchorPointZ = 0;
            }
        }
    }

    protected void setParentNode(Node parent)
    {
        mParent = parent;
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Set the position in pixels in the coordinate system. */
    public void setPosition(float x, float y, float z)
    {
        super.setPosition(x, y);
        mVertexZ = z;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    public void setPosition(Vector2 position)
    {
        setPosition(position.x, position.y);
    }

    public void setPosition(Vector3 position3)
    {
        setPosition(position3.x, position3.y, position3.z);
    }

    @Override
    public void setRotation(float degrees)
    {
        super.setRotation(degrees);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void setScale(float scaleXY)
    {
        super.setScale(scaleXY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void setScale(float scaleX, float scaleY)
    {
        super.setScale(scaleX, scaleY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void setScaleX(float scaleX)
    {
        super.setScaleX(scaleX);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void setScaleY(float scaleY)
    {
        super.setScaleY(scaleY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    public void setScheduler(Scheduler scheduler)
    {
        if (mScheduler != scheduler)
        {
            // Tasks are unscheduled from the old scheduler before switching.
            unscheduleAllTasks();
            mScheduler = scheduler;
        }
    }

    public void setShaderProgram(ShaderProgram shaderProgram)
    {
        mShaderProgram = shaderProgram;
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
    }

    public void setSize(float width, float height, float depth)
    {
        // The depth is set before the superclass resize so that sizeChanged, if it runs, derives
        // the z origin from the new depth.
        mDepth = depth;
        super.setSize(width, height);
    }

    public void setSize(Vector2 size)
    {
        setSize(size.x, size.y);
    }

    public void setSize(Vector3 size3)
    {
        setSize(size3.x, size3.y, size3.z);
    }

    /** Changes the skewX and skewY using degrees. */
    public void setSkew(float skewXY)
    {
        mSkewX = skewXY;
        mSkewY = skewXY;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /**
     * Changes the skewX and skewY
     * using degrees.
     */
    public void setSkew(float sx, float sy)
    {
        mSkewX = sx;
        mSkewY = sy;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Changes the skew angle on the x-axis in degrees. */
    public void setSkewX(float sx)
    {
        mSkewX = sx;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Changes the skew angle on the y-axis in degrees. */
    public void setSkewY(float sy)
    {
        mSkewY = sy;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** Set a tag to a node object to easily identify it in the node tree system. */
    public void setTag(int tag)
    {
        mUserTag = tag;
    }

    /** Rotate by axis and angle by a visual 3d transform matrix; unlike rotateVisual3D it resets the TransformVisual3D, so previous transforms are lost. */
    public void setToRotationVisual3D(float axisX, float axisY, float axisZ, float angle)
    {
        // Replaces the 3D matrix, so earlier visual 3D changes are lost.
        mVisual3DTransformMatrix.setToRotation(axisX, axisY, axisZ, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by a normalized axis and angle by a visual 3d transform matrix, resetting the TransformVisual3D. */
    public void setToRotationVisual3D(Vector3 axis, float angle)
    {
        mVisual3DTransformMatrix.setToRotation(axis, angle);
        mVisual3DTransformDirty = true;
    }

    /** Rotate by x-axis and angle by a visual 3d transform matrix. */
    public void setToRotationXVisual3D(float angle)
    {
        setToRotationVisual3D(1, 0, 0, angle);
    }

    /** Rotate by y-axis and angle by a visual 3d transform matrix. */
    public void setToRotationYVisual3D(float angle)
    {
        setToRotationVisual3D(0, 1, 0, angle);
    }

    /** Rotate by z-axis and angle by a visual 3d transform matrix. */
    public void setToRotationZVisual3D(float angle)
    {
        setToRotationVisual3D(0, 0, 1, angle);
    }

    /** Scale by amountX/Y/Z in x/y/z-axis by a visual 3d transform matrix. */
    public void setToScalingVisual3D(float amountX, float amountY, float amountZ)
    {
        mVisual3DTransformMatrix.setToScaling(amountX, amountY, amountZ);
        mVisual3DTransformDirty = true;
    }

    /** Scale by amountXYZ in x/y/z-axis by a visual 3d transform matrix. */
    public void setToScalingVisual3D(Vector3 amountXYZ)
    {
        mVisual3DTransformMatrix.setToScaling(amountXYZ);
        mVisual3DTransformDirty = true;
    }

    /** Translate and Scaling by translationXYZ in x/y/z-axis and amountXYZ in x/y/z-axis by a visual 3d transform matrix. */
    public void setToTranslationAndScalingVisual3D(float translationX, float translationY, float translationZ, float scalingX, float scalingY, float scalingZ)
    {
        mVisual3DTransformMatrix.setToTranslationAndScaling(translationX, translationY, translationZ, scalingX, scalingY, scalingZ);
        mVisual3DTransformDirty = true;
    }

    /** Translate and Scaling by a vector 3 point in translationXYZ and scalingXYZ in x/y/z-axis by a visual 3d transform matrix. */
    public void setToTranslationAndScalingVisual3D(Vector3 translationXYZ, Vector3 scalingXYZ)
    {
        mVisual3DTransformMatrix.setToTranslationAndScaling(translationXYZ, scalingXYZ);
        mVisual3DTransformDirty = true;
    }

    /** sets the translation in x/y/z-axis of the visual 3d transform matrix. */
    public void setToTranslationVisual3D(float x, float y, float z)
    {
        mVisual3DTransformMatrix.setToTranslation(x, y, z);
        mVisual3DTransformDirty = true;
    }

    /** sets the translation in x/y/z-axis of the visual 3d transform matrix. */
    public void setToTranslationVisual3D(Vector3 xyz)
    {
        mVisual3DTransformMatrix.setToTranslation(xyz);
        mVisual3DTransformDirty = true;
    }

    public void setTransformVisual3D(Matrix4 transformMat)
    {
        mVisual3DTransformMatrix.set(transformMat);
        mVisual3DTransformDirty = true;
    }

    public void setTransformVisual3D(com.badlogic.gdx.math.Matrix3 mat3)
    {
        mVisual3DTransformMatrix.set(mat3);
        mVisual3DTransformDirty = true;
    }

    public void setUserData(Object data)
    {
        mUserData = data;
    }

    public void setUserObject(Object userObject)
    {
        mUserObject = userObject;
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    @Override
    public void setWidth(float width)
    {
        super.setWidth(width);
    }

    @Override
    public void setX(float x)
    {
        super.setX(x);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    @Override
    public void setY(float y)
    {
        super.setY(y);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    public void setZ(float z)
    {
        mVertexZ = z;
    }

    /**
     * sets the z order which stands for the drawing order,
     * and reorder this node in its parent's children array
     */
    public void setZOrder(int z)
    {
        // The parent's order is only marked dirty here; the actual move happens at the parent's
        // next sort.
        setZOrderInternal(z);

        if (mParent != null)
        {
            mParent.reorderChild(this, z);
        }
    }

    protected void setZOrderInternal(int zOrder)
    {
        mZOrder = zOrder;
    }

    @Override
    public void sizeBy(float sizeY)
    {
        super.sizeBy(sizeY);
    }

    @Override
    public void sizeBy(float sizeX, float sizeY)
    {
        super.sizeBy(sizeX, sizeY);
    }

    public void size(float sizeX, float sizeY, float sizeZ)
    {
        mDepth += sizeZ;
        super.sizeBy(sizeX, sizeY);
    }

    @Override
    protected void sizeChanged()
    {
        // On a resize the anchor stays fixed and the origin follows it. With anchor 0.5, going
        // from width 100 to 300 moves originX from 50 to 150.
        super.setOriginX(mAnchorPointX * getWidth());
        super.setOriginY(mAnchorPointY * getHeight());

        mOriginZ = mAnchorPointZ * mDepth;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** skew by amountX angle on x-axis and y-axis in degrees. */
    public void skew(float amountX)
    {
        setSkew(mSkewX + amountX, mSkewY + amountX);
    }

    /**
     * skew by (skX, skY) angle on x-axis and y-axis in degrees.
     */
    public void skew(float skX, float skY)
    {
        setSkew(mSkewX + skX, mSkewY + skY);
    }

    protected void sortAllChildren()
    {
        // Children are sorted lazily, just before drawing, and only after an insert or reorder.
        // This is a stable insertion sort on zOrder, with ties going to the lower arrival number.
        // For z [0, -1, 0] with arrivals [1, 2, 3], the order becomes (-1, 2), (0, 1), (0, 3).
        if (mReorderChildDirty)
        {
            int size = mChildren.size();

            for (int i = 1; i < size; i++)
            {
                Node child = mChildren.get(i);
                int j = i - 1;
                Node shiftChild = mChildren.get(j);

                // The bound check is needed because shiftChild is fetched only while j >= 0; once
                // j reaches -1, child goes to the front.
                while (j >= 0 &&
                    (child.mZOrder < shiftChild.mZOrder
                    || child.mZOrder == shiftChild.mZOrder
                    && child.mOrderOfArrival < shiftChild.mOrderOfArrival))
                {
                    mChildren.set(j + 1, shiftChild);
                    j--;
                    if (j >= 0)
                    {
                        shiftChild = mChildren.get(j);
                    }
                }
                mChildren.set(j + 1, child);
            }

            mReorderChildDirty = false;
        }
    }

    @Override
    public Vector2 stageToLocalCoordinates(Vector2 screenCoords)
    {
        // Converts the argument in place and returns the same object.
        convertToNodeSpace(screenCoords);
        return screenCoords;
    }

    /** Removes an action from the running action list */
    public void stopAction(Action action)
    {
        mActionManager.removeAction(action);
    }

    /** Removes an action from the running action list by its name */
    public void stopActionByName(String name)
    {
        mActionManager.removeActionByName(this, name);
    }

    /** Removes an action from the running action list by its tag */
    public void stopActionByTag(int tag)
    {
        mActionManager.removeActionByTag(this, tag);
    }

    /** Removes all actions from the running action list */
    public void stopAllActions()
    {
        mActionManager.removeAllActionsFromTarget(this);
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public void transform()
    {
        // Writes into one static array shared by all nodes, so its contents are valid only until
        // the next node's transform call.
        nodeToParentTransform().toMatrix4(sAffineTransformMatrix);
        // The z translation slot carries the node's z position relative to its z origin: vertexZ
        // 10 and originZ 4 give 6.
        sAffineTransformMatrix[Matrix4.M23] = mVertexZ - mOriginZ;
        MatrixState.multMatrixArray(sAffineTransformMatrix);

        // The visual 3D flag is never cleared here. It stays set from the first visual 3D setter
        // until disableTransformVisual3D, and it controls whether the matrix is applied at all.
        if (mVisual3DTransformDirty)
        {
            // The 3D matrix is skipped while a grid is capturing this node.
            if (mGrid == null || !mGrid.isCaptured())
            {
                float x = getOriginX(), y = getOriginY();
                boolean notAllZero = x != 0 || y != 0 || mOriginZ != 0;
                // Translating to the origin and back makes the 3D matrix act around the node's
                // origin instead of its lower-left corner. Both translations are skipped when the
                // origin is all zero.
                if (notAllZero)
                {
                    MatrixState.translate(x, y, mOriginZ);
                }
                MatrixState.multMatrix(mVisual3DTransformMatrix);
                if (notAllZero)
                {
                    MatrixState.translate(-x, -y, -mOriginZ);
                }
            }
        }
    }

    public void transformAncestors()
    {
        if (mParent != null)
        {
            // Recursing before applying the parent pushes the root's transform first and the
            // direct parent's last.
            mParent.transformAncestors();
            mParent.transform();
        }
    }

    @Override
    public void moveBy(float amountX, float amountY)
    {
        super.moveBy(amountX, amountY);

        mInverseDirty = true;
        mTransformDirty = true;
    }

    /** moves the node by the given amounts in the coordinate system */
    public void translate(float amountX, float amountY, float amountZ)
    {
        super.moveBy(amountX, amountY);
        mVertexZ += amountZ;

        mInverseDirty = true;
        mTransformDirty = true;
    }

    public void translate(Vector2 xy)
    {
        moveBy(xy.x, xy.y);
    }

    public void translate(Vector3 xyz)
    {
        translate(xyz.x, xyz.y, xyz.z);
    }

    /** Translate by x,y,z-axis by a visual 3d transform matrix. */
    public void translateVisual3D(float amountX, float amountY, float amountZ)
    {
        mVisual3DTransformMatrix.translate(amountX, amountY, amountZ);
        mVisual3DTransformDirty = true;
    }

    /** Translate by x,y,z-axis by a visual 3d transform matrix. */
    public void translateVisual3D(Vector3 amountXYZ)
    {
        mVisual3DTransformMatrix.translate(amountXYZ);
        mVisual3DTransformDirty = true;
    }

    public void unschedule(TimerCallback callback)
    {
        if (callback != null)
        {
            mScheduler.unschedule(callback, this);
        }
    }

    public void unscheduleAllTasks()
    {
        mScheduler.unscheduleAllForTarget(this);
    }

    protected void updateDisplayedColor(Color parentColor)
    {
        // The displayed color is the real color times the parent's displayed color: red 0.5 under
        // a parent red of 0.8 shows 0.4.
        mDisplayedColor.r = mRealColor.r * parentColor.r;
        mDisplayedColor.g = mRealColor.g * parentColor.g;
        mDisplayedColor.b = mRealColor.b * parentColor.b;

        mDisplayedColor.clamp();

        if (mCascadeColorEnabled && mChildren != null)
        {
            for (Node child : mChildren)
            {
                child.updateDisplayedColor(mDisplayedColor);
            }
        }
    }

    protected void updateDisplayedOpacity(float parentOpacity)
    {
        // Opacity multiplies down the tree: 0.5 under a parent showing 0.5 gives 0.25, and that
        // value is passed on to the children.
        mDisplayedColor.a = mRealColor.a * parentOpacity;

        mDisplayedColor.clamp();

        if (mCascadeOpacityEnabled && mChildren != null)
        {
            for (Node child : mChildren)
            {
                child.updateDisplayedOpacity(mDisplayedColor.a);
            }
        }
    }

    protected void updateTransform()
    {
        if (mChildren != null)
        {
            for (Node child : mChildren)
            {
                child.updateTransform();
            }
        }
    }

    public void visit(SpriteBatch batch)
    {
        // quick return if not visible
        if (!isVisible())
        {
            return;
        }

        MatrixState.pushMatrix();

        // In grid-only mode, the node's own transform, clipping, onRender and children are all
        // skipped. The batch is ended around the grid draw and begun again, so the batch is open
        // again when visit returns.
        if (mGrid != null && mGrid.isCaptured() && isOnlyGridRender())
        {
            batch.flush();
            batch.end();

            mGrid.restoreTransform(this);
            mGrid.draw();

            batch.begin();
        }
        else
        {
            if (mGrid != null && mGrid.isCaptured())
            {
                // Flushes first so sprites queued before this node are not drawn into the grid
                // capture.
                batch.flush();
                mGrid.beginCapture(this);
            }

            transform();

            boolean clipped = false;
            if (mClippingToBounds)
            {
                // Flushes pending sprites so they are drawn under the old scissor, not the one
                // pushed below.
                batch.flush();
                // A negative width or height, as set by setClippingToBounds, means clip to the
                // node's full bounds rather than to mClippingRect.
                if (mClippingRect.width < 0 || mClippingRect.height < 0)
                {
                    clipped = clipBegin();
                }
                else
                {
                    clipped = clipBegin(mClippingRect.x, mClippingRect.y, mClippingRect.width, mClippingRect.height);
                }
            }

            beforeRender();

            if (mChildren != null && mChildren.size() > 0)
            {
                // The draw loops below need children sorted by ascending zOrder, because the first
                // loop stops at the first non-negative z.
                sortAllChildren();

                int size = mChildren.size();

                int i = 0;

                // children with negative z-order are drawn behind this node
                for (; i < size; i++)
                {
                    Node child = mChildren.get(i);

                    // Children with negative z are drawn before this node's own onRender and all
                    // others after it, so z = 0 draws on top of the parent.
                    if (child.mZOrder >= 0)
                    {
                        break;
                    }

                    if (isChildVisitable(child))
                    {
                        child.visit(batch);
                    }
                }

                onRender(batch);

                for (; i < size; i++)
                {
                    Node child = mChildren.get(i);
                    if (isChildVisitable(child))
                    {
                        child.visit(batch);
                    }
                }
            }
            else
            {
                onRender(batch);
            }

            mOrderOfArrival = 0;

            afterRender();

            // clipEnd is called only when clipBegin actually pushed a scissor, so the scissor
            // stack stays balanced.
            if (mClippingToBounds && clipped)
            {
                batch.flush();
                clipEnd();
            }

            if (mGrid != null && mGrid.isCaptured())
            {
                batch.end();
                mGrid.endCapture(this);
                batch.begin();
            }
        }

        // Every path after pushMatrix reaches this pop; an early return added between them would
        // leave the matrix stack unbalanced.
        MatrixState.popMatrix();
    }

    public Affine2D worldToNodeTransform()
    {
        // Recomputes and inverts the world transform on every call. The result lives in a per-node
        // buffer that the next call overwrites.
        Affine2D t = nodeToWorldTransform();
        mWorld2NodeTransform.copyFrom(t);
        mWorld2NodeTransform.invert();
        return mWorld2NodeTransform;
    }
}
