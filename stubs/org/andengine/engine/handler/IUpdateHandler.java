// Stand-in for AndEngine's update handler type (the engine is not served here).
package org.andengine.engine.handler;

/**
 * Unlike AndEngine's update handler, this type has no reset().
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
