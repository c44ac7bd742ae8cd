// Stand-in for AndEngine's FillResolutionPolicy (the engine is not served here): the camera is
// stretched over the whole view, as Engine.onTouchEvent maps it.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
