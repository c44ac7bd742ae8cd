// Stand-in for AndEngine's TMX extension (not served here): a tile's property; the maps have none.
package org.andengine.extension.tmx;

public class TMXTileProperty {
}
