// Stand-in for AndEngine's TMX extension (not served here): a tile layer, read by column and row.
package org.andengine.extension.tmx;

/**
 * Not a drawable entity here, unlike AndEngine's TMXLayer, which renders its tiles.
 */
public class TMXLayer {
	private final TMXTile[][] mTiles;

	public TMXLayer(int[] pGlobalTileIDs, int pTileColumns, int pTileRows) {
		mTiles = new TMXTile[pTileRows][pTileColumns];
		for (int i = 0; i < pGlobalTileIDs.length; i++) {
			mTiles[i / pTileColumns][i % pTileColumns] = new TMXTile(pGlobalTileIDs[i]);
		}
	}

	public int getTileColumns() {
		return mTiles[0].length;
	}

	public int getTileRows() {
		return mTiles.length;
	}

	public TMXTile getTMXTile(int pTileColumn, int pTileRow) {
		return mTiles[pTileRow][pTileColumn];
	}
}
