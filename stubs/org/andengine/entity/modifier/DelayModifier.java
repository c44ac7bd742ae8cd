// Stand-in for AndEngine's DelayModifier (the engine is not served here): waits its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, null);
	}

	@Override
	protected void onValue(IEntity pItem, float pPercent) {
	}
}
