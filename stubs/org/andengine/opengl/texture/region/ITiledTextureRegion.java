// Stand-in for AndEngine's tiled texture region type (the engine is not served here): its size is one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
}
