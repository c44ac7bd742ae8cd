// Stand-in for AndEngine's LoopEntityModifier (the engine is not served here): repeats forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(IEntityModifier pModifier) {
		super(0, null);
		mModifier = pModifier;
	}

	@Override
	protected float advance(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (true) {
			float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!mModifier.isFinished() || step <= 0) {
				return used;
			}
			mModifier.reset();
		}
	}

	@Override
	protected boolean done() {
		return false;
	}

	@Override
	protected void onValue(IEntity pItem, float pPercent) {
	}
}
