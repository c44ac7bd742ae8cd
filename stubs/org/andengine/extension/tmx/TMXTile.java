// Stand-in for AndEngine's TMX extension (not served here): one cell of a tile layer.
package org.andengine.extension.tmx;

public class TMXTile {
	private final int mGlobalTileID;

	public TMXTile(int pGlobalTileID) {
		mGlobalTileID = pGlobalTileID;
	}

	/** 0 for an empty cell. */
	public int getGlobalTileID() {
		return mGlobalTileID;
	}
}
