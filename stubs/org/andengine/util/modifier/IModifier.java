// Stand-in for AndEngine's modifier type (the engine is not served here): only what the game calls.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Runs the modifier for the given game time and returns the time it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();
}
