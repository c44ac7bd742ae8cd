// Stand-in for AndEngine's ScreenOrientation (the engine is not served here).
package org.andengine.engine.options;

/**
 * AndEngine also has landscape and sensor values.
 */
public enum ScreenOrientation {
	PORTRAIT_FIXED
}
