// Stand-in for AndEngine's from-to modifiers (the engine is not served here): linear over the duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	protected SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo,
			IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onValue(IEntity pItem, float pPercent) {
		onSetValue(pItem, pPercent >= 1 ? mTo : mFrom + (mTo - mFrom) * pPercent);
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);
}
