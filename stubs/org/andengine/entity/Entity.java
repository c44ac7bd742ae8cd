// Stand-in for AndEngine's Entity (the engine is not served here): a node of the scene tree with a
// top-left position, a size, entity modifiers, update handlers and children. It draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private Entity mParent;
	private boolean mVisible = true;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mScale = 1;

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** One frame: modifiers, then update handlers, then children, hidden ones too. */
	public final void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A child that already has a parent is simply moved here and stays in the old parent's list,
	 * whereas AndEngine's Entity throws an IllegalStateException.
	 */
	public void attachChild(Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public void registerEntityModifier(IEntityModifier pModifier) {
		mEntityModifiers.add(pModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.remove(pHandler);
	}

	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public void setScale(float pScale) {
		mScale = pScale;
	}

	/**
	 * The angle is dropped in this stub, whereas AndEngine's Entity keeps it for drawing and for
	 * getRotation.
	 */
	@Override
	public void setRotation(float pRotation) {
	}

	/**
	 * The centre is dropped in this stub, whereas AndEngine's Entity keeps it for rotating about.
	 */
	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
	}

	/** The box in scene coordinates (parents' positions added), scaled about its centre. */
	public float[] getSceneBox() {
		float x = mX;
		float y = mY;
		for (Entity parent = mParent; parent != null; parent = parent.mParent) {
			x += parent.mX;
			y += parent.mY;
		}
		float dx = mWidth * (1 - mScale) / 2;
		float dy = mHeight * (1 - mScale) / 2;
		return new float[] { x + dx, y + dy, x + mWidth - dx, y + mHeight - dy };
	}

	public boolean contains(float pX, float pY) {
		float[] box = getSceneBox();
		return pX >= box[0] && pX <= box[2] && pY >= box[1] && pY <= box[3];
	}

	public boolean collidesWith(Entity pOther) {
		float[] a = getSceneBox();
		float[] b = pOther.getSceneBox();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}
}
