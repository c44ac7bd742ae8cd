// Stand-in for AndEngine's HUD (the engine is not served here): a scene fixed to the camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
