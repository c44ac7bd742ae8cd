// Stand-in for AndEngine's Scene (the engine is not served here): the root of an entity tree with
// its touch areas and its scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void registerTouchArea(Sprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(Sprite pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	/**
	 * The flag is dropped in this stub, whereas AndEngine's Scene, once it is set, sends the rest
	 * of a gesture that went down on the scene on to its scene touch listener.
	 */
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
	}

	/**
	 * Touch areas in reverse order of registration, each that contains the point, until one takes
	 * the event; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		ArrayList<Sprite> areas = new ArrayList<Sprite>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			Sprite area = areas.get(i);
			if (area.contains(pEvent.getX(), pEvent.getY())) {
				float[] box = area.getSceneBox();
				if (area.onAreaTouched(pEvent, pEvent.getX() - box[0], pEvent.getY() - box[1])) {
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
	}
}
