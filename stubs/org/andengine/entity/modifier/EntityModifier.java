// Stand-in for AndEngine's timed modifiers (the engine is not served here): the listener hears the
// first frame and the end; a modifier runs once and then unregisters itself.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		float used = advance(pSecondsElapsed, pItem);
		if (done()) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	/** Moves the modifier on by up to the given time and returns the time it used. */
	protected float advance(float pSecondsElapsed, IEntity pItem) {
		float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
		mElapsed = used >= mDuration - mElapsed ? mDuration : mElapsed + used;
		onValue(pItem, mDuration == 0 ? 1 : mElapsed / mDuration);
		return used;
	}

	protected boolean done() {
		return mElapsed == mDuration;
	}

	protected void onStarted(IEntity pItem) {
	}

	/** Sets the item's value for the part of the duration passed, from 0 to 1. */
	protected abstract void onValue(IEntity pItem, float pPercent);

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * This is always true in this stub, whereas AndEngine lets setAutoUnregisterWhenFinished turn
	 * it off.
	 */
	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return true;
	}
}
