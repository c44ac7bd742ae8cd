// Stand-in for AndEngine's RotationAtModifier (the engine is not served here): turns about a given point.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationAtModifier extends RotationModifier {
	private final float mCenterX;
	private final float mCenterY;

	public RotationAtModifier(float pDuration, float pFrom, float pTo, float pCenterX, float pCenterY,
			IEntityModifierListener pListener) {
		super(pDuration, pFrom, pTo, pListener);
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	@Override
	protected void onStarted(IEntity pItem) {
		pItem.setRotationCenter(mCenterX, mCenterY);
	}
}
