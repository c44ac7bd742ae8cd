// Stand-in for AndEngine's TMX extension (not served here): parses a map asset with the platform's
// XML parser: CSV tile layers and object groups. Tilesets draw nothing here, so they are not read.
package org.andengine.extension.tmx;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.xmlpull.v1.XmlPullParser;

public class TMXLoader {
	public interface ITMXTilePropertiesListener {
		void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile,
				TMXProperties<TMXTileProperty> pTMXTileProperties);
	}

	private final Context mContext;

	/**
	 * The texture and buffer arguments and the listener are ignored; AndEngine's loader calls the
	 * listener for each tile that has properties.
	 */
	public TMXLoader(Context pContext, TextureManager pTextureManager, TextureOptions pTextureOptions,
			VertexBufferObjectManager pVertexBufferObjectManager, ITMXTilePropertiesListener pListener) {
		mContext = pContext;
	}

	public TMXTiledMap loadFromAsset(String pAssetPath) throws TMXLoadException {
		try (InputStream in = mContext.getAssets().open(pAssetPath)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			TMXTiledMap map = new TMXTiledMap();
			TMXObjectGroup group = null;
			int columns = 0;
			int rows = 0;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("layer")) {
					columns = Integer.parseInt(parser.getAttributeValue(null, "width"));
					rows = Integer.parseInt(parser.getAttributeValue(null, "height"));
				} else if (tag.equals("data")) {
					// AndEngine also reads base64 tile data, plain or compressed; this stub
					// rejects every encoding but CSV.
					if (!"csv".equals(parser.getAttributeValue(null, "encoding"))) {
						throw new TMXLoadException("Only CSV tile data is read: " + pAssetPath, null);
					}
					String[] cells = parser.nextText().trim().split("\\s*,\\s*");
					if (cells.length != columns * rows) {
						throw new TMXLoadException("Layer is not " + columns + "x" + rows + ": " + pAssetPath, null);
					}
					int[] gids = new int[cells.length];
					for (int i = 0; i < cells.length; i++) {
						gids[i] = Integer.parseInt(cells[i]);
					}
					map.getTMXLayers().add(new TMXLayer(gids, columns, rows));
				} else if (tag.equals("objectgroup")) {
					String name = parser.getAttributeValue(null, "name");
					group = new TMXObjectGroup(name == null ? "" : name);
					map.getTMXObjectGroups().add(group);
				} else if (tag.equals("object") && group != null) {
					group.getTMXObjects().add(new TMXObject(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "type"), number(parser, "x"), number(parser, "y"),
							number(parser, "width"), number(parser, "height")));
				}
			}
			return map;
		} catch (TMXLoadException e) {
			throw e;
		} catch (Exception e) {
			throw new TMXLoadException("Could not load map: " + pAssetPath, e);
		}
	}

	private static int number(XmlPullParser pParser, String pName) {
		String value = pParser.getAttributeValue(null, pName);
		return value == null ? 0 : Math.round(Float.parseFloat(value));
	}
}
