// Stand-in for AndEngine's TextureOptions (the engine is not served here): the filters named by the game.
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * All alike here; AndEngine's set different filters.
	 */
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
