// Stand-in for AndEngine's texture region type (the engine is not served here).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
