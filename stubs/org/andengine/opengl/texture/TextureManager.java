// Stand-in for AndEngine's TextureManager (the engine is not served here): no renderer, nothing to manage.
package org.andengine.opengl.texture;

public class TextureManager {
}
